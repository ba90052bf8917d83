/*
 * Collects job, ID number, hobby and height for a sign-up form, validates the ID, and posts all
 * four with the sign-up type to the sign-up endpoint. A click on the vote button runs signUp,
 * which runs verifyParams before building the request. verifyParams fills the string fields from
 * the edit boxes, and signUp reads those fields. On start the callbacks show a loading dialog. On
 * finish they close it and this dialog, then pass the result to the listener from the constructor.
 */
package com.eldemex.app.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldemex.app.R;
import com.eldemex.app.common.network.RequestCallback;
import com.eldemex.app.common.network.RequestHelper;
import com.eldemex.app.common.network.ResponseEntity;
import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.common.utils.IDCard;
import com.eldemex.app.common.utils.InfoTip;
import com.eldemex.app.common.utils.ParamBuilder;

import java.util.HashMap;

/**
 * 比赛/活动 报名，其他4(职业、身份证号、兴趣、身高)
 */
public class SignUpDialog5 extends Dialog implements View.OnClickListener {

	private Context mContext;
	private Button mBtnVote;

	private LoadingDialog mLoadingDialog;

	/**
	 * Filled from the edit boxes by verifyParams on each submit attempt.
	 */
	private String job, id, hobby, height;
	private String signUpType;//报名类型

	private EditText et_job, et_id, et_hobby, et_height;

	private OnSignUpListener mListener;

	public SignUpDialog5(Context context, String signUpType, OnSignUpListener listener) {
		super(context, R.style.CommonDialog);
		mContext = context;
		this.signUpType = signUpType;
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_signup5);
		// Outside touches are ignored, so only the request's finish closes the dialog here.
		setCanceledOnTouchOutside(false);

		et_job = (EditText) findViewById(R.id.job);
		et_hobby = (EditText) findViewById(R.id.hobby);
		et_id = (EditText) findViewById(R.id.id);
		et_height = (EditText) findViewById(R.id.height);

		mBtnVote = (Button) findViewById(R.id.btn_vote);
		mBtnVote.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_vote:
			signUp();
			break;
		default:
			break;
		}
	}

	/**
	 * The ID is always validated, even when empty, and passing requires IDCard.IDCardValidate to
	 * return an empty string. Job, hobby and height are sent as typed, without any check. On
	 * failure the validator's own message is shown.
	 */
	private boolean verifyParams() {
		boolean ret = false;
		job = et_job.getText().toString();
		id = et_id.getText().toString();
		hobby = et_hobby.getText().toString();
		height = et_height.getText().toString();
		String idCardError = IDCard.IDCardValidate(id);
		ret = idCardError.equals("");
		if(!ret){
			InfoTip.show(mContext, idCardError);
		}
		return ret;
	}

	private void signUp() {
		if (verifyParams()) {
			// The job text is sent under the key "profession".
			HashMap<String, String> params = ParamBuilder.buildParam("profession", job).append("ID", id)
					.append("hobby", hobby).append("height", height).append("signUpType", signUpType).toHashMap();
			RequestHelper.sendAsyncRequest(UrlConstants.TO_SIGNUP, params, new RequestCallback() {
				@Override
				public void onStart() {
					// Created here and dismissed in onFinish, which depends on this running first.
					mLoadingDialog = new LoadingDialog(mContext);
					mLoadingDialog.show();
				}

				@Override
				public void onFinish() {
					mLoadingDialog.dismiss();
					dismiss();
				}

				@Override
				public void onSuccess(ResponseEntity response) {
					if (response.isSuccess()) {
						InfoTip.show(mContext, "恭喜您报名成功！");
					} else {
						InfoTip.show(mContext, response.getErrorMessage());
					}
					// The listener gets the same flag that chose the message.
					mListener.success(response.isSuccess());
				}

				@Override
				public void onFailure(Exception exception) {
					// Network errors count as a failed sign-up for the listener.
					mListener.success(false);
					InfoTip.show(mContext, "请检查网络连接！");
				}
			});
		}
	}
}
