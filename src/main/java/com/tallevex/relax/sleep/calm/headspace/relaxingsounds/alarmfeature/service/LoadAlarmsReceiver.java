/*
 * Unpacks the alarm list that LoadAlarmsService broadcasts and passes it straight to the listener
 * given at construction; registering it for ACTION_COMPLETE is up to the caller.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.alarmfeature.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Alarm;

import java.util.ArrayList;

/**
 * Hands the alarms of LoadAlarmsService.ACTION_COMPLETE to its listener.
 */
public class LoadAlarmsReceiver extends BroadcastReceiver {
    private final OnAlarmsLoadedListener mListener;

    public LoadAlarmsReceiver(OnAlarmsLoadedListener listener) {
        mListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        // The unchecked cast matches the ArrayList the service puts in ALARMS_EXTRA; if the extra
        // is missing, the listener gets null.
        mListener.onAlarmsLoaded((ArrayList<Alarm>) intent.getSerializableExtra(LoadAlarmsService.ALARMS_EXTRA));
    }

    public interface OnAlarmsLoadedListener {
        void onAlarmsLoaded(ArrayList<Alarm> alarms);
    }
}
