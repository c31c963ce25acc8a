/*
 * Checks the full player fragment that opens when the first sound is tapped: pause and resume, the
 * timer countdown, the favorite and alarm buttons, closing, and stopping the last sound from the
 * playing-list dialog. The helpers click views inside the fragment's root view and idle the main
 * looper after each click.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds;

import static com.tallevex.relax.sleep.calm.headspace.relaxingsounds.AppHost.idle;
import static com.tallevex.relax.sleep.calm.headspace.relaxingsounds.AppHost.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.FavoritesActivity;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.MainActivityNew;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.ui.FullPlayerFragment;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.alarmfeature.ui.AddEditAlarmActivity;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Favorite;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Noise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FullPlayerTest {
    final AppHost host = new AppHost();
    final MainActivityNew main = host.start();
    /**
     * Root view of the fragment, set by open; click and text fail until open has run.
     */
    View player;

    void click(int id) {
        player.findViewById(id).performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /** The first sound opens the full player. */
    FullPlayerFragment open() {
        tapInRow(main.findViewById(R.id.rec_noise), 0, R.id.imv_icon);
        // The fragment is found by its tag, which is the literal string TAG.
        FullPlayerFragment fragment = (FullPlayerFragment) main.getSupportFragmentManager().findFragmentByTag("TAG");
        player = fragment.getView();
        return fragment;
    }

    @Test
    public void controlsPlaybackTimerAndScreens() {
        FullPlayerFragment fragment = open();
        assertEquals("1", text(R.id.ftv_playing_count));
        // The play button toggles: the first tap pauses the service and the second resumes it.
        click(R.id.fimv_play);
        assertTrue(host.service.isPaused());
        click(R.id.fimv_play);
        assertFalse(host.service.isPaused());

        click(R.id.flayout_timer);
        ShadowDialog.getLatestDialog().findViewById(R.id.min_30).performClick();
        // Advancing the looper by one second ticks the 30-minute timer once: 1799 seconds is 0
        // hours, 29 minutes and 59 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:29:59", text(R.id.ftv_timer));

        click(R.id.fimv_fav);
        assertEquals(FavoritesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The alarm button saves the single playing sound as a favorite and passes its uniqueId in
        // favid.
        click(R.id.fimv_alarm);
        Intent alarm = shadowOf(main).getNextStartedActivity();
        assertEquals(AddEditAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals(1, Noise.getFavoriteNoise(alarm.getStringExtra("favid")).size());
        assertEquals(1, Favorite.find(Favorite.class, "UNIQUE_ID = ?", alarm.getStringExtra("favid")).size());

        click(R.id.imgClose);
        // Closing removes the fragment from its activity.
        assertFalse(fragment.isAdded());
    }

    @Test
    public void stoppingTheLastSoundInItsListShowsZero() {
        open();
        click(R.id.flayout_playing_list);
        // The playing list opens in a dialog; stopping its only row empties the service.
        tapInRow(ShadowDialog.getLatestDialog().findViewById(R.id.rec_playing), 0, R.id.imv_stop);
        assertEquals(0, host.service.getPlayingCount());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_sounds_selected).getVisibility());
        // The player's own count follows, dropping to 0 while the dialog is still open.
        assertEquals("0", text(R.id.ftv_playing_count));
    }
}
