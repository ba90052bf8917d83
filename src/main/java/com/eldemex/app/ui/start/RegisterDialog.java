/*
 * Registration screen that collects a mobile number, an SMS code and a password, and requires the
 * notice checkbox to be ticked before it sends the request. On success it sets the current user
 * from the response and closes. Requesting a code disables its button and starts a shared
 * 60-second CountDownTimer. The button is enabled again when the timer finishes or when the code
 * request is rejected or fails, and onDestroy cancels the timer. The checkbox can be ticked
 * directly or through the NoticeDialog's isRead callback.
 */
package com.eldemex.app.ui.start;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.common.network.RequestCallback;
import com.eldemex.app.common.network.RequestHelper;
import com.eldemex.app.common.network.ResponseEntity;
import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.common.utils.InfoTip;
import com.eldemex.app.common.utils.MD5;
import com.eldemex.app.common.utils.ParamBuilder;
import com.eldemex.app.ui.common.BaseActivity;
import com.eldemex.app.ui.common.dialog.LoadingDialog;
import com.eldemex.app.ui.common.dialog.NoticeDialog;
import com.eldemex.app.user.CurrentUserManager;
import com.eldemex.app.user.UserInfo;

import cordova.UrlDictMapping;

import org.json.JSONObject;

public class RegisterDialog extends BaseActivity implements View.OnClickListener {

	private LoadingDialog mLoadingDialog;
	
	private EditText mMobile;
	private EditText mVcode;
	private EditText mPwd;
	private CheckBox mCheckBox;
	
	private Button mBtnClose;
	private TextView mBtnNotice;
	private Button mBtnRegister;
	private Button mBtnVcode;
	
