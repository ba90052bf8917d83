/*
 * Saves a profile the way the editable profile page does: first a post of nickname and avatar to
 * the server through the network plugin, then CurrentUserManagerPlugin.save so the locally kept
 * user matches. A final read from the server shows that the post was stored.
 */
package plugins.currentusermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldemex.app.AppTestSupport;
import com.eldemex.app.ui.tennisweb.TennisActivity;
import com.eldemex.app.user.CurrentUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plugins.network.NetworkPluginTest;

/** 个人资料页：昵称、头像存到服务器，再存进本地保存的当前用户 */
@RunWith(RobolectricTestRunner.class)
public class CurrentUserManagerPluginTest {

	@Test
	public void savesNicknameAndAvatarOnServerAndInKeptUser() {
		AppTestSupport.login();
		TennisActivity a = NetworkPluginTest.page("my_profile_editable");
		String js = NetworkPluginTest.post(a, "/rest/business/user.do?method=saveUserDetailInfo",
				"{\"nickName\":\"球王\",\"avatorId\":\"1\"}");
		assertTrue(js, js.contains("\"success\":true"));
		// The save argument names the field avator, while the kept user is read back through
		// getAvatorId.
		a.getWebView().getPluginManager().exec("CurrentUserManagerPlugin", "save", "cu",
				"[{\"nickName\":\"球王\",\"avator\":\"1\"}]");
		assertEquals("球王", CurrentUserManager.getCurrentUser().getNickName());
		assertEquals("1", CurrentUserManager.getCurrentUser().getAvatorId());

		// The server answer is checked for both values, separately from the local user.
		js = NetworkPluginTest.post(a, "/rest/business/user.do?method=getUserDetailInfo", "{}");
		assertTrue(js, js.contains("\"nickName\":\"球王\"") && js.contains("\"avatorId\":\"1\""));
	}
}
