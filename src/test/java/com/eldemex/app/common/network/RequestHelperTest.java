package com.eldemex.app.common.network;

import static com.eldemex.app.AppTestSupport.lastTip;
import static com.eldemex.app.AppTestSupport.login;
import static com.eldemex.app.AppTestSupport.server;
import static com.eldemex.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.eldemex.app.R;
import com.eldemex.app.application.GlobalVars;
import com.eldemex.app.ui.main.MainActivity;
import com.eldemex.app.user.CurrentUserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

	/** 记下回调顺序，且只接受主线程上的回调 */
	private static List<String> send(String url) {
		final List<String> calls = new ArrayList<String>();
		RequestHelper.sendAsyncRequest(url, null, new RequestCallback() {
			private void add(String name) {
				calls.add(Looper.myLooper() == Looper.getMainLooper() ? name : "bg:" + name);
			}

			public void onStart() {
				add("start");
			}

			public void onSuccess(ResponseEntity response) {
				add(response.isSuccess() ? "success" : "fail:" + response.getErrorMessage());
			}

			public void onFailure(Exception e) {
				add("failure");
			}

			public void onFinish() {
				add("finish");
			}
		});
		waitFor(() -> calls.contains("finish"));
		return calls;
	}

	@Test
	public void callbacksRunInOrderOnTheMainThread() {
		server();
		assertEquals(Arrays.asList("start", "success", "finish"), send(UrlConstants.LOAD_HOME_NEWS));
		// 服务器连不上：onFailure
		GlobalVars.getAppConfiguration().setProperty("appserver.url", "http://127.0.0.1:1");
		try {
			assertEquals(Arrays.asList("start", "failure", "finish"), send(UrlConstants.LOAD_HOME_NEWS));
		} finally {
			server();
		}
	}

	@Test
	public void expiredSessionLogsOut() {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		server().expireSessions();
		// 首页点“签到”，服务器答会话已失效
		((Fragment) main.mTabManager.mLastTab.fragment).getView().findViewById(R.id.ll_integral).performClick();
		waitFor(() -> CurrentUserManager.getCurrentUser() == null);
		assertTrue(main.isFinishing());
		assertEquals(main.getString(R.string.session_timeout), lastTip());
	}
}
