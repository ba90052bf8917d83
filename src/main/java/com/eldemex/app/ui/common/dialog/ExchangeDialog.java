/*
 * Confirmation dialog for an exchange identified by id: it shows an image loaded from the resource
 * id plus a text. On confirm it sends an async exchange request and reports the result to the
 * DialogListener. setListener must be called before the user confirms, since the success and
 * failure callbacks call the listener directly.
 */
package com.eldemex.app.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.common.network.RequestCallback;
import com.eldemex.app.common.network.RequestHelper;
import com.eldemex.app.common.network.ResponseEntity;
import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.common.utils.ImageLoadUtil;
import com.eldemex.app.common.utils.InfoTip;
import com.eldemex.app.common.utils.ParamBuilder;

import plugins.dialogs.DialogListener;

public class ExchangeDialog extends Dialog implements View.OnClickListener {
	private ImageView mImage;
	private TextView mContent;
	private String id;
	private String resourceId;
	private String content;
	private Context mContext;
	private DialogListener listener;

	public DialogListener getListener() {
		return listener;
	}

	public void setListener(DialogListener listener) {
		this.listener = listener;
	}

	public ExchangeDialog(Context context, String id, String resourceId,
			String content) {
		super(context, R.style.CommonDialog);
		mContext = context;
		this.id = id;
		this.resourceId = resourceId;
		this.content = content;
	}

	/**
	 * Views are bound here rather than in the constructor because findViewById only finds them
	 * after setContentView; touches outside the dialog do not close it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_exchange);
		setCanceledOnTouchOutside(false);
		mImage = (ImageView) findViewById(R.id.image);
		mContent = (TextView) findViewById(R.id.content);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		ImageLoadUtil.displayImage(UrlConstants.getResourceUrl(resourceId),
				mImage);
		mContent.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			commit();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		}
		// This runs after either button, so the dialog closes as soon as a commit request is sent;
		// the request's callbacks still show their tip and notify the listener afterwards.
		dismiss();
	}

	private void commit() {
		RequestHelper.sendAsyncRequest(
				UrlConstants.EXCHANGE_INTRGRAL,
				ParamBuilder.buildParam("id", id).toHashMap(),
				new RequestCallback() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseEntity response) {
						// A delivered response can still be a business failure: only isSuccess
						// counts as success, and otherwise the server's error message is shown and
						// the listener gets failed.
						if (response.isSuccess()) {
							InfoTip.show(mContext, "兑换成功！");
							listener.success("success");
						} else {
							InfoTip.show(mContext, response.getErrorMessage());
							listener.failed("failed");
						}
					}

					@Override
					public void onFailure(Exception ex) {
						InfoTip.show(mContext, "操作失败!");
						listener.failed("failed");
					}

					@Override
					public void onFinish() {
						dismiss();
					}
				}

		);

	}
}
