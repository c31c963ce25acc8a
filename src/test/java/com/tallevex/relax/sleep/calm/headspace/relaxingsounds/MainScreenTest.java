/*
 * Robolectric tests that drive the newer main screen through AppHost, checking the results on the
 * bound MediaPlayerService, on toasts and dialogs, and on the service's foreground notification.
 * Each test gets a fresh host and activity from start(). The helpers click and then call idle(),
 * so work posted by a click has run before the asserts. The timer tests move the main looper's
 * clock with idleFor, which lets countdown ticks fire without real waiting.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds;

import static com.tallevex.relax.sleep.calm.headspace.relaxingsounds.AppHost.idle;
import static com.tallevex.relax.sleep.calm.headspace.relaxingsounds.AppHost.inRow;
import static com.tallevex.relax.sleep.calm.headspace.relaxingsounds.AppHost.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shawnlin.numberpicker.NumberPicker;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.MainActivityNew;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.ui.FullPlayerFragment;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Noise;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Recreated before every test along with main, so no playlist, dialog or timer state carries
     * over between tests.
     */
    AppHost host;
    MainActivityNew main;
    RecyclerView sounds;

    @Before
    public void start() {
        host = new AppHost();
        main = host.start();
        // The same RecyclerView is refilled when a category is tapped, so tapSound keeps working
        // on the newly shown category without looking the view up again.
        sounds = main.findViewById(R.id.rec_noise);
    }

    /**
     * Throws ClassCastException if the id does not resolve to a TextView.
     */
    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Taps the icon view inside the row, not the row itself, because the test expects the icon to
     * toggle the sound.
     */
    void tapSound(int position) {
        tapInRow(sounds, position, R.id.imv_icon);
    }

    void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /**
     * Static because it reads Robolectric's most recently shown dialog, not the activity, so call
     * it right after the click that opens the dialog.
     */
    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /**
     * Reads the notification last passed to startForeground, so it throws a NullPointerException
     * if the service has not yet gone foreground.
     */
    String notificationText() {
        Notification notification = shadowOf(host.service).getLastForegroundNotification();
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void startShowsCategoriesAndRainSounds() {
        assertTrue(main.mBound);
        RecyclerView categories = main.findViewById(R.id.toprecylerview);
        String[] names = main.getResources().getStringArray(R.array.diffsoundname);
        // Ten categories, named in the order of the diffsoundname array; the first category, shown
        // at start, lists nine sounds.
        assertEquals(10, categories.getAdapter().getItemCount());
        assertEquals(names[9], ((TextView) inRow(categories, 9, R.id.catname)).getText());
        assertEquals(9, sounds.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.mrainroo), ((TextView) inRow(sounds, 8, R.id.tv_name)).getText());
    }

    @Test
    public void categoryShowsItsSounds() {
        tapInRow(main.findViewById(R.id.toprecylerview), 1, R.id.catname);
        assertEquals(7, sounds.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.mwaves), ((TextView) inRow(sounds, 0, R.id.tv_name)).getText());
    }

    /**
     * Trace: sound 0 plays and opens the player fragment; sound 1 makes two, with the names joined
     * by a comma; tapping 0 again leaves one. Then 2 to 8 give eight, 0 gives nine, and category 1
     * sound 0 gives ten. The eleventh tap is refused with the maxsound toast.
     */
    @Test
    public void tileTogglesSoundUpToTen() {
        tapSound(0);
        assertEquals(R.raw.rain_morning_rain, host.service.getPlaylist().get(0).soundResId);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("TAG") instanceof FullPlayerFragment);
        tapSound(1);
        assertEquals("2", text(R.id.tv_playing_count));
        assertEquals(main.getString(R.string.mrain) + "," + main.getString(R.string.mumber), text(R.id.txtplayertitle));
        tapSound(0);
        assertEquals(1, host.service.getPlayingCount());
        assertEquals(main.getString(R.string.mumber), text(R.id.txtplayertitle));

        for (int i = 2; i < 9; i++) tapSound(i);
        tapSound(0);
        tapInRow(main.findViewById(R.id.toprecylerview), 1, R.id.catname);
        tapSound(0);
        tapSound(1);
        assertEquals(10, host.service.getPlayingCount());
        assertEquals(main.getString(R.string.maxsound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playButtonPausesAndResumesAll() {
        // With an empty playlist, play does nothing but show the nosound toast.
        click(R.id.imv_play);
        assertEquals(main.getString(R.string.nosound), ShadowToast.getTextOfLatestToast());
        tapSound(0);
        click(R.id.imv_play);
        assertTrue(host.service.isPaused());
        click(R.id.imv_play);
        assertEquals(false, host.service.isPaused());
    }

    @Test
    public void sleepTimerCountsDownAndStopsAll() {
        tapSound(0);
        click(R.id.layout_timer);
        clickInDialog(R.id.min_5);
        // One second off the five-minute timer: 300 − 1 = 299 s, shown as 00:04:59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Playing 00:04:59", notificationText());

        click(R.id.layout_timer);
        clickInDialog(R.id.rad_off);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Playing (Never auto off)", notificationText());

        setCustomTimer(1, 30);
        // 1 h 30 min is 5400 s; setCustomTimer's one-second idle leaves 5399 s, shown as 01:29:59.
        assertEquals("Playing 01:29:59", notificationText());
        setCustomTimer(0, 1);
        // One second in setCustomTimer plus these 59 makes the full 60 s of a one-minute timer,
        // after which every sound has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(0, host.service.getPlayingCount());
    }

    /**
     * Choosing custom opens a second dialog; its pickers are set directly and then confirmed. The
     * one-second idle at the end means callers see the time minus one second.
     */
    void setCustomTimer(int hours, int minutes) {
        click(R.id.layout_timer);
        clickInDialog(R.id.tv_custom_timer);
        Dialog custom = ShadowDialog.getLatestDialog();
        ((NumberPicker) custom.findViewById(R.id.hour_picker)).setValue(hours);
        ((NumberPicker) custom.findViewById(R.id.min_picker)).setValue(minutes);
        clickInDialog(R.id.imv_ok);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void playingListSetsVolumesAndStops() {
        click(R.id.imv_playing_list);
        // With nothing playing, the list dialog shows its empty label.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_sounds_selected).getVisibility());

        tapSound(0);
        tapSound(1);
        click(R.id.imv_playing_list);
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView rows = list.findViewById(R.id.rec_playing);
        ((SeekBar) inRow(rows, 1, R.id.seek_volume)).setProgress(30);
        assertEquals(30, Pref.getInt(main, "volume_" + R.raw.rain_umbrella, -1));
        // Stopping row 0 drops the first sound from both the dialog list and the service's
        // playlist.
        tapInRow(rows, 0, R.id.imv_stop);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(Arrays.asList(R.raw.rain_umbrella), Arrays.asList(host.service.getPlaylist().get(0).soundResId));

        // The master slider follows the list, whose rows hold sliders of the same id.
        ((SeekBar) ((ViewGroup) rows.getParent()).getChildAt(2)).setProgress(3);
        // The master slider writes its progress straight to the STREAM_MUSIC volume.
        assertEquals(3, ((AudioManager) main.getSystemService(AudioManager.class)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
