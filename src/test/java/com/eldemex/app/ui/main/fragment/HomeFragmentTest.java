/*
 * Tests HomeFragment showing cached content first and then server content. Banner and news lists
 * put into the public data cache show at start. A pull-to-refresh against an unreachable url keeps
 * them. A refresh against the server replaces and recaches them, and an empty server answer leaves
 * the shown items in place. Finally, clicks on a news row and on two banner pages check which
 * activity and url each opens. The steps share one activity and build on what the previous step
 * left on screen and in the cache.
 */
package com.eldemex.app.ui.main.fragment;

import static com.eldemex.app.AppTestSupport.server;
import static com.eldemex.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.application.GlobalVars;
import com.eldemex.app.common.cache.CacheManager;
import com.eldemex.app.common.cache.PublicDataCache;
import com.eldemex.app.entites.BannerItem;
import com.eldemex.app.entites.NewsItem;
import com.eldemex.app.ui.main.MainActivity;
import com.eldemex.app.ui.tennisweb.NewsDetailActivity;
import com.eldemex.app.ui.tennisweb.TennisActivity;
import com.eldemex.stub.server.AppServer;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import cordova.UrlDictMapping;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** 像用户一样下拉再松手 */
	static void pull(View ptr) {
		// Y positions in pixels: down at 100, moves through 150 and 160 to 900, then up at 900, a
		// downward drag of 800 pixels that the assertions after each call show starts a refresh.
		int[] ys = { 100, 150, 160, 900, 900 };
		for (int i = 0; i < ys.length; i++) {
			// The first event is DOWN, the last is UP and every one between is MOVE; event times
			// step 10 ms apart.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(0, i * 10, action, 10, ys[i], 0);
			ptr.dispatchTouchEvent(e);
			// Hands the obtained event back to the MotionEvent pool once it has been dispatched.
			e.recycle();
		}
	}

	@Test
	public void cacheFirstThenServerAndRowsOpenTheirPages() throws Exception {
		server();
		// 服务器连不上：缓存的内容照常显示，失败不清掉它
		GlobalVars.getAppConfiguration().setProperty("appserver.url", "http://127.0.0.1:1");
		CacheManager.getPublicDataCache().putCache("home_banner_list",
				BannerItem.fromJson(new JSONArray("[{type:'1',url:'http://a/',title:'缓存广告',picId:'1'}]")));
		CacheManager.getPublicDataCache().putCache("home_news_list",
				NewsItem.fromJson(new JSONArray("[{id:'9',type:'match',title:'缓存新闻',picId:'1'}]")));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = main.mTabManager.mLastTab.fragment.getView();
		ListView list = (ListView) home.findViewById(R.id.list);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) home.findViewById(R.id.pull_refresh_scrollview);
		// One cached news item gives one row before any request has completed.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("缓存广告", text(home, R.id.banner_title));
		pull(ptr);
		assertTrue(ptr.isRefreshing());
		// The refresh has to end even though the request fails, or this wait never finishes.
		waitFor(() -> !ptr.isRefreshing());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("缓存新闻", ((NewsItem) list.getAdapter().getItem(0)).getTitle());
		assertEquals("缓存广告", text(home, R.id.banner_title));

		// 下拉刷新：取服务器的新闻和banner，并写进缓存
		AppServer server = server();
		pull(ptr);
		assertTrue(ptr.isRefreshing());
		waitFor(() -> !ptr.isRefreshing() && list.getAdapter().getCount() == 2
				&& "网球公开赛开幕".equals(text(home, R.id.banner_title)));
		assertEquals("正手击球要领", text(list.getAdapter().getView(1, null, list), R.id.tv_title));
		// A new PublicDataCache instance sees two items in each list, so the refresh stored them
		// in the cache rather than only in the fragment.
		assertEquals(2, ((List<?>) new PublicDataCache().getCache("home_news_list")).size());
		assertEquals(2, ((List<?>) new PublicDataCache().getCache("home_banner_list")).size());

		// 服务器再答空列表：下拉刷新后显示的行和banner照旧，下面点它们照常打开
		server.clearBannersAndNews();
		pull(ptr);
		assertTrue(ptr.isRefreshing());
		waitFor(() -> !ptr.isRefreshing());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("网球公开赛开幕", text(home, R.id.banner_title));

		// 点新闻打开详情页，点 url 类 banner 打开网页
		list.performItemClick(null, 1, 1);
		Intent news = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("2", news.getStringExtra("newsId"));
		assertEquals(UrlDictMapping.getLocalHtml("Newsdetails") + "?newsId=2", news.getStringExtra("url"));
		// The banner pager is the first child of layout_banner. It is measured at exactly 480 by
		// 240 so that its page children 0 and 1 are present for the clicks below.
		ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.layout_banner)).getChildAt(0);
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
		pager.getChildAt(0).performClick();
		Intent banner = shadowOf(main).getNextStartedActivity();
		assertEquals(TennisActivity.class.getName(), banner.getComponent().getClassName());
		assertEquals("http://www.example.com/", banner.getStringExtra("url"));
		// 模块类 banner（商品）打开签名卡页
		pager.getChildAt(1).performClick();
		assertEquals(UrlDictMapping.getLocalHtml("signaturecard") + "?id=1",
				shadowOf(main).getNextStartedActivity().getStringExtra("url"));
	}
}
