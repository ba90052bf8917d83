/*
 * Drives MainActivity under Robolectric. It walks the four tabs, checking each indicator label and
 * that TabManager shows the chosen fragment while hiding the previous one. It then opens and
 * closes the left menu from the home avatar and checks that the menu still toggles after the
 * activity is recreated.
 */
package com.eldemex.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.eldemex.app.AppTestSupport;
import com.eldemex.app.R;
import com.eldemex.app.ui.main.fragment.HomeFragment;
import com.eldemex.app.ui.main.fragment.IntegralFragment;
import com.eldemex.app.ui.main.fragment.JoinFragment;
import com.eldemex.app.ui.main.fragment.ReservationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void tabsAndMenu() {
		// server() is called before the activity is built, so setup already runs against that
		// server.
		AppTestSupport.server();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = controller.get();

		// 四个标签（标签栏的文字），切换后显示对应的Fragment，上一个隐藏
		Fragment home = a.mTabManager.mLastTab.fragment;
		assertSame(HomeFragment.class, home.getClass());
		// Home is listed last, so the loop ends on the starting tab. The assertSame after the loop
		// shows that returning to a tab reuses its existing fragment instead of creating a new
		// one.
		String[] tags = { "reservation", "join", "integral", "home" };
		String[] names = { "约球", "参赛", "积分", "首页" };
		Class<?>[] classes = { ReservationFragment.class, JoinFragment.class, IntegralFragment.class, HomeFragment.class };
		for (int i = 0; i < tags.length; i++) {
			// The Robolectric shadows return the indicator view set on each tab spec, so the label
			// can be read from it directly.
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
		// The name view is in the layout but not shown until the menu opens.
		assertFalse(name.isShown());
		home.getView().findViewById(R.id.left_menu_avatar).performClick();
		assertTrue(name.isShown());
		home.getView().findViewById(R.id.left_menu_avatar).performClick();
		assertFalse(name.isShown());

		// 转屏等重建：系统重新创建菜单Fragment，重建后的菜单照常开合
		MainActivity b = controller.recreate().get();
		b.mTabManager.mLastTab.fragment.getView().findViewById(R.id.left_menu_avatar).performClick();
		assertTrue(b.findViewById(R.id.left_menu_name).isShown());
	}
}