	private CountDownTimer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_register);
		
		// mLoadingDialog is always null at this point, so one loading dialog is created for each
		// activity instance and shared by requests.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		
		initView();
		
		//获取验证码之后的倒计时
		timer = new CountDownTimer(60000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// The remaining milliseconds are divided by 1000 with integer division. For
				// example, 59400 ms shows 59 s.
				mBtnVcode.setText("获取验证码(" + (millisUntilFinished/1000) + "s)");
			}
			
			@Override
			public void onFinish() {
				mBtnVcode.setText("获取验证码");
				mBtnVcode.setEnabled(true);
			}
		};
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//关闭时取消倒计时
		timer.cancel();
	}
	
	private void initView() {
		
		mBtnClose = (Button) findViewById(R.id.btn_close);
		mBtnClose.setOnClickListener(this);
		
		mBtnNotice = (TextView) findViewById(R.id.btn_notice);
		// setFlags replaces the whole flag set with underline, so anti-aliasing is switched on
		// again on the next line.
		mBtnNotice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mBtnNotice.getPaint().setAntiAlias(true);//抗锯齿 
		mBtnNotice.setOnClickListener(this);
		
		mBtnRegister = (Button) findViewById(R.id.btn_register);
		mBtnRegister.setOnClickListener(this);
		
		mBtnVcode = (Button) findViewById(R.id.btn_vcode);
		mBtnVcode.setOnClickListener(this);
		
		mMobile = (EditText) findViewById(R.id.et_mobile);
		mVcode = (EditText) findViewById(R.id.et_vcode);
		mPwd = (EditText) findViewById(R.id.et_pwd);
		mCheckBox = (CheckBox) findViewById(R.id.cb_check);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_register:
				doRegister();
				break;
			case R.id.btn_close:
				onBackPressed();
				break;
			case R.id.btn_vcode:
				getVCode();
				break;
			case R.id.btn_notice:
				
				NoticeDialog d = null;
				if (d == null) {
					// Shows the registration guidelines page. When it is dismissed, its checked
					// state is copied to mCheckBox, which doRegister requires.
					d = new NoticeDialog(this, "用户注册须知", UrlDictMapping.getLocalHtml("uersguidelines"), new NoticeDialog.DismissListener() {
						
						@Override
						public void isRead(boolean isChecked) {
							mCheckBox.setChecked(isChecked);
						}
					});
				}
				d.show();
				break;
			default:
				break;
		}
	}

	private void doRegister() {
		
		String mobile = mMobile.getText().toString().trim();
		String vcode = mVcode.getText().toString().trim();
		String pwd = mPwd.getText().toString().trim();
		
		// The checks run in order and only the first empty or missing item is reported.
		if (TextUtils.isEmpty(mobile)) {
			InfoTip.show(this, "请填写手机号");
		} else if (TextUtils.isEmpty(vcode)) {
			InfoTip.show(this, "请填写验证码");
		} else if (TextUtils.isEmpty(pwd)) {
			InfoTip.show(this, "请填写登录密码");
		} else if(!mCheckBox.isChecked()){
			InfoTip.show(this, "注册前请勾选《用户注册须知》");
		} else {
			
			RequestHelper.sendAsyncRequest(UrlConstants.REGISTER_URL, 
					ParamBuilder.buildParam("mobile", mobile)
					.append("smsCode", vcode)
					.append("password", MD5.encrypt(pwd))
					.toHashMap(), 
					new RequestCallback(){
				@Override
				public void onSuccess(ResponseEntity response) {
					if (response.isSuccess()) {
						JSONObject dataObject = response.getDataObject();
						if (dataObject != null) {
							JSONObject json = dataObject.optJSONObject("userInfo");
							// Builds the same UserInfo as the login screen, but reads the keys
							// avator, birthdate and city, where the login response uses avatorId,
							// birthday and address.
							UserInfo userInfo = new UserInfo(dataObject.optString("session_id"), json.optString("uid"), json.optString("avator"), json.optString("name"),
									json.optString("nickName"), json.optString("sex"), json.optString("birthdate"), json.optString("mobile"), json.optString("email"),
									json.optString("city"), json.optString("score"));
							CurrentUserManager.setCurrentUser(userInfo);
						}
						// Closes without setting a result code.
						RegisterDialog.this.finish();
					} else {
						InfoTip.show(RegisterDialog.this, response.getErrorMessage());
					}
				}
				
				@Override
				public void onStart() {
					mLoadingDialog.show();
				}
				
				@Override
				public void onFinish() {
					mLoadingDialog.dismiss();
				}
				
				@Override
				public void onFailure(Exception e) {
					// A network failure leaves the form open so the user can retry.
					InfoTip.show(RegisterDialog.this, "网络连接失败！");
				}
			});
			
		}
	}
	
	private void getVCode() {
		
		String mobile = mMobile.getText().toString().trim();

		if (TextUtils.isEmpty(mobile)) {
			InfoTip.show(RegisterDialog.this, "手机号不能为空！");
		} else {
			
			//请求验证码期间按钮失效
			mBtnVcode.setEnabled(false);
			
			RequestHelper.sendAsyncRequest(UrlConstants.VCODE_URL, 
					ParamBuilder.buildParam("mobile", mobile).toHashMap(), 
					new RequestCallback(){
				@Override
				public void onSuccess(ResponseEntity response) {
					// On an accepted request the countdown keeps running. Only a rejection stops
					// it, restores the button and shows the server's message.
					if (!response.isSuccess()) {
						//取消倒计时
						timer.cancel();
						mBtnVcode.setText("获取验证码");
						mBtnVcode.setEnabled(true);
						InfoTip.show(RegisterDialog.this, response.getErrorMessage());
					}
				}
				
				@Override
				public void onStart() {
					// The countdown starts when the request starts, not when the code arrives.
					timer.start();
				}
				
				@Override
				public void onFinish() {
				}
				
				@Override
				public void onFailure(Exception e) {
					// A network failure resets the button the same way a rejection does, but shows
					// no message.
					timer.cancel();
					mBtnVcode.setText("获取验证码");
					mBtnVcode.setEnabled(true);
				}
			});
			
		}
		
	}

}
