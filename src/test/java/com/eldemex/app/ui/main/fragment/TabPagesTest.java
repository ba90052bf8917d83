package com.eldemex.app.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldemex.app.AppTestSupport;
import com.eldemex.app.R;
import com.eldemex.app.ui.main.MainActivity;
import com.eldemex.app.ui.order.OrderActivity;
import com.eldemex.app.ui.tennisweb.MenuType;
import com.eldemex.app.user.CurrentUserManager;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import cordova.UrlDictMapping;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.cordova.AndroidWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 约球、参赛、积分标签里的网页 */
@RunWith(RobolectricTestRunner.class)
public class TabPagesTest {

	/** 窗口里各网页载入的地址 */
	public static Set<String> loadedPages(Activity a) {
		Set<String> urls = new HashSet<String>();
		collect(a.getWindow().getDecorView(), urls);
		return urls;
	}

	private static void collect(View v, Set<String> urls) {
		if (v instanceof AndroidWebView) {
			urls.add(shadowOf((AndroidWebView) v).getLastLoadedUrl());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), urls);
			}
		}
	}

	private static MainActivity tab(String tag) {
		AppTestSupport.server();
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		m.mTabHost.setCurrentTabByTag(tag);
		AppTestSupport.waitFor(() -> m.mTabManager.mLastTab.fragment.getView() != null);
		return m;
	}

	@Test
	public void reservationTabPagesKeepTheirUrlsAfterMyOrdersAndPublishNeedsLogin() {
		AppTestSupport.login();
		MainActivity m = tab("reservation");
		String free = UrlDictMapping.getLocalHtml("appointment");
		String talent = UrlDictMapping.getLocalHtml("Master_appointment");
		AppTestSupport.waitFor(() -> loadedPages(m).contains(free));
		// 菜单 -> 我的约球（它的两页用另外的地址），再返回
		m.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView().findViewById(R.id.ll_ball).performClick();
		Intent order = shadowOf(m).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		Robolectric.buildActivity(OrderActivity.class, order).setup().get().finish();
		// 约达人第一次显示、单场约球下拉刷新：各自载入自己的地址
		m.findViewById(R.id.tv_talent).performClick();
		AppTestSupport.waitFor(() -> loadedPages(m).contains(talent));
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) m.mTabManager.mLastTab.fragment.getView()
				.findViewById(R.id.pull_refresh_scrollview);
		// 页面载入完成时下拉刷新才结束
		shadowOf((AndroidWebView) ptr.findViewById(R.id.cordova_webview)).performSuccessfulPageLoadClientCallbacks();
		HomeFragmentTest.pull(ptr);
		assertTrue(ptr.isRefreshing());
		AppTestSupport.waitFor(() -> !ptr.isRefreshing());
		assertEquals(new HashSet<String>(Arrays.asList(free, talent)), loadedPages(m));

		m.findViewById(R.id.btn_publish).performClick();
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(UrlDictMapping.getLocalHtml("my_appointment_message"), i.getStringExtra("url"));
		CurrentUserManager.clearCurrentUser();
		m.findViewById(R.id.btn_publish).performClick();
		assertEquals("请登陆后操作~", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_msg)).getText());
	}

	@Test
	public void joinTabListsSignUpsOpensOneAndShowsVotePage() {
		MainActivity m = tab("join");
		ListView list = (ListView) m.findViewById(R.id.list_signup);
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 5);
		list.performItemClick(null, 2, 2);
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(UrlDictMapping.getLocalHtml("tennis_01") + "?type=signUpType3", i.getStringExtra("url"));
		assertEquals(MenuType.SHARE, i.getSerializableExtra("menuType"));
		m.findViewById(R.id.tv_vote).performClick();
		AppTestSupport.waitFor(() -> loadedPages(m).contains(UrlDictMapping.getLocalHtml("i_want_to_voto")));
	}

	@Test
	public void integralTabShowsShopAndMyPoints() {
		MainActivity m = tab("integral");
		assertTrue(loadedPages(m).contains(UrlDictMapping.getLocalHtml("pointsshop")));
		m.findViewById(R.id.btn_integral).performClick();
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(UrlDictMapping.getLocalHtml("my_points"), i.getStringExtra("url"));
		assertEquals(MenuType.TEXT, i.getSerializableExtra("menuType"));
	}
}
