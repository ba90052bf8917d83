package com.eldemex.app.ui.common.timerPicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.eldemex.app.R;

import java.util.Calendar;

/**
 * 日期选择对话框：年、月、日三个滚轮
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener,
		NumberPicker.OnValueChangeListener {

	private Calendar mCal;
	private NumberPicker mYear, mMonth, mDay;
	private OnDateSetListener mListener;

	public DatePickerDialog(Context context, long millis) {
		super(context, R.style.CommonDialog);
		mCal = Calendar.getInstance();
		mCal.setTimeInMillis(millis);
	}

	public void setOnDateListener(OnDateSetListener listener) {
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picker_date_picker);
		mYear = (NumberPicker) findViewById(R.id.year);
		mMonth = (NumberPicker) findViewById(R.id.month);
		mDay = (NumberPicker) findViewById(R.id.day);
		mYear.setMinValue(1900);
		mYear.setMaxValue(2100);
		mYear.setValue(mCal.get(Calendar.YEAR));
		mMonth.setMinValue(1);
		mMonth.setMaxValue(12);
		mMonth.setValue(mCal.get(Calendar.MONTH) + 1);
		mDay.setMinValue(1);
		mDay.setMaxValue(mCal.getActualMaximum(Calendar.DAY_OF_MONTH));
		mDay.setValue(mCal.get(Calendar.DAY_OF_MONTH));
		mYear.setOnValueChangedListener(this);
		mMonth.setOnValueChangedListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// 年月变化后重设当月天数
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
		mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_commit && mListener != null) {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
			mListener.OnDateSet(this, c.getTimeInMillis());
		}
		dismiss();
	}

	/**
	 * 确定时回传所选日期0点的毫秒值
	 */
	public interface OnDateSetListener {
		void OnDateSet(Dialog dialog, long date);
	}
}
