/*
 * Drives the web screens under Robolectric. Each test starts an activity or fragment from the
 * intent or arguments the app would build, reads the URL its WebView loaded, and checks that URL
 * against a bundled asset page whose <title> pageTitle extracts. The news test builds two detail
 * activities from one captured intent and one login, so the favorite state the second one shows
 * depends on the first one's click. The sign-up test drives the shadow WebView's chrome client and
 * history by hand to act out page loads and in-page navigation.
 */
package com.eldemex.app.ui.tennisweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eldemex.app.AppTestSupport;
import com.eldemex.app.R;
import com.eldemex.app.ui.main.MainActivity;
import com.eldemex.app.ui.main.fragment.TabPagesTest;
import com.eldemex.app.user.CurrentUserManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

import cordova.UrlDictMapping;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 网页窗口：别名对应的页面、标题栏按钮、收藏、分享、返回 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	/** 别名映射到的本地页面存在，返回其 <title> */
	static String pageTitle(String url) throws Exception {
		String path = url.replace("file:///android_asset/", "").replaceAll("\\?.*", "");
		// Opening a missing asset throws, so every call also asserts that the alias maps to a page
		// that exists; try-with-resources closes the stream.
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
			// The \A delimiter makes the Scanner return the whole stream as one token; an empty
			// asset would make next() throw.
			String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			// (?s) lets . match across newlines so the whole document is replaced by the captured
			// title; if there is no <title> the pattern does not match and the full HTML is
			// returned, which fails the caller's assertEquals.
			return html.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
		}
	}

	@Test
	public void newsFromHomeListTogglesFavoriteOnServer() throws Exception {
		// Logs in before any screen is built so the favorite requests below run for a signed-in
		// user; the last block clears this user again.
		AppTestSupport.login();
		// 首页新闻列表点第一条
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// mLastTab is the tab the main screen is showing, and its fragment's view holds the home
		// news list.
		ListView list = (ListView) main.mTabManager.mLastTab.fragment.getView().findViewById(R.id.list);
		// The list fills asynchronously, so the click waits until the adapter reports two rows.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 0, 0);
		// The started intent is only captured here, not launched; it is replayed into real
		// activities below.
		Intent news = shadowOf(main).getNextStartedActivity();
		String url = UrlDictMapping.getLocalHtml("Newsdetails") + "?newsId=1";
		assertEquals("新闻详情", pageTitle(url));
		// The detail activity built from the captured intent must load exactly the Newsdetails
		// page with newsId=1.
		NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, news).setup().get();
		assertEquals(url, shadowOf(a.getWebView()).getLastLoadedUrl());
		a.findViewById(R.id.btn_favorites).performClick();
		AppTestSupport.waitFor(() -> "收藏成功".equals(AppTestSupport.lastTip()));

		// 平台授权（SSO）返回：按请求码交给该平台的 handler
		int[] authorized = new int[1];
		// This anonymous SSO handler, added to the social SDK, records the request code it
		// receives, so the assertion shows that onActivityResult hands the result to the handler
		// whose getRequestCode matches.
		new UMSsoHandler("id", "secret") {
			public SHARE_MEDIA getPlatform() {
				return SHARE_MEDIA.SINA;
			}

			public int getRequestCode() {
				return 5659;
			}

			public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
				authorized[0] = requestCode;
			}
		}.addToSocialSDK();
		a.onActivityResult(5659, Activity.RESULT_OK, new Intent());
		assertEquals(5659, authorized[0]);

		// 再打开：服务器说已收藏，按钮换成已收藏的图
		NewsDetailActivity b = Robolectric.buildActivity(NewsDetailActivity.class, news).setup().get();
		// A second activity from the same intent starts without a click, so the test expects the
		// button background to switch to icon_favorites once the activity learns the item is
		// already a favorite; waitFor polls for that drawable resource.
		AppTestSupport.waitFor(() -> shadowOf(b.findViewById(R.id.btn_favorites).getBackground())
				.getCreatedFromResId() == R.drawable.icon_favorites);
		// Clicking while the item is a favorite must remove it and show the cancel tip.
		b.findViewById(R.id.btn_favorites).performClick();
		AppTestSupport.waitFor(() -> "取消收藏".equals(AppTestSupport.lastTip()));

		// 未登录不能收藏
		CurrentUserManager.clearCurrentUser();
		// With the user cleared, the click must be refused with the login tip at once, without a
		// waitFor.
		b.findViewById(R.id.btn_favorites).performClick();
		assertEquals("登录后才能收藏哦~", AppTestSupport.lastTip());
	}

	@Test
	public void signUpPageSharesToFourPlatformsAndWalksBack() throws Exception {
		// 参赛标签的报名列表点第一项
		Intent signUp = TabPagesTest.signUpIntent(TabPagesTest.tab("join"), 0);
		TennisActivity a = Robolectric.buildActivity(TennisActivity.class, signUp).setup().get();
		String url = shadowOf(a.getWebView()).getLastLoadedUrl();
		assertEquals(UrlDictMapping.getLocalHtml("tennis_01") + "?type=signUpType1", url);
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_share).getVisibility());
		// Sign-up pages show the share button but hide favorites.
		assertEquals(View.GONE, a.findViewById(R.id.btn_favorites).getVisibility());
		// 页面载入后，标题栏显示它的 <title>
		shadowOf(a.getWebView()).getWebChromeClient().onReceivedTitle(a.getWebView(), pageTitle(url));
		// items and platforms are parallel arrays: the i-th menu row must share to the i-th
		// platform, so ll_qq pairs with QZONE.
		int[] items = { R.id.ll_wx, R.id.ll_friend, R.id.ll_qq, R.id.ll_sina };
		SHARE_MEDIA[] platforms = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA };
		for (int i = 0; i < items.length; i++) {
			// The popup is opened again on each pass because choosing a row must dismiss it;
			// getLatestPopupWindow returns the one just shown.
			a.findViewById(R.id.btn_share).performClick();
			PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(menu.isShowing());
			// Earlier toasts are reset before the click so the wait below looks at this pass's
			// result.
			ShadowToast.reset();
			menu.getContentView().findViewById(items[i]).performClick();
			assertFalse(menu.isShowing());
			AppTestSupport.waitFor(() -> "分享成功".equals(AppTestSupport.lastTip()));
			// The shared text is the title passed to onReceivedTitle ("报名详情"), a newline, then the
			// shareUrl extra, read back per platform from the social service named myshare.
			assertEquals("报名详情\n" + signUp.getStringExtra("shareUrl"), UMServiceFactory.getUMSocialService("myshare")
					.getEntity().getShared(platforms[i]).getShareContent());
		}

		// 页面里走到下一页，返回先回到上一页，再返回才关闭
		shadowOf(a.getWebView()).pushEntryToHistory(url);
		// With two history entries the first back press must call goBack once and keep the
		// activity open; the second press finds no earlier page and finishes.
		shadowOf(a.getWebView()).pushEntryToHistory(UrlDictMapping.getLocalHtml("aboutus"));
		a.findViewById(R.id.btn_back).performClick();
		assertEquals(1, shadowOf(a.getWebView()).getGoBackInvocations());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.btn_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void voteDetailAndFragmentLoadTheirPages() throws Exception {
		VoteDetailActivity v = Robolectric.buildActivity(VoteDetailActivity.class,
				new Intent().putExtra("url", "/root/vote_detail.html?voteId=1")).setup().get();
		String voteUrl = shadowOf(v.getWebView()).getLastLoadedUrl();
		assertEquals("file:///android_asset/www/root/vote_detail.html?voteId=1", voteUrl);
		assertEquals("投票详情", pageTitle(voteUrl));
		v.findViewById(R.id.btn_back).performClick();
		assertTrue(v.isFinishing());

		Bundle args = new Bundle();
		// The URL reaches the fragment only through its arguments bundle under BUNDLE_KEY_URL.
		args.putString(TennisFragment.BUNDLE_KEY_URL, UrlDictMapping.getLocalHtml("aboutus"));
		TennisFragment f = TennisFragment.getInstance(args);
		// 又建了一个别的地址的：f 仍载入自己的地址
		Bundle other = new Bundle();
		// A second fragment is created with a different URL and then dropped; f must still load
		// aboutus, which shows that the URL is kept per instance.
		other.putString(TennisFragment.BUNDLE_KEY_URL, voteUrl);
		TennisFragment.getInstance(other);
		// A bare FragmentActivity hosts f, and executePendingTransactions forces the view and
		// WebView to exist and load before the assertions run.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		assertEquals(UrlDictMapping.getLocalHtml("aboutus"), shadowOf(f.getWebView()).getLastLoadedUrl());
		assertEquals("关于我们", pageTitle(f.getWebView().getUrl()));
	}
}
