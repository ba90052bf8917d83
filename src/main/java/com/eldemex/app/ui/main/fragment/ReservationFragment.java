/*
 * Shows a two-tab booking screen. A ViewPager holds two web-page fragments, two title labels pick
 * the tab, and a half-screen-wide line under the titles follows the swipe. onActivityCreated wires
 * the publish button, sizes the line, sets up the labels and then builds the pager. currentIndex
 * is shared by label clicks and the page listener, and changTextColor paints the label at that
 * index red and the other grey. The publish button opens a message page only for a logged-in user.
 */
package com.eldemex.app.ui.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.common.utils.InfoTip;
import com.eldemex.app.ui.common.BaseFragment;
import com.eldemex.app.ui.main.fragment.ball.Fragment_free;
import com.eldemex.app.ui.main.fragment.ball.Fragment_talent;
import com.eldemex.app.ui.tennisweb.MenuType;
import com.eldemex.app.ui.tennisweb.TennisActivity;
import com.eldemex.app.user.CurrentUserManager;

import cordova.UrlDictMapping;

import java.util.ArrayList;

public class ReservationFragment extends BaseFragment implements View.OnClickListener{

	private ArrayList<Fragment> fragmentsList;
	private ViewPager mPager;
	private TextView mFree;
	private TextView mTalent;
	private RelativeLayout line;
	/**
	 * Selected tab, 0 or 1; changTextColor leaves the colours unchanged for any other value.
	 */
	private int currentIndex = 0;
	/**
	 * Half the display width in pixels, which is both the line's width and the distance it moves
	 * per page.
	 */
	private int lineWidth;
	/**
	 * Last x offset of the line, used as the start of the next slide animation.
	 */
	private int linePosition;
	private LinearLayout titleLayout;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because the init methods in onActivityCreated look up their views
		// through it.
		rootView = inflater.inflate(R.layout.main_frg_reservation, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Button btn_publish = (Button) getView().findViewById(R.id.btn_publish);
		btn_publish.setOnClickListener(this);
		initLineView(rootView);
		initTitleView(rootView);
		initViewPager(rootView);
	}

	@SuppressLint("NewApi")
	private void initLineView(View view){
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// For example, a 1080 px wide display gives a 540 px line, so page 1 places it at 540 px.
		lineWidth = display.getWidth()/2;
		line = (RelativeLayout) view.findViewById(R.id.line);
		ViewGroup.LayoutParams lp = line.getLayoutParams();
		lp.width = lineWidth;
		line.setLayoutParams(lp);
		// Seeds the start offset for the first slide animation.
		linePosition = (int) line.getX();
	}
	
	private void initTitleView(View view){
		titleLayout = (LinearLayout)view.findViewById(R.id.ll_titleLayout);
		mFree = (TextView) view.findViewById(R.id.tv_free);    //单场
		mFree.setTextColor(getResources().getColor(R.color.main_red));
		mFree.setOnClickListener(this);
		mTalent = (TextView) view.findViewById(R.id.tv_talent);	//达人
		mTalent.setTextColor(getResources().getColor(R.color.main_home_txt_gray));
		mTalent.setOnClickListener(this);
	}
	
	private void initViewPager(View view){
		fragmentsList = new ArrayList<Fragment>();

		Bundle b1 = new Bundle();
		// Pager pages start without the loading indicator, unlike the publish page, which passes
		// true.
		b1.putBoolean("show_loading_on_start", false);
	    b1.putString("url", UrlDictMapping.getLocalHtml("appointment"));
		fragmentsList.add(Fragment_free.getInstance(b1));
		
		Bundle b2 = new Bundle();
		b2.putBoolean("show_loading_on_start", false);
		b2.putString("url", UrlDictMapping.getLocalHtml("Master_appointment"));
		fragmentsList.add(Fragment_talent.getInstance(b2));

		mPager = (ViewPager) view.findViewById(R.id.vPager_ball);
		// A limit of 2 covers both pages, so neither is torn down while the other is shown.
		mPager.setOffscreenPageLimit(2);
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Assumes the title layout holds the free label at child 0 and the talent label at child 1.
	 */
	private void changTextColor(LinearLayout ll, int curent){
		if(curent == 0){
			((TextView)ll.getChildAt(0)).setTextColor(getResources().getColor(R.color.main_red));
			((TextView)ll.getChildAt(1)).setTextColor(getResources().getColor(R.color.main_home_txt_gray));
		}else if(curent == 1){
			((TextView)ll.getChildAt(0)).setTextColor(getResources().getColor(R.color.main_home_txt_gray));
			((TextView)ll.getChildAt(1)).setTextColor(getResources().getColor(R.color.main_red));
		}
	}

	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_free:
			currentIndex = 0;
			mPager.setCurrentItem(0);
			break;
		case R.id.tv_talent:
			currentIndex = 1;
			mPager.setCurrentItem(1);
			break;
		case R.id.btn_publish:
			if (CurrentUserManager.getCurrentUser()!= null) {
				Intent i = new Intent(getActivity(), TennisActivity.class);
				i.putExtra("url", UrlDictMapping.getLocalHtml("my_appointment_message"));
				i.putExtra("show_loading_on_start", true);
				i.putExtra("menuType", MenuType.NONE);
				startActivity(i);
			} else {
				InfoTip.show(getActivity(), "请登陆后操作~");
			}
			break;
		}// end switch
		// Runs after every click, including publish, and reapplies the colours for the current
		// tab.
		changTextColor(titleLayout, currentIndex);
	}

	//	自定义viewpager 适配器
	class MyFragmentPagerAdapter extends FragmentStatePagerAdapter{
		private ArrayList<Fragment> list;
		private FragmentManager fm;
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list){
			super(fm);
			this.fm = fm;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int location) {
			return list.get(location);
		}

		/**
		 * Keeps the default result, so pages are never repositioned or reloaded on a data change.
		 */
		@Override
        public int getItemPosition(Object object) {
			return super.getItemPosition(object);
        }

		/**
		 * Each instantiated page is explicitly shown again, pairing with destroyItem below.
		 */
		@Override
		public Fragment instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fm.beginTransaction().show(fragment).commit();
			return fragment;
		}

		/**
		 * Only hides the page's fragment instead of calling the state adapter's removal, so the
		 * fragment stays in the child fragment manager with its web content.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Fragment fragment = list.get(position);
			fm.beginTransaction().hide(fragment).commit();
		}

	}
	
	
	//动画效果
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			// positionOffsetPixels is the pixel offset. While it is non-zero, the line moves to
			// (position + positionOffset) * lineWidth. For example, with a 540 px line halfway
			// through the swipe (0 + 0.5), the line sits at 270 px.
			if(positionOffsetPixels != 0){
				int newPos = (int) ((position + positionOffset) * lineWidth);
                 // Each non-zero scroll step starts a new animation from the stored offset to the
                 // new one and saves the new offset. Fill-after keeps the line at the end point.
                 Animation animation = new TranslateAnimation(linePosition,
                        newPos, 0, 0);
                linePosition = newPos;
                animation.setFillAfter(true);
                line.startAnimation(animation); // 开启动画
			}


			// Label colours change only once the scroll settles at zero offset. onPageSelected
			// just records the index.
			if(positionOffsetPixels == 0){
				currentIndex = position;
				changTextColor(titleLayout,currentIndex);
			}
		}

		public void onPageSelected(int position) {
			currentIndex = position;
		}

		public void onPageScrollStateChanged(int state) {

		}
	}

}
