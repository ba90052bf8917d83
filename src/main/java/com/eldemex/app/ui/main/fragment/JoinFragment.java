/*
 * Sign-up and vote tab. It holds two child fragments in a ViewPager, with two title labels and an
 * underline bar half the screen wide. Swiping animates the bar and recolors the titles once a page
 * settles, while title taps and the public setCurrItem jump straight to a page. onActivityCreated
 * builds the line, then the titles, then the pager, because the pager's listener uses lineWidth,
 * line and titleLayout.
 */
package com.eldemex.app.ui.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.ui.common.BaseFragment;
import com.eldemex.app.ui.main.fragment.join.Fragment_signup;
import com.eldemex.app.ui.main.fragment.join.Fragment_vote;

import cordova.UrlDictMapping;

import java.util.ArrayList;

/**
 * 报名投票
 */
public class JoinFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout line;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentsList;
	/**
	 * lineWidth is half the display width. linePosition is the x where the last bar animation
	 * ended, and it is the start point of the next one.
	 */
	private int lineWidth;
	private int linePosition;
	private LinearLayout titleLayout;
	private TextView mSignUp;
	private TextView mVote;
	private View rootView;
	/**
	 * Index of the page last selected or settled on; 0 is sign-up and 1 is vote.
	 */
	private int currentIndex = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main_frg_join, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initLineView(rootView);
		initTitleView(rootView);
		initViewPager(rootView);
	}
	@SuppressLint("NewApi")
	private void initLineView(View view) {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Two tabs share the width, so a 1080 px display gives a 540 px bar.
		lineWidth = display.getWidth() / 2;
		line = (RelativeLayout) view.findViewById(R.id.line);
		ViewGroup.LayoutParams lp = line.getLayoutParams();
		lp.width = lineWidth;
		line.setLayoutParams(lp);
		linePosition = (int) line.getX();
	}

	private void initTitleView(View view) {
		titleLayout = (LinearLayout) view.findViewById(R.id.ll_titleLayout);
		mSignUp = (TextView) view.findViewById(R.id.tv_signup);
		mSignUp.setTextColor(getResources().getColor(R.color.main_red));
		mSignUp.setOnClickListener(this);
		mVote = (TextView) view.findViewById(R.id.tv_vote);
		mVote.setTextColor(getResources().getColor(R.color.main_home_txt_gray));
		mVote.setOnClickListener(this);
	}

	private void initViewPager(View view) {
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(Fragment_signup.getInstance(null));
		Bundle bundle = new Bundle();
		// The vote page gets its url and starts without the loading state, while the sign-up page
		// is created with no arguments.
		bundle.putBoolean("show_loading_on_start", false);//不显示loading状态
		bundle.putString("url", UrlDictMapping.getLocalHtml("i_want_to_voto"));
		fragmentsList.add(Fragment_vote.getInstance(bundle));
		mPager = (ViewPager) view.findViewById(R.id.vPager_join);
		// A limit of 2 covers both pages, so the pager keeps both fragments while swiping.
		mPager.setOffscreenPageLimit(2);
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	 //字体颜色切换
	private void changTextColor(LinearLayout parent, int curent) {
		// Index 0 makes the first title red and the second gray, 1 does the reverse, and any other
		// value leaves both unchanged.
		if (curent == 0) {
			((TextView) (parent.getChildAt(0))).setTextColor(getResources().getColor(R.color.main_red));
			((TextView) (parent.getChildAt(1))).setTextColor(getResources().getColor(R.color.main_home_txt_gray));
		} else if (curent == 1) {
			((TextView) (parent.getChildAt(0))).setTextColor(getResources().getColor(R.color.main_home_txt_gray));
			((TextView) (parent.getChildAt(1))).setTextColor(getResources().getColor(R.color.main_red));
		}
	}
	/*
	 * Fragment处理类,把Fragment添加到ViewPage内
	 */
	class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * This is the list passed in by JoinFragment, so page positions map straight to list
         * indices.
         */
        private ArrayList<Fragment> list;//本地缓存容器
        private FragmentManager fm;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }
		//构造函数,赋值Fragment集合和FragmentManager对象
        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.fm = fm;
            this.list = list;
        }
		//返回Fragment集合总数
        @Override
        public int getCount() {
            return list.size();
        }
		//根据position返回具体的Fragment对象
        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
		//重写父类方法
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
		//初始化时显示Fragment
        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            // Shows the fragment after the superclass adds or reattaches it, undoing a hide left
            // by destroyItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fm.beginTransaction().show(fragment).commit();
            return fragment;
        }
		//销毁时隐藏Fragment
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The fragment is hidden, not removed, and the superclass is not called, so the
            // fragment stays in the manager with its state.
            Fragment fragment = list.get(position);
            fm.beginTransaction().hide(fragment).commit();
        }
    }
	/*
	 * Fragment切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		 public void onPageSelected(int position) {
			 // Only the index is recorded here; title colors change in onPageScrolled once the
			 // page comes to rest.
			 currentIndex = position;
	     }
		/**
		 * The bar follows the swipe: with lineWidth 540, position 0 and offset 0.25 give pos 135.
		 * The animation runs from the previous linePosition to 135, and setFillAfter leaves the
		 * bar there.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			//positionOffset是页面偏移百分比，position是页面位置，positionOffsetPixels是页面偏移像素
			if (positionOffsetPixels != 0) {
				
				// 获取底部线条偏移的像素
                int pos = (int) ((position + positionOffset) * lineWidth);
                // 移动底部线条的位置
                TranslateAnimation animation = new TranslateAnimation(linePosition, pos, 0, 0);
                // Stored so the next animation starts where this one ended, which keeps the bar
                // moving continuously.
                linePosition = pos;
                animation.setFillAfter(true);//设置完成后停留在动画结束的位置上
                line.startAnimation(animation);
			}
			// A zero pixel offset means the page is at rest, so the index and title colors are
			// synced to it.
			if (positionOffsetPixels == 0) {
				currentIndex = position;
				changTextColor(titleLayout, currentIndex);//标题切换
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_signup:
			setCurrItem(0);
			break;
		case R.id.tv_vote:
			setCurrItem(1);
			break;

		default:
			break;
		}
	}
	//切换到指定页面
	public void setCurrItem(int index) {
		// Public so HomeFragment's banner handler can open the vote page. Index, pager and title
		// colors are set together so they stay consistent even before any scroll callback arrives.
		currentIndex = index; 
		mPager.setCurrentItem(currentIndex);
		changTextColor(titleLayout, currentIndex);//标题切换
	}
}
