/*
 * Shows a news page in the inherited web view, with pull-to-refresh, a favorite toggle and a share
 * popup for four social platforms. onCreate reads the intent extras, starts loading the URL from
 * getUrl with the loading dialog up, registers the Umeng share handlers and asks the server
 * whether this news item is already a favorite. The dialog is dismissed when the page finishes,
 * and the refresh spinner is stopped in onPageFinisged. A share click first puts platform-specific
 * content into the shared mController, then calls directShare, and mShareListener reports the
 * result. A favorite click needs a logged-in user, and the server's reply updates isFavorites and
 * the button icon.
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
import com.eldemex.app.common.network.RequestCallback;
import com.eldemex.app.common.network.RequestHelper;
import com.eldemex.app.common.network.ResponseEntity;
import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.common.utils.InfoTip;
import com.eldemex.app.common.utils.LogUtil;
import com.eldemex.app.common.utils.ParamBuilder;
import com.eldemex.app.ui.common.dialog.LoadingDialog;
import com.eldemex.app.ui.tennisweb.menu.TitlePopup;
import com.eldemex.app.user.CurrentUserManager;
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

import org.json.JSONObject;

/**
 * Handles its own clicks: the back button, the favorite and share buttons and the four entries of
 * the share popup all dispatch to onClick.
 */
public class NewsDetailActivity extends BaseWebActivity implements View.OnClickListener {
    /**
     * Intent extra holding the page path; getUrl prefixes it with the bundled asset folder unless
     * it is already a file URL.
     */
    public static final String INTENT_KEY_URL = "url";
    /**
     * Intent extra holding the news id, sent as refId in both favorite requests.
     */
    public static final String NEWS_ID = "newsId";
    private final String TAG = NewsDetailActivity.class.getSimpleName();

    /**
     * Created lazily by getLoadingDialog; onCreate calls that first, so the favorite callback can
     * use this field directly.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Share popup, built on the first share click and reused afterwards.
     */
    private TitlePopup mMenu;
    private Button mBtnShare;
    private Button mBtnFavorite;
    /**
     * Last favorite state known from the server; false until queryFavoriteStates or toFavorite
     * gets a reply.
     */
    private boolean isFavorites;
    private String newsId;
    /**
     * Link from the shareUrl intent extra, used both as the target URL and as the second line of
     * every share text.
     */
    private String mShareUrl;
    /**
     * Page header whose current text becomes the first line of each share text.
     */
    private TextView  header_text;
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
     * Umeng share service under the key "myshare"; each share case stores its content here with
     * setShareMedia before calling directShare on it.
     */
    UMSocialService mController = UMServiceFactory.getUMSocialService("myshare");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareUrl = getIntent().getStringExtra("shareUrl");
        header_text = (TextView) findViewById(R.id.header_text);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // Starts loading getUrl into the web view; the dialog shown next stays up until
        // onPageFinished dismisses it.
        loadDefaultUrl();
        getLoadingDialog().show();

        // Read before queryFavoriteStates, which sends it as refId.
        newsId = getIntent().getStringExtra(NEWS_ID);

        // initMenu runs before the favorite query so the button exists when the asynchronous reply
        // sets its icon.
        initMenu();
        initSocialSDK();

