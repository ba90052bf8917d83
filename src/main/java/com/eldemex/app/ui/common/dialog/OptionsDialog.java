package com.eldemex.app.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldemex.app.R;

/**
 * 选项对话框：标题加一列选项，点选一项即回传该项文字并关闭
 */
public class OptionsDialog extends Dialog {

	private String title;
	private String[] options;
	private OnSelectedListener mListener;

	public OptionsDialog(Context context, String title, String[] options,
			OnSelectedListener listener) {
		super(context, R.style.CommonDialog);
		this.title = title;
		this.options = options;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_dialog_options);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(getContext(),
				R.layout.pub_dialog_options_item, R.id.item_text, options));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dismiss();
				if (mListener != null) {
					mListener.onSeleted(options[position]);
				}
			}
		});
	}

	/**
	 * 选中某一项时回调
	 */
	public interface OnSelectedListener {
		void onSeleted(String value);
	}
}
