/*
 * Collects a personal profile for a sign-up of the given signUpType and posts it to the sign-up
 * endpoint. Clicking btn_vote runs signUp. signUp first calls verifyParams, which copies every
 * field into the string members and checks the required ones, then builds the request from those
 * members. The outcome goes to OnSignUpListener as a boolean, and the dialog closes when the
 * request finishes.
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

public class SignUpDialog1 extends Dialog implements View.OnClickListener {

	private LoadingDialog mLoadingDialog;
	private OnSignUpListener mListener;
	private Button mBtnVote;
	private Context mContext;
	/**
	 * Sent unchanged with every request as signUpType.
	 */
	private String signUpType;

	/**
	 * Filled by verifyParams from the fields. signUp reads them afterwards, so verifyParams must
	 * run first.
	 */
	private String height;
	private String weight;
	private String school;
	private String ID;
	private String professional;
	private String enLevel;
	private String hobby;
	private String specialty;
	private String job;

	private EditText et_Height;
	private EditText et_Weight;
	private EditText et_School;
	private EditText et_ID;
	private EditText et_Professional;
	private EditText et_EnLevel;
	private EditText et_Hobby;
	private EditText et_Specialty;
	private EditText et_Job;

	public SignUpDialog1(Context context, String signUpType,
			OnSignUpListener listener) {
		super(context, R.style.CommonDialog);
		mContext = context;
		this.signUpType = signUpType;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_signup1);
		setCanceledOnTouchOutside(false);

		et_Height = (EditText) findViewById(R.id.height);
		et_Weight = (EditText) findViewById(R.id.weight);
		et_School = (EditText) findViewById(R.id.school);
		et_ID = (EditText) findViewById(R.id.id);
		et_Professional = (EditText) findViewById(R.id.professional);
		et_EnLevel = (EditText) findViewById(R.id.enLevel);
		et_Hobby = (EditText) findViewById(R.id.hobby);
		et_Specialty = (EditText) findViewById(R.id.specialty);
		et_Job = (EditText) findViewById(R.id.job);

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
	 * Only height, weight and school are required. They are checked in that order, with a tip for
	 * the first empty one; the other six fields may be empty strings and are still sent.
	 */
	private boolean verifyParams() {
		height = et_Height.getText().toString();
		weight = et_Weight.getText().toString();
		school = et_School.getText().toString();
		ID = et_ID.getText().toString();
		professional = et_Professional.getText().toString();
		enLevel = et_EnLevel.getText().toString();
		hobby = et_Hobby.getText().toString();
		specialty = et_Specialty.getText().toString();
		job = et_Job.getText().toString();
		boolean canSubmit = false;
		if (TextUtils.isEmpty(height)) {
			InfoTip.show(mContext, "身高不能为空！");
		} else if (TextUtils.isEmpty(weight)) {
			InfoTip.show(mContext, "体重不能为空！");
		} else if (TextUtils.isEmpty(school)) {
			InfoTip.show(mContext, "毕业院校不能为空！");
		} else {
			canSubmit = true;
		}
		return canSubmit;
	}

	private void signUp() {
		if (verifyParams()) {
			// Each value goes out under a key that matches its member name, plus signUpType.
			RequestHelper.sendAsyncRequest(
					UrlConstants.TO_SIGNUP,
					ParamBuilder.buildParam("height", height)
							.append("weight", weight).append("school", school)
							.append("ID", ID)
							.append("professional", professional)
							.append("enLevel", enLevel)
							.append("hobby", hobby)
							.append("specialty", specialty)
							.append("job", job)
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
							// Called for both outcomes, passing whether the server accepted the
							// sign-up.
							mListener.success(response.isSuccess());
						}

						@Override
						public void onStart() {
							// The loading dialog is created here rather than in onCreate, so each
							// request gets a new one, which onFinish dismisses.
							mLoadingDialog = new LoadingDialog(mContext);
							mLoadingDialog.show();
						}

						@Override
						public void onFinish() {
							mLoadingDialog.dismiss();
							// Closes the form whatever the result, so a rejected sign-up needs the
							// dialog opened again to retry.
							SignUpDialog1.this.dismiss();
						}

						@Override
						public void onFailure(Exception ex) {
							// A failed request reports false, the same as a server rejection, and
							// shows a network tip.
							mListener.success(false);
							InfoTip.show(mContext, "请检查网络连接！");
						}

					});

		}
	}

}
