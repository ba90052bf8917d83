/*
 * Modal progress dialog that shows an animated GIF from the app assets and an optional message,
 * which can be set before or after the dialog is created.
 */
package com.eldemex.app.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldemex.app.R;

import net.frakbot.imageviewex.Converters;
import net.frakbot.imageviewex.ImageViewEx;

public class LoadingDialog extends Dialog {
	private TextView mTxtMsg;
	private String mMsg;
	private ImageViewEx mLogo;
	private Context mContext;

	public LoadingDialog(Context context) {
		super(context, R.style.CommonDialog);
		mContext = context;
		// This is a static setting on ImageViewEx, so it affects every ImageViewEx in the process,
		// not just this dialog's logo.
		ImageViewEx.setClassLevelDensity(DisplayMetrics.DENSITY_XHIGH);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_loading_dialog);
		mTxtMsg = (TextView) findViewById(R.id.txt_msg);
		mLogo = (ImageViewEx) findViewById(R.id.img_logo);
		mLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mLogo.setSource(Converters.assetToByteArray(mContext.getAssets(),
				"pics/loading_gif.gif"));
		setCanceledOnTouchOutside(false);
		// 显示前设置的提示文字
		if (mMsg != null) {
			setMessage(mMsg);
		}
	}

	/**
	 * Before onCreate only the message is stored; onCreate applies it to the view.
	 */
	public LoadingDialog setMessage(String message) {
		mMsg = message;
		if (mTxtMsg != null) {
			// Only an empty string leaves the text view's visibility as the layout defines it. Any
			// other value, including null, makes it visible, and nothing here hides it again.
			if (!"".equals(message)) {
				mTxtMsg.setVisibility(View.VISIBLE);
			}
			mTxtMsg.setText(message);
		}
		return this;
	}
}
