/*
 * Points-shop tab: a web fragment that loads the local pointsshop page, with a pull-to-refresh
 * wrapper that reloads it and a button that opens the my_points page in TennisActivity. The
 * overrides supply the layout, the start url and a lazily created loading dialog. onPageFinished
 * dismisses that dialog, and onPageFinisged ends the refresh state.
 */
package com.eldemex.app.ui.main.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.eldemex.app.R;
import com.eldemex.app.common.utils.LogUtil;
import com.eldemex.app.ui.common.dialog.LoadingDialog;
import com.eldemex.app.ui.tennisweb.MenuType;
import com.eldemex.app.ui.tennisweb.TennisActivity;
import com.eldemex.app.ui.tennisweb.TennisFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import cordova.BaseWebFragment;
import cordova.UrlDictMapping;

/**
 * 积分
 */
public class IntegralFragment extends BaseWebFragment implements View.OnClickListener {
	
	private static String TAG = TennisFragment.class.getSimpleName();

	/*
	 * extras
	 */
	public static final String BUNDLE_KEY_URL = "url";
	/**
	 * These match the literal keys onClick puts into the TennisActivity intent.
	 */
	public static final String BUNDLE_KEY_SHOW_LOADING_ON_START = "show_loading_on_start";

	/*
	 * Views
	 */
	private LoadingDialog mLoadingDialog;
	
	public static IntegralFragment integralFragment;
	
    //设置手动刷新
    PullToRefreshScrollView mPullRefreshScrollView;
    ScrollView mScrollView;
		
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		getView().findViewById(R.id.btn_integral).setOnClickListener(this);
		
		// loadDefaultUrl is inherited, and it runs both here and on every pull to refresh.
		loadDefaultUrl();
		
        //手动刷新
        mPullRefreshScrollView = (PullToRefreshScrollView) getView()
                .findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadDefaultUrl();
			}
        });
        mScrollView = mPullRefreshScrollView.getRefreshableView();
		
	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.main_frg_integral;
	}

	@Override
	protected String getUrl() {
		return UrlDictMapping.getLocalHtml("pointsshop");
	}

	@Override
	public Dialog getLoadingDialog() {
		// The dialog is created on first use and reused afterwards, so onPageFinished checks and
		// dismisses the same instance that was shown.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(getActivity());
		}
		return mLoadingDialog;
	}
	
	
	@Override
	protected void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtil.info(TAG, "onPageStarted >>> url: " + url);


	}

	@Override
	protected void onPageFinished(WebView view, String url) {
		LogUtil.info(TAG, "onPageFinished >>> url: " + url);

		// dismiss loading
		if (getLoadingDialog().isShowing()) {
			getLoadingDialog().dismiss();
		}
	    
	}
	
	/**
	 * Stops the pull-to-refresh indicator started by onRefresh once a load ends.
	 */
	@Override
	protected void onPageFinisged() {
		//关闭刷新
		mPullRefreshScrollView.onRefreshComplete();
	}

	@Override
	public Object onMessage(String id, Object data) {
		return super.onMessage(id, data);
	}

	@Override
	public void onClick(View v) {
		// The points button opens the my_points local page in TennisActivity, with loading shown
		// on start and a text menu.
		switch (v.getId()) {
		case R.id.btn_integral:
			//我的积分，点击
			Intent i = new Intent(getActivity(), TennisActivity.class);
			i.putExtra("url", UrlDictMapping.getLocalHtml("my_points"));
			i.putExtra("show_loading_on_start", true);
			i.putExtra("menuType", MenuType.TEXT);
			startActivity(i);
			break;

		default:
			break;
		}
	}
}
