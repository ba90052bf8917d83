/*
 * Checks IDCard.IDCardValidate, which returns an empty string when a number passes and otherwise a
 * message for the first rule it breaks: wrong length, a non-digit before the last place, an
 * impossible or out-of-range birth date, or a wrong check character.
 */
package com.eldemex.app.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** 身份证号校验：18 位校验码、出生日期、15 位旧号码 */
public class IDCardTest {

	@Test
	public void acceptsValidNumbers() {
		assertEquals("", IDCard.IDCardValidate("11010519491231002X"));
		// A lowercase final x passes the same as X.
		assertEquals("", IDCard.IDCardValidate("11010519491231002x"));
		assertEquals("", IDCard.IDCardValidate("110105491231002"));
	}

	@Test
	public void refusesBadNumbers() {
		assertEquals("身份证号码长度应该为15位或18位", IDCard.IDCardValidate(""));
		assertEquals("身份证号码长度应该为15位或18位", IDCard.IDCardValidate("1101051949123100"));
		assertEquals("身份证号码除最后一位外都应为数字", IDCard.IDCardValidate("1101051949A231002X"));
		assertEquals("身份证生日无效", IDCard.IDCardValidate("110105194902300021"));
		assertEquals("身份证生日不在有效范围", IDCard.IDCardValidate("110105289901010021"));
		assertEquals("身份证校验码无效，不是合法的身份证号码", IDCard.IDCardValidate("110105194912310021"));
	}
}
