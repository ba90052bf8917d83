/*
 * Tests the web pages inside the reservation, join and integral tabs, and offers helpers that
 * other tests reuse. The helpers collect the last url each AndroidWebView in a window loaded, wait
 * for a page alias, click a sign-up row, and open MainActivity on a chosen tab. The tests check
 * which local html each tab loads and that refresh and view rebuilds keep the pages. They also
 * check that buttons open the expected pages or ask for login, and that a result from the vote
 * detail activity reaches the vote page's JavaScript callback.
 */
package com.eldemex.app.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldemex.app.AppTestSupport;
import com.eldemex.app.R;
import com.eldemex.app.ui.main.MainActivity;
import com.eldemex.app.ui.main.fragment.join.Fragment_vote;
import com.eldemex.app.ui.order.OrderActivity;
import com.eldemex.app.ui.tennisweb.MenuType;
import com.eldemex.app.ui.tennisweb.VoteDetailActivity;
import com.eldemex.app.user.CurrentUserManager;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import cordova.UrlDictMapping;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.cordova.AndroidWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 约球、参赛、积分标签里的网页 */
@RunWith(RobolectricTestRunner.class)
public class TabPagesTest {

	/** 窗口里各网页载入的地址 */
	public static Set<String> loadedPages(Activity a) {
		// A set, so several views on the same url count once and order plays no part.
		Set<String> urls = new HashSet<String>();
		// The search starts at the decor view, so web views inside any fragment or pager page of
		// the window are found.
		for (AndroidWebView wv : webViews(a.getWindow().getDecorView(), new ArrayList<AndroidWebView>())) {
			urls.add(shadowOf(wv).getLastLoadedUrl());
		}
		return urls;
	}

