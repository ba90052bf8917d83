/*
 * Every activity built on this registers itself on ActivityManager's stack when created and
 * removes itself when destroyed. It also offers helpers for the current user and a shared header
 * bar. The header helpers look up fixed view ids and do nothing when the layout lacks them, so
 * they take effect only after setContentView.
 */
package com.eldemex.app.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.user.CurrentUserManager;
import com.eldemex.app.user.UserInfo;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	ActivityManager.getInstance().pushActivity(this);
	}
    
	@Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	ActivityManager.getInstance().popActivity(this);
    }

	// 取当前用户
	protected UserInfo getCurrentUser() {
		return CurrentUserManager.getCurrentUser();
	}
	
	//设置title
	protected void setActivityHeader(String text){
		TextView txtHeader = (TextView)findViewById(R.id.header_text);
		if(txtHeader != null){
			txtHeader.setText(text);
		} 
	}

	//设置返回按钮
	protected void setHeaderBackOnclick(View.OnClickListener listener){
		View btnBack = findViewById(R.id.btn_back);
		if(btnBack != null){
			btnBack.setOnClickListener(listener);
		}
	}
	//设置标题右侧按钮
	protected void setHeaderRightOnClick(boolean isVisiable,String text, View.OnClickListener listener){
		// When isVisiable is false the button is left unchanged, so it keeps whatever visibility,
		// text and listener it already had.
		TextView btnRight = (TextView)findViewById(R.id.header_right);
		if(btnRight != null){
			if(isVisiable){
				btnRight.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
				btnRight.setText(text);
				btnRight.setOnClickListener(listener);
			}
		}
	}
}
