/*
 * Shows a sign-up page in the inherited web view with pull-to-refresh and a share popup for four
 * social platforms. onCreate starts loading the URL from the url extra, shows the loading dialog
 * only when show_loading_on_start is true, and registers the Umeng share handlers. When a page
 * finishes, a still-visible dialog is dismissed half a second later, and onPageFinisged stops the
 * refresh spinner. A share click puts platform-specific content into mController, then calls
 * directShare, and mShareListener shows the result.
 */
package com.eldemex.app.ui.tennisweb;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.common.utils.InfoTip;
import com.eldemex.app.common.utils.LogUtil;
import com.eldemex.app.ui.common.dialog.LoadingDialog;
import com.eldemex.app.ui.tennisweb.menu.TitlePopup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import cordova.BaseWebActivity;

/**
 * Every click, from the back and share buttons and from the popup's four entries, goes through
 * onClick.
 */
public class SignUpDetailActivity extends BaseWebActivity implements View.OnClickListener {
    public static final String INTENT_KEY_URL = "url";
    public static final String NEWS_ID = "newsId";
    /**
     * Boolean extra; when absent or false, no loading dialog appears at startup.
     */
    public static final String INTENT_KEY_SHOW_LOADING_ON_START = "show_loading_on_start";
    private final String TAG = SignUpDetailActivity.class.getSimpleName();

    private LoadingDialog mLoadingDialog;

    PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * App credentials handed to the WeChat and QZone handlers in initSocialSDK.
     */
    String wxAppId = "YOUR_WX_APP_ID";
    String wxAppSecret = "YOUR_WX_APP_SECRET";
    String qqAppId = "YOUR_QQ_APP_ID";
    String qqAppSecret = "YOUR_QQ_APP_SECRET";
    String sinaAppId = "YOUR_SINA_APP_ID";
    String sinaAppSecret = "YOUR_SINA_APP_SECRET";

    /**
     * Share popup, built on the first share click and reused afterwards.
     */
    private TitlePopup mMenu;
    /**
     * Link from the shareUrl extra, used as target URL and second line of each share text.
     */
    private String mShareUrl;
    private TextView  header_text;
    private Button mBtnShare;

    /**
     * Umeng share service under the key "com.umeng.share"; share content is set on it right before
     * each directShare.
     */
    UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareUrl = getIntent().getStringExtra("shareUrl");
        findViewById(R.id.btn_back).setOnClickListener(this);
        // The load starts before the dialog and views below are set up; onPageFinished only acts
        // on the dialog if it is showing.
        loadDefaultUrl();
        boolean showLoadingOnStart = getIntent().getBooleanExtra(INTENT_KEY_SHOW_LOADING_ON_START, false);
        if (showLoadingOnStart) {
            getLoadingDialog().show();
        }

        // Its text at share time becomes the first line of every share text.
        header_text = (TextView) findViewById(R.id.header_text);

        mBtnShare = (Button) findViewById(R.id.btn_share);
        mBtnShare.setOnClickListener(this);
        initSocialSDK();

