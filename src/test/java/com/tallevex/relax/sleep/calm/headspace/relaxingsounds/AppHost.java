package com.tallevex.relax.sleep.calm.headspace.relaxingsounds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.MainActivityNew;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.SplashActivity;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.services.MediaPlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

/**
 * Does the host's part that Android does on a device: creates the bound MediaPlayerService, gives
 * MediaPlayer its media, starts the activities that the app asks for and runs the main looper.
 */
public final class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final MediaPlayerService service;

    public AppHost() {
        // Every data source reports 60000 ms and prepares with no delay, so MediaPlayer works
        // without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        service = Robolectric.buildService(MediaPlayerService.class).create().get();
        // Every bind to MediaPlayerService returns this one instance, so tests read host.service
        // as the app's own service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlayerService.class), service.onBind(null));
    }

    /** Launches SplashActivity as the launcher does and follows it to the activity it opens. */
    public MainActivityNew start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash only starts the main screen. That start is followed here.
        return (MainActivityNew) follow(shadowOf(splash).getNextStartedActivity());
    }

    /** Starts the activity of an intent that the app sent, and lets the service connect. */
    public Activity follow(Intent intent) {
        try {
            // asSubclass fails at once if the intent names a class that is not an activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: for work the app does on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of about 10 ms each, roughly five seconds plus looper time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more, so a condition met in the last round still passes.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** The view with the id in the row at the position of a list, laid out tall enough for all rows. */
    public static View inRow(RecyclerView list, int position, int id) {
        // A 1080 by 8000 px layout binds every row. An unlaid row has no view holder, so the
        // lookup below would find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Taps the view with the id in the row at the position of a list, as a finger would. */
    public static void tapInRow(RecyclerView list, int position, int id) {
        inRow(list, position, id).performClick();
        idle();
    }
}
