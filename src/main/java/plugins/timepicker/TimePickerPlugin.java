/*
 * Exposes two Cordova actions that show a native time or date picker, seeded from an optional
 * string argument, and send the user's pick back to JavaScript as a formatted string. execute
 * dispatches on the action name and posts dialog creation to the UI thread. Each dialog's listener
 * passes the picked milliseconds through one of the two static formatters below before calling
 * success.
 */
package plugins.timepicker;

import android.app.Activity;
import android.app.Dialog;

import com.eldemex.app.common.utils.LogUtil;
import com.eldemex.app.common.utils.TimeUtil;
import com.eldemex.app.ui.common.timerPicker.DatePickerDialog;
import com.eldemex.app.ui.common.timerPicker.TimePickerDialog;

import java.text.SimpleDateFormat;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class TimePickerPlugin extends CordovaPlugin {
    @Override
    public boolean execute(String action, final JSONArray args,
            final CallbackContext callbackContext) throws JSONException {
        // Held in a final local so the anonymous Runnables below can reach it.
        final Activity activity = this.cordova.getActivity();

        if ("showTimePicker".equals(action)) {
            // Dialogs are built on the UI thread, so execute returns true at once and the result
            // reaches JavaScript later through callbackContext.
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String dateStr = args.optString(0);
                    long millis = Long.valueOf(TimeUtil.getTimeMills(dateStr));
                    // A parsed value of 0 makes the picker open at the current time instead.
                    millis = millis == 0 ? System.currentTimeMillis() : millis;
                    TimePickerDialog picker = new TimePickerDialog(activity, millis);
                    picker.setOnDateTimeSetListener(new TimePickerDialog.OnDateTimeSetListener() {
                        
                        @Override
                        public void OnDateTimeSet(Dialog dialog, long date) {
                            // The string follows the getStringDateTime pattern, with seconds after
                            // a space rather than a colon.
                            callbackContext.success(getStringDateTime(date));
                            LogUtil.debug("TimePickerPlugin", getStringDateTime(date) + "----------------");
                        }
                    });
                    
                    picker.show();
                }
            });

        } else if ("showDatePicker".equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String dateStr = args.optString(0);
                    // The date action parses its argument with getDateMills, while the time action
                    // uses getTimeMills.
                    long millis = Long.valueOf(TimeUtil.getDateMills(dateStr));
                    millis = millis == 0 ? System.currentTimeMillis() : millis;
                    DatePickerDialog picker = new DatePickerDialog(activity, millis);
                    picker.setOnDateListener(new DatePickerDialog.OnDateSetListener() {
                        
                        @Override
                        public void OnDateSet(Dialog dialog, long date) {
                            callbackContext.success(getStringDate(date));
                            LogUtil.debug("TimePickerPlugin", getStringDate(date) + "----------------");
                        }
                    });
                    
                    picker.show();
                }

            });
        } else {
            // Returning false tells Cordova this plugin does not handle the action.
            return false;
        }
        return true;
    }
    
    public static String getStringDateTime(Long time) {
        // A new formatter is made per call and uses the device's default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm ss");
        return formatter.format(time);
    }
    public static String getStringDate(Long time) {
        // Only the calendar date is kept; the time of day in the millis is dropped.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(time);
    }

}
