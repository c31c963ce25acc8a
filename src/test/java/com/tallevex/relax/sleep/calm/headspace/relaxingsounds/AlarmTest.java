/*
 * Drives the alarm feature end to end under Robolectric through AppHost: the dashboard tab's list,
 * the buttons that open AddEditAlarmActivity, saving an alarm and what AlarmManager then fires.
 * The tab helper stands in for the platform by running any LoadAlarmsService the tab started, so
 * the list fills. The alarm buttons open the alarm screen only while a mix plays and the service
 * is bound; otherwise they show the nosound toast.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds;

import static com.tallevex.relax.sleep.calm.headspace.relaxingsounds.AppHost.idle;
import static com.tallevex.relax.sleep.calm.headspace.relaxingsounds.AppHost.tapInRow;
import static com.tallevex.relax.sleep.calm.headspace.relaxingsounds.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.MainActivityNew;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.alarmfeature.service.LoadAlarmsService;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.alarmfeature.ui.AddEditAlarmActivity;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Alarm;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Favorite;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Noise;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.services.MediaPlayerService;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with its own bound service and
     * main screen.
     */
    final AppHost host = new AppHost();
    final MainActivityNew main = host.start();

    void tab(int id) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(id);
        // Runs the main-thread work queued by the tab switch before looking for started services.
        idle();
        // The host starts the LoadAlarmsService that the tab asks for.
        for (Intent started; (started = shadowOf(host.app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(LoadAlarmsService.class.getName())) {
                // startCommand runs onStartCommand, which queues the intent for the IntentService
                // worker thread.
                LoadAlarmsService loader = Robolectric.buildService(LoadAlarmsService.class, started).create().startCommand(0, 1).get();
                // The load runs off the main thread, so the test polls until the service stops
                // itself after its only intent.
                waitFor(() -> shadowOf(loader).isStoppedBySelf());
                // Delivers the local ACTION_COMPLETE broadcast on the main looper so the list gets
                // its alarms.
                idle();
            }
        }
    }

    void tapSound(int position) {
        tapInRow(main.findViewById(R.id.rec_noise), position, R.id.imv_icon);
    }

    /** Taps a view of the main screen and returns the alarm screen it opened, checking its favorite. */
    Intent alarmScreenFrom(View button) {
        button.performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddEditAlarmActivity.class.getName(), intent.getComponent().getClassName());
        // Each alarm button sends mode_extra 2, and the favorite in favid must hold exactly as
        // many noises as the service is playing.
        assertEquals(2, intent.getIntExtra("mode_extra", 0));
        assertEquals(host.service.getPlayingCount(), Noise.getFavoriteNoise(intent.getStringExtra("favid")).size());
        return intent;
    }

    @Test
    public void alarmButtonsNeedAPlayingMix() {
        tab(R.id.navigation_dashboard);
        // With no alarms saved, the empty view stands in for the list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recycler).getVisibility());
        main.findViewById(R.id.fab).performClick();
        assertEquals(main.getString(R.string.nosound), ShadowToast.getTextOfLatestToast());

        tab(R.id.navigation_home);
        tapSound(0);
        // After one tap of imv_play the fab still refuses; the second tap below lets it open the
        // alarm screen.
        main.findViewById(R.id.imv_play).performClick();
        tab(R.id.navigation_dashboard);
        ShadowToast.reset();
        main.findViewById(R.id.fab).performClick();
        assertEquals(main.getString(R.string.nosound), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.imv_play).performClick();

        String saved = alarmScreenFrom(main.findViewById(R.id.fab)).getStringExtra("favid");
        assertEquals(1, Favorite.find(Favorite.class, "UNIQUE_ID = ?", saved).size());
        // Marking the saved favorite as the one playing makes imv_alarm reuse it, so the favorite
        // count stays at one rather than growing.
        host.service.favoritePlaying = saved;
        assertEquals(saved, alarmScreenFrom(main.findViewById(R.id.imv_alarm)).getStringExtra("favid"));
        assertEquals(1, Favorite.count(Favorite.class));

        // Tapped before the service has connected.
        shadowOf(host.app).declareComponentUnbindable(new ComponentName(host.app, MediaPlayerService.class));
        ShadowToast.reset();
        // A new main screen that cannot bind the service shows the nosound toast and opens
        // nothing.
        host.follow(new Intent(main, MainActivityNew.class)).findViewById(R.id.imv_alarm).performClick();
        assertEquals(main.getString(R.string.nosound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedAlarmIsListedAndPlaysItsFavorite() {
        tapSound(0);
        tapSound(1);
        // Two sounds play, so the favorite built for the alarm holds two noises.
        Activity screen = host.follow(alarmScreenFrom(main.findViewById(R.id.imv_alarm)));
        String favoriteId = screen.getIntent().getStringExtra("favid");
        screen.findViewById(R.id.save).performClick();
        assertTrue(screen.isFinishing());

        Alarm alarm = Alarm.first(Alarm.class);
        // Checks the id-to-favorite entry that save writes to Pref.
        assertEquals(favoriteId, Pref.getString(main, String.valueOf(alarm.getId()), ""));
        tab(R.id.navigation_dashboard);
        RecyclerView list = main.findViewById(R.id.recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        // The listed name is the two sound names joined by a comma, in the order they were tapped.
        assertEquals(main.getString(R.string.mrain) + "," + main.getString(R.string.mumber),
                ((TextView) AppHost.inRow(list, 0, android.R.id.text2)).getText());

        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(main.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(alarm.time, scheduled.getTriggerAtMs());
        Intent fired = shadowOf(scheduled.operation).getSavedIntent();
        // A fresh service started by the alarm's saved intent rebuilds the two-sound mix, records
        // its favorite and runs in the foreground.
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class, fired).create().startCommand(0, 1).get();
        assertEquals(2, service.getPlayingCount());
        assertEquals(favoriteId, service.favoritePlaying);
        assertTrue(service.isForeground);

        // Fired while its mix still plays: the mix goes on.
        host.service.onStartCommand(fired, 0, 2);
        assertEquals(2, host.service.getPlayingCount());
    }

    @Test
    public void alarmRingsAtTheNextTimeOfThePickedHourAndMinute() {
        long now = System.currentTimeMillis();
        // Plus 2 minutes lands later today; minus 2 minutes is already past, so save moves it to
        // tomorrow.
        for (int minutesAhead : new int[]{2, -2}) {
            Intent intent = new Intent(main, AddEditAlarmActivity.class).putExtra("favid", "f");
            AddEditAlarmActivity screen = Robolectric.buildActivity(AddEditAlarmActivity.class, intent).setup().get();
            Calendar picked = Calendar.getInstance();
            picked.add(Calendar.MINUTE, minutesAhead);
            TimePicker picker = screen.findViewById(R.id.time_picker);
            picker.setHour(picked.get(Calendar.HOUR_OF_DAY));
            picker.setMinute(picked.get(Calendar.MINUTE));
            screen.findViewById(R.id.save).performClick();
        }
        // Seconds are dropped: at 10:00:30, plus 2 gives 10:02:00, 90 s ahead, and minus 2 gives
        // 09:58:00 tomorrow, 24 h less 150 s ahead, both within the bounds below.
        long soon = Alarm.first(Alarm.class).time - now, tomorrow = Alarm.last(Alarm.class).time - now;
        assertTrue(soon > 60_000 && soon <= 120_000);
        assertTrue(tomorrow > 23 * 3600_000L && tomorrow <= 24 * 3600_000L - 60_000);
    }
}
