package com.eldemex.app.user;

import static com.eldemex.app.AppTestSupport.login;
import static com.eldemex.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvatorManagerTest {

	@Test
	public void syncTakesTheServersAvatarIds() {
		UserInfo user = login();
		AvatorManager.setUserAvator(user.getUserId(), "stale");
		AvatorManager.syncAvators(Arrays.asList(user.getUserId()), "test");
		waitFor(() -> !"stale".equals(AvatorManager.getUserAvator(user.getUserId())));
		assertEquals(user.getAvatorId(), AvatorManager.getUserAvator(user.getUserId()));
	}
}
