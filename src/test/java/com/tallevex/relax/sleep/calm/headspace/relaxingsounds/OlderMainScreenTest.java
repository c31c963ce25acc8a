/*
 * Tests the older tabbed MainActivity, which is opened through host.follow with an explicit
 * intent, not through start(). Field initializers build a new host and activity for each test, so
 * host must be declared before main. The helpers check the tab labels and the saved page, how tile
 * backgrounds change with selection, the play button, the playing list, the timer label, and the
 * launches of the favorites and settings screens.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.FavoritesActivity;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.MainActivity;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.SettingsActivity;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.Pref;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.customTabLayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OlderMainScreenTest {
    private final AppHost host = new AppHost();
    private final MainActivity main = open();

    private MainActivity open() {
        // follow returns the activity for the intent, and a later call creates another one, which
        // the page-restore test relies on.
        return (MainActivity) host.follow(new Intent(host.app, MainActivity.class));
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        AppHost.idle();
    }

    /** The sound grid of the first page (Rain). */
    private RecyclerView grid() {
        return main.findViewById(R.id.rec_noise);
    }

    /**
     * Gives the drawable resource id the icon's background was created from, which shows whether a
     * tile is selected.
     */
    private int background(int position) {
        return shadowOf(AppHost.inRow(grid(), position, R.id.imv_icon).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tabsShowTheTenCategoryNames() {
        SmartTabLayout tabs = main.findViewById(R.id.tabs);
        String[] shown = new String[10];
        for (int i = 0; i < 10; i++) {
            // Each tab is a TextView, so its label is read straight from the tab.
            shown[i] = ((TextView) tabs.getTabAt(i)).getText().toString();
        }
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.diffsoundname)), Arrays.asList(shown));
    }

    @Test
    public void chosenPageIsKeptAndRestoredOnNextOpen() {
        ((SmartTabLayout) main.findViewById(R.id.tabs)).getTabAt(3).performClick();
        AppHost.idle();
        // Choosing a tab saves its index under PREF_PAGE_SELECTED, and opening the activity again
        // starts the pager on that page.
        assertEquals(3, Pref.getInt(main, "PREF_PAGE_SELECTED", 0));

        ViewPager again = open().findViewById(R.id.pager_category);
        assertEquals(3, again.getCurrentItem());
    }

    @Test
    public void soundTileTogglesItsSound() {
        AppHost.tapInRow(grid(), 0, R.id.imv_icon);
        assertEquals(1, host.service.getPlayingCount());
        assertEquals(main.getString(R.string.mrain), host.service.getPlaylist().get(0).name);
        // Selection swaps the background to app_select_selected; deselecting restores shape1 and
        // empties the playlist.
        assertEquals(R.drawable.app_select_selected, background(0));

        AppHost.tapInRow(grid(), 0, R.id.imv_icon);
        assertEquals(0, host.service.getPlayingCount());
        assertEquals(R.drawable.shape1, background(0));
    }

    @Test
    public void playButtonPausesAndResumesTheSounds() {
        AppHost.tapInRow(grid(), 0, R.id.imv_icon);
        tap(R.id.imv_play);
        assertTrue(host.service.isPaused());
        tap(R.id.imv_play);
        assertFalse(host.service.isPaused());
        // With a sound loaded, pausing and resuming show no toast at all.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void withNothingLoadedPlayButtonSaysSoAndListShowsNoSounds() {
        tap(R.id.imv_play);
        assertEquals(main.getString(R.string.nosound), ShadowToast.getTextOfLatestToast());

        tap(R.id.imv_playing_list);
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_sounds_selected).getVisibility());
    }

    @Test
    public void playingListShowsThePlayingSounds() {
        AppHost.tapInRow(grid(), 0, R.id.imv_icon);
        AppHost.tapInRow(grid(), 1, R.id.imv_icon);
        tap(R.id.imv_playing_list);
        RecyclerView playing = ShadowDialog.getLatestDialog().findViewById(R.id.rec_playing);
        assertEquals(2, playing.getAdapter().getItemCount());
    }

    @Test
    public void fiveMinuteSleepTimerCountsDown() {
        tap(R.id.layout_timer);
        Dialog timer = ShadowDialog.getLatestDialog();
        timer.findViewById(R.id.min_5).performClick();
        // Choosing five minutes closes the dialog at once; one second later tv_timer is visible
        // with 299 s left, even though no sound was started.
        assertFalse(timer.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView shown = main.findViewById(R.id.tv_timer);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("00:04:59", shown.getText().toString());
    }

    @Test
    public void collectionsAndMoreOpenFavoritesAndSettings() {
        tap(R.id.imv_collections);
        // getNextStartedActivity removes the intent it returns, so the second call sees only the
        // settings launch.
        assertEquals(FavoritesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.imv_more);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
