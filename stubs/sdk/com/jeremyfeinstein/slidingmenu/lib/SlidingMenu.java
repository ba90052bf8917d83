// 替身：代替第三方侧滑菜单库 SlidingMenu（com.jeremyfeinstein.slidingmenu.lib），只有应用用到的成员：盖在界面左侧的抽屉，toggle() 打开/关闭。
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int SLIDING_CONTENT = 1;

	/** 抽屉占屏幕宽度的比例 */
	private static final float MENU_WIDTH = 0.8f;

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(View.GONE);
		// 点抽屉右侧露出的内容区域收起菜单
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	/** 把抽屉盖到 Activity 的内容区上 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 菜单布局放在左侧，宽为屏幕的 80% */
	public void setMenu(int res) {
		removeAllViews();
		View menu = LayoutInflater.from(getContext()).inflate(res, this, false);
		menu.setClickable(true);
		int width = (int) (getResources().getDisplayMetrics().widthPixels * MENU_WIDTH);
		addView(menu, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public boolean isMenuShowing() {
		return getVisibility() == View.VISIBLE;
	}

	/** 打开或关闭菜单 */
	public void toggle() {
		// Shows or hides at once, unlike SlidingMenu, which animates the slide.
		setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
	}
}