        // Pulling down reloads the same URL; onPageFinisged then ends the refresh animation.
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadDefaultUrl();
            }
        });
    }

    @Override
    protected void onPageFinisged() {
        mPullRefreshScrollView.onRefreshComplete();
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_signup;
    }

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra(INTENT_KEY_URL);
    }

    @Override
    public Dialog getLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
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
        if (getLoadingDialog().isShowing()) {
            findViewById(R.id.btn_back).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLoadingDialog().dismiss();
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back walks the web view's history first and only leaves the activity when there
                // is no earlier page.
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                } else {
                    onBackPressed();
                }
                break;

            case R.id.btn_share: {
                // The popup and its four click listeners are set up once; later clicks only show
                // it again at the share button.
                if (mMenu == null) {
                    mMenu = new TitlePopup(this);
                    mMenu.setAnimationStyle(R.style.menu_anim_style);

                    View pRoot = mMenu.getContentView();
                    pRoot.findViewById(R.id.ll_wx).setOnClickListener(this);
                    pRoot.findViewById(R.id.ll_friend).setOnClickListener(this);
                    pRoot.findViewById(R.id.ll_qq).setOnClickListener(this);
                    pRoot.findViewById(R.id.ll_sina).setOnClickListener(this);
                }
                mMenu.show(v,11);
            }
            break;

            case R.id.ll_wx:{ //微信
                // Content must be set on mController before directShare so the share carries this
                // page's header and link; each case then closes the popup.
                shareWXContent();
                mController.directShare(this,SHARE_MEDIA.WEIXIN,mShareListener);
                mMenu.dismiss();
            }
            break;
            case R.id.ll_friend:{ //朋友圈
                shareWXCircleContent();
                mController.directShare(this,SHARE_MEDIA.WEIXIN_CIRCLE,mShareListener);
                mMenu.dismiss();
            }
            break;
            case R.id.ll_qq:{ //QQ空间
                shareQQzoneContent();
                mController.directShare(this,SHARE_MEDIA.QZONE,mShareListener);
                mMenu.dismiss();
            }
            break;
            case R.id.ll_sina:{ //新浪微博
                shareSinaContent();
                mController.directShare(this,SHARE_MEDIA.SINA,mShareListener);
                mMenu.dismiss();
            }
            break;
            default:
                break;
        }
    }
    /**
     * Builds the WeChat content: header text and link on two lines, a fixed title, the link as
     * target and the launcher icon as image.
     */
    private void shareWXContent(){
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(header_text.getText().toString()+"\n"+mShareUrl);
        weixinContent.setTitle("乐活运动汇");
        weixinContent.setTargetUrl(mShareUrl);
        weixinContent.setShareImage(new UMImage(this, R.drawable.ic_launcher));
        mController.setShareMedia(weixinContent);
    }
    /**
     * Same layout as the WeChat content, packaged for WeChat Moments.
     */
    private void shareWXCircleContent(){
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(header_text.getText().toString()+"\n"+mShareUrl);
        circleMedia.setTitle("乐活运动汇");
        circleMedia.setShareImage(new UMImage(this, R.drawable.ic_launcher));
        circleMedia.setTargetUrl(mShareUrl);
        mController.setShareMedia(circleMedia);
    }
    /**
     * QZone variant; it uses R.drawable.icon as its image instead of the launcher icon.
     */
    private void shareQQzoneContent(){
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(header_text.getText().toString()+"\n"+mShareUrl);
        qqShareContent.setTitle("乐活运动汇");
        qqShareContent.setShareImage(new UMImage(getActivity(), R.drawable.icon));
        qqShareContent.setTargetUrl(mShareUrl);
        mController.setShareMedia(qqShareContent);
    }
    /**
     * Sina Weibo variant, built the same way as the QZone content.
     */
    private void shareSinaContent(){
        SinaShareContent sinaShareContent = new SinaShareContent();
          sinaShareContent.setShareContent(header_text.getText().toString()+"\n"+mShareUrl);
          sinaShareContent.setTitle("乐活运动汇");
        sinaShareContent.setShareImage(new UMImage(getActivity(), R.drawable.icon));
        sinaShareContent.setTargetUrl(mShareUrl);
        mController.setShareMedia(sinaShareContent);
    }
    /**
     * Receives the result of every directShare call here; status 200 counts as success and any
     * other code is shown to the user.
     */
    SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {


        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode,
                               SocializeEntity entity) {
            if (stCode == 200) {
                InfoTip.show(SignUpDetailActivity.this,"分享成功");
            } else {
                InfoTip.show(SignUpDetailActivity.this,"分享失败 : error code : " + stCode );
            }

        }
    };

    /**
     * Registers WeChat, WeChat Moments, QZone and Sina handlers with the share SDK; the Moments
     * handler is a second WeChat handler switched to circle mode.
     */
    private void initSocialSDK() {
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), wxAppId, wxAppSecret);
        wxHandler.addToSocialSDK();

        UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), wxAppId, wxAppSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        QZoneSsoHandler qzoneHandler = new QZoneSsoHandler(SignUpDetailActivity.this, qqAppId, qqAppSecret);
        qzoneHandler.addToSocialSDK();

        SinaSsoHandler sinaHandler = new SinaSsoHandler(SignUpDetailActivity.this);
        sinaHandler.addToSocialSDK();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
