/*
 * Lists the signup categories the server reports as open and opens the chosen one in
 * TennisActivity. onViewCreated builds the ListView and its adapter, then postSignUpList asks the
 * server for five on or off flags. onSuccess stores them in signMap, and initData turns the true
 * ones into SignUp rows, in a fixed order, and hands the new list to the adapter. Item clicks read
 * mDataList by position, so the rows on screen line up with mDataList because initData passes that
 * same list to refreshData.
 */
package com.eldemex.app.ui.main.fragment.join;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldemex.app.R;
import com.eldemex.app.application.PropertiesUtil;
import com.eldemex.app.common.network.RequestCallback;
import com.eldemex.app.common.network.RequestHelper;
import com.eldemex.app.common.network.ResponseEntity;
import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.common.utils.InfoTip;
import com.eldemex.app.ui.common.BaseFragment;
import com.eldemex.app.ui.common.adapter.BaseAdapterHelper;
import com.eldemex.app.ui.common.adapter.QuickAdapter;
import com.eldemex.app.ui.tennisweb.MenuType;
import com.eldemex.app.ui.tennisweb.TennisActivity;

import cordova.UrlDictMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 我要参赛-报名 Fragment
 *
 */
public class Fragment_signup extends BaseFragment {
	/**
	 * Reassigned by every getInstance call, so it refers to the most recently created instance.
	 */
	public static Fragment_signup sinUpFragment;
	private View rootView;

	private ListView mLv;
	private QuickAdapter<SignUp> mAdapter;
	private List<SignUp> mDataList;
	/**
	 * Filled with all five signUpType keys before initData runs, so none of its lookups there
	 * returns null.
	 */
	private HashMap<String, Boolean> signMap = new HashMap<String, Boolean>();

	/**
	 * 新建一个Fragment实例
	 */
	public static Fragment_signup getInstance(Bundle bundle) {
		sinUpFragment = new Fragment_signup();
		if(bundle!=null){
			sinUpFragment.setArguments(bundle);
		}
		return sinUpFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_signup, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initView();

		postSignUpList();
	}


	private void initView() {
		mLv = (ListView) getView().findViewById(R.id.list_signup);
		// mDataList is still null when the adapter is built; rows arrive later through refreshData
		// in initData.
		mAdapter = getAdapter();
		mLv.setAdapter(mAdapter);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(getActivity(), TennisActivity.class);
				// Example: if only signUpType2 and signUpType4 are true, position 1 is the
				// signUpType4 row, so the page opens with ?type=signUpType4 appended.
				i.putExtra(
						"url",UrlDictMapping.getLocalHtml("tennis_01") +
								"?type="+mDataList.get(position).getType());
				//分享的链接地址
				i.putExtra("shareUrl",
						PropertiesUtil.getAppServerUrl()+"/show_content.jsp"+
								"?id="+ mDataList.get(position).getType() +
								"&url=" + UrlConstants.SIGNUP_DETAIL + "&isApp=false");
				i.putExtra("show_loading_on_start", true);
				i.putExtra("menuType",MenuType.SHARE);

				startActivity(i);
			}
		});
	}

	/**
	 * Reads the signMap field; its only caller passes signMap itself, so map and field are the
	 * same object.
	 */
	private void initData(HashMap<String, Boolean> map) {
		// A new list on each call, so a second response replaces the rows instead of adding to
		// them.
		mDataList = new ArrayList<Fragment_signup.SignUp>();
		// Each flag adds at most one row, and the checks run in key order 1 to 5, which fixes the
		// order on screen.
		if(signMap.get("signUpType1")){
			mDataList.add(new SignUp("网球宝贝报名", R.drawable.demo_join_sign01_pic,
					"期待所有热爱体育、充满活力、富有时尚气息的女孩们参与","signUpType1"));}
		if(signMap.get("signUpType2")){
			mDataList.add(new SignUp("网球小宝贝报名", R.drawable.demo_join_sign_baby_pic,
					"可爱的宝贝们认真、有趣、萌萌的瞬间，来和我们一起分享吧","signUpType2"));}
		if(signMap.get("signUpType3")){
			mDataList.add(new SignUp("草根王报名", R.drawable.demo_join_sign_group_pic,
					"您水平“优异”？基础“扎实”？来我们的“草根王”试试？","signUpType3"));}
		if(signMap.get("signUpType4")){
			mDataList.add(new SignUp("高校联赛报名", R.drawable.demo_join_sign_school_pic,
					"青春的赛场，挥洒的汗水，让我们留下那抹灵动的身影","signUpType4"));}
		if(signMap.get("signUpType5")){
			mDataList.add(new SignUp("一网情深", R.drawable.demo_join_sign_makefriends_pic,
					"运动健身也能找对象？不是梦，来试试吧","signUpType5"));}

		// The adapter is handed this exact list, so the click handler's mDataList.get(position)
		// reads the row the user tapped.
		mAdapter.refreshData(mDataList);
	}

	private void postSignUpList() {
		// The request carries no parameters. Start and finish are ignored; a network error leaves
		// the list as it was and tells the user.
		RequestHelper.sendAsyncRequest(UrlConstants.SIGNUP_LIST, null, new RequestCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(Exception ex) {
				InfoTip.show(getActivity(), "请检查您的网络连接！");
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(ResponseEntity response) {
				// On a non-success response the server's error message is shown and the current
				// rows stay as they were.
				if (response.isSuccess()) {
					JSONObject obj = response.getDataObject();
					// optBoolean returns false for a missing key, which hides that category rather
					// than failing.
					signMap.put("signUpType1",obj.optBoolean("signUpType1"));
					signMap.put("signUpType2",obj.optBoolean("signUpType2"));
					signMap.put("signUpType3",obj.optBoolean("signUpType3"));
					signMap.put("signUpType4",obj.optBoolean("signUpType4"));
					signMap.put("signUpType5",obj.optBoolean("signUpType5"));
					initData(signMap);
				} else {
					InfoTip.show(getActivity(), response.getErrorMessage());
				}
			}
		});
	}

	private QuickAdapter<SignUp> getAdapter() {
		return new QuickAdapter<Fragment_signup.SignUp>(getActivity(),
				R.layout.list_signup_item, mDataList) {

			@Override
			protected void convert(BaseAdapterHelper helper, SignUp item) {
				// Binds title, picture resource and description to the row; type is not shown,
				// only used on click.
				helper.setText(R.id.tv_title, item.getTitle());
				helper.setImageResource(R.id.iv_img, item.getPicId());
				helper.setText(R.id.tv_desc, item.getDesc());
			}
		};
	}

	/**
	 * One row of the list; type holds the server flag name and doubles as the type query value
	 * sent to TennisActivity.
	 */
	class SignUp {
		private String title;
		private int picId;
		private String desc;
		private String type;

		public SignUp(String title, int picId, String desc,String type) {
			this.title = title;
			this.picId = picId;
			this.desc = desc;
			this.type = type;
		}


		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public int getPicId() {
			return picId;
		}
		public void setPicId(int picId) {
			this.picId = picId;
		}
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}


}
