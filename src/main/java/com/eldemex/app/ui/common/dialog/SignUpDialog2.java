/*
 * Collects a person's name, sex and birth date plus a guardian's contact details for a sign-up of
 * the given signUpType, and posts them to the sign-up endpoint. The sex and birth fields open
 * pickers that write the choice back into the field. btn_vote runs signUp, which calls
 * verifyParams to copy and check the fields before building the request. The result reaches
 * OnSignUpListener as a boolean, and the dialog closes when the request finishes.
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
import com.eldemex.app.common.utils.LogUtil;
import com.eldemex.app.common.utils.ParamBuilder;
import com.eldemex.app.common.utils.TimeUtil;
import com.eldemex.app.ui.common.timerPicker.DatePickerDialog;

public class SignUpDialog2 extends Dialog implements View.OnClickListener {

	private LoadingDialog mLoadingDialog;
	private OnSignUpListener mListener;
	private Button mBtnVote;
	private Context mContext;
	private String signUpType;

	/**
	 * Filled by verifyParams. signUp reads them only after that check passes.
	 */
	private String name;
	private String sexy;
	private String birth;
	private String pName;
	private String pMobile;
	private String pEmail;
	private String pID;
	private String hobby;

	private EditText et_name;
	private EditText et_sexy;
	private EditText et_birth;
	private EditText et_pname;
	private EditText et_pmobile;
	private EditText et_email;
	private EditText et_pid;
	private EditText et_hobby;

	public SignUpDialog2(Context context, String signUpType,
			OnSignUpListener listener) {
		super(context, R.style.CommonDialog);
		mContext = context;
		this.signUpType = signUpType;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_signup2);
		setCanceledOnTouchOutside(false);

		et_name = (EditText) findViewById(R.id.name);
		et_sexy = (EditText) findViewById(R.id.sexy);
		et_birth = (EditText) findViewById(R.id.birth);
		et_pname = (EditText) findViewById(R.id.pname);
		et_pmobile = (EditText) findViewById(R.id.pmobile);
		et_email = (EditText) findViewById(R.id.pemail);
		et_pid = (EditText) findViewById(R.id.pid);
		et_hobby = (EditText) findViewById(R.id.hobby);

		// Clicking either of these two fields opens a picker that writes into it.
		et_sexy.setOnClickListener(this);
		et_birth.setOnClickListener(this);

		mBtnVote = (Button) findViewById(R.id.btn_vote);
		mBtnVote.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_vote:
			signUp();
			break;
		case R.id.sexy:
			// The two options appear in this order, and signUp maps the first one to M.
			String[] options1 = new String[2];
			options1[0] = "男";
			options1[1] = "女";
			OptionsDialog dialog1 = new OptionsDialog(mContext, "性别", options1,
					new OptionsDialog.OnSelectedListener() {
						@Override
						public void onSeleted(String value) {
							et_sexy.setText(value);
						}
					});
			dialog1.show();
			break;

		case R.id.birth:
			// Uses a date already in the field as the picker's start. When TimeUtil.getDateMills
			// gives 0, the picker starts at the current time instead.
			String newTime = et_birth.getText().toString();
			long newTimeMills = Long.valueOf(TimeUtil.getDateMills(newTime));
			long curTime;
			if (newTimeMills != 0) {
				curTime = newTimeMills;
			} else {
				curTime = System.currentTimeMillis();
			}
			DatePickerDialog timePickerDialog = new DatePickerDialog(mContext,
					curTime);
			timePickerDialog
					.setOnDateListener(new DatePickerDialog.OnDateSetListener() {
						@Override
						public void OnDateSet(Dialog dialog, long date) {
							// The text written here is what the next click parses with
							// getDateMills and what signUp sends as birthdate.
							et_birth.setText(TimeUtil.getStringDate(date));
							LogUtil.debug("TimePickerPlugin",
									TimeUtil.getStringDate(date)
											+ "----------------");
						}
					});
			timePickerDialog.show();
			break;



		default:
			break;
		}
	}

	private boolean verifyParams() {
		name = et_name.getText().toString();
		sexy = et_sexy.getText().toString();
		birth = et_birth.getText().toString();
		pName = et_pname.getText().toString();
		pMobile = et_pmobile.getText().toString();
		pEmail = et_email.getText().toString();
		pID = et_pid.getText().toString();
		hobby = et_hobby.getText().toString();
		boolean canSubmit = false;
		// Six fields are required and checked in this order, with a tip for the first empty one.
		// Guardian ID and hobby may be empty and are still sent.
		if (TextUtils.isEmpty(name)) {
			InfoTip.show(mContext, "姓名不能为空！");
		} else if (TextUtils.isEmpty(sexy)) {
			InfoTip.show(mContext, "性别不能为空！");
		} else if (TextUtils.isEmpty(birth)) {
			InfoTip.show(mContext, "出生年月不能为空！");
		} else if (TextUtils.isEmpty(pName)) {
			InfoTip.show(mContext, "监护人姓名不能为空！");
		} else if (TextUtils.isEmpty(pMobile)) {
			InfoTip.show(mContext, "监护人手机号不能为空！");
		} else if (TextUtils.isEmpty(pEmail)) {
			InfoTip.show(mContext, "监护人邮箱不能为空！");
		} else {
			canSubmit = true;
		}
		return canSubmit;
	}

	private void signUp() {
		if (verifyParams()) {
			// sex is sent as M only when the field holds exactly the first picker option; any
			// other text, including the second option, becomes F. birthdate goes as the field's
			// display text.
			RequestHelper.sendAsyncRequest(
					UrlConstants.TO_SIGNUP,
					ParamBuilder.buildParam("name", name)
							.append("sex", sexy.equals("男") ? "M" : "F")
							.append("birthdate", birth)
							.append("guardian", pName)
							.append("guardianMobile", pMobile)
							.append("guardianEmail", pEmail)
							.append("hobby", hobby).append("guardianID", pID)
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
							// Each request gets a new loading dialog, and onFinish dismisses this
							// same instance.
							mLoadingDialog = new LoadingDialog(mContext);
							mLoadingDialog.show();
						}

						@Override
						public void onFinish() {
							mLoadingDialog.dismiss();
							// Closes the form after any finished request, accepted or not.
							SignUpDialog2.this.dismiss();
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
