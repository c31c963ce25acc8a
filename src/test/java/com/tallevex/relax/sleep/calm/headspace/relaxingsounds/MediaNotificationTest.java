/*
 * Tests the actions of the service's foreground media notification, pausing on phone-call state,
 * and MediaPlayerController's limited player pool. Both fields are set when JUnit creates the test
 * instance, so each test gets its own host and service. playFirstSound opens the main screen and
 * starts one sound, which the notification tests need first.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.services.MediaPlayerService;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.mediaplayer.MediaPlayerController;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.mediaplayer.MediaPlayerController.PlayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaNotificationTest {
    private final AppHost host = new AppHost();
    private final MediaPlayerService service = host.service;

    private void playFirstSound() {
        AppHost.tapInRow(host.start().findViewById(R.id.rec_noise), 0, R.id.imv_icon);
        assertEquals(1, service.getPlayingCount());
    }

    /** Taps the notification's action as Android would: its intent reaches the service. */
    private void tapAction(int index) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Hands the intent stored in the action's PendingIntent straight to onStartCommand, with
        // flags 0 and start id 1.
        service.onStartCommand(shadowOf(notification.actions[index].actionIntent).getSavedIntent(), 0, 1);
    }

    private void phone(String state) {
        // The phone state travels as an extra on the platform's phone-state broadcast; idle() lets
        // the receiver run before the test asserts.
        host.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        AppHost.idle();
    }

    @Test
    public void mediaNotificationPausesResumesAndStops() {
        playFirstSound();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertFalse(shadowOf(service).isForegroundStopped());

        // Action 0 toggles pause and resume; action 1 stops all sounds and takes the service out
        // of the foreground.
        tapAction(0);
        assertTrue(service.isPaused());
        tapAction(0);
        assertFalse(service.isPaused());
        tapAction(1);
        assertEquals(0, service.getPlayingCount());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void ringingCallPausesUntilIdle() {
        playFirstSound();
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(service.isPaused());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(service.isPaused());
    }

    @Test
    public void controllerTogglesAndLimitsPool() {
        // Pool size 2. Trace: rain_light plays; the same id again stops it; a third time it plays
        // again. rain_heavy fills the second slot, so city_traffic gets OUT_OF_POOL.
        MediaPlayerController controller = new MediaPlayerController(host.app, 2);
        assertEquals(PlayResult.PLAY, controller.play(R.raw.rain_light, 1f));
        assertEquals(PlayResult.STOP, controller.play(R.raw.rain_light, 1f));
        assertEquals(PlayResult.PLAY, controller.play(R.raw.rain_light, 1f));
        assertEquals(PlayResult.PLAY, controller.play(R.raw.rain_heavy, 1f));
        assertEquals(PlayResult.OUT_OF_POOL, controller.play(R.raw.city_traffic, 1f));
    }
}
