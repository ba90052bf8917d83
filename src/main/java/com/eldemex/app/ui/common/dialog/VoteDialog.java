/*
 * Shows a titled list of vote options with their counts and lets the user pick one and submit it
 * for a given vote id. Each item click replaces the single entry in map. The adapter then checks a
 * row's radio only if that row's item is in map, so refreshing the list redraws the one selection.
 * The vote button reads that entry and posts voteId and the option text to the vote endpoint. It
 * shows a tip, reports to the DialogListener set via setListener, and closes the dialog on finish.
 * With hasVoted true the button is disabled and has no click handler, so the dialog only shows
 * results.
 */
package com.eldemex.app.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.common.network.RequestCallback;
import com.eldemex.app.common.network.RequestHelper;
import com.eldemex.app.common.network.ResponseEntity;
import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.common.utils.InfoTip;
import com.eldemex.app.common.utils.ParamBuilder;
import com.eldemex.app.entites.Vote;
import com.eldemex.app.ui.common.adapter.BaseAdapterHelper;
import com.eldemex.app.ui.common.adapter.QuickAdapter;
import com.eldemex.app.ui.common.widget.MyListView;

import java.util.HashMap;
import java.util.List;

import plugins.dialogs.DialogListener;

/**
 * 投票对话框
 */

public class VoteDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private TextView mTitle;
	private MyListView mListView;
	private QuickAdapter<Vote> mAdapter;
	/**
	 * Holds at most one entry, position to selected Vote, because each item click clears it before
	 * putting.
	 */
	private HashMap<Integer, Vote> map = new HashMap<Integer, Vote>();
	/**
	 * Row icons by position: the first three rows get their own icon, and every later row shares
	 * the last one.
	 */
	private int[] ICON = { R.drawable.join_vote_redflower_icon, R.drawable.join_vote_yellowflower_icon,
	      R.drawable.join_vote_greenflower_icon, R.drawable.join_vote_grayflower_icon };
	private List<Vote> mDataList;
	private String title;
	private String voteId;
	/**
	 * Must be set through setListener before a vote response arrives, since the callbacks call it
	 * directly.
	 */
	private DialogListener listener;
	//true 则无投票按钮,单纯显示投票结果
	private boolean hasVoted = false;

	public DialogListener getListener() {
    	return listener;
    }

	public void setListener(DialogListener listener) {
    	this.listener = listener;
    }

	public VoteDialog(Context context, String title,String voteId,boolean hasVoted, List<Vote> voteList) {
		super(context, R.style.CommonDialog);
		mContext = context;
		this.title = title;
		this.voteId = voteId;
		this.mDataList = voteList;
		this.hasVoted = hasVoted;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_vote);
		setCanceledOnTouchOutside(false);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText(title);
		mListView = (MyListView) findViewById(R.id.lv_vote);
		// Only an unvoted dialog gets a click handler on the button.
		if(!hasVoted){
			findViewById(R.id.btn_vote).setOnClickListener(this);
		}
		// Also greys the button out when results are only being shown.
		findViewById(R.id.btn_vote).setEnabled(!hasVoted);
		mAdapter = getAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Clearing first keeps the selection to a single option.
				map.clear();
				map.put(pos, mDataList.get(pos));
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private QuickAdapter<Vote> getAdapter() {
		return new QuickAdapter<Vote>(mContext, R.layout.list_vote_item, mDataList) {
			@Override
			protected void convert(BaseAdapterHelper helper, Vote item) {
				// Matches the row's item against the stored selection, so exactly the chosen row
				// shows as checked.
				helper.setChecked(R.id.item_radio, map.containsValue(item));
				helper.setText(R.id.item_text, item.getOption());
				helper.setImageResource(R.id.item_icon, getIcon(helper.getPosition()));
				helper.setText(R.id.item_vote, item.getVoteNum() + "票");
			}
		};
	}

	/**
	 * Positions 0 to 3 take their own entry, and anything higher reuses ICON[3]; for example,
	 * position 5 gets ICON[3].
	 */
	private int getIcon(int position) {
		return position < 4 ? ICON[position] : ICON[3];
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_vote:
			Vote vote = null;
			// map has at most one entry, so the loop leaves vote as the selected option, or null
			// when nothing was picked.
			for (int pos : map.keySet()) {
				vote = map.get(pos);
			}
			if(vote==null){
				InfoTip.show(mContext, "您还未选择哦~");
			}else{
				// Only the option text identifies the choice; the list position is not sent.
				HashMap<String, String> parms = ParamBuilder.buildParam("voteId", voteId).append("option", vote.getOption()).toHashMap();

				RequestHelper.sendAsyncRequest(UrlConstants.USER_VOTE, parms, new RequestCallback() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
						// The dialog closes after every response, successful or not.
						dismiss();
					}

					@Override
					public void onSuccess(ResponseEntity response) {
						if(response.isSuccess()){
							InfoTip.show(mContext, "投票成功");
							// The listener receives fixed strings, "success" here and "failed" in
							// the other branches.
							listener.success("success");
						}else{
							InfoTip.show(mContext, response.getErrorMessage());
							listener.failed("failed");
						}
					}

					@Override
					public void onFailure(Exception exception) {
						// A network failure shows a generic failure tip and is reported the same
						// way as a rejected vote.
						InfoTip.show(mContext, "投票失败");
						listener.failed("failed");
					}
				});
			}
			break;
		default:
			break;
		}
	}
}
