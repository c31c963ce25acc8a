/*
 * Reuses the whole main screen and only changes where it starts: after the parent's view setup has
 * run, its nav controller moves to the notifications destination.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.R;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.ui.notifications.FavoriteFragment;

/**
 * The main screen opened on its favorites tab, which needs the bound service.
 */
public class FavoritesActivity extends MainActivityNew {

    /**
     * Both overloads only forward to FavoriteFragment.startActivity, one for each main screen
     * type.
     */
    public static void startActivity(MainActivity context) {
        FavoriteFragment.startActivity(context);
    }

    public static void startActivity(MainActivityNew context) {
        FavoriteFragment.startActivity(context);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        navController.navigate(R.id.navigation_notifications);
    }
}
