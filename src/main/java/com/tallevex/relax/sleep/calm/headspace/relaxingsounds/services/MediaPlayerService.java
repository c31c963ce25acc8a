/*
 * Keeps a set of looping sounds playing through MediaPlayerController and mirrors that set in a
 * foreground media notification. Screens bind through LocalBinder to play sounds, change volumes,
 * pause, resume and start favorites. Notification buttons and intents with a "favid" extra arrive
 * through onStartCommand. A phone-state receiver pauses all sounds while a call rings or is active
 * and resumes them when the line is idle. A Handler-driven countdown ticks once a second, reports
 * to CountdownListener, refreshes the notification text and stops everything at zero. Every method
 * relies on the playlist, handler and controller that init creates in onCreate.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.R;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.MainActivityNew;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Noise;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.CommonUtils;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.Pref;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.mediaplayer.MediaPlayerController;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayerService extends Service {
    /**
     * Set to true by buildNotification and to false when foreground is dropped; the countdown
     * refreshes the notification only while it is true.
     */
    public boolean isForeground;
    public static final String CHANNEL_ID = "soundSound_channel";
    public static final String ACTION_PAUSE = "action_pause";
    public static final String ACTION_PLAY = "action_play";
    public static final String ACTION_STOP = "action_stop";
    /**
     * Holds at most one entry per soundResId and stays non-empty while paused, so isPlaying()
     * means "has sounds", not "is audible".
     */
    List<Noise> playlist;

    /**
     * May be null; most callbacks check for null, but stopCountdown relies on its catch instead.
     */
    public CountdownListener listener;

    /**
     * Changed even when the playlist is empty, and it decides which play/pause icon and action the
     * notification shows.
     */
    private boolean isPaused;

    public Handler handler;

    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    /**
     * Unique id of the favorite started last, or null. Any single play or volume change clears it,
     * because the mix then no longer matches that favorite.
     */
    public String favoritePlaying = null;

    /**
     * Seconds left before auto-off; zero or less means no timer, and the notification then shows
     * "(Never auto off)".
     */
    int countdownTime;

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    public int getPlayingCount() {
        return playlist.size();
    }

    public List<Noise> getPlaylist() {
        return playlist;
    }

    public interface CountdownListener {
        void onTick(int secRemaining);

        void onResumeAll();

        void onPauseAll();

        void onStopAll();
        void onPlayListChanged();
    }


    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }


    /**
     * Any pending tick is cancelled first, so timers never stack. With 60 the first tick fires
     * after one second and reports 59. With 0 only the notification text is refreshed.
     */
    public void setCountDownTime(int seconds) {
        countdownTime = seconds;
        stopCountdown();
        if (seconds > 0) {
            handler.postDelayed(countDownRunnable, 1000);
        } else {
            if (isForeground)
                updateTime();
        }
    }

    /**
     * Uses Noise.equals, unlike the soundResId match that addToList uses.
     */
    public boolean isPlaying(Noise noise) {
        return playlist.contains(noise);
    }

    public boolean isPlaying() {
        return !playlist.isEmpty();
    }

    /**
     * Registered in init for phone-state changes; broadcasts without an EXTRA_STATE value are
     * ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() == null)
                return;
            String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            if (state == null)
                return;

            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                // No call is active any more
                resumeAll(true);
            } else {
                // A call is ringing or in progress
                pauseAll(true);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Undoes init: drops the receiver, cancels any pending countdown tick and stops every
        // sound.
        unregisterReceiver(receiver);
        handler.removeCallbacks(countDownRunnable);
        mediaController.stopAll();
        super.onDestroy();
    }

    private void init() {
        registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));

        playlist = new ArrayList<>();
        handler = new Handler();
        mNotificationManager = NotificationManagerCompat.from(this);
        createNotificationChannel();
        // The controller needs this service as a Context, so it is created here rather than in a
        // field initializer.
        mediaController = new MediaPlayerController(this, 10);
    }

    private void createNotificationChannel() {
        if (isOreo()) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Channels exist only from Android O, and a notification posted with CHANNEL_ID needs
            // this channel to exist first. The low importance keeps it silent.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "SoundSound", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Cancels the same hashCode id that updateNotification posts under. Resetting mNotifyMode lets
     * the next first sound start foreground again. favoritePlaying is deliberately left as it is,
     * because playFavorite reads it right after this call.
     */
    public void stopAll() {
        mediaController.stopAll();
        mNotificationManager.cancel(this.hashCode());
        mNotifyMode = NOTIFY_MODE_NONE;
        playlist.clear();

        stopForeground(true);
        isForeground = false;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("stop_all"));
        if (listener != null)
            listener.onStopAll();
    }

    private NotificationManagerCompat mNotificationManager;

    /**
     * The intent targets this service, so a button tap comes back through onStartCommand to
     * handleIntent. All three share request code 0, but their actions differ, so their
     * PendingIntents stay distinct.
     */
    private final PendingIntent retrievePlaybackAction(final String action) {
        final ComponentName serviceName = new ComponentName(this, MediaPlayerService.class);
        Intent intent = new Intent(action);
        intent.setComponent(serviceName);
        return PendingIntent.getService(this, 0, intent, 0);
    }

    /**
     * Called on every refresh; it also marks the service as foreground.
     */
    private Notification buildNotification() {

        // Play/pause button icon depends on whether the player is paused
        int actionIcon = R.drawable.ic_pause_white_24dp;
        if (isPaused)
            actionIcon = R.drawable.ic_play_arrow_white_24dp;


        Intent intent = new Intent(this, MainActivityNew.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Create a new Notification
        final Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon_512);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(icon)
                // Open the app when the notification is clicked
                .setContentIntent(pendingIntent)
                .setContentTitle("Sleep Sounds Sound")
                .setContentText("Playing " + (countdownTime > 0 ? CommonUtils.secondsToTimeString(countdownTime) : "(Never auto off)"))
                .addAction(actionIcon, "", retrievePlaybackAction(isPaused ? ACTION_PLAY : ACTION_PAUSE))
                .addAction(R.drawable.ic_stop_white_24dp, "", retrievePlaybackAction(ACTION_STOP));

        if (isJellyBeanMR1()) {
            // Hide the timestamp
            notificationBuilder.setShowWhen(false);
        }

        if (isLollipop()) {
            // Compact view indices 0 and 1 refer to the play/pause and stop actions in the order
            // they were added above.
            notificationBuilder
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    // Take advantage of MediaStyle features
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(0, 1));
        }
        // decodeResource returns null when the image cannot be decoded.
        if (icon != null && isLollipop()) {
            notificationBuilder.setColor(Color.parseColor("#403f4d"));
        }

        if (isOreo()) {
            notificationBuilder.setColorized(true);
        }
        isForeground = true;
        return notificationBuilder.build();
    }

    /**
     * Tracks whether the last update put the service in the foreground, so updateNotification can
     * tell when the state changed.
     */
    private static final int NOTIFY_MODE_NONE = 0;
    private static final int NOTIFY_MODE_FOREGROUND = 1;
    private int mNotifyMode = NOTIFY_MODE_NONE;

    MediaPlayerController mediaController;

    /**
     * vol is a percentage, so 75 becomes 0.75. It is saved under "volume_" plus the soundResId, so
     * the next play of that sound starts at the same level.
     */
    public void setVolume(Noise noise, int vol) {
        favoritePlaying = null;
        float volume = vol / 100f;
        for (Noise original : playlist) {
            if (noise.equals(original)) {
                mediaController.setVolume(noise.soundResId, volume);
                Pref.setInt(MediaPlayerService.this, "volume_" + noise.soundResId, vol);
                original.volume = vol;
                break;
            }
        }
    }

    /**
     * Reports 0 so the listener clears its timer display. The catch also absorbs the
     * NullPointerException thrown when no listener is set.
     */
    public void stopCountdown() {
        try {
            handler.removeCallbacks(countDownRunnable);
            listener.onTick(0);

        } catch (Exception e) {

        }
    }

    /**
     * Works as a toggle: the controller returns PLAY or STOP for the sound. The volume comes from
     * the saved preference, defaulting to 50, which becomes 0.5. If playback throws, the method
     * returns null.
     */
    public MediaPlayerController.PlayResult play(Noise noise) {
        favoritePlaying = null;
        int vol = noise.volume = Pref.getInt(MediaPlayerService.this, "volume_" + noise.soundResId, 50);
        try {
            MediaPlayerController.PlayResult playResult = mediaController.play(noise.soundResId, vol / 100f);

            if (playResult == MediaPlayerController.PlayResult.PLAY) {
                Noise.addToList(playlist, noise);
                // The first sound added moves the service into the foreground with its
                // notification.
                if (playlist.size() == 1) {
                    updateNotification();
                }
                // While paused, adding a sound resumes everything, so the new sound and the older
                // ones play together.
                if (isPaused())
                    resumeAll(true);
            } else if (playResult == MediaPlayerController.PlayResult.STOP) {
                Noise.removeFromList(playlist, noise);
                // With the last sound removed, foreground is dropped and its notification removed.
                if (playlist.isEmpty()) {
                    stopForeground(true);
                    isForeground = false;
                }
            }
            Log.e("TAG", "played sound Successfully");
            return playResult;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "Error in playing favorited sounds : " + e.toString());
            return null;
        }
    }

    /**
     * Toggles a favorite. Everything stops first, and if this favorite was the one playing, the
     * method returns false and nothing restarts. Otherwise each stored volume is saved before
     * play() reads it back.
     */
    public boolean playFavorite(String favoriteId, List<Noise> noises) {
        stopAll();
        if (favoriteId.equals(favoritePlaying)) {
            favoritePlaying = null;
            return false;
        }
        for (Noise noise : noises) {
            Pref.setInt(MediaPlayerService.this, "volume_" + noise.soundResId, noise.volume);
            play(noise);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("favorite_play"));
        // Set after the loop because each play() call resets favoritePlaying to null.
        favoritePlaying = favoriteId;
        if (listener != null)
            listener.onPlayListChanged();
        return true;
    }

    /**
     * Adds to the current playlist without stopping it; clearPrevious is not read. A sound of the
     * favorite that is already playing goes on, as play() would toggle it off.
     */
    public boolean playFavorite(String favoriteId, List<Noise> noises, boolean clearPrevious) {
        for (Noise noise : noises) {
            Pref.setInt(MediaPlayerService.this, "volume_" + noise.soundResId, noise.volume);
            boolean playing = false;
            for (Noise original : playlist) {
                // Only soundResId is compared, so a favorite's Noise rows match the playlist
                // objects of the same sound.
                playing |= original.soundResId == noise.soundResId;
            }
            if (!playing)
                play(noise);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("favorite_play"));
        favoritePlaying = favoriteId;
        if (listener != null)
            listener.onPlayListChanged();
        return true;
    }

    /**
     * Starting from 3, it reports 2, 1 and then 0. At 0 it stops all sounds instead of
     * rescheduling itself.
     */
    Runnable countDownRunnable = new Runnable() {

        @Override
        public void run() {
            countdownTime--;
            Log.e("PANTAG : Countdown => ", "" + countdownTime);
            if (listener != null)
                listener.onTick(countdownTime);

            if (countdownTime == 0) {
                stopCountdown();
                stopAll();
                MediaPlayerService.this.favoritePlaying = null;
            } else {
                handler.postDelayed(this, 1000);
            }
            if (isForeground)
                updateTime();
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public boolean isPaused() {
        return isPaused;
    }

    /**
     * Clears isPaused even with an empty playlist, then returns false without touching the
     * controller.
     */
    public boolean resumeAll(boolean notify) {
        isPaused = false;
        if (playlist.isEmpty())
            return false;
        mediaController.resumeAll();
        updateNotification();
        if (notify)
            if (listener != null)
                listener.onResumeAll();
        return true;
    }

    /**
     * When the service leaves foreground, stopForeground(true) also removes the notification. When
     * it was never foreground, the id is cancelled directly. While sounds remain, startForeground
     * runs again with the same id, which refreshes the icon and countdown text.
     */
    private void updateNotification() {
        boolean newState = isPlaying();
        int notifyMode = newState ? NOTIFY_MODE_FOREGROUND : NOTIFY_MODE_NONE;

        int id = hashCode();

        // Set the foreground mode
        if (mNotifyMode != notifyMode) {
            if (mNotifyMode == NOTIFY_MODE_FOREGROUND) {
                // This branch runs only when switching from foreground to none, so newState is
                // false and the notification is removed.
                stopForeground(newState == false);
            } else if (newState == false) {
                mNotificationManager.cancel(id);
            }
        }

        // Show the notification as a foreground service
        if (newState) {
            startForeground(id, buildNotification());
        }

        // Update the current notify mode
        mNotifyMode = notifyMode;
    }

    public boolean pauseAll(boolean notify) {
        isPaused = true;
        if (playlist.isEmpty())
            return false;
        mediaController.pauseAll();
        updateNotification();
        if (notify)
            if (listener != null)
                listener.onPauseAll();
        return true;
    }

    /**
     * An intent with no action can carry a long "favid". That value, as a string, is the
     * preference key holding the favorite's uniqueId. Its sounds are then added to the current mix
     * without stopping it.
     */
    private void handleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            if (intent != null && intent.getExtras() != null && intent.hasExtra("favid")) {
                String favoriteId = Pref.getString(MediaPlayerService.this, String.valueOf(intent.getExtras().getLong("favid", 0)), "");
                playFavorite(favoriteId, Noise.getFavoriteNoise(favoriteId), false);
            }
            return;
        }

        String action = intent.getAction();
        if (action.equalsIgnoreCase(ACTION_PLAY)) {
            resumeAll(true);
        } else if (action.equalsIgnoreCase(ACTION_PAUSE)) {
            pauseAll(true);
        } else if (action.equalsIgnoreCase(ACTION_STOP)) {
            // Stop from the notification also forgets the favorite, so starting it again is not
            // treated as a toggle-off.
            stopAll();
            favoritePlaying = null;
        }
    }

    /**
     * Rebuilds the whole notification, so its text picks up the current countdownTime.
     */
    public void updateTime() {
        updateNotification();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // A restart by the system may deliver a null intent, which handleIntent ignores.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
