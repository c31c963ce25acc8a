/*
 * Turns incoming Firebase Cloud Messaging data messages into local notifications that open the
 * splash screen, and subscribes the app to a topic whenever a new registration token arrives.
 * onMessageReceived clears the instance fields and fills them from the data payload.
 * sendSimpleNotification then reads those fields, makes sure the channel exists and posts the
 * notification. The fields are shared mutable state, so the parse step must finish before the
 * notification is built.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.SplashActivity;

import java.util.Map;
import java.util.Random;

public class AppFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCMService: onMessage";
    /**
     * Both channel fields hold the same value; createChannel receives one as the channel id and
     * the other as the display name.
     */
    public String CHANNEL_ID = "myAppChannel";
    public String NOTIFICATION_CHANNEL = "myAppChannel";
    /**
     * Per-message values written by onMessageReceived and read back by sendSimpleNotification; an
     * empty string means the key was absent from the payload.
     */
    public String action = "";
    public String message = "";
    public String title = "";
    public String version = "";

    /**
     * Returns a value from 5000 to 10000 inclusive: nextInt(5001) yields 0 to 5000, so 0 maps to
     * 5000 and 5000 maps to 10000.
     */
    public static int randomNumberInRange() {
        return new Random().nextInt(5001) + 5000;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Clearing first stops a key that is missing from this message from reusing the value left
        // by the previous message.
        this.message = "";
        this.title = "";
        this.version = "";
        this.action = "";
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            for (Map.Entry<String, String> next : remoteMessage.getData().entrySet()) {
                Log.d("message data", next.getKey() + "  " + next.getValue());
                switch (next.getKey()) {
                    case "action":
                        this.action = next.getValue();
                        break;
                    // Both "body" and "message" fill the same field, so when a payload carries
                    // both, whichever the map iterates last wins.
                    case "body":
                        this.message = next.getValue();
                        break;
                    case "title":
                        this.title = next.getValue();
                        break;
                    case "version":
                        this.version = next.getValue();
                        break;
                    case "message":
                        this.message = next.getValue();
                        break;
                    // Any other key is logged above but otherwise ignored.
                    default:
                        break;
                }
            }
        }
        // Runs even for an empty payload; in that case the title and text both fall back to the
        // app name.
        sendSimpleNotification(this);
    }

    public void createChannel(NotificationManager notificationManager, String channelId, String channelName) {
        // Channels exist only from Android 8.0, and on older versions the builder's channel id is
        // ignored. Re-creating an existing channel is allowed and does not reset an importance the
        // user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public void sendSimpleNotification(Context context) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("title", this.title);
            bundle.putString("message", this.message);
            Intent intent = new Intent(context, SplashActivity.class);
            // CLEAR_TOP removes activities above an existing SplashActivity. NEW_TASK is needed
            // because a service context has no activity task to start into.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The request code is drawn separately from the notification id below, so the two
            // usually differ. The bundle is given as activity options, not as intent extras.
            PendingIntent activity = PendingIntent.getActivity(context, randomNumberInRange(), intent, PendingIntent.FLAG_UPDATE_CURRENT, bundle);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            createChannel(notificationManager, this.NOTIFICATION_CHANNEL, this.CHANNEL_ID);
            NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(context, this.NOTIFICATION_CHANNEL);
            notificationCompatBuilder.setAutoCancel(true);
            notificationCompatBuilder.setContentTitle(this.title.isEmpty() ? context.getString(R.string.app_name) : this.title);
            notificationCompatBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(this.message.isEmpty() ? getString(R.string.app_name) : this.message));
            notificationCompatBuilder.setContentText(this.message.isEmpty() ? getString(R.string.app_name) : this.message);
            notificationCompatBuilder.setSmallIcon(getNotificationIcon());
            notificationCompatBuilder.setContentIntent(activity);
            notificationCompatBuilder.setVibrate(new long[]{1000, 1000});
            // A fresh random id for each notification keeps earlier notifications on screen
            // instead of replacing them, though two ids can coincide since only 5001 values exist.
            notificationManager.notify(randomNumberInRange(), notificationCompatBuilder.build());
        } catch (Exception e) {
            // Any failure is only printed, so the message is dropped without a notification.
            e.printStackTrace();
        }
    }

    public int getNotificationIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public void onNewToken(String token) {
        Log.e("token:-", "new token received");
        // The token itself is neither stored nor sent; the service only re-subscribes to the
        // topic, and only a successful subscription is logged.
        FirebaseMessaging.getInstance().subscribeToTopic("SoundSoundApp").addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                Log.d("success", "success topic register");
            }
        });
    }
}
