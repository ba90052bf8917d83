package com.eldemex.app.ui.tennisweb.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;

import com.eldemex.app.R;

/**
 * 标题栏的分享弹出菜单（布局 menu_share：微信、朋友圈、QQ空间、新浪微博）
 */
public class TitlePopup extends PopupWindow {

	public TitlePopup(Context ctx) {
		super(LayoutInflater.from(ctx).inflate(R.layout.menu_share, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景才能点外面关闭
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	/**
	 * 显示在按钮下方
	 * 
	 * @param anchor 点击的按钮
	 * @param yOff 距按钮的竖直偏移（dp）
	 */
	public void show(View anchor, int yOff) {
		float density = anchor.getResources().getDisplayMetrics().density;
		showAsDropDown(anchor, 0, (int) (yOff * density));
	}
}
