/*
 * Lets the user pick one of four preset invitation messages and send it to the user with the given
 * uid. Confirming first opens a NoticeDialog showing local guideline HTML. When that dialog is
 * closed, the selected text is copied into content and, if it is non-empty, commit posts uid and
 * content asynchronously while a LoadingDialog is shown. The selection lives in map, keyed by list
 * position, and the adapter checks each row's radio by looking up its text among the map's values.
 */
package com.eldemex.app.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eldemex.app.R;
import com.eldemex.app.common.network.RequestCallback;
import com.eldemex.app.common.network.RequestHelper;
import com.eldemex.app.common.network.ResponseEntity;
import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.common.utils.InfoTip;
import com.eldemex.app.common.utils.ParamBuilder;
import com.eldemex.app.ui.common.adapter.BaseAdapterHelper;
import com.eldemex.app.ui.common.adapter.QuickAdapter;
import com.eldemex.app.ui.common.widget.MyListView;

import cordova.UrlDictMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import plugins.dialogs.DialogListener;

public class MsgDialog extends Dialog implements View.OnClickListener {

	private MyListView mListView;
	private QuickAdapter<String> mAdapter;
	private List<String> mDataList;
	/**
	 * Holds at most one entry, since each item click clears the map before adding the tapped
	 * position.
	 */
	private HashMap<Integer, String> map = new HashMap<Integer, String>();
	private String uid;
	private Context mContext;
	/**
	 * Keeps the last chosen text across presses, because it is overwritten only when the map has
	 * an entry.
	 */
	private String content = "";
	private DialogListener listener;

	public DialogListener getListener() {
		return listener;
	}

	public void setListener(DialogListener listener) {
		this.listener = listener;
	}

	public MsgDialog(Context context, String uid) {
		super(context, R.style.CommonDialog);
		mContext = context;
		this.uid = uid;
		mDataList = new ArrayList<String>();
		mDataList.add("Hello，认识一下，一起约个球吧！");
		mDataList.add("Hello，美好的一天，约球走起吧！");
		mDataList.add("Hello，约球走起吧！");
		mDataList.add("Hello，天气不错，来场网球赛如何？");

	}

	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoadingDialog = new LoadingDialog(mContext);
		setContentView(R.layout.dialog_msg);
		setCanceledOnTouchOutside(false);
		mListView = (MyListView) findViewById(R.id.lv_msg);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		mAdapter = getAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				map.clear();
				map.put(position, mDataList.get(position));
				// Redraws all rows so the previously checked radio is cleared and the tapped one
				// is checked, as convert reads the map each time.
				mAdapter.notifyDataSetChanged();

			}
		});
	}

	private QuickAdapter<String> getAdapter() {
		return new QuickAdapter<String>(mContext, R.layout.list_msg_item,
				mDataList) {
			@Override
			protected void convert(BaseAdapterHelper helper, String item) {
				helper.setChecked(R.id.item_radio, map.containsValue(item));
				helper.setText(R.id.item_text, item);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			NoticeDialog dialog = null;
			boolean isRead = false;
			// isRead is always false here, so the guidelines dialog is shown on every confirm.
			if (!isRead) {
				dialog = new NoticeDialog(mContext, "约球须知",
						UrlDictMapping.getLocalHtml("ballguidelines"),
						new NoticeDialog.DismissListener() {
							@Override
							public void isRead(boolean isChecked) {
								for (int key : map.keySet()) {
									content = map.get(key);
								}
								if (content == null || content.length() == 0) {
									InfoTip.show(mContext, "您还未选择");
								} else {
									commit();
								}
							}
						});
			}
			dialog.show();

			break;
		case R.id.btn_cancel:
			InfoTip.show(mContext, "您取消了操作！");
			dismiss();
			break;
		}
	}

	private void commit() {
		RequestHelper.sendAsyncRequest(
				UrlConstants.CREATE_TO_FREE,
				ParamBuilder.buildParam("uid", uid)
						.append("content", content).toHashMap(),
				new RequestCallback() {

					@Override
					public void onStart() {
						mLoadingDialog.show();
					}

					@Override
					public void onSuccess(ResponseEntity response) {
						// The dialog closes only on a successful send, so after an error or a
						// failure the user can retry with the same choice.
						if (response.isSuccess()) {
							InfoTip.show(mContext, "您的约球已通过手机短信成功发送");
							listener.success("success");
							dismiss();
						} else {
							InfoTip.show(mContext, response.getErrorMessage());
						}
					}

					@Override
					public void onFailure(Exception ex) {
						InfoTip.show(mContext, "发送失败");
					}

					@Override
					public void onFinish() {
						mLoadingDialog.dismiss();

					}
				}

		);

	}

}
