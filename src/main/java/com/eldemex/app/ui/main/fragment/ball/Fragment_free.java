/*
 * Shows a web page inside a pull-to-refresh scroll view, with the page address read from the
 * fragment's arguments under BUNDLE_KEY_URL through getUrl. onViewCreated starts the load at once,
 * may show a lazily created loading dialog, and wires the pull gesture to reload the same address.
 * The web view callbacks close the loop: onPageFinished dismisses the dialog if it is showing, and
 * onPageFinisged ends the refresh spinner. getInstance attaches the caller's bundle and records
 * the new instance in the static field.
 */
package com.eldemex.app.ui.main.fragment.ball;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.eldemex.app.R;
import com.eldemex.app.common.utils.LogUtil;
import com.eldemex.app.ui.common.dialog.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import cordova.BaseWebFragment;

/**
 * 免费约球Fragment
 */
public class Fragment_free extends BaseWebFragment {
    /**
     * Holds the instance most recently created by getInstance; each instance reads its own
     * arguments.
     */
    public static Fragment_free freeFragment;

    private static String TAG = Fragment_free.class.getSimpleName();

    /**
     * 页面参数的Key
     */
    public static final String BUNDLE_KEY_URL = "url";

    /**
     * Read with a default of true, so the loading dialog appears unless the caller stores false
     * under this key.
     */
    public static final String BUNDLE_KEY_SHOW_LOADING_ON_START = "show_loading_on_start";

    /**
     * 下拉刷新
     */
    PullToRefreshScrollView mPullRefreshScrollView;
    ScrollView mScrollView;

    private LoadingDialog mLoadingDialog;

    /**
     * 新建一个Fragment
     */
    public static Fragment_free getInstance(Bundle bundle) {
        freeFragment = new Fragment_free();
        if (bundle != null) {
            freeFragment.setArguments(bundle);
        }
        return freeFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 加载默认页面
        loadDefaultUrl();

        // 显示LoadingView
        if (getArguments().getBoolean(BUNDLE_KEY_SHOW_LOADING_ON_START, true)) {
            getLoadingDialog().show();
        }

        // Looked up after super.onViewCreated has set up the view; both the refresh listener and
        // onPageFinisged rely on this field.
        mPullRefreshScrollView = (PullToRefreshScrollView) this.getView().findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            // Each pull reloads the address from getUrl, and the spinner stays until
            // onPageFinisged calls onRefreshComplete.
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 加载默认页面
                loadDefaultUrl();
            }
        });

        mScrollView = mPullRefreshScrollView.getRefreshableView();
    }

    @Override
    protected int getContentLayoutRes() {
        return 0;
    }


    /**
     * for Fragment
     */
    @Override
    protected String getUrl() {
        // Bundle.getString gives null when the bundle has no url entry.
        return getArguments().getString(BUNDLE_KEY_URL);
    }

    @Override
    public Dialog getLoadingDialog() {
        // Created on first use and then reused, so the show in onViewCreated and the isShowing and
        // dismiss calls in onPageFinished all act on one dialog.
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
        // Checking isShowing lets a reload from the pull gesture, where no dialog was shown,
        // finish without touching the dialog.
        if (this.getLoadingDialog().isShowing()) {
            this.getLoadingDialog().dismiss();
        }
    }

    @Override
    protected void onPageFinisged() {
        mPullRefreshScrollView.onRefreshComplete();
    }
}
