/*
 * Collects school, profession and ID-number entries for a sign-up form, checks them, and posts
 * them with the sign-up type to the sign-up endpoint. A click on the vote button reaches signUp
 * through onClick, and signUp calls verifyParams first. verifyParams copies the text of each box
 * into the string fields that signUp then puts in the request, so it must run before the params
 * are built. The request callbacks show a loading dialog on start and close it and this dialog on
 * finish. They also report the outcome to the listener given in the constructor.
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
import com.eldemex.app.common.utils.IDCard;
import com.eldemex.app.common.utils.InfoTip;
import com.eldemex.app.common.utils.ParamBuilder;

import java.util.HashMap;

/**
 * 比赛/活动 报名，其他3(学校、工作(专业)、身份证号)
 */
public class SignUpDialog4 extends Dialog implements View.OnClickListener {

	private Context mContext;
	private Button mBtnVote;

	private LoadingDialog mLoadingDialog;

	//学校、教育机构
	private String school;
	private String profesional;
	private String id;
	private String signUpType;//报名类型

	private EditText et_school;
	private EditText et_profesional;
	private EditText et_id;

	private OnSignUpListener mListener;

	public SignUpDialog4(Context context, String signUpType,OnSignUpListener listener) {
		super(context, R.style.CommonDialog);
		mContext = context;
		this.signUpType = signUpType;
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_signup4);
		// Touches outside the dialog do not close it, so it closes only through the request's
		// onFinish or other dismiss paths.
		setCanceledOnTouchOutside(false);

		et_school = (EditText) findViewById(R.id.school);
		et_profesional = (EditText) findViewById(R.id.profesional);
		et_id = (EditText) findViewById(R.id.id);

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
	 * School is required, while profession is never checked. An empty ID passes without any check;
	 * a non-empty one passes only when IDCard.IDCardValidate returns an empty error string. For
	 * example, school "A" with ID "" returns true, and an empty school shows a tip and returns
	 * false.
	 */
	private boolean verifyParams() {
		boolean ret = false;
		school = et_school.getText().toString();
		id = et_id.getText().toString();
		profesional = et_profesional.getText().toString();

		if (TextUtils.isEmpty(school)) {
			InfoTip.show(mContext, "学校不能为空！");
		} else if (TextUtils.isEmpty(id)) {
			ret = true;
		} else {
			String idCardError = IDCard.IDCardValidate(id);
			if (idCardError.equals("")) {
				ret = true;
			} else {
				InfoTip.show(mContext, idCardError);
			}
		}
		return ret;
	}

	private void signUp() {
		if (verifyParams()) {
			HashMap<String, String> params = ParamBuilder.buildParam("school", school)
					.append("ID", id).append("profession", profesional)
					.append("signUpType", signUpType).toHashMap();

			RequestHelper.sendAsyncRequest(UrlConstants.TO_SIGNUP, params, new RequestCallback() {
				@Override
				public void onStart() {
					// onFinish dismisses this loading dialog, so it relies on onStart having
					// created it first.
					mLoadingDialog = new LoadingDialog(mContext);
					mLoadingDialog.show();
				}

				@Override
				public void onFinish() {
					mLoadingDialog.dismiss();
					// Closes the sign-up dialog whatever the outcome.
					dismiss();
				}

				@Override
				public void onSuccess(ResponseEntity response) {
					if (response.isSuccess()) {
						InfoTip.show(mContext, "恭喜您报名成功！");
					} else {
						InfoTip.show(mContext, response.getErrorMessage());
					}
					// The listener receives the same flag that chose which message was shown.
					mListener.success(response.isSuccess());
				}

				@Override
				public void onFailure(Exception exception) {
					// A network failure is reported to the listener as a failed sign-up.
					mListener.success(false);
					InfoTip.show(mContext, "请检查网络连接！");
				}
			});
		}
	}
}
