package com.eldemex.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.eldemex.app.AppTestSupport;
import com.eldemex.app.R;
import com.eldemex.app.ui.main.fragment.HomeFragment;
import com.eldemex.app.ui.main.fragment.IntegralFragment;
import com.eldemex.app.ui.main.fragment.JoinFragment;
import com.eldemex.app.ui.main.fragment.ReservationFragment;
import com.eldemex.app.ui.start.LoginDialog;
import com.eldemex.app.user.CurrentUserManager;
import com.eldemex.app.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void tabsMenuAndLogin() {
		AppTestSupport.server();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

		// 四个标签（标签栏的文字），切换后显示对应的Fragment，上一个隐藏
		Fragment home = a.mTabManager.mLastTab.fragment;
		assertSame(HomeFragment.class, home.getClass());
		String[] tags = { "reservation", "join", "integral", "home" };
		String[] names = { "约球", "参赛", "积分", "首页" };
		Class<?>[] classes = { ReservationFragment.class, JoinFragment.class, IntegralFragment.class, HomeFragment.class };
		for (int i = 0; i < tags.length; i++) {
			View indicator = shadowOf(shadowOf(a.mTabHost).getSpecByTag(tags[i])).getIndicatorAsView();
			assertEquals(names[i], ((TextView) indicator.findViewById(R.id.navi_item_home_name)).getText().toString());
			Fragment last = a.mTabManager.mLastTab.fragment;
			a.mTabHost.setCurrentTabByTag(tags[i]);
			assertSame(classes[i], a.mTabManager.mLastTab.fragment.getClass());
			assertTrue(a.mTabManager.mLastTab.fragment.isVisible());
			assertTrue(last.isHidden());
		}
		assertSame(home, a.mTabManager.mLastTab.fragment);

		// 首页头像打开、再次点击关闭左侧菜单
		TextView name = (TextView) a.findViewById(R.id.left_menu_name);
		assertEquals("请点击登录", name.getText().toString());
		assertFalse(name.isShown());
		home.getView().findViewById(R.id.left_menu_avatar).performClick();
		assertTrue(name.isShown());

		// 未登录时点菜单的个人信息：由Activity以请求码1打开登录；登录成功后菜单显示昵称
		a.findViewById(R.id.ll_user).performClick();
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginDialog.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1, login.requestCode);
		CurrentUserManager.setCurrentUser(new UserInfo("", "1", "", "张三", "网球达人", "", "", "13800138000", "", "", "100"));
		shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
		assertEquals("网球达人", name.getText().toString());

		home.getView().findViewById(R.id.left_menu_avatar).performClick();
		assertFalse(name.isShown());
	}
}
