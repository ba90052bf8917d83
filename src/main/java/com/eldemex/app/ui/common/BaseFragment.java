package com.eldemex.app.ui.common;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.List;

public class BaseFragment extends Fragment {

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 子页面经本页打开的界面，结果交给子页面
		List<Fragment> children = getChildFragmentManager().getFragments();
		if (children != null) {
			for (Fragment child : children) {
				if (child != null) {
					child.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
}
