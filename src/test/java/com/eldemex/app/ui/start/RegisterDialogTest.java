/*
 * Tests RegisterDialog, opened the way a user reaches it: from the menu header to LoginDialog and
 * then its register button. register() fills the mobile, asks the server for an SMS code, accepts
 * the notice dialog and submits. The tests check that a successful registration logs the new user
 * in and updates the main activity once the login dialog's result is delivered. They also check
 * that a wrong code, a taken mobile or an unaccepted notice is refused.
 */
package com.eldemex.app.ui.start;

import static com.eldemex.app.AppTestSupport.lastTip;
import static com.eldemex.app.AppTestSupport.server;
import static com.eldemex.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.eldemex.app.R;
import com.eldemex.app.ui.main.MainActivity;
import com.eldemex.app.ui.main.fragment.UserMenuTest;
import com.eldemex.app.user.CurrentUserManager;
import com.eldemex.stub.server.AppServer;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterDialogTest {

	/**
	 * Handle kept from server(), used to read the SMS code sent to each mobile.
	 */
	private AppServer mServer;
	private MainActivity mMain;
	/**
	 * The intent the main activity started for a result, kept so the login dialog's result can be
	 * delivered to it later.
	 */
	private Intent mLoginIntent;
	private LoginDialog mLogin;
	private RegisterDialog mDialog;

	/** 像用户那样打开：菜单 -> 个人信息 -> 登录窗口 -> 没有账号？立即注册 */
	@Before
	public void setUp() {
		mServer = server();
		CurrentUserManager.clearCurrentUser();
		mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		UserMenuTest.menu(mMain).findViewById(R.id.ll_user).performClick();
		mLoginIntent = shadowOf(mMain).getNextStartedActivityForResult().intent;
		mLogin = Robolectric.buildActivity(LoginDialog.class, mLoginIntent).setup().get();
		mLogin.findViewById(R.id.btn_register).performClick();
		// Pressing register finishes the login dialog and starts RegisterDialog, whose intent is
		// read from the login dialog's shadow.
		assertTrue(mLogin.isFinishing());
		mDialog = Robolectric.buildActivity(RegisterDialog.class, shadowOf(mLogin).getNextStartedActivity()).setup().get();
	}

	/** 取验证码，然后用 code（null 时用收到的）提交注册 */
	private void register(String mobile, String code) {
		((EditText) mDialog.findViewById(R.id.et_mobile)).setText(mobile);
		mDialog.findViewById(R.id.btn_vcode).performClick();
		// The code reaches the server asynchronously, so the wait lasts until one is recorded for
		// this mobile.
		waitFor(() -> mServer.getSmsCode(mobile) != null);
		String sms = mServer.getSmsCode(mobile);
		((EditText) mDialog.findViewById(R.id.et_vcode)).setText(code != null ? code : sms);
		((EditText) mDialog.findViewById(R.id.et_pwd)).setText("abc123");
		// 读《用户注册须知》并勾选
		mDialog.findViewById(R.id.btn_notice).performClick();
		Dialog notice = ShadowDialog.getLatestDialog();
		((CheckBox) notice.findViewById(R.id.cb_check)).setChecked(true);
		notice.findViewById(R.id.btn_commit).performClick();
		// Ticking the notice dialog's box and confirming must also tick the form's own box.
		assertTrue(((CheckBox) mDialog.findViewById(R.id.cb_check)).isChecked());
		mDialog.findViewById(R.id.btn_register).performClick();
	}

	private static String newMobile() {
		// 139 followed by eight zero-padded random digits, so nextInt returning 4321 gives
		// 13900004321. The random part keeps the number clear of mobiles already registered.
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	@Test
	public void registerLogsTheNewUserIn() {
		String mobile = newMobile();
		register(mobile, null);
		// 验证码已发出：按钮倒计时且不能再点
		Button vcode = (Button) mDialog.findViewById(R.id.btn_vcode);
		// Right after sending, the button shows the 60-second countdown and stays disabled.
		assertEquals("获取验证码(60s)", vcode.getText().toString());
		assertFalse(vcode.isEnabled());
		waitFor(() -> CurrentUserManager.getCurrentUser() != null);
		assertEquals(mobile, CurrentUserManager.getCurrentUser().getMobile());
		assertFalse(CurrentUserManager.getCurrentUser().getSessionId().isEmpty());
		assertTrue(mDialog.isFinishing());

		// 回到主界面（此时送达登录窗口的结果）：菜单头部和首页签到跟着新用户
		shadowOf(mMain).receiveResult(mLoginIntent, shadowOf(mLogin).getResultCode(), shadowOf(mLogin).getResultIntent());
		assertEquals(mobile, UserMenuTest.name(mMain));
		assertEquals(View.VISIBLE, UserMenuTest.menu(mMain).findViewById(R.id.ll_exit).getVisibility());
		mMain.mTabManager.mLastTab.fragment.getView().findViewById(R.id.ll_integral).performClick();
		waitFor(() -> "签到成功，积分+1".equals(lastTip()));
	}

	@Test
	public void wrongSmsCodeIsRefused() {
		// A code other than the one sent gets the wrong-code tip, and no user is set.
		register(newMobile(), "abcdef");
		waitFor(() -> lastTip() != null);
		assertEquals("验证码错误", lastTip());
		assertNull(CurrentUserManager.getCurrentUser());
		assertFalse(mDialog.isFinishing());
	}

	@Test
	public void takenMobileIsRefused() {
		// This is the mobile the login tests sign in with, so it is already registered.
		register("13800138000", null);
		waitFor(() -> lastTip() != null);
		assertEquals("手机号已注册", lastTip());
		assertNull(CurrentUserManager.getCurrentUser());
	}

	@Test
	public void noticeMustBeAcceptedFirst() {
		((EditText) mDialog.findViewById(R.id.et_mobile)).setText(newMobile());
		((EditText) mDialog.findViewById(R.id.et_vcode)).setText("123456");
		((EditText) mDialog.findViewById(R.id.et_pwd)).setText("abc123");
		// No code was requested and the notice box is unticked, so the tip appears at once, before
		// any request.
		mDialog.findViewById(R.id.btn_register).performClick();
		assertEquals("注册前请勾选《用户注册须知》", lastTip());
	}
}
