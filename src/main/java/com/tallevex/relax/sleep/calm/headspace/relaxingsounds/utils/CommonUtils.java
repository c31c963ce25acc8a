package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

public class CommonUtils {

    /**
     * Formats seconds as hours, minutes and seconds: 5400 gives "01:30:00", 90 gives "00:01:30".
     */
    public static String secondsToTimeString(int seconds) {
        // Hours are not capped, so 360000 gives "100:00:00". Locale.US keeps the digits ASCII in
        // every device language.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Opens the store page of the package in the store app, or on the web when no app takes it.
     */
    public static void openGGplay(Context context, String packageName) {
        try {
            // The market scheme needs a store app. ActivityNotFoundException means none handles
            // it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide the
     * keyboard from.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
