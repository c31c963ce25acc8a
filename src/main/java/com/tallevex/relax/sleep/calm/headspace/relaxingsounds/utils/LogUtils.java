/*
 * Passes debug messages to Log.d only when BuildConfig.DEBUG is set; otherwise each call does
 * nothing.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils;

import android.util.Log;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.BuildConfig;

public class LogUtils {
    public static void d(String tag, String message) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, message);
        }
    }
}
