package com.eldemex.app.ui.common;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldemex.app.R;
import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.common.utils.ImageLoadUtil;

import java.util.ArrayList;

/**
 * 左右滑动浏览一组图片，从 position 那张开始；source_type 为 "local" 时是本地文件路径，
 * 否则是服务器图片（资源ID，或完整地址）。
 */
public class ImageSwitcherActivity extends BaseActivity {

	private ArrayList<String> mImagePathList;
	private boolean mIsLocal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_switcher);

		mImagePathList = getIntent().getStringArrayListExtra("image_path_list");
		if (mImagePathList == null) {
			mImagePathList = new ArrayList<String>();
		}
		mIsLocal = "local".equals(getIntent().getStringExtra("source_type"));

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	/** 图片的加载地址 */
	private String getImageUrl(String path) {
		if (mIsLocal) {
			return "file://" + path;
		}
		return path.contains("://") ? path : UrlConstants.getResourceUrl(path);
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImagePathList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(ImageSwitcherActivity.this).inflate(R.layout.image_switcher_item, container, false);
			ImageView imageView = (ImageView) view.findViewById(R.id.imgFull);
			ImageLoadUtil.displayImage(getImageUrl(mImagePathList.get(position)), imageView);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
