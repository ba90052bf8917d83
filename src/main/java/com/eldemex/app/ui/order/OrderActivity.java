/*
 * Shows two web-page fragments in a two-page ViewPager, with two tab labels above it and an
 * indicator bar that slides beneath them. Tapping a label sets currentIndex and moves the pager.
 * Swiping is handled by MyOnPageChangeListener, which moves the bar and recolors the labels once a
 * page settles. The bar's width and start position are shared fields that initLineView must fill
 * before any scroll callback reads them. changTextColor assumes the first two children of the
 * title layout are the two labels, in page order.
 */
package com.eldemex.app.ui.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.ui.common.BaseFragmentActivity;
import com.eldemex.app.ui.main.fragment.ball.Fragment_free;
import com.eldemex.app.ui.main.fragment.ball.Fragment_talent;
import com.eldemex.app.ui.tennisweb.MenuType;
import com.eldemex.app.ui.tennisweb.TennisActivity;

import cordova.UrlDictMapping;

import java.util.ArrayList;

public class OrderActivity extends BaseFragmentActivity implements View.OnClickListener {

	private int currentIndex = 0;
	private ArrayList<Fragment> fragmentsList;
	private LinearLayout titleLayout;
	private TextView mFree;
	private TextView mTalent;
	private RelativeLayout line;
	/**
	 * Width of the indicator bar and of one tab step, equal to half the display width.
	 */
	private int lineWidth;
	/**
	 * X position where the next translate animation starts. It is overwritten after each scroll
	 * step, so consecutive animations join end to start.
	 */
	private int linePosition;// 动画开始的位置
	private ViewPager mPager;// 页卡内容
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initLineView();
		initTitleView();
		initViewPager();
		
		Button back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	private void initLineView() {
		Display display = getWindowManager().getDefaultDisplay();
		// For example, a display 1080 px wide gives a bar 540 px wide, so page 1 puts the bar at x
		// = 540.
		lineWidth = display.getWidth() / 2;
		line = (RelativeLayout) findViewById(R.id.line);
		ViewGroup.LayoutParams lp = line.getLayoutParams();
		lp.width = lineWidth;
		line.setLayoutParams(lp);
		linePosition = (int) line.getX();
	}

	private void initTitleView() {
		titleLayout = (LinearLayout) findViewById(R.id.ll_titleLayout);
		mFree = (TextView) findViewById(R.id.tv_free);
		mFree.setTextColor(getResources().getColor(R.color.main_red));
		mFree.setOnClickListener(this);
		mTalent = (TextView) findViewById(R.id.tv_talent);
		mTalent.setTextColor(getResources().getColor(R.color.main_home_txt_gray));
		mTalent.setOnClickListener(this);
	}

	private void initViewPager() {
		fragmentsList = new ArrayList<Fragment>();

		Bundle bundleFree = new Bundle();
		 bundleFree.putBoolean("show_loading_on_start", false);
		 // The page address is resolved from a key through UrlDictMapping; each page gets its own
		 // key.
		 bundleFree.putString("url", UrlDictMapping.getLocalHtml("Freeaboutball"));
		 fragmentsList.add(Fragment_free.getInstance(bundleFree));

		Bundle bundleTalent = new Bundle();
		bundleTalent.putBoolean("show_loading_on_start", false);
		bundleTalent.putString("url", UrlDictMapping.getLocalHtml("expertaboutball"));
		fragmentsList.add(Fragment_talent.getInstance(bundleTalent));

		mPager = (ViewPager) findViewById(R.id.vPager_ball);
		// With only two pages, a limit of 2 keeps both fragments alive, so neither web page
		// reloads when the user switches tabs.
		mPager.setOffscreenPageLimit(2);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Only indexes 0 and 1 change the colours; any other value leaves both labels as they are.
	 */
	private void changTextColor(LinearLayout parent, int curent) {
		if (curent == 0) {
			((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.main_red));
			((TextView) parent.getChildAt(1)).setTextColor(getResources().getColor(R.color.main_home_txt_gray));
		} else if (curent == 1) {
			((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.main_home_txt_gray));
			((TextView) parent.getChildAt(1)).setTextColor(getResources().getColor(R.color.main_red));
		}
	}

	/**
	 * Serves fragments from the prebuilt list instead of creating them, so getItem returns the
	 * same instances every time. instantiateItem shows a page's fragment and destroyItem hides it,
	 * each through a transaction on fm. Only the two-argument constructor sets fm and list, and
	 * every override depends on them.
	 */
	class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

		private FragmentManager fm;
		private ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			this.fm = fm;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Fragment instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fm.beginTransaction().show(fragment).commit();
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The fragment is looked up in the list by position rather than taken from the object
			// argument, and it is not passed to the base class.
			Fragment fragment = list.get(position);
			fm.beginTransaction().hide(fragment).commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// 返回按钮
			finish();
			break;
		case R.id.tv_free:
			currentIndex = 0;
			mPager.setCurrentItem(0);
			break;
		case R.id.tv_talent:
			currentIndex = 1;
			mPager.setCurrentItem(1);
			break;
		case R.id.btn_publish:
			Intent intent = new Intent(this, TennisActivity.class);
			intent.putExtra("url", UrlDictMapping.getLocalHtml("test_index"));
			intent.putExtra("show_loading_on_start", true);
			intent.putExtra("menuType", MenuType.NONE);
			startActivity(intent);
			break;
		}
		// Runs after every click, including back, so the label colours always follow currentIndex.
		changTextColor(titleLayout, currentIndex);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (positionOffsetPixels != 0) {
				// The bar's target x is the fractional page position times lineWidth. For example,
				// position 0 with positionOffset 0.5 and lineWidth 540 gives 270.
				int offset = (int) ((position + positionOffset) * lineWidth);
				Animation animation = new TranslateAnimation(linePosition, offset, 0, 0);
				linePosition = offset;
				// 将此属性设置为true可以使得动画结束后，控件停留在动画结束时的位置上
				animation.setFillAfter(true);
				line.startAnimation(animation);
			}
			// A pixel offset of zero means the pager has settled on a page, so only then are the
			// index and colours updated.
			if (positionOffsetPixels == 0) {
				currentIndex = position;
				changTextColor(titleLayout, currentIndex);
			}
		}

		@Override
		public void onPageSelected(int position) {
			
			// Only records the index; the label colours change in onPageScrolled once scrolling
			// stops.
			currentIndex = position;
			
		}
	}
}
