package com.eldemex.app.ui.start;

import static com.eldemex.app.AppTestSupport.lastTip;
import static com.eldemex.app.AppTestSupport.server;
import static com.eldemex.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.eldemex.app.R;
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

	private AppServer mServer;
	private RegisterDialog mDialog;

	@Before
	public void setUp() {
		mServer = server();
		CurrentUserManager.clearCurrentUser();
		mDialog = Robolectric.buildActivity(RegisterDialog.class).setup().get();
	}

	/** 取验证码，然后用 code（null 时用收到的）提交注册 */
	private void register(String mobile, String code) {
		((EditText) mDialog.findViewById(R.id.et_mobile)).setText(mobile);
		mDialog.findViewById(R.id.btn_vcode).performClick();
		waitFor(() -> mServer.getSmsCode(mobile) != null);
		String sms = mServer.getSmsCode(mobile);
		((EditText) mDialog.findViewById(R.id.et_vcode)).setText(code != null ? code : sms);
		((EditText) mDialog.findViewById(R.id.et_pwd)).setText("abc123");
		// 读《用户注册须知》并勾选
		mDialog.findViewById(R.id.btn_notice).performClick();
		Dialog notice = ShadowDialog.getLatestDialog();
		((CheckBox) notice.findViewById(R.id.cb_check)).setChecked(true);
		notice.findViewById(R.id.btn_commit).performClick();
		assertTrue(((CheckBox) mDialog.findViewById(R.id.cb_check)).isChecked());
		mDialog.findViewById(R.id.btn_register).performClick();
	}

	private static String newMobile() {
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	@Test
	public void registerLogsTheNewUserIn() {
		String mobile = newMobile();
		register(mobile, null);
		// 验证码已发出：按钮倒计时且不能再点
		Button vcode = (Button) mDialog.findViewById(R.id.btn_vcode);
		assertEquals("获取验证码(60s)", vcode.getText().toString());
		assertFalse(vcode.isEnabled());
		waitFor(() -> CurrentUserManager.getCurrentUser() != null);
		assertEquals(mobile, CurrentUserManager.getCurrentUser().getMobile());
		assertFalse(CurrentUserManager.getCurrentUser().getSessionId().isEmpty());
		assertTrue(mDialog.isFinishing());
	}

	@Test
	public void wrongSmsCodeIsRefused() {
		register(newMobile(), "abcdef");
		waitFor(() -> lastTip() != null);
		assertEquals("验证码错误", lastTip());
		assertNull(CurrentUserManager.getCurrentUser());
		assertFalse(mDialog.isFinishing());
	}

	@Test
	public void takenMobileIsRefused() {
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
		mDialog.findViewById(R.id.btn_register).performClick();
		assertEquals("注册前请勾选《用户注册须知》", lastTip());
	}
}
