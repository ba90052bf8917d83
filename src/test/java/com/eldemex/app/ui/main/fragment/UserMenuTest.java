/*
 * Tests the side menu's user header and the home sign-in button on MainActivity with the server
 * from server(). One test logs in through the LoginDialog result, refreshes details after
 * returning from the profile page, and logs out through the confirm dialog. It checks the name,
 * avatar and exit row at each step. The other signs in twice on one day and checks that a new
 * activity shows the signed state. menu and name are also used by other tests.
 */
package com.eldemex.app.ui.main.fragment;

import static com.eldemex.app.AppTestSupport.lastTip;
import static com.eldemex.app.AppTestSupport.login;
import static com.eldemex.app.AppTestSupport.server;
import static com.eldemex.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.ui.main.MainActivity;
import com.eldemex.app.ui.start.LoginDialog;
import com.eldemex.app.user.CurrentUserManager;
import com.eldemex.app.user.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 侧滑菜单的用户头部、退出登录，首页签到 */
@RunWith(RobolectricTestRunner.class)
public class UserMenuTest {

	/**
	 * The menu fragment lives in the menu_frame container, and its view holds the user header.
	 */
	public static View menu(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView();
	}

	public static String name(MainActivity main) {
		return ((TextView) menu(main).findViewById(R.id.left_menu_name)).getText().toString();
	}

	@Test
	public void menuLoginThenLogout() {
		server();
		CurrentUserManager.clearCurrentUser();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("请点击登录", name(main));
		// The exit row is hidden while nobody is logged in.
		assertEquals(View.GONE, menu(main).findViewById(R.id.ll_exit).getVisibility());

		// 点头部 -> 登录窗口（请求码 1）-> 登录成功后菜单显示昵称
		menu(main).findViewById(R.id.ll_user).performClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LoginDialog.class.getName(), intent.getComponent().getClassName());
		// The user from login() is changed and stored as current before the result arrives, with
		// null data. The menu therefore reads the current user when it handles the login result.
		UserInfo user = login();
		user.setNickName("旧昵称");
		user.setAvatorId("1");
		CurrentUserManager.setCurrentUser(user);
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals("旧昵称", name(main));
		ImageView avatar = (ImageView) menu(main).findViewById(R.id.left_menu_avatar);
		// The avatar load uses the thumbnail url for avatar id 1; startsWith allows anything the
		// loader adds after it.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(avatar).startsWith(UrlConstants.getImageThumbUrl("1")));
		assertEquals(View.VISIBLE, menu(main).findViewById(R.id.ll_exit).getVisibility());

		// 从个人信息页返回（请求码1001）：按服务器的 getUserDetailInfo 刷新
		menu(main).findViewById(R.id.ll_user).performClick();
		// A second click while logged in opens the profile page. Its OK result makes the menu
		// fetch details, so the name changes from the local nickname to the server's.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		waitFor(() -> "网球达人".equals(name(main)));

		// 退出 -> 确认框 -> 确定
		menu(main).findViewById(R.id.ll_exit).performClick();
		// The confirm dialog is the latest dialog shown, and btn_commit confirms it.
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.btn_commit).performClick();
		// Logout finishes asynchronously, hence the wait for the user to clear.
		waitFor(() -> CurrentUserManager.getCurrentUser() == null);
		assertEquals("请点击登录", name(main));
		assertEquals(View.GONE, menu(main).findViewById(R.id.ll_exit).getVisibility());
	}

	@Test
	public void signInOncePerDay() {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = main.mTabManager.mLastTab.fragment.getView();
		TextView sign = (TextView) home.findViewById(R.id.signTxt);
		// Toasts are reset before each click, so lastTip() stays null until the new message
		// arrives.
		ShadowToast.reset();
		home.findViewById(R.id.ll_integral).performClick();
		waitFor(() -> lastTip() != null);
		assertEquals("签到成功，积分+1", lastTip());
		assertEquals("已签到", sign.getText().toString());

		ShadowToast.reset();
		// A second click on the same day gets a refusal tip instead of another point.
		home.findViewById(R.id.ll_integral).performClick();
		waitFor(() -> lastTip() != null);
		assertEquals("今日已签到", lastTip());

		// 再次打开首页：hasSignIn 答今天已签到
		View again = Robolectric.buildActivity(MainActivity.class).setup().get().mTabManager.mLastTab.fragment.getView();
		waitFor(() -> "已签到".equals(((TextView) again.findViewById(R.id.signTxt)).getText().toString()));
	}
}
