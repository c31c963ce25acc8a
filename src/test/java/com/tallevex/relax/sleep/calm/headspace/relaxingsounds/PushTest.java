/*
 * Tests AppFirebaseMessagingService. push builds a RemoteMessage from alternating key and value
 * arguments, clears every posted notification, delivers the message, and returns the first
 * notification left. The tests check the default title and text, which data keys are read, that
 * tapping the notification opens SplashActivity, and that a new token queues a topic subscription.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.RemoteMessage;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);
    private final String appName = app.getString(R.string.app_name);

    /** Delivers a message with the data key/value pairs and returns the notification it posted. */
    private Notification push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@gcm.googleapis.com");
        // Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        // Clearing first makes get(0) the notification of this message, not an earlier one.
        manager.cancelAll();
        service.onMessageReceived(message.build());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private static void assertShows(Notification notification, String title, String text) {
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void pushMessagePostsNotificationOpeningSplash() {
        // With no data, both title and text fall back to the app name.
        assertShows(push(), appName, appName);
        Notification notification = push("title", "Rain tonight", "body", "New sounds");
        assertShows(notification, "Rain tonight", "New sounds");
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushDataKeys() {
        push("title", "First", "body", "One");
        // "message" supplies the text, but "Title" with a capital is not read as a title, so the
        // app name shows. Nothing from the previous push carries over.
        assertShows(push("message", "Two", "Title", "Unknown", "extra", "Ignored"), appName, "Two");
    }

    @Test
    public void newTokenSubscribesToTopic() {
        // The default FirebaseApp is initialized here because onNewToken's subscription goes
        // through firebase-messaging, which needs it.
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:123:android:abc").setApiKey("test-api-key")
                .setProjectId("test-project").setGcmSenderId("123").build());
        service.onNewToken("token");
        // firebase-messaging queues the subscribe operation on the device ("S!" + topic) until it
        // reaches the server; without Google Play services here it stays queued.
        AppHost.waitFor(() -> app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "").equals("S!SoundSoundApp,"));
    }
}
