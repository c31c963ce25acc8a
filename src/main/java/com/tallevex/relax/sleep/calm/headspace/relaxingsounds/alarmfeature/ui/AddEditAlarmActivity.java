/*
 * Shows a time picker set to now. On save it stores an Alarm row, maps that row's id to the
 * favorite in Pref, and schedules an exact wake-up that starts MediaPlayerService with the id.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.alarmfeature.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.R;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.alarmfeature.util.ViewUtils;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Alarm;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.services.MediaPlayerService;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.Pref;

import java.util.Calendar;

/**
 * Adds an alarm that plays the favorite given in "favid" at the next time the picked hour and
 * minute comes.
 */
public class AddEditAlarmActivity extends AppCompatActivity {
    private TimePicker mTimePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_alarm);
        mTimePicker = findViewById(R.id.time_picker);
        ViewUtils.setTimePickerTime(mTimePicker, System.currentTimeMillis());
        findViewById(R.id.save).setOnClickListener(view -> save());
    }

    private void save() {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, ViewUtils.getTimePickerHour(mTimePicker));
        time.set(Calendar.MINUTE, ViewUtils.getTimePickerMinute(mTimePicker));
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // Seconds are zeroed first, so a time in the current minute counts as past: at 14:30:20,
        // picking 14:30 or 14:00 rings tomorrow, while picking 14:31 rings today.
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_YEAR, 1);
        }
        String favoriteId = getIntent().getStringExtra("favid");
        Alarm alarm = new Alarm(time.getTimeInMillis(), favoriteId);
        // save returns the new row id, which keys both the Pref entry and the PendingIntent.
        long id = alarm.save();
        // MediaPlayerService maps the alarm's id back to the favorite through this entry.
        Pref.setString(this, String.valueOf(id), favoriteId);

        // The extra named favid carries the alarm's long row id here, not the favorite's string
        // id.
        Intent intent = new Intent(this, MediaPlayerService.class).putExtra("favid", id);
        // Using the id as request code gives each alarm its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras when one with that code already exists; from
        // Android O, a service started from the background must be a foreground service.
        PendingIntent operation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(this, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getService(this, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP counts wall-clock time and wakes the device; setExact fires at that
        // millisecond rather than in a batched window.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarm.time, operation);
        finish();
    }
}
