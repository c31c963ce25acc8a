/*
 * Tests SettingsActivity as opened from the main screen's more button. open() clicks that button
 * and then builds the activity from the intent it started, so each call gives a new settings
 * screen. The tests check that the notification switch and the rating outcome are saved and read
 * back on the next open. Five stars leads to the store and fewer stars only thanks the user; in
 * both cases the rating section hides.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RatingBar;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.MainActivityNew;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.SettingsActivity;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final AppHost host = new AppHost();
    private final MainActivityNew main = host.start();

    private SettingsActivity open() {
        main.findViewById(R.id.imv_more).performClick();
        return (SettingsActivity) host.follow(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Asserts the rating section is visible before rating, so a test fails if it was already
     * hidden, then returns its visibility after the change.
     */
    private static int rate(SettingsActivity settings, int stars) {
        View section = settings.findViewById(R.id.ln_app_rating);
        assertEquals(View.VISIBLE, section.getVisibility());
        ((RatingBar) settings.findViewById(R.id.rating_bar)).setRating(stars);
        return section.getVisibility();
    }

    @Test
    public void settingsSaveSwitchRateFiveAndClose() {
        SettingsActivity settings = open();
        CompoundButton noti = settings.findViewById(R.id.sw_active_noti);
        assertTrue(noti.isChecked());
        noti.performClick();
        // The read defaults to true, so false proves the click actually wrote the setting.
        assertFalse(Pref.getBoolean(host.app, "PREF_NOTIFICATION_ACTIVE", true));

        assertEquals(View.GONE, rate(settings, 5));
        assertEquals(host.app.getString(R.string.rateapp), ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Five stars also starts an ACTION_VIEW intent for the app's store page.
        assertEquals("market://details?id=com.tallevex.relax.sleep.calm.headspace.relaxingsounds", store.getDataString());

        settings.findViewById(R.id.imv_back).performClick();
        assertTrue(settings.isFinishing());

        SettingsActivity again = open();
        // The new screen reads the saved switch state and the saved rating, so the switch is off
        // and the section stays hidden.
        assertFalse(((CompoundButton) again.findViewById(R.id.sw_active_noti)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.ln_app_rating).getVisibility());
    }

    @Test
    public void ratingUnderFiveOnlyThanksAndHidesForGood() {
        SettingsActivity settings = open();
        assertEquals(View.GONE, rate(settings, 3));
        assertEquals(host.app.getString(R.string.thankyouforrating), ShadowToast.getTextOfLatestToast());
        // Under five stars, no activity is started at all.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(View.GONE, open().findViewById(R.id.ln_app_rating).getVisibility());
    }
}
