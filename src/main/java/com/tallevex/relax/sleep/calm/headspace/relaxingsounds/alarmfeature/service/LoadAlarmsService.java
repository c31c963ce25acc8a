/*
 * Started through launchLoadAlarmsService, it loads the alarms off the main thread, since
 * IntentService runs onHandleIntent on a worker thread and stops itself once its queue is empty.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.alarmfeature.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Alarm;

import java.util.ArrayList;

/**
 * Reads every alarm from the database on its worker thread and hands them on in ACTION_COMPLETE.
 */
public class LoadAlarmsService extends IntentService {
    /**
     * Prefixed with the class's full name so the action string is unique to this service.
     */
    public static final String ACTION_COMPLETE = LoadAlarmsService.class.getName() + ".ACTION_COMPLETE";
    public static final String ALARMS_EXTRA = "alarms_extra";

    public LoadAlarmsService() {
        super("LoadAlarmsService");
    }

    public static void launchLoadAlarmsService(Context context) {
        context.startService(new Intent(context, LoadAlarmsService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent complete = new Intent(ACTION_COMPLETE);
        // Copied into an ArrayList because putExtra needs a Serializable; the broadcast goes only
        // to receivers registered with LocalBroadcastManager in this process.
        complete.putExtra(ALARMS_EXTRA, new ArrayList<>(Alarm.listAll(Alarm.class)));
        LocalBroadcastManager.getInstance(this).sendBroadcast(complete);
    }
}
