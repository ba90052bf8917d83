/*
 * Checks NetworkPlugin's post action end to end. The post helper makes the call as a page would
 * and waits for the reply that carries its own callback id. The test then checks the status that
 * each kind of reply gets: success, a server-side failure, a non-JSON reply, and parameters that
 * are not an object.
 */
package plugins.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eldemex.app.AppTestSupport;
import com.eldemex.app.ui.tennisweb.TennisActivity;

import cordova.UrlDictMapping;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 页面经 NetworkPlugin 向服务器发请求，答复回到页面 */
@RunWith(RobolectricTestRunner.class)
public class NetworkPluginTest {

	/**
	 * Opens TennisActivity on the local HTML page that UrlDictMapping gives for alias.
	 */
	public static TennisActivity page(String alias) {
		return Robolectric.buildActivity(TennisActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				TennisActivity.class).putExtra("url", UrlDictMapping.getLocalHtml(alias))).setup().get();
	}

	/**
	 * Gives each post its own callback id, net1, net2 and so on, so a wait cannot match an earlier
	 * call's reply.
	 */
	private static int sSeq;

	/** 像页面那样 post，等答复送回页面 */
	public static String post(TennisActivity a, String path, String params) {
		String id = "net" + (++sSeq);
		// params is pasted into the JSON array as raw text, so it must already be JSON: "null", an
		// object or a quoted string.
		a.getWebView().getPluginManager().exec("NetworkPlugin", "post", id, "[\"" + path + "\"," + params + "]");
		AppTestSupport.waitFor(() -> {
			String js = shadowOf(a.getWebView()).getLastEvaluatedJavascript();
			// Quotes are normalised because the callback id is written between single quotes.
			return js != null && js.replace('\'', '"').startsWith("cordova.callbackFromNative(\"" + id + "\"");
		});
		return shadowOf(a.getWebView()).getLastEvaluatedJavascript().replace('\'', '"');
	}

	@Test
	public void postsPageRequestAndHandsReplyBack() {
		AppTestSupport.login();
		TennisActivity a = page("my_appointment_message");
		String js = post(a, "/rest/business/tennisFree.do?method=createFreeRecord", "{\"uid\":\"1\",\"content\":\"周六下午约球\"}");
		assertTrue(js, js.contains(",true,1,[{\"success\":true"));

		// 服务器的失败答复原样交回页面
		js = post(a, "/rest/business/gift.do?method=exchange", "{\"id\":\"2\"}");
		assertTrue(js, js.contains("\"success\":false") && js.contains("积分不足"));

		// 不带参数（null）也发出；不是 JSON 的答复（图片）作为失败交回页面；参数不是对象时报 JSON 错误
		js = post(a, "/resource/client.do?method=read&resourceId=1", "null");
		// Status 9 is ERROR.
		assertTrue(js, js.contains(",false,9,"));
		js = post(a, "/rest/business/gift.do?method=exchange", "\"x\"");
		// Status 8 is JSON_EXCEPTION, here for the string "x" given in place of an object.
		assertTrue(js, js.contains(",false,8,"));
	}
}
