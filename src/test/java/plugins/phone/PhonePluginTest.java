/*
 * Checks that PhonePlugin's callPhone and sendSms leave the app with the right Intent; run fires
 * the action from a page, waits for a recorded activity start and returns it.
 */
package plugins.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eldemex.app.AppTestSupport;
import com.eldemex.app.R;
import com.eldemex.app.ui.tennisweb.TennisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** 页面拨号、发短信：离开应用的 Intent */
@RunWith(RobolectricTestRunner.class)
public class PhonePluginTest {

	private Intent run(String action, String args) {
		// 没有页面调用它，用应用从菜单打开的“关于”页
		TennisActivity a = AppTestSupport.menuPage(R.id.ll_aboutus);
		ShadowActivity sa = shadowOf(a);
		a.getWebView().getPluginManager().exec("PhonePlugin", action, "cb1", args);
		// peek leaves the Intent queued, so getNextStartedActivity still returns it.
		AppTestSupport.waitFor(() -> sa.peekNextStartedActivity() != null);
		return sa.getNextStartedActivity();
	}

	@Test
	public void dials() {
		Intent intent = run("callPhone", "[\"10086\"]");
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:10086", intent.getDataString());
	}

	@Test
	public void sendsSms() {
		// The arguments are the number and the text, which must end up in the sms_body extra.
		Intent intent = run("sendSms", "[\"10086\",\"查话费\"]");
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("smsto:10086", intent.getDataString());
		assertEquals("查话费", intent.getStringExtra("sms_body"));
	}
}
