/*
 * Exercises the Cordova host inside TennisActivity. open() builds the side-menu intent for the
 * about-us page, the tests call the WebViewClient callbacks and the pull-to-refresh view directly,
 * and they call PluginManager.exec to act as the page's side of the bridge. Each answer is read
 * back as the last JavaScript the shadow WebView evaluated: a cordova.callbackFromNative call that
 * carries the callback id, success flag, status, argument array and keep-callback flag.
 */
package cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.ui.tennisweb.MenuType;
import com.eldemex.app.ui.tennisweb.TennisActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.time.Duration;

import org.apache.cordova.AndroidWebView;
import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * Web 页面宿主：打开本地页面、页面加载事件、页面经桥调用插件并收到回调
 */
@RunWith(RobolectricTestRunner.class)
public class CordovaHostTest {

	/** 像侧滑菜单那样打开“关于我们”页 */
	private TennisActivity open() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TennisActivity.class);
		i.putExtra("url", UrlDictMapping.getLocalHtml("aboutus"));
		// With this flag the loading dialog is already showing right after the first load, as
		// asserted below.
		i.putExtra("show_loading_on_start", true);
		i.putExtra("menuType", MenuType.NONE);
		return Robolectric.buildActivity(TennisActivity.class, i).setup().get();
	}

	@Test
	public void pageLoadsAndPluginAnswersThePage() {
		TennisActivity a = open();
		AndroidWebView wv = a.getWebView();
		ShadowWebView sw = shadowOf(wv);
		String url = sw.getLastLoadedUrl();
		assertEquals(UrlDictMapping.getLocalHtml("aboutus"), url);
		// The URL is the assertion message, so a failing shape check prints it.
		assertTrue(url, url.startsWith("file:///android_asset/www/") && url.endsWith(".html"));
		assertTrue(a.getLoadingDialog().isShowing());

		// 下拉刷新重新加载页面；加载完后刷新收起、加载框随后消失
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) a.findViewById(R.id.pull_refresh_scrollview);
		// The boolean only controls the scroll to the header; the view still enters the refreshing
		// state.
		ptr.setRefreshing(false);
		assertTrue(ptr.isRefreshing());
		// The load cycle is driven by calling the client directly, and a finished page must end
		// the refresh at once.
		sw.getWebViewClient().onPageStarted(wv, url, null);
		sw.getWebViewClient().onPageFinished(wv, url);
		assertFalse(ptr.isRefreshing());
		// The loading dialog closes on a delay, so the main looper is advanced 600 ms before
		// checking it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertFalse(a.getLoadingDialog().isShowing());

		// 页面经桥 _cordovaNative 改标题，回调送回页面
		PluginManager bridge = (PluginManager) sw.getJavascriptInterface("_cordovaNative");
		// The object registered as the _cordovaNative JavaScript interface is the WebView's own
		// PluginManager, so exec here is the same entry point the page uses.
		assertSame(wv.getPluginManager(), bridge);
		bridge.exec("NavButton", "setNavTitleText", "NavButton1", "[\"关于我们\"]");
		// Status 1 is Cordova's OK; the empty array means setNavTitleText sends no data back, and
		// the final false means the callback is not kept.
		assertEquals("cordova.callbackFromNative('NavButton1',true,1,[],false);", sw.getLastEvaluatedJavascript());
		assertEquals("关于我们", ((TextView) a.findViewById(R.id.header_text)).getText().toString());
		// 回调不改变页面地址
		assertEquals(url, wv.getUrl());
	}

	@Test
	public void badCallsAnswerThePageWithErrors() {
		TennisActivity a = open();
		AndroidWebView wv = a.getWebView();
		PluginManager bridge = wv.getPluginManager();

		// An unknown action on a known plugin fails with status 7, and an unknown service fails
		// with status 2, each with Cordova's message as the only argument.
		bridge.exec("AppPlugin", "noSuchAction", "AppPlugin1", "[]");
		assertEquals("cordova.callbackFromNative('AppPlugin1',false,7,[\"Invalid action\"],false);",
				shadowOf(wv).getLastEvaluatedJavascript());

		bridge.exec("NoSuchPlugin", "show", "NoSuchPlugin2", "[]");
		assertEquals("cordova.callbackFromNative('NoSuchPlugin2',false,2,[\"Class not found\"],false);",
				shadowOf(wv).getLastEvaluatedJavascript());

		// 按钮参数应是 JSON 文本；坏参数不改按钮，页面收到 JSON 错误
		TextView more = (TextView) a.findViewById(R.id.btn_more);
		CharSequence before = more.getText();
		// The array holds the string "{text:", which is not valid JSON, so the call fails with
		// status 8 and the button text must stay as it was.
		bridge.exec("NavButton", "addSingleNavButton", "NavButton3", "[\"{text:\"]");
		assertEquals("cordova.callbackFromNative('NavButton3',false,8,[\"JSON error\"],false);",
				shadowOf(wv).getLastEvaluatedJavascript());
		assertEquals(before, more.getText());
	}
}
