package com.eldemex.app.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.eldemex.app.R;

/**
 * 退出登录确认框
 */
public class ExitDialog extends Dialog implements View.OnClickListener {

	private OnButtonClickListener mListener;

	public interface OnButtonClickListener {
		/** 确定退出 */
		public void commit();

		/** 取消 */
		public void cancel();
	}

	public ExitDialog(Context context) {
		super(context, R.style.CommonDialog);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_exit);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (mListener == null) {
			return;
		}
		if (v.getId() == R.id.btn_commit) {
			mListener.commit();
		} else {
			mListener.cancel();
		}
	}
}
