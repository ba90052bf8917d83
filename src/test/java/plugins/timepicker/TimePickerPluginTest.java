/*
 * Checks TimePickerPlugin's time and date pickers: pick opens one from a page with a starting
 * value, sets one NumberPicker, confirms and returns the JavaScript sent back.
 */
package plugins.timepicker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.NumberPicker;

import com.eldemex.app.AppTestSupport;
import com.eldemex.app.R;

import org.apache.cordova.AndroidWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 页面的时间、日期选择：从页面给的时间开始，选好的值交回页面 */
@RunWith(RobolectricTestRunner.class)
public class TimePickerPluginTest {

	String pick(String action, String args, int id, int value) {
		// 没有页面调用它，用应用从菜单打开的“关于”页
		AndroidWebView wv = AppTestSupport.menuPage(R.id.ll_aboutus).getWebView();
		wv.getPluginManager().exec("TimePickerPlugin", action, "t1", args);
		// The dialog is read right after exec without waiting, so it must already exist when exec
		// returns.
		Dialog d = ShadowDialog.getLatestDialog();
		((NumberPicker) d.findViewById(id)).setValue(value);
		d.findViewById(R.id.btn_commit).performClick();
		AppTestSupport.waitFor(() -> shadowOf(wv).getLastEvaluatedJavascript() != null);
		return shadowOf(wv).getLastEvaluatedJavascript();
	}

	@Test
	public void timeGoesBackToPage() {
		// Only the minute changes: 14:07 becomes 14:30, and the rest of the given time is kept.
		assertTrue(pick("showTimePicker", "[\"2024-03-05 14:07 00\"]", R.id.np_minute, 30)
				.contains("'t1',true,1,[\"2024-03-05 14:30 00\"]"));
	}

	@Test
	public void dateGoesBackToPage() {
		// Day 29 is valid in February only because 2024 is a leap year, which gives 2024-02-29.
		assertTrue(pick("showDatePicker", "[\"2024-02-05\"]", R.id.day, 29)
				.contains("'t1',true,1,[\"2024-02-29\"]"));
	}
}