	/**
	 * Depth-first walk that appends each AndroidWebView to found and returns that same list; it
	 * does not look inside a web view's own children.
	 */
	private static List<AndroidWebView> webViews(View v, List<AndroidWebView> found) {
		if (v instanceof AndroidWebView) {
			found.add((AndroidWebView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				webViews(((ViewGroup) v).getChildAt(i), found);
			}
		}
		return found;
	}

	/** 等窗口里的网页载入 alias 页面，返回那个网页 */
	public static AndroidWebView webView(Activity a, String alias) {
		String url = UrlDictMapping.getLocalHtml(alias);
		// The wait comes first, so the loop below finds the view in the normal case, and null is
		// returned only when no view holds that url anymore.
		AppTestSupport.waitFor(() -> loadedPages(a).contains(url));
		for (AndroidWebView wv : webViews(a.getWindow().getDecorView(), new ArrayList<AndroidWebView>())) {
			if (url.equals(shadowOf(wv).getLastLoadedUrl())) {
				return wv;
			}
		}
		return null;
	}

	/** 参赛标签里点报名列表第 position 项，返回应用打开报名页的 Intent */
	public static Intent signUpIntent(MainActivity m, int position) {
		ListView list = (ListView) m.findViewById(R.id.list_signup);
		// Waits for five rows before clicking, so the click never lands on a list still empty from
		// loading.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 5);
		// With a null view, position is passed as both the position and the id.
		list.performItemClick(null, position, position);
		return shadowOf(m).getNextStartedActivity();
	}

	public static MainActivity tab(String tag) {
		AppTestSupport.server();
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the fragment view, since the switch may create it only after
		// setCurrentTabByTag returns.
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
		UserMenuTest.menu(m).findViewById(R.id.ll_ball).performClick();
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
		// After the refresh the window must hold exactly the two tab urls, free and talent, and
		// none from the order activity.
		HomeFragmentTest.pull(ptr);
		assertTrue(ptr.isRefreshing());
		AppTestSupport.waitFor(() -> !ptr.isRefreshing());
		assertEquals(new HashSet<String>(Arrays.asList(free, talent)), loadedPages(m));

		m.findViewById(R.id.btn_publish).performClick();
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(UrlDictMapping.getLocalHtml("my_appointment_message"), i.getStringExtra("url"));
		// With no current user, publish shows a login tip instead of starting an activity.
		CurrentUserManager.clearCurrentUser();
		m.findViewById(R.id.btn_publish).performClick();
		assertEquals("请登陆后操作~", AppTestSupport.lastTip());
	}

	@Test
	public void tabPagesShowAgainWhenTheTabViewIsRebuilt() {
		String[] tags = { "reservation", "join" };
		int[] pagers = { R.id.vPager_ball, R.id.vPager_join };
		for (int i = 0; i < tags.length; i++) {
			MainActivity m = tab(tags[i]);
			Fragment f = m.mTabManager.mLastTab.fragment;
			// 标签的视图销毁后重建（detach 再 attach）：两页仍在
			m.getSupportFragmentManager().beginTransaction().detach(f).commit();
			m.getSupportFragmentManager().executePendingTransactions();
			m.getSupportFragmentManager().beginTransaction().attach(f).commit();
			m.getSupportFragmentManager().executePendingTransactions();
			ViewGroup pager = (ViewGroup) f.getView().findViewById(pagers[i]);
			// The rebuilt pager has to get both of its pages back.
			AppTestSupport.waitFor(() -> pager.getChildCount() == 2);
		}
	}

	@Test
	public void joinTabListsSignUpsOpensOneAndVotePageGetsActivityResult() {
		MainActivity m = tab("join");
		// 另建一个别的地址的投票页：本标签的投票页仍载入自己的地址
		Bundle other = new Bundle();
		other.putString("url", UrlDictMapping.getLocalHtml("aboutus"));
		// An instance with another url is created only so the check below can show that the join
		// tab's own vote page still loads i_want_to_voto.
		Fragment_vote.getInstance(other);
		Intent i = signUpIntent(m, 2);
		assertEquals(UrlDictMapping.getLocalHtml("tennis_01") + "?type=signUpType3", i.getStringExtra("url"));
		assertEquals(MenuType.SHARE, i.getSerializableExtra("menuType"));
		m.findViewById(R.id.tv_vote).performClick();
		AndroidWebView vote = webView(m, "i_want_to_voto");

		// 投票页打开投票详情等结果；详情页带结果关闭，回调收到结果码和数据
		vote.getPluginManager().exec("AppPlugin", "showNativeActivityWithResult", "r",
				"[\"voteDetail\", \"{\\\"url\\\":\\\"/root/vote_detail.html?voteId=9\\\"}\"]");
		Intent detail = shadowOf(m).getNextStartedActivityForResult().intent;
		VoteDetailActivity v = Robolectric.buildActivity(VoteDetailActivity.class, detail).setup().get();
		// Callback id c; the arguments are result code 3 and the data string.
		v.getWebView().getPluginManager().exec("AppPlugin", "closeActivityAndReturnData", "c", "[3, \"voted:option2\"]");
		// Delivers the detail activity's result to the main activity, which must pass it on to the
		// vote page's pending call r.
		shadowOf(m).receiveResult(detail, shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
		// The expected script calls callback r with success true, Cordova status 1 (OK), one
		// object holding resultCode and data, and keepCallback false.
		assertEquals("cordova.callbackFromNative('r',true,1,[{\"resultCode\":3,\"data\":\"voted:option2\"}],false);",
				shadowOf(vote).getLastEvaluatedJavascript());
	}

	@Test
	public void integralTabShowsShopAndMyPoints() {
		MainActivity m = tab("integral");
		// Checked without waiting, so the shop page is already requested by the time tab()
		// returns.
		assertTrue(loadedPages(m).contains(UrlDictMapping.getLocalHtml("pointsshop")));
		m.findViewById(R.id.btn_integral).performClick();
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(UrlDictMapping.getLocalHtml("my_points"), i.getStringExtra("url"));
		assertEquals(MenuType.TEXT, i.getSerializableExtra("menuType"));
	}
}
