package com.eldemex.app.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一行布局的通用适配器：子类只需在convert中把数据填到行视图上。数据可以为null（没有行）。
 */
public abstract class QuickAdapter<T> extends BaseAdapter {
	private final Context mContext;
	private final int mLayoutResId;
	private List<T> mData;

	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		mContext = context;
		mLayoutResId = layoutResId;
		mData = data;
	}

	protected abstract void convert(BaseAdapterHelper helper, T item);

	/** 换成新的数据并刷新列表 */
	public void refreshData(List<T> data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper;
		if (convertView == null) {
			helper = new BaseAdapterHelper(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
		} else {
			helper = (BaseAdapterHelper) convertView.getTag();
		}
		helper.mPosition = position;
		convert(helper, getItem(position));
		return helper.mConvertView;
	}
}
