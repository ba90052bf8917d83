/*
 * A screen that shows a web page whose address comes from the launching intent, with header
 * buttons for going back, favoriting and sharing, chosen by the intent's menuType. onCreate reads
 * the intent extras, sets up the buttons and the social sharing handlers, then loads the page.
 * Pulling down the scroll view reloads the same page, and the base class's onPageFinisged callback
 * ends the refresh. A share builds platform content from the header text and the share URL, then
 * sends it through the one shared mController. The favorite button sends a request, and the
 * server's reply sets the favorite state and the icon.
 */
package com.eldemex.app.ui.tennisweb;

import android.app.Activity;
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

public class TennisActivity extends BaseWebActivity implements View.OnClickListener {

	public static final String INTENT_KEY_URL = "url";
	public static final String INTENT_KEY_SHOW_LOADING_ON_START = "show_loading_on_start";
	public static final String CONTENT_TYPE = "contentType";
	public static final String NEWS_ID = "newsId";
	public static final String IS_FAVORITES = "is_favorites";

	private LoadingDialog mLoadingDialog;
	private final String TAG = TennisActivity.class.getSimpleName();

	private TextView mBtnTxt;
	private TitlePopup mMenu;
	private Button mBtnShare;
	private Button mBtnFavorite;
	private TextView header_text;

	PullToRefreshScrollView mPullRefreshScrollView;

	private String contentType;
	private String newsId;
	private String mShareUrl;
	private boolean isFavorites;
	private MenuType type;

	String wxAppId = "YOUR_WX_APP_ID";
	String wxAppSecret = "YOUR_WX_APP_SECRET";
	String qqAppId = "YOUR_QQ_APP_ID";
	String qqAppSecret = "YOUR_QQ_APP_SECRET";
	String sinaAppId = "YOUR_SINA_APP_ID";
	String sinaAppSecret = "YOUR_SINA_APP_SECRET";

