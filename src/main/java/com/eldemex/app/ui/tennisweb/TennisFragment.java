/*
 * A web fragment that loads the page named by its "url" argument and can show a loading dialog
 * until that page finishes. getInstance creates the instance, sets the given arguments and stores
 * it in the static tennisFragment field. The dialog is created lazily and dismissed at once in
 * onPageFinished.
 */
package com.eldemex.app.ui.tennisweb;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.eldemex.app.common.utils.LogUtil;
import com.eldemex.app.ui.common.dialog.LoadingDialog;

import cordova.BaseWebFragment;

public class TennisFragment extends BaseWebFragment  {

	public static final String BUNDLE_KEY_URL = "url";
	public static final String BUNDLE_KEY_SHOW_LOADING_ON_START = "show_loading_on_start";
	/**
	 * Holds the most recently created instance. getUrl and onViewCreated read the arguments of the
	 * fragment they run on.
	 */
	public static TennisFragment tennisFragment;
	private static String TAG = TennisFragment.class.getSimpleName();
	private LoadingDialog mLoadingDialog;


	/**
	 * Arguments are attached only when args is non-null.
	 */
	public static TennisFragment getInstance(Bundle args) {
		tennisFragment = new TennisFragment();
		
		if (args != null) {
			tennisFragment.setArguments(args);
		}
		
		return tennisFragment;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The loading dialog is shown after the load has started, and only when the argument asks
		// for it.
		loadDefaultUrl();
		
		if (getArguments().getBoolean(
				BUNDLE_KEY_SHOW_LOADING_ON_START, false)) {
			getLoadingDialog().show();
		}
	}


	@Override
	protected int getContentLayoutRes() {
		return 0;
	}

	@Override
	protected String getUrl() {
		
		return getArguments().getString(BUNDLE_KEY_URL);
	}

	@Override
	public Dialog getLoadingDialog() {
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

		// Unlike the activity, the dialog here is dismissed at once, with no delay.
		if (getLoadingDialog().isShowing()) {
			getLoadingDialog().dismiss();
		}

	}

	/**
	 * Nothing to do here: the fragment has no pull-to-refresh to stop.
	 */
	@Override
	protected void onPageFinisged() {}

}
