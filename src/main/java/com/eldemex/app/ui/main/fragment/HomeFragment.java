/*
 * Home tab that shows a banner carousel, a news list and a sign-in label. Cached data fills the
 * screen first; the network results then replace it and are written back to the public data cache.
 * onCreateView reads the current user, and onActivityCreated then runs initView, which binds the
 * views, builds the adapter and calls postData. Pull-to-refresh runs postData again, and the news
 * request's onFinish ends the refresh. Banner taps open web pages or switch the host activity's
 * tab, and the avatar toggles the sliding menu supplied through setSlidingMenu.
 */
package com.eldemex.app.ui.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.application.GlobalVars;
import com.eldemex.app.application.PropertiesUtil;
import com.eldemex.app.common.cache.CacheManager;
import com.eldemex.app.common.network.RequestCallback;
import com.eldemex.app.common.network.RequestHelper;
import com.eldemex.app.common.network.ResponseEntity;
import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.common.utils.ImageLoadUtil;
import com.eldemex.app.common.utils.InfoTip;
import com.eldemex.app.common.utils.LogUtil;
import com.eldemex.app.entites.BannerItem;
import com.eldemex.app.entites.NewsItem;
import com.eldemex.app.entites.common.CacheConstants;
import com.eldemex.app.ui.common.BaseFragment;
import com.eldemex.app.ui.common.adapter.BaseAdapterHelper;
import com.eldemex.app.ui.common.adapter.QuickAdapter;
import com.eldemex.app.ui.common.widget.MyBanner;
import com.eldemex.app.ui.common.widget.MyListView;
import com.eldemex.app.ui.common.widget.RoundedImageView;
import com.eldemex.app.ui.main.MainActivity;
import com.eldemex.app.ui.tennisweb.MenuType;
import com.eldemex.app.ui.tennisweb.NewsDetailActivity;
import com.eldemex.app.ui.tennisweb.TennisActivity;
import com.eldemex.app.user.CurrentUserManager;
import com.eldemex.app.user.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import cordova.UrlDictMapping;

import java.util.List;

