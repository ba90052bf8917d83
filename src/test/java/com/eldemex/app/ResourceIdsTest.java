package com.eldemex.app;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** aapt 打包的资源表与提交的 R.java 一致：每种类型查一个 id 的名字 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void committedIdsNameTheSameResources() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int[] ids = { R.anim.menu_open, R.attr.ptrMode, R.color.main_red, R.dimen.home_banner_height, R.drawable.ic_launcher,
				R.id.realtabcontent, R.layout.activity_main, R.raw.config, R.string.session_timeout, R.style.CommonDialog, R.xml.config };
		String[] names = { "anim/menu_open", "attr/ptrMode", "color/main_red", "dimen/home_banner_height", "drawable/ic_launcher",
				"id/realtabcontent", "layout/activity_main", "raw/config", "string/session_timeout", "style/CommonDialog", "xml/config" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(names[i], res.getResourceTypeName(ids[i]) + "/" + res.getResourceEntryName(ids[i]));
		}
	}
}
