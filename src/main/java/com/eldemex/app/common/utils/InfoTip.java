/*
 * Shows a short custom Toast whose view is inflated from pub_info_tip, with the text placed in
 * txt_msg. The resource-ID overload resolves the string and hands it to the String overload.
 */
package com.eldemex.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.eldemex.app.R;

/**
 * 系统Toast类重写
 * 
 */
public class InfoTip {

	/**
	 * 重写的toast，没有图片
	 * 
	 * @param msgId 提示语的字符串资源ID
	 */
	public static void show(Context ctx, int msgId) {
		show(ctx, ctx.getString(msgId));
	}

	/**
	 * 重写的toast，没有图片
	 * 
	 * @param msg 提示语
	 */
	public static void show(Context ctx, String msg) {
		if (TextUtils.isEmpty(msg) || null == ctx) {
			return;
		}
		final Toast toast = new Toast(ctx);
		// Anchored to the bottom of the screen, 120 pixels up.
		toast.setGravity(Gravity.BOTTOM, 0, 120);
		toast.setDuration(2000);
		// The context is cast to Activity here, so callers must pass an Activity; its
		// toast_layout_root view is used as the inflation parent.
		View layout = LayoutInflater.from(ctx).inflate(R.layout.pub_info_tip,
				(ViewGroup) ((Activity) ctx).findViewById(R.id.toast_layout_root));
		TextView toast_msg = (TextView) layout.findViewById(R.id.txt_msg);
		toast_msg.setText(msg);
		toast.setView(layout);
		toast.show();
	}
}