import org.json.JSONArray;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, MyBanner.OnBannerListener {
	
	private String TAG = HomeFragment.class.getSimpleName();
	
	private RoundedImageView mAvatar;
	private MyBanner mBanner;
	private TextView mBannerTitle;
	private MyListView mLisView;
	private TextView mSignTxt;
	
	private QuickAdapter<NewsItem> mAdapter;
	
	/**
	 * These hold what is currently displayed. onBannerClick, onBannerChanged and the list item
	 * click index into them by position, so each must be replaced together with the view that
	 * shows it.
	 */
	private List<BannerItem> mBannerList;
	private List<NewsItem> mNewsList;

	/**
	 * Set in onCreateView and resumeUserInfo. Null means no signed-in user: the sign-in query is
	 * skipped and the integral row only shows a tip.
	 */
	private UserInfo userInfo = null;
	
    //设置手动刷新
    PullToRefreshScrollView mPullRefreshScrollView;
    
    /**
     * onClick calls toggle on this directly, so setSlidingMenu must run before the avatar can be
     * tapped.
     */
    private SlidingMenu sm = null;
    public void setSlidingMenu(SlidingMenu sm) {
    	this.sm = sm;
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * The user is read here, before initView runs from onActivityCreated, because postData uses
	 * that value to decide whether to query sign-in state.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/* 每次首页,刷新user信息 */
		userInfo = CurrentUserManager.getCurrentUser();
		return inflater.inflate(R.layout.main_frg_home, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView relies on getView(), which returns the view inflated in onCreateView, so all
		// lookups happen here rather than in onCreateView.
		initView();
	}
	
	/**
	 * Lets the host refresh the header after the user changes. It re-reads the user, re-queries
	 * sign-in status and loads the avatar thumbnail. With no user, or an empty avatar id, the
	 * default avatar drawable is shown.
	 */
	public void resumeUserInfo() {
		//重新取user信息
		userInfo = CurrentUserManager.getCurrentUser();
		if (userInfo != null) {
			//显示签到信息
			isSignIn() ;
			//设置头像
			String avatorUrl = userInfo.getAvatorId();
			if (!TextUtils.isEmpty(avatorUrl)) {
				ImageLoadUtil.displayImage(UrlConstants.getImageThumbUrl(userInfo.getAvatorId()), mAvatar);
			} else {
				mAvatar.setImageResource(R.drawable.default_user_avatar);
			}
		} else {
			mAvatar.setImageResource(R.drawable.default_user_avatar);
		}
	}

	private void initView() {
		mSignTxt = (TextView) getView().findViewById(R.id.signTxt);
		mAvatar = (RoundedImageView) getView().findViewById(
				R.id.left_menu_avatar);
		mAvatar.setOnClickListener(this);
		LinearLayout integral = (LinearLayout) getView().findViewById(R.id.ll_integral);
		integral.setOnClickListener(this);
		mBanner = (MyBanner) getView()
				.findViewById(R.id.layout_banner);
		mBannerTitle = (TextView) getView().findViewById(R.id.banner_title);
		mLisView = (MyListView) getView().findViewById(R.id.list);
		mLisView.setFocusable(false);

		// The adapter has to exist before postData runs, because loadFromCache and the news
		// callback both call refreshData on it.
		mAdapter = getAdapter();
		mLisView.setAdapter(mAdapter);
		mLisView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(getActivity(), NewsDetailActivity.class);
				// The position indexes mNewsList directly. For id 42 the detail page gets the
				// local Newsdetails page followed by ?newsId=42, the raw id, and a share link
				// built on the app server url.
				i.putExtra("url", UrlDictMapping.getLocalHtml("Newsdetails") + "?newsId=" + mNewsList.get(position).getId());
				i.putExtra("newsId", mNewsList.get(position).getId());
				i.putExtra("shareUrl", PropertiesUtil.getAppServerUrl()+"/show_content.jsp" + "?id=" + (mAdapter.getItem(position)).getId()
						+ "&url=" + UrlConstants.NEWS_DETAIL + "&isApp=false");
				startActivity(i);
			}
		});

		// Shows any cached data at once and starts the requests. The refresh listener below
		// repeats exactly these steps.
		this.postData();
		
		//手动刷新
		mPullRefreshScrollView = (PullToRefreshScrollView)getView()
				.findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				postData();
			}
		});
	}
	
	/**
	 * The cache goes first so the screen fills without waiting. Both requests then run
	 * asynchronously and overwrite the lists only on success, and sign-in status is asked only for
	 * a signed-in user.
	 */
	private void postData() {
		// from cache
		this.loadFromCache();
		// from net
		this.displayBannerData();
		this.displayNewsData();
		if (userInfo != null) {
			this.isSignIn();
		}
	}
	
	/**
	 * The list is replaced only when the response reports success and parsing gives a non-null
	 * list. It is then cached under HOME_BANNER and the banner pages are rebuilt. A failure just
	 * prints the stack trace, so cached banners stay visible.
	 */
	private void displayBannerData() {
		RequestHelper.sendAsyncRequest(UrlConstants.LOAD_HOME_BANNER, null, new RequestCallback() {

			@Override
			public void onStart() {}
			
			@Override
			public void onSuccess(ResponseEntity response) {
				if (response.isSuccess()) {
					JSONArray bannerArray = response.getDataObject().optJSONArray("list");
					List<BannerItem> bannerList = BannerItem.fromJson(bannerArray);
					if (bannerList != null) {
						mBannerList = bannerList;
						// cache
						CacheManager.getPublicDataCache().putCache(CacheConstants.HOME_BANNER, mBannerList);
						
						mBanner.setViewPagerViews(getActivity(), mBannerList, HomeFragment.this);
					}
				}
			}

			@Override
			public void onFailure(Exception ex) {
				ex.printStackTrace();
			}

			@Override
			public void onFinish() {}
			
		});
	}
	
	/**
	 * Same flow as the banner request, using HOME_NEWS_LIST. Its onFinish runs after success or
	 * failure and ends pull-to-refresh, so this request alone decides when the refresh indicator
	 * stops.
	 */
	private void displayNewsData() {
		RequestHelper.sendAsyncRequest(UrlConstants.LOAD_HOME_NEWS, null, new RequestCallback() {

			@Override
			public void onStart() {}
			
			@Override
			public void onSuccess(ResponseEntity response) {
				if (response.isSuccess()) {
					JSONArray newsArray = response.getDataObject().optJSONArray("list");
					List<NewsItem> newsList = NewsItem.fromJson(newsArray);
					if (newsList != null) {
						mNewsList = newsList;
						// cache
						CacheManager.getPublicDataCache().putCache(CacheConstants.HOME_NEWS_LIST, mNewsList);
						mAdapter.refreshData(mNewsList);
					}
				}
			}

			@Override
			public void onFailure(Exception ex) {
				ex.printStackTrace();
			}

			@Override
			public void onFinish() {
				//关闭刷新
				mPullRefreshScrollView.onRefreshComplete();
			}
			
		});
	}

	
	// 适配器
	private QuickAdapter<NewsItem> getAdapter() {
		return new QuickAdapter<NewsItem>(getActivity(), R.layout.list_news_item, mNewsList) {
			@Override
			protected void convert(BaseAdapterHelper helper, NewsItem item) {
				// Each row is screen width wide and half as tall; a 1080 px screen gives 1080 x
				// 540 rows.
				helper.getView(R.id.parent).setLayoutParams(
						new AbsListView.LayoutParams(GlobalVars.getScreenWidth(), GlobalVars.getScreenWidth()
								* 1 / 2));
				// A type of study picks the student tab image, and any other type picks the match
				// image.
				helper.setImageResource(R.id.iv_tab, item.getType().equals("study")?R.drawable.news_tab_student:R.drawable.news_tab_match);			
			
				helper.setText(R.id.tv_title, item.getTitle());
				helper.setText(R.id.tv_desc, item.getSubTitle());
				ImageView img = (ImageView) helper.getView(R.id.iv_img);
				// FIT_XY stretches the picture to fill the fixed row box whatever its aspect
				// ratio.
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoadUtil.displayImage(UrlConstants.getResourceUrl(item.getPicId()), img);
			}
		};
	}
	/**
	 * load from cache
	 */
	private void loadFromCache() {
		// getCache yields null when nothing is stored, and in that case the banner and list keep
		// their current state.
		mBannerList = (List<BannerItem>) CacheManager.getPublicDataCache().getCache(CacheConstants.HOME_BANNER);
		if (mBannerList != null) {
			mBanner.setViewPagerViews(getActivity(), mBannerList, HomeFragment.this);
		}
		mNewsList = (List<NewsItem>) CacheManager.getPublicDataCache().getCache(CacheConstants.HOME_NEWS_LIST);
		if (mNewsList != null) {
			mAdapter.refreshData(mNewsList);
		}
	}

	@Override
	public void onClick(View v) {
		// The avatar opens or closes the sliding menu. The integral row signs in only when a user
		// is present; otherwise it shows a fixed tip and returns.
		switch (v.getId()) {
		case R.id.left_menu_avatar:
			sm.toggle();
			break;
		case R.id.ll_integral:
			if (userInfo == null) {
				InfoTip.show(getActivity(), "\u60a8\u8fd8\u672a\u767b\u5f55\uff01");
				return;
			}
			signIn();//签到
			break;
		default:
			break;
		}
	}

	/**
	 * sign or not
	 */
	private void isSignIn() {
		// A success response means the user has already signed in; any other response sets the
		// prompt text instead. A transport failure shows a fixed error tip and leaves the label
		// unchanged.
		RequestHelper.sendAsyncRequest(UrlConstants.USER_IS_SIGNIN_URL, null,
				new RequestCallback() {
					@Override
					public void onSuccess(ResponseEntity response) {
						if (response.isSuccess()) {
							mSignTxt.setText("\u5df2\u7b7e\u5230");
						} else {
							mSignTxt.setText("\u7b7e\u5230+1");
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(Exception ex) {
						InfoTip.show(getActivity(), "\u8bf7\u6c42\u53d1\u9001\u5931\u8d25");
					}

				});
	}

	/**
	 * sign in
	 */
	private void signIn() {
		// On success it shows the server's signInMsg and switches the label to the signed-in text.
		// Otherwise it shows the server's error message.
		RequestHelper.sendAsyncRequest(UrlConstants.USER_SIGNIN_URL, null,
				new RequestCallback() {
					@Override
					public void onSuccess(ResponseEntity response) {
						if (response.isSuccess()) {
							InfoTip.show(getActivity(), response.getDataObject().optString("signInMsg"));
							mSignTxt.setText("\u5df2\u7b7e\u5230");
						} else {
							InfoTip.show(getActivity(), response.getErrorMessage());
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(Exception ex) {
						InfoTip.show(getActivity(), "\u8bf7\u6c42\u53d1\u9001\u5931\u8d25");
					}

				});
	}
	
	/**
	 * Opens TennisActivity on the named local HTML page, with loading shown on start and the given
	 * menu type.
	 */
	private void startTennisActivity(String url,MenuType type) {
		Intent i = new Intent(getActivity(), TennisActivity.class);
		i.putExtra("url", UrlDictMapping.getLocalHtml(url));
		i.putExtra("show_loading_on_start", true);
		i.putExtra("menuType", type);
		startActivity(i);
	}
	
	@Override
	public void onBannerClick(int position) {
		// Type 1 opens the banner's url in TennisActivity. Type 0 dispatches on the module: signup
		// switches the host to the join tab, vote does the same and then moves the join pager to
		// page 1, and product opens the signaturecard page with moduleRefId as its id. Other
		// values do nothing.
		BannerItem item = mBannerList.get(position);
		LogUtil.debug(TAG, item.toString());
		
		if (item.getType().equals("1")) {//url
			Intent intent = new Intent(getActivity(), TennisActivity.class);
			intent.putExtra("url", item.getUrl());
			startActivity(intent);
		} else if (item.getType().equals("0")) {
			
			if (item.getModule().equals("module_signup")) {//报名
				((MainActivity)getActivity()).mTabHost.setCurrentTabByTag("join");
				return;
			} else if (item.getModule().equals("module_vote")) {
				((MainActivity)getActivity()).mTabHost.setCurrentTabByTag("join");
				//点击投票跳转到投票页面，延时处理页面跳转
				new Handler().postDelayed(new Runnable(){
				    public void run() {
						((JoinFragment) (((MainActivity)getActivity()).mTabManager.mLastTab.fragment)).setCurrItem(1);
				    }
				 }, 1500);
			} else if (item.getModule().equals("module_product")) {//"signaturecard"
				String id = item.getModuleRefId();
				Intent i = new Intent(getActivity(), TennisActivity.class);
				i.putExtra("url", UrlDictMapping.getLocalHtml("signaturecard")+"?id="+id);
				i.putExtra("show_loading_on_start", true);
				startActivity(i);
			}
		}
		
	}

	@Override
	public void onBannerChanged(int position) {
		// The position comes from the banner widget. An empty title hides the title view instead
		// of showing blank text.
		BannerItem banner = mBannerList.get(position);
		if (banner != null) {
			String title = mBannerList.get(position).getTitle();
			if (TextUtils.isEmpty(title)) {
				mBannerTitle.setVisibility(View.GONE);
			} else {
				mBannerTitle.setVisibility(View.VISIBLE);
				mBannerTitle.setText(title);
			}
		}
	}

	
}
