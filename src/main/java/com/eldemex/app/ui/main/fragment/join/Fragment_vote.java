/*
 * Shows a web page from the url argument in a pull-to-refresh scroll view and waits until the
 * fragment is first visible before loading it. setUserVisibleHint loads once through isFirst, and
 * the pull gesture reloads the same address afterwards. onViewCreated may show the loading dialog
 * and registers the refresh listener, and the page-finished callbacks dismiss that dialog and stop
 * the refresh spinner. getInstance attaches the caller's bundle and stores the new instance in a
 * static field.
 */
package com.eldemex.app.ui.main.fragment.join;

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
 * 我要参赛-投票Fragment
 */
public class Fragment_vote extends BaseWebFragment {
    /**
     * Holds the instance most recently created by getInstance; each instance reads its own
     * arguments.
     */
    public static Fragment_vote voteFragment;

    private static String TAG = Fragment_vote.class.getSimpleName();

    /**
     * 页面参数的Key
     */
    public static final String BUNDLE_KEY_URL = "url";

    /**
     * Read with a default of true, so the dialog appears unless the caller puts false under this
     * key.
     */
    public static final String BUNDLE_KEY_SHOW_LOADING_ON_START = "show_loading_on_start";

    /**
     * 下拉刷新
     */
    PullToRefreshScrollView mPullRefreshScrollView;

    private LoadingDialog mLoadingDialog;

    /**
     * Set to false after the first visible load so switching away and back does not reload.
     */
    private boolean isFirst = true;

    /**
     * 新建一个Fragment
     */
    public static Fragment_vote getInstance(Bundle bundle) {
        voteFragment = new Fragment_vote();
        if (bundle != null) {
            voteFragment.setArguments(bundle);
        }
        return voteFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both conditions must hold: a hint of false never loads, and a second true is skipped
        // because isFirst is already false.
        if (isFirst && isVisibleToUser) {
            // 加载默认页面
            loadDefaultUrl();
            isFirst = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 显示LoadingView
        if (getArguments().getBoolean(BUNDLE_KEY_SHOW_LOADING_ON_START, true)) {
            getLoadingDialog().show();
        }

        // Kept in a field because onPageFinisged calls onRefreshComplete on it after each page
        // finishes.
        mPullRefreshScrollView = (PullToRefreshScrollView) this.getView().findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 加载默认页面
                loadDefaultUrl();
            }
        });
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
        // Returns null when the bundle has no url entry, as Bundle.getString does for a missing
        // key.
        return getArguments().getString(BUNDLE_KEY_URL);
    }

    @Override
    public Dialog getLoadingDialog() {
        // Created once, so the show in onViewCreated and the check and dismiss in onPageFinished
        // share one dialog.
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
        // Guarded by isShowing, so loads started by a pull, which show no dialog, end without
        // calling dismiss.
        if (this.getLoadingDialog().isShowing()) {
            this.getLoadingDialog().dismiss();
        }
    }

    @Override
    protected void onPageFinisged() {
        mPullRefreshScrollView.onRefreshComplete();
    }
}
