/*
 * Static helpers that set and read a TimePicker's hour and minute, plus a dp-to-pixel conversion.
 * The time helpers use the API 23 accessors when available and the deprecated ones on older
 * releases.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.alarmfeature.util;

import android.content.res.Resources;
import android.os.Build;
import android.widget.TimePicker;

import java.util.Calendar;

public final class ViewUtils {
    private ViewUtils() {
        // Blocks instantiation, even by reflection.
        throw new AssertionError();
    }

    @SuppressWarnings("deprecation")
    public static void setTimePickerTime(TimePicker timePicker, long millis) {
        final Calendar calendar = Calendar.getInstance();
        // Hour and minute come from the default time zone in 24-hour form, so millis for 14:05
        // local time set hour 14, minute 5.
        calendar.setTimeInMillis(millis);
        final int minutes = calendar.get(Calendar.MINUTE);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setMinute(minutes);
            timePicker.setHour(hour);
        } else {
            timePicker.setCurrentMinute(minutes);
            timePicker.setCurrentHour(hour);
        }
    }

    @SuppressWarnings("deprecation")
    public static int getTimePickerMinute(TimePicker timePicker) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? timePicker.getMinute() : timePicker.getCurrentMinute();
    }

    @SuppressWarnings("deprecation")
    public static int getTimePickerHour(TimePicker timePicker) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? timePicker.getHour() : timePicker.getCurrentHour();
    }

    /**
     * Converts a value in dp to pixels using the system display density.
     *
     * @param dp A value in dp units
     * @return The equivalent value in pixels
     */
    public static float dpToPx(final float dp) {
        // Uses the system display density, not an activity's, so at density 2.0, 16 dp gives 32
        // px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
