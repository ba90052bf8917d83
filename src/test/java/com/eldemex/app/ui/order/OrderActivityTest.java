/*
 * Opens OrderActivity and checks three things: its free page loads at start, the talent page loads
 * once its tab is clicked, and the back button finishes the activity. It reads the web view urls
 * through TabPagesTest.loadedPages.
 */
package com.eldemex.app.ui.order;

import static org.junit.Assert.assertTrue;

import com.eldemex.app.AppTestSupport;
import com.eldemex.app.R;
import com.eldemex.app.ui.main.fragment.TabPagesTest;

import cordova.UrlDictMapping;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的约球：两页各自打开 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

	@Test
	public void opensFreeAndTalentPages() {
		OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
		AppTestSupport.waitFor(() -> TabPagesTest.loadedPages(a).contains(UrlDictMapping.getLocalHtml("Freeaboutball")));
		// 约达人页第一次显示时才载入
		a.findViewById(R.id.tv_talent).performClick();
		AppTestSupport.waitFor(() -> TabPagesTest.loadedPages(a).contains(UrlDictMapping.getLocalHtml("expertaboutball")));
		a.findViewById(R.id.btn_back).performClick();
		assertTrue(a.isFinishing());
	}
}
