package com.eldemex.app.ui.common.timerPicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.eldemex.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框：日期(前后各180天)、小时、分钟三个滚轮
 */
public class TimePickerDialog extends Dialog implements View.OnClickListener {

	private static final int DAYS = 180;
	private Calendar mStart;
	private Calendar mInit;
	private NumberPicker mDate, mHour, mMinute;
	private OnDateTimeSetListener mListener;

	public TimePickerDialog(Context context, long millis) {
		super(context, R.style.CommonDialog);
		mInit = Calendar.getInstance();
		mInit.setTimeInMillis(millis);
		mStart = (Calendar) mInit.clone();
		mStart.set(Calendar.HOUR_OF_DAY, 0);
		mStart.set(Calendar.MINUTE, 0);
		mStart.set(Calendar.SECOND, 0);
		mStart.set(Calendar.MILLISECOND, 0);
		mStart.add(Calendar.DAY_OF_MONTH, -DAYS);
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picker_time_picker);
		mDate = (NumberPicker) findViewById(R.id.np_date);
		mHour = (NumberPicker) findViewById(R.id.np_hour);
		mMinute = (NumberPicker) findViewById(R.id.np_minute);
		String[] days = new String[DAYS * 2 + 1];
		SimpleDateFormat f = new SimpleDateFormat("M月d日 E");
		Calendar c = (Calendar) mStart.clone();
		for (int i = 0; i < days.length; i++) {
			days[i] = f.format(c.getTime());
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		mDate.setMinValue(0);
		mDate.setMaxValue(days.length - 1);
		mDate.setDisplayedValues(days);
		mDate.setValue(DAYS);
		mHour.setMinValue(0);
		mHour.setMaxValue(23);
		mHour.setValue(mInit.get(Calendar.HOUR_OF_DAY));
		mMinute.setMinValue(0);
		mMinute.setMaxValue(59);
		mMinute.setValue(mInit.get(Calendar.MINUTE));
		findViewById(R.id.btn_commit).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_commit && mListener != null) {
			Calendar c = (Calendar) mStart.clone();
			c.add(Calendar.DAY_OF_MONTH, mDate.getValue());
			c.set(Calendar.HOUR_OF_DAY, mHour.getValue());
			c.set(Calendar.MINUTE, mMinute.getValue());
			mListener.OnDateTimeSet(this, c.getTimeInMillis());
		}
		dismiss();
	}

	/**
	 * 确定时回传所选时间的毫秒值
	 */
	public interface OnDateTimeSetListener {
		void OnDateTimeSet(Dialog dialog, long date);
	}
}
