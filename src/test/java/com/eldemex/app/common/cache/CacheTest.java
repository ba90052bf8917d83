package com.eldemex.app.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

	@Test
	public void keptOnDiskAndClearPubDataEmptiesOnlyPublicData() {
		assertNull(CacheManager.getPublicDataCache().getCache("home_news_list"));
		CacheManager.getPublicDataCache().putCache("home_news_list", new ArrayList<String>(Arrays.asList("a", "b")));
		CacheManager.getPublicDataCache().putCache("home_banner_list", "banner");
		CacheManager.getGlobalCache().putCache("current_user", "user");

		// 新的缓存对象从磁盘读回
		assertEquals(Arrays.asList("a", "b"), new PublicDataCache().getCache("home_news_list"));
		new PublicDataCache().remove("home_banner_list");
		assertNull(CacheManager.getPublicDataCache().getCache("home_banner_list"));

		CacheManager.getPublicDataCache().clearPubData();
		assertNull(CacheManager.getPublicDataCache().getCache("home_news_list"));
		assertEquals("user", new GlobalCache().getCache("current_user"));
	}
}
