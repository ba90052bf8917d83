package com.eldemex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldemex.app.ui.main.MainActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 启动命令：替身服务器 + MApplication + MainActivity，按 -Dtabs 逐个切换标签并把界面打印成文字，最后开关左侧菜单。
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dtabs=home,reservation,join,integral
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		System.out.println("替身服务器: " + AppTestSupport.server().getUrl());
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		StringBuilder bar = new StringBuilder("标签栏:");
		for (String tag : new String[] { "home", "reservation", "join", "integral" }) {
			View indicator = shadowOf(shadowOf(a.mTabHost).getSpecByTag(tag)).getIndicatorAsView();
			bar.append(" ").append(((TextView) indicator.findViewById(R.id.navi_item_home_name)).getText());
		}
		System.out.println(bar);
		for (String tab : System.getProperty("tabs", "home,reservation,join,integral").split(",")) {
			a.mTabHost.setCurrentTabByTag(tab.trim());
			settle();
			if (!tab.trim().equals(a.mTabHost.getCurrentTabTag())) {
				System.out.println("== 没有标签 " + tab.trim());
				continue;
			}
			System.out.println("== 标签 " + tab.trim() + ": " + a.mTabManager.mLastTab.fragment.getClass().getSimpleName());
			print(a.mTabManager.mLastTab.fragment.getView(), "  ");
		}
		SlidingMenu sm = find((ViewGroup) a.findViewById(android.R.id.content));
		sm.toggle();
		System.out.println("== 左侧菜单 打开: " + sm.isMenuShowing());
		print(sm, "  ");
		sm.toggle();
		System.out.println("== 左侧菜单 关闭: " + !sm.isMenuShowing());
	}

	/** 让网络回复等主线程消息跑一会儿 */
	private static void settle() {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static SlidingMenu find(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i) instanceof SlidingMenu) {
				return (SlidingMenu) g.getChildAt(i);
			}
		}
		return null;
	}

	/** 可见的控件：类名、文字、网页地址，按层级缩进 */
	private static void print(View v, String indent) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = v.getClass().getSimpleName();
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			line += " \"" + ((TextView) v).getText() + "\"";
		} else if (v instanceof WebView) {
			line += " " + ((WebView) v).getUrl();
		}
		System.out.println(indent + line);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
