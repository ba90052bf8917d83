package com.eldemex.app.ui.common.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.common.utils.ImageLoadUtil;
import com.eldemex.app.entites.BannerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页banner：左右滑动的图片，点击和翻页回调给监听者
 */
public class MyBanner extends FrameLayout {

	public interface OnBannerListener {
		void onBannerClick(int position);

		void onBannerChanged(int position);
	}

	private ViewPager mViewPager;

	public MyBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 每个banner一页图片；设置后立即回调一次第一页的onBannerChanged
	 */
	public void setViewPagerViews(Activity activity, List<BannerItem> list, final OnBannerListener listener) {
		final List<ImageView> views = new ArrayList<ImageView>();
		for (int i = 0; i < list.size(); i++) {
			ImageView img = new ImageView(activity);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoadUtil.displayImage(UrlConstants.getResourceUrl(list.get(i).getPicId()), img);
			final int position = i;
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onBannerClick(position);
				}
			});
			views.add(img);
		}
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				listener.onBannerChanged(position);
			}
		});
		if (!list.isEmpty()) {
			listener.onBannerChanged(0);
		}
	}
}
