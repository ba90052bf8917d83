/*
 * Collects playing experience, an ID, a club and a profession for a sign-up of the given
 * signUpType and posts them to the sign-up endpoint. The year field opens a six-option picker.
 * btn_vote runs signUp, which calls verifyParams to copy the fields before building the request.
 * When the request finishes the dialog closes, and the outcome goes to OnSignUpListener.
 */
package com.eldemex.app.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldemex.app.R;
import com.eldemex.app.common.network.RequestCallback;
import com.eldemex.app.common.network.RequestHelper;
import com.eldemex.app.common.network.ResponseEntity;
import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.common.utils.InfoTip;
import com.eldemex.app.common.utils.ParamBuilder;

public class SignUpDialog3 extends Dialog implements View.OnClickListener {

	private LoadingDialog mLoadingDialog;
	private OnSignUpListener mListener;
	private Button mBtnVote;
	private Context mContext;
	private String signUpType;

	/**
	 * Copied from the fields by verifyParams and read by signUp right after.
	 */
	private String year;
	private String id;
	private String part;
	private String job;

	private EditText et_year;
	private EditText et_id;
	private EditText et_part;
	private EditText et_job;

	public SignUpDialog3(Context context, String signUpType,
			OnSignUpListener listener) {
		super(context, R.style.CommonDialog);
		mContext = context;
		this.signUpType = signUpType;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_signup3);
		setCanceledOnTouchOutside(false);

		et_year = (EditText) findViewById(R.id.year);
		et_id = (EditText) findViewById(R.id.id);
		et_part = (EditText) findViewById(R.id.part);
		et_job = (EditText) findViewById(R.id.job);

		// Only the year field gets a click handler; the other three have none.
		et_year.setOnClickListener(this);

		mBtnVote = (Button) findViewById(R.id.btn_vote);
		mBtnVote.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_vote:
			signUp();
			break;
		case R.id.year:
			// Six experience ranges, shown in this order. The chosen label's text is what gets
			// sent as playYear.
			String[] options = new String[6];
			options[0] = "1年以下";
			options[1] = "1-3年";
			options[2] = "3-5年";
			options[3] = "5-8年";
			options[4] = "8-10年";
			options[5] = "10年以上";
			OptionsDialog dialog = new OptionsDialog(mContext, "球龄", options,
					new OptionsDialog.OnSelectedListener() {
						@Override
						public void onSeleted(String value) {
							et_year.setText(value);
						}
					});
			dialog.show();
			break;

		default:
			break;
		}
	}

	private boolean verifyParams() {
		year = et_year.getText().toString();
		id = et_id.getText().toString();
		part = et_part.getText().toString();
		job = et_job.getText().toString();
		boolean canSubmit = false;
		// Only the year is required; id, part and job may be empty and are still sent.
		if (TextUtils.isEmpty(year)) {
			InfoTip.show(mContext, "球龄不能为空！");
		}else {
			canSubmit = true;
		}
		return canSubmit;
	}

	private void signUp() {
		if (verifyParams()) {
			// Member names differ from the keys here: part goes as club and job as profession.
			RequestHelper.sendAsyncRequest(
					UrlConstants.TO_SIGNUP,
					ParamBuilder.buildParam("playYear", year)
							.append("ID", id).append("club", part)
							.append("profession", job)
							.append("signUpType", signUpType).toHashMap(),
					new RequestCallback() {

						@Override
						public void onSuccess(ResponseEntity response) {
							if (response.isSuccess()) {
								InfoTip.show(mContext, "恭喜您报名成功！");
							} else {
								InfoTip.show(mContext,
										response.getErrorMessage());
							}
							// Called for both outcomes, with whether the server accepted the
							// sign-up.
							mListener.success(response.isSuccess());
						}

						@Override
						public void onStart() {
							// Created for each request and dismissed by onFinish.
							mLoadingDialog = new LoadingDialog(mContext);
							mLoadingDialog.show();
						}

						@Override
						public void onFinish() {
							mLoadingDialog.dismiss();
							// Closes the form after any finished request, accepted or not.
							SignUpDialog3.this.dismiss();
						}

						@Override
						public void onFailure(Exception ex) {
							// A failed request reports false, like a rejection, and shows a
							// network tip.
							mListener.success(false);
							InfoTip.show(mContext, "请检查网络连接！");
						}

					});

		}
	}

}
