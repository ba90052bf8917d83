package com.eldemex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldemex.app.application.GlobalVars;
import com.eldemex.app.ui.main.MainActivity;
import com.eldemex.app.ui.start.LoginDialog;
import com.eldemex.app.ui.tennisweb.TennisActivity;
import com.eldemex.app.user.CurrentUserManager;
import com.eldemex.app.user.UserInfo;
import com.eldemex.stub.server.AppServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * 测试公用：本机的替身服务器、把 appserver.url 指向它、等待主线程回调。
 */
public class AppTestSupport {
	private static AppServer sServer;
	private static Object sServerApp;

	/** 每个测试一个新的本机替身服务器（数据从种子重新开始），并让应用的配置指向它 */
	public static AppServer server() {
		if (sServerApp != RuntimeEnvironment.getApplication()) {
			if (sServer != null) {
				sServer.stop();
			}
			sServer = AppServer.start(0);
			sServerApp = RuntimeEnvironment.getApplication();
		}
		GlobalVars.getAppConfiguration().setProperty("appserver.url", sServer.getUrl());
		return sServer;
	}

	/** 运行主线程消息直到条件成立，最多 10 秒 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** 像用户一样在 LoginDialog 里用种子用户 13800138000 / 123456 登录，返回当前用户 */
	public static UserInfo login() {
		server();
		CurrentUserManager.clearCurrentUser();
		LoginDialog dialog = Robolectric.buildActivity(LoginDialog.class).setup().get();
		((EditText) dialog.findViewById(R.id.et_phone)).setText("13800138000");
		((EditText) dialog.findViewById(R.id.et_pwd)).setText("123456");
		dialog.findViewById(R.id.btn_login).performClick();
		waitFor(() -> CurrentUserManager.getCurrentUser() != null);
		return CurrentUserManager.getCurrentUser();
	}

	/** 像用户一样从侧滑菜单点 item（个人信息、设置、关于等），用应用给的 Intent 打开那个网页界面 */
	public static TennisActivity menuPage(int item) {
		server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView().findViewById(item).performClick();
		Intent page = shadowOf(main).getNextStartedActivityForResult().intent;
		// 同一次启动也记在全部启动里（整个应用共用），一并取走，免得测试把它当成页面后来的启动
		shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(TennisActivity.class, page).setup().get();
	}

	/** 最近一次 InfoTip 提示的文字，没有时为 null */
	public static String lastTip() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.txt_msg)).getText().toString();
	}
}
