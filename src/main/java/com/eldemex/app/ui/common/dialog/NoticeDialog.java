/*
 * Shows a titled notice page loaded into a WebView, with an acknowledgement checkbox. Pressing
 * confirm reports the checkbox state through DismissListener and then closes the dialog. The
 * caller must pass a non-null title and listener, since onCreate and onClick use both directly.
 */
package com.eldemex.app.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eldemex.app.R;

public class NoticeDialog extends Dialog implements View.OnClickListener {
	private String title;
	private Context mContext;
	private String url;
	private DismissListener mListener;
	private CheckBox mCheckBox;

	public NoticeDialog(Context context, String title,
			String url, DismissListener listener) {
		super(context, R.style.CommonDialog);
		mContext = context;
		this.title = title;
		this.url = url;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_notice);
		setCanceledOnTouchOutside(false);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		mCheckBox = (CheckBox) findViewById(R.id.cb_check);
		// The checkbox label is chosen by an exact match against two known titles; any other title
		// keeps the label from the layout.
		if (title.equals("约球须知")) {
			mCheckBox.setText("我已阅读《约球须知》");
		} else if (title.equals("用户注册须知")) {
			mCheckBox.setText("我已阅读《用户注册须知》");
		}
		((WebView) findViewById(R.id.webview)).setBackgroundColor(Color.TRANSPARENT);
		((WebView) findViewById(R.id.webview)).loadUrl(url);
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// The listener is called before dismiss and whether or not the box is ticked, leaving
			// it to the listener to decide what an unticked box means.
			mListener.isRead(mCheckBox.isChecked());
			this.dismiss();
			break;
		}
	}

	public interface DismissListener {
		void isRead(boolean isChecked);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
