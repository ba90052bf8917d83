/*
 * Shows a form for proposing a game with the person given by id. The user picks a time, types a
 * length, a place and a message, and can fill the place from a location lookup. onCreate binds the
 * views and gets the location proxy, and dismiss later unregisters from it. onClick sends each tap
 * to the time picker, the location request or commit. commit checks the four fields in order and
 * posts them asynchronously; its callbacks drive the loading dialog, report to the DialogListener
 * and close this dialog.
 */
package com.eldemex.app.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.eldemex.app.R;
import com.eldemex.app.common.network.RequestCallback;
import com.eldemex.app.common.network.RequestHelper;
import com.eldemex.app.common.network.ResponseEntity;
import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.common.utils.InfoTip;
import com.eldemex.app.common.utils.LogUtil;
import com.eldemex.app.common.utils.ParamBuilder;
import com.eldemex.app.ui.common.timerPicker.TimePickerDialog;

import java.text.SimpleDateFormat;

import plugins.dialogs.DialogListener;

public class OrderDialog extends Dialog implements View.OnClickListener,
		AMapLocationListener {

	private String id;
	private String name;
	private LoadingDialog mLoadingDialog;
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Formats picked times for the date field to the minute, with no seconds; the text it produces
	 * is what commit sends as playTime.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Receives success or failed from the request callbacks, so it has to be set before the user
	 * can submit.
	 */
	private DialogListener listener;
	private static String TAG = OrderDialog.class.getSimpleName();

	public DialogListener getListener() {
		return listener;
	}

	public void setListener(DialogListener listener) {
		this.listener = listener;
	}

	private Context mContext;
	private EditText mDate;
	private EditText mEtTimeLength;
	private EditText mEtAddress;

	private EditText mEtTalk;

	private Button mBtnLBS;

	private String mOrderDate;
	private String mTimeLength;
	private String mAddress;
	private String mTalk;

	public OrderDialog(Context context, String id, String name) {
		super(context, R.style.CommonDialog);
		mContext = context;
		this.id = id;
		this.name = name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_order);
		// 加载loading
		mLoadingDialog = new LoadingDialog(mContext);
		setCanceledOnTouchOutside(false);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("您向达人“" + name + "”约球");
		mDate = (EditText) findViewById(R.id.et_date);
		mDate.setOnClickListener(this);
		mEtTimeLength = (EditText) findViewById(R.id.timeLength);
		mEtAddress = (EditText) findViewById(R.id.et_address);
		mEtTalk = (EditText) findViewById(R.id.talk);

		mBtnLBS = (Button) findViewById(R.id.btn_lbs);
		mBtnLBS.setOnClickListener(this);

		Button btnCommit = (Button) findViewById(R.id.btn_commit);
		btnCommit.setOnClickListener(this);

		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);

		// Runs after the views are bound. The location proxy it fetches must exist before btn_lbs
		// is clicked or dismiss runs.
		init();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Stops location callbacks once the dialog is closed, so a late result does not reach a
		// dialog that is gone.
		mLocationManagerProxy.removeUpdates(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.dismiss();
			break;
		case R.id.btn_commit:
			commit();
			break;

		case R.id.et_date:
			// The picker starts at the current time. The chosen millisecond value goes into the
			// date field through mFormatter, while the log line uses the longer getStringDate
			// pattern.
			TimePickerDialog timePickerDialog = new TimePickerDialog(mContext,
					System.currentTimeMillis());
			timePickerDialog
					.setOnDateTimeSetListener(new TimePickerDialog.OnDateTimeSetListener() {
						public void OnDateTimeSet(Dialog dialog, long date) {
							mDate.setText(mFormatter.format(date));
							LogUtil.debug("TimePickerPlugin", getStringDate(date)
									+ "----------------");
						}
					});

			timePickerDialog.show();
			break;

		case R.id.btn_lbs:
			// The loading dialog stays up until onLocationChanged(AMapLocation) dismisses it. This
			// dialog is passed as the listener, so results arrive in the callbacks below.
			mLoadingDialog.show();
			mLocationManagerProxy.requestLocationData(
					"lbs", -1, 1, this);
			break;

		default:
			break;
		}
	}

	private void commit() {
		// Reads from the EditTexts rather than the stored fields. An address filled by location
		// and then edited by hand is sent as edited.
		mOrderDate = mDate.getText().toString();
		mTimeLength = mEtTimeLength.getText().toString();
		mTalk = mEtTalk.getText().toString();
		mAddress = mEtAddress.getText().toString();

		// Checks stop at the first empty field and show one tip for it, so no request goes out
		// until all four have text. TextUtils.isEmpty only tests length, so a field holding only
		// spaces passes.
		if (TextUtils.isEmpty(mOrderDate)) {
			InfoTip.show(mContext, "请选择约球时间");
		} else if (TextUtils.isEmpty(mTimeLength)) {
			InfoTip.show(mContext, "请填写约球时长");
		} else if (TextUtils.isEmpty(mAddress)) {
			InfoTip.show(mContext, "请填写约球地点");
		} else if (TextUtils.isEmpty(mTalk)) {
			InfoTip.show(mContext, "请填写对他说的话");
		} else {
			// Sends the target id with the four values; hours is the raw typed text.
			RequestHelper.sendAsyncRequest(
					UrlConstants.CREATE_TO_MASTER,
					ParamBuilder.buildParam("id", id)
							.append("playTime", mOrderDate)
							.append("hours", mTimeLength)
							.append("address", mAddress)
							.append("content", mTalk).toHashMap(), new RequestCallback() {
						@Override
						public void onSuccess(ResponseEntity response) {
							// Both branches notify the listener, and isSuccess alone decides
							// between success and failed.
							if (response.isSuccess()) {
								InfoTip.show(mContext,"约球已提交，请等待客服联系您");
								listener.success("success");
							} else {
								InfoTip.show(mContext,response.getErrorMessage());
								listener.failed("failed");
							}
						}
						@Override
						public void onStart() {
							mLoadingDialog.show();
						}

						@Override
						public void onFinish() {
							// Closes the loading dialog and this dialog together, so the form also
							// closes after a rejected submit.
							mLoadingDialog.dismiss();
							dismiss();
						}

						@Override
						public void onFailure(Exception ex) {
							InfoTip.show(mContext,"请求发送失败");
							listener.failed("failed");
						}

					});

		}

	}

	private void init() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(mContext);
	}

	/**
	 * The plain android Location callbacks only log; the AMap overload below carries the result.
	 */
	@Override
	public void onLocationChanged(Location location) {
		LogUtil.debug(TAG, "onLocationChanged--------------Location");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		LogUtil.debug(TAG, "onStatusChanged--------------");
	}

	@Override
	public void onProviderEnabled(String provider) {
		LogUtil.debug(TAG, "onProviderEnabled--------------");
	}

	@Override
	public void onProviderDisabled(String provider) {
		LogUtil.debug(TAG, "onProviderDisabled--------------");
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		LogUtil.debug(TAG, "onLocationChanged--------------AMapLocation");
		mLoadingDialog.dismiss();
		// The district is used only when the result is non-null and its exception's error code is
		// 0. An empty district leaves the address field as it was.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			mAddress = amapLocation.getDistrict();
			if (!TextUtils.isEmpty(mAddress)) {
				mEtAddress.setText(mAddress);
			}
		}
	}

	/**
	 * Formats epoch milliseconds, boxed as Long, in a longer readable pattern. A new formatter on
	 * each call keeps this static method from sharing SimpleDateFormat state.
	 */
	public static String getStringDate(Long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		return formatter.format(date);
	}
}
