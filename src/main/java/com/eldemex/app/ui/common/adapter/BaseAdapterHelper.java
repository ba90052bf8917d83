package com.eldemex.app.ui.common.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表一行的视图持有者，缓存行内按id查找到的视图
 */
public class BaseAdapterHelper {
	private final SparseArray<View> mViews = new SparseArray<View>();
	final View mConvertView;
	int mPosition;

	BaseAdapterHelper(View convertView) {
		mConvertView = convertView;
		convertView.setTag(this);
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public int getPosition() {
		return mPosition;
	}

	public BaseAdapterHelper setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}

	public BaseAdapterHelper setChecked(int viewId, boolean checked) {
		((Checkable) getView(viewId)).setChecked(checked);
		return this;
	}

	public BaseAdapterHelper setImageResource(int viewId, int resId) {
		((ImageView) getView(viewId)).setImageResource(resId);
		return this;
	}
}
