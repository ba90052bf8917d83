package plugins.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eldemex.app.AppTestSupport;
import com.eldemex.app.ui.tennisweb.TennisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** 页面拨号、发短信：离开应用的 Intent */
@RunWith(RobolectricTestRunner.class)
public class PhonePluginTest {

	private Intent run(String action, String args) {
		TennisActivity a = Robolectric.buildActivity(TennisActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TennisActivity.class).putExtra("url", "file:///android_asset/www/index.html"))
				.setup().get();
		ShadowActivity sa = shadowOf(a);
		a.getWebView().getPluginManager().exec("PhonePlugin", action, "cb1", args);
		AppTestSupport.waitFor(() -> sa.peekNextStartedActivity() != null);
		return sa.getNextStartedActivity();
	}

	@Test
	public void dials() {
		Intent intent = run("callPhone", "[\"10086\"]");
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:10086", intent.getDataString());
	}

	@Test
	public void sendsSms() {
		Intent intent = run("sendSms", "[\"10086\",\"查话费\"]");
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("smsto:10086", intent.getDataString());
		assertEquals("查话费", intent.getStringExtra("sms_body"));
	}
}
