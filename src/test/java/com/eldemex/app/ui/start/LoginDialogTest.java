/*
 * Tests LoginDialog against the server from server(). A good mobile and password set the current
 * user with a session and finish the dialog with RESULT_OK. The remember option refills the fields
 * next time without showing the typed password. Empty fields give tips, find password opens its
 * web page, and a wrong password keeps the dialog open with no user.
 */
package com.eldemex.app.ui.start;

import static com.eldemex.app.AppTestSupport.lastTip;
import static com.eldemex.app.AppTestSupport.server;
import static com.eldemex.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.eldemex.app.R;
import com.eldemex.app.ui.tennisweb.TennisActivity;
import com.eldemex.app.user.CurrentUserManager;
import com.eldemex.app.user.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

	@Before
	public void setUp() {
		// Each test starts with no current user, so a login shows up as getCurrentUser turning
		// non-null.
		server();
		CurrentUserManager.clearCurrentUser();
	}

	/**
	 * Fills the fields and presses login on a fresh dialog. The request may finish later, so
	 * callers wait on the user or on a tip.
	 */
	private LoginDialog submit(String mobile, String pwd, boolean save) {
		LoginDialog dialog = Robolectric.buildActivity(LoginDialog.class).setup().get();
		((EditText) dialog.findViewById(R.id.et_phone)).setText(mobile);
		((EditText) dialog.findViewById(R.id.et_pwd)).setText(pwd);
		((CheckBox) dialog.findViewById(R.id.cb_save)).setChecked(save);
		dialog.findViewById(R.id.btn_login).performClick();
		return dialog;
	}

	@Test
	public void loginKeepsUserAndSessionAndRemembersPassword() {
		LoginDialog dialog = submit("13800138000", "123456", true);
		waitFor(() -> CurrentUserManager.getCurrentUser() != null);
		UserInfo user = CurrentUserManager.getCurrentUser();
		assertEquals("1", user.getUserId());
		assertEquals("网球达人", user.getNickName());
		assertFalse(user.getSessionId().isEmpty());
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());

		// 记住密码：不存明文，再次打开时已填好，直接登录
		LoginDialog again = Robolectric.buildActivity(LoginDialog.class).setup().get();
		assertEquals("13800138000", ((EditText) again.findViewById(R.id.et_phone)).getText().toString());
		// The refilled password field differs from what was typed, yet pressing login with it
		// succeeds below, so the login path accepts the stored value.
		assertNotEquals("123456", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.cb_save)).isChecked());
		CurrentUserManager.clearCurrentUser();
		again.findViewById(R.id.btn_login).performClick();
		waitFor(() -> CurrentUserManager.getCurrentUser() != null);
	}

	@Test
	public void badInputIsToldAndFindPasswordOpensItsPage() {
		submit("", "123456", false);
		// The empty-field checks run before any request, so the tip is there at once without a
		// wait.
		assertEquals("手机号不能为空!", lastTip());
		LoginDialog dialog = submit("13800138000", "", false);
		assertEquals("密码不能为空!", lastTip());

		dialog.findViewById(R.id.findpwd).performClick();
		Intent page = shadowOf(dialog).getNextStartedActivity();
		assertEquals(TennisActivity.class.getName(), page.getComponent().getClassName());
		// Only the end of the url is checked, leaving its base path free.
		assertTrue(page.getStringExtra("url").endsWith("/root/findpwd.html"));

		dialog = submit("13800138000", "654321", false);
		waitFor(() -> lastTip() != null);
		assertEquals("密码错误", lastTip());
		assertNull(CurrentUserManager.getCurrentUser());
		// A failed login leaves the dialog open, so the user can try again.
		assertFalse(dialog.isFinishing());
	}
}
