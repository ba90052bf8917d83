/*
 * Login screen that can prefill the phone and password from a cached LoginInfo and validates both
 * fields before sending an asynchronous login request. On success it saves or clears the cached
 * credentials, depending on the checkbox, sets the current user from the response and returns
 * RESULT_OK. mSavedPwd connects the prefill to the request: the cached password is already hashed,
 * so it is sent unchanged if the field still holds it. The other buttons close the screen, switch
 * to registration or open the password recovery page in TennisActivity.
 */
package com.eldemex.app.ui.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.eldemex.app.R;
import com.eldemex.app.common.cache.CacheManager;
import com.eldemex.app.common.cache.PublicDataCache;
import com.eldemex.app.common.network.RequestCallback;
import com.eldemex.app.common.network.RequestHelper;
import com.eldemex.app.common.network.ResponseEntity;
import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.common.utils.InfoTip;
import com.eldemex.app.common.utils.LogUtil;
import com.eldemex.app.common.utils.MD5;
import com.eldemex.app.common.utils.ParamBuilder;
import com.eldemex.app.entites.common.CacheConstants;
import com.eldemex.app.ui.common.BaseActivity;
import com.eldemex.app.ui.common.dialog.LoadingDialog;
import com.eldemex.app.ui.tennisweb.MenuType;
import com.eldemex.app.ui.tennisweb.TennisActivity;
import com.eldemex.app.user.CurrentUserManager;
import com.eldemex.app.user.LoginInfo;
import com.eldemex.app.user.UserInfo;

import cordova.UrlDictMapping;

import org.json.JSONObject;

public class LoginDialog extends BaseActivity implements View.OnClickListener {
	
	private Button mBtnClose;
	private Button mBtnRegister;
	private Button mBtnLogin;
	private CheckBox mSave;
	private EditText mPhone;
	private EditText mPwd;
	private LoadingDialog mLoadingDialog;
	private PublicDataCache mPublicDataCache;
	/** 记住的密码（MD5），输入框里仍是它时原样发送 */
	private String mSavedPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPublicDataCache = CacheManager.getPublicDataCache();
		setContentView(R.layout.activity_login);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.debug("LogingDialog", "------------------");
	}
	
	private void initView() {
		
		mBtnClose = (Button) findViewById(R.id.btn_close);
		mBtnClose.setOnClickListener(this);
		
		mBtnRegister = (Button) findViewById(R.id.btn_register);
		mBtnRegister.setOnClickListener(this);
		
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		
		findViewById(R.id.findpwd).setOnClickListener(this);
		
		mBtnLogin.setOnClickListener(this);
		mSave = (CheckBox) findViewById(R.id.cb_save);
		
		mPhone = (EditText) findViewById(R.id.et_phone);
		mPwd = (EditText) findViewById(R.id.et_pwd);
		
		// The cache returns null when no login was saved or the checkbox was cleared last time. In
		// that case the fields stay empty and the checkbox stays unchanged.
		LoginInfo loginInfo = (LoginInfo) mPublicDataCache.getCache(CacheConstants.USER_LOGIN_INFO);
		if (loginInfo != null) {
			mPhone.setText(loginInfo.getMobile());
			mPwd.setText(loginInfo.getPassword());
			mSavedPwd = loginInfo.getPassword();
			mSave.setChecked(true);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_close:
				onBackPressed();
				break;
			case R.id.btn_register:
				// This screen is finished before registration starts, so leaving the register
				// screen does not return here.
				finish();
				startActivity(new Intent(this, RegisterDialog.class));
				break;
			case R.id.btn_login:
				doLogin();
				break;
			case R.id.findpwd:
				Intent intent = new Intent(this, TennisActivity.class);
				intent.putExtra("url", UrlDictMapping.getLocalHtml("Findpwd"));
				intent.putExtra("show_loading_on_start", true);
				intent.putExtra("menuType",MenuType.TEXT);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	private void doLogin() {
		
		String phoneNo = mPhone.getText().toString().trim();
		// Both values are trimmed, so input made only of spaces counts as empty and triggers the
		// matching message.
		String pwd = mPwd.getText().toString().trim();
		
		if (TextUtils.isEmpty(phoneNo)) {
			InfoTip.show(LoginDialog.this, "手机号不能为空!");
		} else if (TextUtils.isEmpty(pwd)) {
			InfoTip.show(LoginDialog.this, "密码不能为空!");
		} else {
			// If the field still holds the saved hash, it is sent as it is instead of being hashed
			// a second time. If the user typed a new password such as "abc", it is hashed with MD5
			// first.
			final String password = pwd.equals(mSavedPwd) ? pwd : MD5.encrypt(pwd);
			
			RequestHelper.sendAsyncRequest(UrlConstants.LOGIN_URL, 
					ParamBuilder.buildParam("mobile", phoneNo)
					.append("password", password)
					.toHashMap(), 
					new RequestCallback(){
				@Override
				public void onSuccess(ResponseEntity response) {
					if (response.isSuccess()) {
						
						//缓存登录信息（只存密码的MD5）
						if (mSave.isChecked()) {
							// Stores the value that was just sent, which is the hashed form, so
							// the next prefill matches mSavedPwd.
							LoginInfo loginInfo = new LoginInfo(mPhone.getText().toString(), password);
							mPublicDataCache.putCache(CacheConstants.USER_LOGIN_INFO, loginInfo);
						} else {
							mPublicDataCache.remove(CacheConstants.USER_LOGIN_INFO);
						}
						
						JSONObject dataObject = response.getDataObject();
						if (dataObject != null) {
							JSONObject json = dataObject.optJSONObject("userInfo");
							// The session id comes from the outer data object and the profile
							// fields from the nested userInfo object. optString turns any missing
							// key into an empty string.
							UserInfo userInfo = new UserInfo(dataObject.optString("session_id"), json.optString("uid"), json.optString("avatorId"), json.optString("name"),
									json.optString("nickName"), json.optString("sex"), json.optString("birthday"), json.optString("mobile"), json.optString("email"),
									json.optString("address"), json.optString("score"));
							CurrentUserManager.setCurrentUser(userInfo);
						}
						
						// Tells an activity that started this screen for a result that the login
						// succeeded.
						LoginDialog.this.setResult(Activity.RESULT_OK);
						LoginDialog.this.finish();
						
					} else {
						InfoTip.show(LoginDialog.this, response.getErrorMessage());
					}
				}
				
				@Override
				public void onStart() {
					// Created on the first request and reused by later attempts.
					if (mLoadingDialog == null) {
						mLoadingDialog = new LoadingDialog(LoginDialog.this);
					}
					mLoadingDialog.show();
				}
				
				@Override
				public void onFinish() {
					mLoadingDialog.dismiss();
				}
				
				@Override
				public void onFailure(Exception e) {
					InfoTip.show(LoginDialog.this, "服务器异常！");
					// A network failure shows a message and closes the screen, whereas a rejected
					// login keeps it open for another try.
					LoginDialog.this.finish();
				}
			});
			
		}
	}
	
}
