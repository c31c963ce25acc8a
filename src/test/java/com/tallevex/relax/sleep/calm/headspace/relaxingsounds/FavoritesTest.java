/*
 * Exercises the favorites tab under Robolectric: the default mixes it lists, playing and stopping
 * a mix from its row, saving, renaming and deleting the mix that plays, and the collections button
 * that opens FavoritesActivity. Each test gets a fresh host and main screen. Row counts are read
 * through waitFor because the list fills from work off the main thread.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds;

import static com.tallevex.relax.sleep.calm.headspace.relaxingsounds.AppHost.inRow;
import static com.tallevex.relax.sleep.calm.headspace.relaxingsounds.AppHost.tapInRow;
import static com.tallevex.relax.sleep.calm.headspace.relaxingsounds.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.FavoritesActivity;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.MainActivityNew;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.alarmfeature.ui.AddEditAlarmActivity;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Favorite;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Noise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    final AppHost host = new AppHost();
    final MainActivityNew main = host.start();

    /**
     * Selects the notifications tab and runs the main looper so its fragment and list exist before
     * the lookup.
     */
    RecyclerView favorites() {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        AppHost.idle();
        return main.findViewById(R.id.rec_favorite);
    }

    /**
     * Names sit in EditText fields, so a mix is renamed in place in its row.
     */
    String name(RecyclerView list, int position) {
        return ((EditText) inRow(list, position, R.id.tv_name)).getText().toString();
    }

    @Test
    public void defaultMixesShowOnFirstVisitAndPlay() {
        RecyclerView list = favorites();
        // Nine rows appear when nothing plays; a playing mix adds a tenth, as the next test shows.
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        assertEquals("Relaxing rain", name(list, 0));

        // The first row's name takes the focus as the list opens, so the second row is played.
        tapInRow(list, 1, R.id.imv_status);
        // The Rainy day mix holds two sounds with rain_morning_rain first; a second tap on the
        // same icon stops them all.
        assertEquals(2, host.service.getPlayingCount());
        assertEquals(R.raw.rain_morning_rain, host.service.getPlaylist().get(0).soundResId);
        tapInRow(list, 1, R.id.imv_status);
        assertEquals(0, host.service.getPlayingCount());

        // The alarm icon passes the row's favorite uniqueId in favid.
        tapInRow(list, 1, R.id.img_alarm);
        Intent alarm = shadowOf(main).getNextStartedActivity();
        assertEquals(AddEditAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals("Rainy day", Favorite.find(Favorite.class, "UNIQUE_ID = ?", alarm.getStringExtra("favid")).get(0).name);
    }

    @Test
    public void playingMixIsNamedSavedAndDeleted() {
        tapInRow(main.findViewById(R.id.rec_noise), 0, R.id.imv_icon);
        RecyclerView list = favorites();
        // The single playing sound shows as row 0, named after that sound, above the nine
        // defaults.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(main.getString(R.string.mrain), name(list, 0));

        EditText edit = (EditText) inRow(list, 0, R.id.tv_name);
        // The name is edited while it holds focus; the status tap then saves the mix under the new
        // name with its noises and makes it the service's playing favorite.
        edit.requestFocus();
        edit.setText("My mix");
        tapInRow(list, 0, R.id.imv_status);
        Favorite saved = Favorite.find(Favorite.class, "NAME = ?", "My mix").get(0);
        assertEquals(R.raw.rain_morning_rain, Noise.getFavoriteNoise(saved.uniqueId).get(0).soundResId);
        assertEquals(saved.uniqueId, host.service.favoritePlaying);

        // Removing drops both the favorite and its noises, and the list falls back to the nine
        // defaults.
        tapInRow(list, 0, R.id.imv_remove);
        assertEquals(0, Favorite.find(Favorite.class, "NAME = ?", "My mix").size());
        assertTrue(Noise.getFavoriteNoise(saved.uniqueId).isEmpty());
        assertEquals(9, list.getAdapter().getItemCount());
    }

    @Test
    public void collectionsButtonOpensTheFavoritesList() {
        main.findViewById(R.id.imv_collections).performClick();
        MainActivityNew opened = (MainActivityNew) host.follow(shadowOf(main).getNextStartedActivity());
        // FavoritesActivity's setupViews is what moves the nav controller to the notifications
        // destination.
        assertTrue(opened instanceof FavoritesActivity);
        assertEquals(R.id.navigation_notifications, Navigation.findNavController(opened, R.id.nav_host_fragment).getCurrentDestination().getId());
    }
}
