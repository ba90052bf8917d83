/*
 * Tests the AppPlugin and NavButton actions that pages call over the Cordova bridge. Screens are
 * TennisActivity instances built from the url and menuType extras the app uses. exec() calls
 * PluginManager.exec with the callback id cb and returns the last evaluated JavaScript with single
 * quotes turned into double quotes, so expected values can be plain Java literals. Where a plugin
 * starts another screen, the test builds that screen from the captured intent and feeds its result
 * back with receiveResult, which covers the result path between two activities.
 */
package plugins.appmgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldemex.app.AppTestSupport;
import com.eldemex.app.R;
import com.eldemex.app.common.cache.CacheManager;
import com.eldemex.app.ui.main.MainActivity;
import com.eldemex.app.ui.main.fragment.TabPagesTest;
import com.eldemex.app.ui.main.fragment.UserMenuTest;
import com.eldemex.app.ui.tennisweb.MenuType;
import com.eldemex.app.ui.tennisweb.TennisActivity;
import com.eldemex.app.ui.tennisweb.VoteDetailActivity;
import com.eldemex.app.user.CurrentUserManager;

import cordova.UrlDictMapping;

import org.apache.cordova.AndroidWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** 页面经 Cordova 桥调用 AppPlugin、NavButton */
@RunWith(RobolectricTestRunner.class)
public class AppPluginTest {

