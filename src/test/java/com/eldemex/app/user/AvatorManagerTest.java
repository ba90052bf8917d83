/*
 * Checks that syncAvators replaces a cached avatar id with the one stored on the server. The
 * profile page posts avatorId 1, the cache is seeded with a stale value, and the sync for the
 * logged-in user must overwrite it.
 */
package com.eldemex.app.user;

import static com.eldemex.app.AppTestSupport.login;
import static com.eldemex.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.eldemex.app.common.network.UrlConstants;

import java.util.Arrays;

import plugins.network.NetworkPluginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvatorManagerTest {

	@Test
	public void syncTakesTheServersAvatarIds() {
		UserInfo user = login();
		// 个人资料页把头像存到服务器
		NetworkPluginTest.post(NetworkPluginTest.page("my_profile_editable"), UrlConstants.SAVE_USERINFO_DETAIL,
				"{\"avatorId\":\"1\"}");
		// Seeding "stale" gives the wait a change to detect, because the sync finishes
		// asynchronously.
		AvatorManager.setUserAvator(user.getUserId(), "stale");
		AvatorManager.syncAvators(Arrays.asList(user.getUserId()), "test");
		waitFor(() -> !"stale".equals(AvatorManager.getUserAvator(user.getUserId())));
		assertEquals("1", AvatorManager.getUserAvator(user.getUserId()));
	}
}