	/**
	 * One social service, keyed "myshare", is shared by all four share builders, the SSO setup and
	 * onActivityResult; the content set on it just before a share is what that share sends.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("myshare");

	@Override
	public void finish() {
		// Every exit, including the back button, reports RESULT_OK to the caller (set in onCreate)
		// unless the page set its own result with closeActivityAndReturnData.
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(Activity.RESULT_OK);
		// Wide viewport together with overview mode makes the page start zoomed out to fit the
		// screen width.
		mWebview.getSettings().setUseWideViewPort(true);
		mWebview.getSettings().setLoadWithOverviewMode(true);
		mShareUrl = getIntent().getStringExtra("shareUrl");

		header_text = (TextView) findViewById(R.id.header_text);

		findViewById(R.id.btn_back).setOnClickListener(this);

		isFavorites = getIntent().getBooleanExtra(IS_FAVORITES, false);

		// If the extra is absent this gives null, and initMenu then treats it like NONE.
		type = (MenuType) getIntent().getSerializableExtra("menuType");
		initMenu(type);

		loadDefaultUrl();

		type = MenuType.FAVORITE;

		// The dialog shown here is closed from onPageFinished once the first page finishes.
		if (getIntent().getBooleanExtra(INTENT_KEY_SHOW_LOADING_ON_START,
				false)) {
			getLoadingDialog().show();
		}

		contentType = getIntent().getStringExtra(CONTENT_TYPE);
		newsId = getIntent().getStringExtra(NEWS_ID);

		// Registers the platform handlers before any share button can be tapped.
		initSocialSDK();

		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

		// 设置刷新监听
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadDefaultUrl();
			}
		});
	}


	/**
	 * The three button views are looked up even for NONE or null, but listeners are attached only
	 * to the buttons this type shows, so other buttons never reach onClick.
	 */
	private void initMenu(MenuType type) {
		mBtnTxt = (TextView) findViewById(R.id.btn_more);
		mBtnShare = (Button) findViewById(R.id.btn_share);
		mBtnFavorite = (Button) findViewById(R.id.btn_favorites);

		if (type == MenuType.NONE || type == null) {
			return;
		}
		if (type == MenuType.FAVORITE) {
			mBtnFavorite.setVisibility(View.VISIBLE);
			mBtnFavorite.setOnClickListener(this);
		} else if (type == MenuType.SHARE) {
			mBtnShare.setVisibility(View.VISIBLE);
			mBtnShare.setOnClickListener(this);
		} else if (type == MenuType.TEXT) {
			mBtnTxt.setVisibility(View.VISIBLE);
			mBtnTxt.setOnClickListener(this);
		} else if(type == MenuType.SHARE_FAVORITE){
			mBtnShare.setVisibility(View.VISIBLE);
			mBtnShare.setOnClickListener(this);
			mBtnFavorite.setVisibility(View.VISIBLE);
			mBtnFavorite.setOnClickListener(this);
		}
		// Reached only when type is neither null nor NONE: isFavorites true selects icon_favorites
		// and false selects icon_favorites_active, the same mapping the favorite response uses.
		mBtnFavorite.setBackgroundResource(isFavorites ? R.drawable.icon_favorites
				: R.drawable.icon_favorites_active);
	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.activity_tennis;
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
			// Posting through a view runs the dismiss on the UI thread 500 ms after the page
			// finishes.
			findViewById(R.id.btn_back).postDelayed(new Runnable() {
				@Override
				public void run() {
					getLoadingDialog().dismiss();
				}
			}, 500);
		}
		
	}

	/**
	 * Stops the pull-to-refresh indicator that onRefresh started.
	 */
	@Override
	protected void onPageFinisged() {
		mPullRefreshScrollView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {

		// One listener serves the header buttons and the four items of the share popup, because
		// each was registered with this.
		switch (v.getId()) {
		case R.id.btn_back:
			// Back first walks the web view's history and leaves the screen only when there is no
			// earlier page.
			if(mWebview.canGoBack()){
				mWebview.goBack();
			}else{
				onBackPressed();
			}
			break;
		case R.id.btn_favorites:
			// Only content whose contentType is "news" can be favorited; for any other type the
			// tap does nothing.
			if(contentType.equals("news")){
				toFavorite();
			}
			break;

		case R.id.btn_share:
			// The popup and its item listeners are built once, on the first share tap, and reused
			// afterwards.
			if (mMenu == null) {
				mMenu = new TitlePopup(this);
				mMenu.setAnimationStyle(R.style.menu_anim_style);
				
				View pRoot = mMenu.getContentView();
				pRoot.findViewById(R.id.ll_wx).setOnClickListener(this);
				pRoot.findViewById(R.id.ll_friend).setOnClickListener(this);
				pRoot.findViewById(R.id.ll_qq).setOnClickListener(this);
				pRoot.findViewById(R.id.ll_sina).setOnClickListener(this);
			}
			mMenu.show(v, 11);
			break;
		case R.id.ll_wx:
			// The content must be set on mController before directShare, because directShare sends
			// whatever media is currently set.
			shareWXContent();
			mController.directShare(this, SHARE_MEDIA.WEIXIN, mShareListener);
			mMenu.dismiss();
			break;
		case R.id.ll_friend:
			shareWXCircleContent();
			mController.directShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, mShareListener);
			mMenu.dismiss();
			break;
		case R.id.ll_qq:
			shareQQzoneContent();
			mController.directShare(this, SHARE_MEDIA.QZONE, mShareListener);
			mMenu.dismiss();
			break;
		case R.id.ll_sina:
			shareSinaContent();
			mController.directShare(this, SHARE_MEDIA.SINA, mShareListener);
			mMenu.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 *  微信分享内容设置
	 */
	private void shareWXContent(){
		// The text is the header title, a newline, then the share URL; a header "Final" with URL u
		// gives "Final\nu".
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(header_text.getText().toString() + "\n" + mShareUrl);
		weixinContent.setTitle("乐活运动汇");
		weixinContent.setTargetUrl(mShareUrl);
		weixinContent.setShareImage(new UMImage(this, R.drawable.ic_launcher));
		mController.setShareMedia(weixinContent);
	}
	/**
	 *  微信朋友圈分享内容设置
	 */
	private void shareWXCircleContent(){
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(header_text.getText().toString() + "\n" + mShareUrl);
		circleMedia.setTitle("乐活运动汇");
		circleMedia.setShareImage(new UMImage(this, R.drawable.ic_launcher));
		circleMedia.setTargetUrl(mShareUrl);
		mController.setShareMedia(circleMedia);
	}


	/**
	 * QQ空间分享内容设置
	 */
	private void shareQQzoneContent(){
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(header_text.getText().toString() + "\n" + mShareUrl);
		qqShareContent.setTitle("乐活运动汇");
		qqShareContent.setShareImage(new UMImage(getActivity(), R.drawable.icon));
		qqShareContent.setTargetUrl(mShareUrl);
		mController.setShareMedia(qqShareContent);
	}

	/**
	 * 新浪微博分享内容设置
	 */
	private void shareSinaContent(){
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setShareContent(header_text.getText().toString() + "\n" + mShareUrl);
		sinaShareContent.setTitle("乐活运动汇");
		sinaShareContent.setShareImage(new UMImage(getActivity(), R.drawable.icon));
		sinaShareContent.setTargetUrl(mShareUrl);
		mController.setShareMedia(sinaShareContent);
	}
	
	/**
	 * Reports the result of any share as a toast: status 200 counts as success, and any other code
	 * is shown in the failure message.
	 */
	SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {

	    @Override
	    public void onStart() {

	    }

	    @Override
	    public void onComplete(SHARE_MEDIA platform, int stCode,
	            SocializeEntity entity) {
	        if (stCode == 200) {
	        	InfoTip.show(TennisActivity.this, "分享成功");
	        } else {
	        	InfoTip.show(TennisActivity.this,"分享失败 : error code : " + stCode);
	        }
	    }
	};

	/**
	 * Without a logged-in user only a hint is shown and no request is sent.
	 */
	private void toFavorite() {
		if(CurrentUserManager.getCurrentUser() == null){
			InfoTip.show(getActivity(), "登录后才能收藏哦~");
		}else{
			// Posts the news id with the type "favorite_type_news"; the reply, not a local flip,
			// decides the new state.
			RequestHelper.sendAsyncRequest(UrlConstants.MY_FAVORITE,
					ParamBuilder.buildParam("type", "favorite_type_news")
					.append("refId", newsId).toHashMap(),
					new RequestCallback() {

						@Override
						public void onSuccess(ResponseEntity response) {
							
							if (response.isSuccess()) {
								JSONObject obj = response.getDataObject();
								// optBoolean gives false when "favorite" is missing, so that case
								// shows the "取消收藏" toast and the inactive icon.
								isFavorites = obj.optBoolean("favorite");
								InfoTip.show(getActivity(), isFavorites ? "收藏成功": "取消收藏");
								mBtnFavorite
								.setBackgroundResource(isFavorites ? R.drawable.icon_favorites
										: R.drawable.icon_favorites_active);
							} else {
								InfoTip.show(getActivity(), response.getErrorMessage());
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
						public void onFailure(Exception ex) {
							InfoTip.show(getActivity(), "请求数据失败");
						}
					});
		}
		
	}

	/**
	 * WeChat is registered twice, the second handler with setToCircle(true) so the Moments share
	 * has its own handler; QZone and Sina get their own SSO handlers.
	 */
	private void initSocialSDK() {
		// 微信Sso授权回调
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), wxAppId, wxAppSecret);
        wxHandler.addToSocialSDK();

        // 微信朋友圈授权回调
        UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), wxAppId, wxAppSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // QQ空间回调
        QZoneSsoHandler qzoneHandler = new QZoneSsoHandler(this, qqAppId, qqAppSecret);
        qzoneHandler.addToSocialSDK();

        //新浪微博Sso回调
        SinaSsoHandler sinaHandler = new SinaSsoHandler(this);
        sinaHandler.addToSocialSDK();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	    super.onActivityResult(requestCode, resultCode, data);
	}

}