	private static TennisActivity open(String alias, MenuType type) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TennisActivity.class)
				.putExtra("url", UrlDictMapping.getLocalHtml(alias)).putExtra("menuType", type);
		return Robolectric.buildActivity(TennisActivity.class, i).setup().get();
	}

	/** 像页面那样调用插件，返回送回页面的 JavaScript */
	static String exec(TennisActivity a, String service, String action, String args) {
		// Every call made through this helper uses the callback id cb, so its answers can be told
		// apart only by order.
		a.getWebView().getPluginManager().exec(service, action, "cb", args);
		String js = shadowOf(a.getWebView()).getLastEvaluatedJavascript();
		// null means nothing was sent back; the quote swap lets callers compare against "cb"
		// without escaping single quotes.
		return js == null ? null : js.replace('\'', '"');
	}

	@Test
	public void pageAsksForUserServerAndTip() {
		// Logging in first gives getCurrentUserInfo a user whose uid appears in the answer.
		AppTestSupport.login();
		TennisActivity a = open("my_points", MenuType.TEXT);
		assertTrue(exec(a, "AppPlugin", "getCurrentUserInfo", "[]").contains("\"uid\":\"1\""));
		// getServerUrl must answer with the running test server's base URL as its only argument.
		assertEquals("cordova.callbackFromNative(\"cb\",true,1,[\"" + AppTestSupport.server().getUrl() + "\"],false);",
				exec(a, "AppPlugin", "getServerUrl", "[]"));
		exec(a, "AppPlugin", "showTxtInfo", "[\"你好\"]");
		assertEquals("你好", AppTestSupport.lastTip());
	}

	@Test
	public void opensWebPageAndGetsDataBackWhenItCloses() {
		TennisActivity a = open("my_points", MenuType.TEXT);
		// The arguments are a leading number, a page name inside the asset folder and the
		// show-loading flag; the started intent must carry the resolved local URL and the flag set
		// to true.
		exec(a, "AppPlugin", "showWebActivity", "[1, \"my_points_detail.html\", true]");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(UrlDictMapping.getLocalHtml("my_points_detail"), next.getStringExtra("url"));
		assertTrue(next.getBooleanExtra("show_loading_on_start", false));

		// This call uses its own callback id r1 so the later result can be matched to it even
		// though cb answers come in between.
		a.getWebView().getPluginManager().exec("AppPlugin", "showWebActivityForResult", "r1",
				"[0, \"" + UrlDictMapping.getLocalHtml("my_profile_editable") + "\"]");
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		// 等结果期间页面又调了插件；打开的页面以取消（0）带数据关闭，结果仍交给 r1
		exec(a, "AppPlugin", "getServerUrl", "[]");
		// The child is built from the intent the parent started for result, as the system would
		// do.
		TennisActivity child = Robolectric.buildActivity(TennisActivity.class, req.intent).setup().get();
		// Result code 0 and data "saved" must finish the child and set a result that the parent
		// later forwards.
		exec(child, "AppPlugin", "closeActivityAndReturnData", "[0, \"saved\"]");
		assertTrue(child.isFinishing());
		// receiveResult replays the child's result code and intent into the parent; the parent
		// must answer the still-pending r1 callback with an object that holds resultCode 0 and the
		// data.
		shadowOf(a).receiveResult(req.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		String js = shadowOf(a.getWebView()).getLastEvaluatedJavascript();
		assertTrue(js, js.startsWith("cordova.callbackFromNative('r1',true,1,[{\"resultCode\":0")
				&& js.contains("\"data\":\"saved\""));

		TennisActivity other = open("aboutus", MenuType.NONE);
		// closeActivity with no arguments just finishes the page.
		exec(other, "AppPlugin", "closeActivity", "[]");
		assertTrue(other.isFinishing());
	}

	@Test
	public void backHandlerNativeScreenAndClearCache() {
		TennisActivity a = open("i_want_to_voto", MenuType.NONE);
		// Registers the page function onBack; after that the back key must call it through a
		// javascript: URL instead of finishing the activity.
		exec(a, "AppPlugin", "setBackButtonHandler", "[\"onBack\"]");
		a.onBackPressed();
		assertEquals("javascript:onBack();", shadowOf(a.getWebView()).getLastLoadedUrl());
		assertFalse(a.isFinishing());

		// The second argument is a JSON string inside the JSON array, which is why it is escaped
		// twice; voteDetail must start VoteDetailActivity with that url extra.
		exec(a, "AppPlugin", "showNativeActivity", "[\"voteDetail\", \"{\\\"url\\\":\\\"/root/vote_detail.html?voteId=1\\\"}\"]");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(VoteDetailActivity.class.getName(), next.getComponent().getClassName());
		VoteDetailActivity v = Robolectric.buildActivity(VoteDetailActivity.class, next).setup().get();
		assertEquals("file:///android_asset/www/root/vote_detail.html?voteId=1", shadowOf(v.getWebView()).getLastLoadedUrl());

		// A value is stored under home_news_list first so clearCache can be seen removing public
		// cache data.
		CacheManager.getPublicDataCache().putCache("home_news_list", "x");
		exec(a, "AppPlugin", "clearCache", "[]");
		assertNull(CacheManager.getPublicDataCache().getCache("home_news_list"));
		assertEquals("开始清理...", AppTestSupport.lastTip());
	}

	@Test
	public void settingsLogoutClearsUserClosesPageAndMainScreenFollows() {
		AppTestSupport.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		UserMenuTest.menu(main).findViewById(R.id.ll_setting).performClick();
		// Settings is started for result, so the main screen can react when it finishes.
		Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(UrlDictMapping.getLocalHtml("Settingsdetail"), settings.getStringExtra("url"));
		TennisActivity a = Robolectric.buildActivity(TennisActivity.class, settings).setup().get();
		exec(a, "AppPlugin", "logout", "[]");
		// Logout finishes asynchronously; after the user is gone the page must be finishing, and
		// its cb answered with no arguments.
		AppTestSupport.waitFor(() -> CurrentUserManager.getCurrentUser() == null);
		assertTrue(a.isFinishing());
		assertEquals("cordova.callbackFromNative(\"cb\",true,1,[],false);",
				shadowOf(a.getWebView()).getLastEvaluatedJavascript().replace('\'', '"'));

		// 回到主界面：菜单头部、退出行和首页签到跟着退出
		shadowOf(main).receiveResult(settings, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		// Once the settings result is delivered, the menu header must fall back to the login
		// prompt.
		assertEquals("请点击登录", UserMenuTest.name(main));
		assertEquals(View.GONE, UserMenuTest.menu(main).findViewById(R.id.ll_exit).getVisibility());
		// Sign-in on the home tab must be refused now that no user is set.
		main.mTabManager.mLastTab.fragment.getView().findViewById(R.id.ll_integral).performClick();
		assertEquals("您还未登录！", AppTestSupport.lastTip());
	}

	@Test
	public void navButtonSetsTitleAndPressReachesPage() {
		TennisActivity a = open("my_points", MenuType.TEXT);
		exec(a, "NavButton", "setNavTitleText", "[\"我的积分\"]");
		// The button spec is a JSON string; its onclick text is run as-is as a javascript: URL on
		// press, with no semicolon added, unlike the back handler.
		exec(a, "NavButton", "addSingleNavButton", "[\"{\\\"text\\\":\\\"明细\\\",\\\"onclick\\\":\\\"showDetail()\\\"}\"]");
		assertEquals("我的积分", ((TextView) a.findViewById(R.id.header_text)).getText().toString());
		TextView more = (TextView) a.findViewById(R.id.btn_more);
		assertEquals("明细", more.getText().toString());
		more.performClick();
		assertEquals("javascript:showDetail()", shadowOf(a.getWebView()).getLastLoadedUrl());

		// 标签里的页面（主界面没有标题栏）设标题：照常答复
		AndroidWebView tabPage = TabPagesTest.webView(TabPagesTest.tab("reservation"), "appointment");
		// Pages inside a tab have no title bar of their own, but setNavTitleText must still answer
		// with success.
		tabPage.getPluginManager().exec("NavButton", "setNavTitleText", "t", "[\"约球\"]");
		assertTrue(shadowOf(tabPage).getLastEvaluatedJavascript().startsWith("cordova.callbackFromNative('t',true"));
		// 标签里的页面设返回处理：记在它的 Fragment 上
		tabPage.getPluginManager().exec("AppPlugin", "setBackButtonHandler", "b", "[\"onBack\"]");
		// setBackButtonHandler on a tab page must also succeed.
		assertTrue(shadowOf(tabPage).getLastEvaluatedJavascript().startsWith("cordova.callbackFromNative('b',true"));
	}
}