        queryFavoriteStates();
        // Pulling down reloads the same URL and onPageFinisged then ends the refresh animation; no
        // loading dialog is shown for a refresh.
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadDefaultUrl();
            }
        });
    }

    @Override
    public void finish() {
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        setResult(RESULT_OK);
        super.finish();
    }

    private void initMenu() {
        mBtnShare = (Button) findViewById(R.id.btn_share);
        mBtnFavorite = (Button) findViewById(R.id.btn_favorites);

        mBtnShare.setOnClickListener(NewsDetailActivity.this);
        mBtnFavorite.setOnClickListener(NewsDetailActivity.this);

        // isFavorites is still false at this point, so the button starts with
        // icon_favorites_active until the server reply sets it again.
        mBtnFavorite.setBackgroundResource(isFavorites ? R.drawable.icon_favorites : R.drawable.icon_favorites_active);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected String getUrl() {
        String url = getIntent().getStringExtra(INTENT_KEY_URL);

        if (!url.startsWith("file:///")) {
            url = "file:///android_asset/www" + url;
        }
        return url;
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
            getLoadingDialog().dismiss();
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
            case R.id.btn_favorites:
                toFavorite();
                break;
            case R.id.btn_share: {
                // The popup and its four click listeners are set up once; later clicks only show
                // it again, anchored at the share button.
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
                // Content must be set on mController before directShare so the WeChat share
                // carries this page's header and link; the popup is closed afterwards.
                shareWXContent();
                mController.directShare(this,SHARE_MEDIA.WEIXIN,mShareListener);
                mMenu.dismiss();
            }
            break;
            case R.id.ll_friend:{ //朋友圈
                // Same order as the WeChat case, using the Moments content.
                shareWXCircleContent();
                mController.directShare(this,SHARE_MEDIA.WEIXIN_CIRCLE,mShareListener);
                mMenu.dismiss();
            }
            break;
            case R.id.ll_qq:{ //QQ空间
                // Same order, using the QZone content.
                shareQQzoneContent();
                mController.directShare(this,SHARE_MEDIA.QZONE,mShareListener);
                mMenu.dismiss();
            }
            break;
            case R.id.ll_sina:{ //新浪微博
                // Same order, using the Sina Weibo content.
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
     * Receives the result of every directShare call in this activity; status 200 counts as success
     * and any other code is shown to the user.
     */
    SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode,
                               SocializeEntity entity) {
            if (stCode == 200) {
                InfoTip.show(NewsDetailActivity.this,"分享成功");
            } else {
                InfoTip.show(NewsDetailActivity.this,"分享失败 : error code : " + stCode );
            }

        }
    };

    /**
     * Asks the server whether newsId is a favorite of type favorite_type_news. The reply's success
     * flag is taken as the answer; failures are ignored and leave the button's current icon.
     */
    private void queryFavoriteStates(){
        RequestHelper.sendAsyncRequest(
                UrlConstants.QUERY_FAVORITE_STATES,
                ParamBuilder.buildParam("refId", newsId).
                        append("type", "favorite_type_news").toHashMap(),
                new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        isFavorites = response.isSuccess();
                        mBtnFavorite.setBackgroundResource(isFavorites ? R.drawable.icon_favorites : R.drawable.icon_favorites_active);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(Exception ex) {

                    }
                });
    }

    /**
     * Toggles the favorite on the server for this news item. Without a logged-in user only a tip
     * is shown and no request is sent.
     */
    private void toFavorite() {
        if (CurrentUserManager.getCurrentUser() == null) {
            InfoTip.show(getActivity(), "登录后才能收藏哦~");
        } else {
            final RequestCallback favoriteCallback = new RequestCallback() {
                @Override
                public void onSuccess(ResponseEntity response) {
                    // The server answers with the new state in data.favorite; optBoolean yields
                    // false if the key is missing, which shows the removal message.
                    if (response.isSuccess()) {
                        JSONObject obj = response.getDataObject();
                        isFavorites = obj.optBoolean("favorite");
                        InfoTip.show(getActivity(), isFavorites ? "收藏成功" : "取消收藏");
                        mBtnFavorite.setBackgroundResource(isFavorites ? R.drawable.icon_favorites : R.drawable.icon_favorites_active);
                    } else {
                        InfoTip.show(getActivity(), response.getErrorMessage());
                    }
                }

                @Override
                public void onStart() {
                    // mLoadingDialog is non-null here because onCreate already called
                    // getLoadingDialog.
                    mLoadingDialog.show();
                }

                @Override
                public void onFinish() {
                    mLoadingDialog.dismiss();
                }

                @Override
                public void onFailure(Exception ex) {
                    InfoTip.show(getActivity(), "请求数据失败");
                }
            };
            RequestHelper.sendAsyncRequest(UrlConstants.MY_FAVORITE,
                    ParamBuilder.buildParam("type", "favorite_type_news").
                            append("refId", newsId).toHashMap(), favoriteCallback);

        }
    }

    /**
     * Registers WeChat, WeChat Moments, QZone and Sina handlers with the share SDK, which
     * directShare to each platform relies on. The Moments handler is a second WeChat handler
     * switched to circle mode.
     */
    private void initSocialSDK(){
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), wxAppId, wxAppSecret);
        wxHandler.addToSocialSDK();

        UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), wxAppId, wxAppSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        QZoneSsoHandler qzoneHandler = new QZoneSsoHandler(NewsDetailActivity.this, qqAppId, qqAppSecret);
        qzoneHandler.addToSocialSDK();

        SinaSsoHandler sinaHandler = new SinaSsoHandler(NewsDetailActivity.this);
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

    @Override
    protected void onPageFinisged() {
        mPullRefreshScrollView.onRefreshComplete();
    }
}
