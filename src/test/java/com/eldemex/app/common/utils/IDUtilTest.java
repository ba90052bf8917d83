/*
 * Checks that IDUtil.getNextID joins a prefix built from its argument to an uppercase UUID, and
 * that two calls with the same argument give different ids.
 */
package com.eldemex.app.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IDUtilTest {
	/**
	 * Uppercase hexadecimal UUID in groups of 8, 4, 4, 4 and 12 characters.
	 */
	private static final String UUID_UPPER = "[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}";

	@Test
	public void prefixRules() {
		// 无前缀用 000-；超过4个字符截成前三个字符加 -；4个以内原样保留
		assertTrue(IDUtil.getNextID(null).matches("000-" + UUID_UPPER));
		assertTrue(IDUtil.getNextID("  abcdef ").matches("abc-" + UUID_UPPER));
		assertTrue(IDUtil.getNextID("ORD-").matches("ORD-" + UUID_UPPER));
		// Four characters, spaces included, are kept as they are. The longer argument above still
		// yields abc-, so its surrounding spaces are dropped before the first three characters are
		// taken.
		assertTrue(IDUtil.getNextID(" ab ").matches(" ab " + UUID_UPPER));
		assertEquals("", IDUtil.getNextID("").replaceAll(UUID_UPPER, ""));
		assertNotEquals(IDUtil.getNextID("x"), IDUtil.getNextID("x"));
	}
}
