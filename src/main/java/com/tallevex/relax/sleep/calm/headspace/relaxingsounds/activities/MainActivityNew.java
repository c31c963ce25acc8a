/*
 * Drives the app's main screen: it sets up bottom navigation, starts and binds MediaPlayerService,
 * and reflects that service's playback state in a player bar with a play/pause icon, a
 * playing-count badge and a title. Once the binding connects, setupViews attaches the
 * service-dependent click handlers and registers the activity as the service's CountdownListener.
 * Service callbacks then update the bar and are rebroadcast through LocalBroadcastManager for
 * other screens. Clicks are routed through one onClick to the timer dialogs, the playing-list
 * dialog, the alarm editor and other screens. Most handlers read the shared mService field and so
 * assume the binding has connected.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.shawnlin.numberpicker.NumberPicker;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.R;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.ui.FullPlayerFragment;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.alarmfeature.ui.AddEditAlarmActivity;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Favorite;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Noise;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.services.MediaPlayerService;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.LogUtils;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.Pref;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.mediaplayer.MediaPlayerController;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.onCategoryClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as click listener for the bar, as countdown listener for the service and as
 * onCategoryClick host, so one instance receives all three kinds of callbacks.
 */
public class MainActivityNew extends AppCompatActivity implements View.OnClickListener, MediaPlayerService.CountdownListener, onCategoryClick {
    /**
     * Stays null until onServiceConnected runs; views wired in onCreate can be clicked before
     * then, so their handlers check it for null.
     */
    public MediaPlayerService mService;
    /**
     * Set true on connection and false on disconnection or destroy; play and isSoundPlaying do
     * nothing with the service while it is false.
     */
    public boolean mBound = false;
    ImageView imvSettings, imvPlayingList, imvPlay, imvCollections, imv_alarm;
    TextView tvTimer, tvPlayingCount;
    View timeIcon;
    View layoutTimer;
    /**
     * Holds the most recently opened playing-list dialog; the volume receiver and the per-row stop
     * buttons read it.
     */
    AlertDialog playListDialog;
    AudioManager audioManager;
    private int noiseH, noiseSpacing;
    SeekBar seekVolume;
    /**
     * Created once with the activity and registered or unregistered on every start and stop, so
     * the same instance is reused.
     */
    VolumeChangedReceiver receiver = new VolumeChangedReceiver();
    AppCompatTextView txtplayertitle;
    ImageView img_fullplayer;
    ConstraintLayout viewplayer;
    NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        Toolbar mToolbar = findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        // The two ids given here are top-level destinations, so the action bar shows no up arrow
        // on them.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_notifications)
                .build();

        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);
        imvCollections = findViewById(R.id.imv_collections);
        imvPlay = findViewById(R.id.imv_play);
        tvTimer = findViewById(R.id.tv_timer);
        tvPlayingCount = findViewById(R.id.tv_playing_count);
        timeIcon = findViewById(R.id.imv_timer);
        txtplayertitle = findViewById(R.id.txtplayertitle);
        img_fullplayer = findViewById(R.id.img_fullplayer);
        viewplayer = findViewById(R.id.viewplayer);
        // The title, the artwork and the whole player bar all open the full player through the
        // same onClick case.
        viewplayer.setOnClickListener(this);
        txtplayertitle.setOnClickListener(this);
        img_fullplayer.setOnClickListener(this);
        layoutTimer = findViewById(R.id.layout_timer);
        imvSettings = findViewById(R.id.imv_more);
        imv_alarm = findViewById(R.id.imv_alarm);
        imv_alarm.setOnClickListener(this);


        imvPlayingList = findViewById(R.id.imv_playing_list);
        // Starting the service before binding keeps it running as a started service after
        // unbindService in onDestroy, so playback can outlive this activity.
        Intent intent = new Intent(this, MediaPlayerService.class);
        startService(intent);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Bound to MediaPlayerService: cast the IBinder and get the service instance
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
            // Called only after mService is assigned, because setupViews and updatePlayingCount
            // dereference it.
            setupViews();
            // When a saved favorite is playing, the title is the joined playlist name; otherwise
            // setTitle builds it from the playlist itself.
            if (TextUtils.isEmpty(mService.favoritePlaying)) {
                setTitle(false, "");
            } else {
                setTitle(true, getPlaylistName());
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };


    /**
     * Passes the noise to the service, which decides the outcome; the stop button in the playing
     * list treats a STOP result as "this sound was removed", so play also stops a sound that is
     * already playing.
     */
    public MediaPlayerController.PlayResult play(Noise noise) {
        // Returned unchanged when the service is not bound, so callers see STOP without any
        // service call.
        MediaPlayerController.PlayResult result = MediaPlayerController.PlayResult.STOP;
        if (mBound) {
            result = mService.play(noise);
            if (result == MediaPlayerController.PlayResult.PLAY) {
                imvPlay.setImageResource(R.drawable.nav_pause);
                // A review flow request is made each time a sound starts playing.
                ReviewManager manager = ReviewManagerFactory.create(this);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // We got the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();
                    }
                });
            } else if (result == MediaPlayerController.PlayResult.OUT_OF_POOL) {
                Toast.makeText(this, R.string.maxsound, Toast.LENGTH_LONG).show();
            }
            // Refreshes the badge after every bound call, whatever the result, so a stop can also
            // fade the badge out.
            updatePlayingCount();
        }
        // Calls the platform setTitle(CharSequence), which clears the action bar title, not the
        // two-argument overload further down.
        setTitle("");
        return result;
    }


    /**
     * Compares by soundResId rather than object identity, so a Noise copy of a playing sound also
     * matches; returns false while unbound.
     */
    public boolean isSoundPlaying(Noise noise) {

        if (mBound) {
            for (Noise n : mService.getPlaylist()) {
                if (n.soundResId == noise.soundResId) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        LogUtils.d("__activity", "onDestroy");
        // Only unbinds; the started service keeps running.
        unbindService(mConnection);
        mBound = false;
        super.onDestroy();

    }

    /**
     * Picks one of three cases from the service's count. 0 fades the badge out. 1 with the badge
     * hidden means the first sound just started, so the full player sheet opens and the badge
     * fades in. Any other count only rewrites the number; for example, going from 1 to 2 sets the
     * text to "2".
     */
    private void updatePlayingCount() {
        if (mService.getPlayingCount() == 0) {
            startCounterFadeoutAnimation();
        } else if (mService.getPlayingCount() == 1 && tvPlayingCount.getVisibility() == View.GONE) {
            FullPlayerFragment fragment = new FullPlayerFragment();
            fragment.show(getSupportFragmentManager(), "TAG");
            startCounterFadeInAnimation();
        } else {
            tvPlayingCount.setText(mService.getPlayingCount() + "");
        }

    }

    public void startCounterFadeInAnimation() {

        // The count text and visibility are set in onAnimationStart, so the badge becomes visible
        // as the fade begins rather than after it.
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tvPlayingCount.setText(mService.getPlayingCount() + "");
                tvPlayingCount.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvPlayingCount.startAnimation(fadeInAnimation);
    }

    public void startCounterFadeoutAnimation() {
        // Visibility is changed only at the end of the fade, so the badge stays on screen while it
        // animates out.
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A sound started while the badge faded out keeps it shown.
                if (mService.getPlayingCount() == 0) {
                    tvPlayingCount.setText("0");
                    tvPlayingCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvPlayingCount.startAnimation(fadeOutAnimation);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens for the system volume-change broadcast so an open playing-list dialog can follow
        // the hardware volume keys.
        registerReceiver(receiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    @Override
    public void onStop() {
        // The receiver is registered in every onStart, so it is unregistered in every onStop.
        unregisterReceiver(receiver);
        super.onStop();
    }

    /**
     * Attaches the handlers that use mService and syncs the icon with the service's pause state;
     * onServiceConnected runs it, so these buttons ignore clicks until the binding exists.
     */
    public void setupViews() {
        imvPlay.setOnClickListener(this);
        layoutTimer.setOnClickListener(this);
        imvCollections.setOnClickListener(this);
        imvPlayingList.setOnClickListener(this);
        imvSettings.setOnClickListener(this);
        // From here on the service calls onTick, onPauseAll, onResumeAll, onStopAll and
        // onPlayListChanged on this activity.
        mService.setCountdownListener(this);
        updatePlayingCount();
        if (mService.isPaused()) {
            imvPlay.setImageResource(R.drawable.nav_play);
        } else {
            imvPlay.setImageResource(R.drawable.nav_pause);
        }
    }

    @Override
    public void onClick(View v) {
        // Set only when a stored favorite matches the service's favoritePlaying id.
        boolean canOpen = false;
        switch (v.getId()) {
            case R.id.imv_alarm:
                // Alarms need sound that is playing; while paused, or before the service has
                // connected, the user only gets a toast.
                if (mService == null || mService.isPaused()) {
                    Toast.makeText(this, R.string.nosound, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    if (mService != null && mService.getPlaylist() != null && mService.getPlaylist().size() > 0) {
                        Favorite favorite = null;

                        // Scans every stored favorite; if several share the id, the last match is
                        // used.
                        for (Favorite soundset : Favorite.listAll(Favorite.class)) {
                            if (mService.favoritePlaying != null && soundset.uniqueId.equals(mService.favoritePlaying)) {
                                favorite = soundset;
                                canOpen = true;
                            }
                        }
                        if (canOpen && favorite != null) {
                            // A playlist that is already a saved favorite opens the alarm editor
                            // directly with that favorite's id.
                            Intent intent = new Intent(MainActivityNew.this, AddEditAlarmActivity.class);
                            intent.putExtra("favid", favorite.uniqueId);
                            intent.putExtra("mode_extra", 2);
                            startActivity(intent);
                        } else {

                            // Save the current playlist as a favorite so the alarm can refer to it
                            Favorite soundset = new Favorite(getPlaylistName());
                            // Each playing noise is copied and saved under the new favorite's
                            // uniqueId before the favorite itself is saved, so the alarm editor
                            // receives an id whose sounds exist in storage.
                            if (soundset.getId() == null) {
                                for (Noise noise : mService.getPlaylist()) {
                                    Noise savenoise = new Noise(noise.name, noise.iconResId, noise.soundResId, noise.volume, soundset.uniqueId);
                                    savenoise.save();

                                }
                            }
                            soundset.save();
                            Intent intent = new Intent(MainActivityNew.this, AddEditAlarmActivity.class);
                            intent.putExtra("favid", soundset.uniqueId);
                            intent.putExtra("mode_extra", 2);
                            startActivity(intent);


                        }

                    } else {
                        Toast.makeText(this, R.string.nosound, Toast.LENGTH_LONG).show();

                    }
                    return;
                }
            case R.id.txtplayertitle:
            case R.id.img_fullplayer:
            case R.id.viewplayer:
                // Opens the full player sheet whenever the service has at least one sound in its
                // playlist; otherwise the no-sound toast is shown.
                if (mService != null && mService.getPlaylist().size() > 0) {
                    FullPlayerFragment fragment = new FullPlayerFragment();
                    fragment.show(getSupportFragmentManager(), "TAG");
                } else if (mService != null && mService.getPlaylist() != null && mService.getPlaylist().size() > 0) {
                    Favorite favorite = null;

                    for (Favorite soundset : Favorite.listAll(Favorite.class)) {
                        if (mService.favoritePlaying != null && soundset.uniqueId.equals(mService.favoritePlaying)) {
                            favorite = soundset;
                            canOpen = true;
                        }
                    }

                    if (canOpen && favorite != null) {
                        FullPlayerFragment fragment = new FullPlayerFragment();
                        fragment.show(getSupportFragmentManager(), "TAG");
                    }
                } else {
                    Toast.makeText(this, R.string.nosound, Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.imv_playing_list:
                showPlayingList();
                return;
            case R.id.layout_timer:
                showTimePicker();
                return;
            case R.id.imv_collections:
                FavoritesActivity.startActivity(this);
                return;
            case R.id.imv_more:
                SettingsActivity.startActivity(this);
                return;
            case R.id.imv_play:
                // Toggles on the service's pause state; when resumeAll or pauseAll returns false
                // the icon is left as it was and a toast is shown.
                if (mService.isPaused()) {
                    if (!mService.resumeAll(false)) {
                        Toast.makeText(this, R.string.nosound, Toast.LENGTH_LONG).show();
                    } else {
                        imvPlay.setImageResource(R.drawable.nav_pause);
                    }
                } else {
                    if (!mService.pauseAll(false)) {
                        Toast.makeText(this, R.string.nosound, Toast.LENGTH_LONG).show();
                    } else {
                        imvPlay.setImageResource(R.drawable.nav_play);
                    }
                }
                break;
        }
    }

    /**
     * Forwards a per-sound volume from a playlist row's seek bar to the service.
     */
    public void setVolume(Noise noise, int progress) {
        mService.setVolume(noise, progress);
    }

    /**
     * The preset timer dialog remembers the last chosen radio button id under
     * PREF_TIME_PICKER_POS, with rad_off as the default, and restores it as the checked item on
     * each opening.
     */
    private void showTimePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.dialog_time_picker2);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The title feature is requested after create but before show, because window features
        // must be set before the content is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        RadioGroup timegroup = dialog.findViewById(R.id.rad_group_time);

        int pos = Pref.getInt(this, "PREF_TIME_PICKER_POS", R.id.rad_off);
        timegroup.check(pos);


        // Click listeners are put on each RadioButton rather than a checked-change listener on the
        // group, so tapping the option that is already checked still applies it again and closes
        // the dialog.
        for (int i = 0; i < timegroup.getChildCount(); i++) {
            View v = timegroup.getChildAt(i);
            if (v instanceof RadioButton) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RadioButton radioButton = (RadioButton) v;
                        if (radioButton.isChecked()) {

                            Pref.setInt(MainActivityNew.this, "PREF_TIME_PICKER_POS", v.getId());
                            // Every option passes seconds to the service; for example min_30 gives
                            // 30 * 60 = 1800 and min_2hour gives 2 * 60 * 60 = 7200, while rad_off
                            // passes 0.
                            switch (v.getId()) {
                                case R.id.rad_off:
                                    mService.setCountDownTime(0);
                                    break;
                                case R.id.min_5:
                                    mService.setCountDownTime(5 * 60);
                                    break;
                                case R.id.min_10:
                                    mService.setCountDownTime(10 * 60);
                                    break;
                                case R.id.min_15:
                                    mService.setCountDownTime(15 * 60);
                                    break;
                                case R.id.min_30:
                                    mService.setCountDownTime(30 * 60);
                                    break;
                                case R.id.min_1hour:
                                    mService.setCountDownTime(60 * 60);
                                    break;
                                case R.id.min_2hour:
                                    mService.setCountDownTime(2 * 60 * 60);
                                    break;
                                case R.id.min_3hour:
                                    mService.setCountDownTime(3 * 60 * 60);
                                    break;

                            }
                            dialog.dismiss();
                        }
                    }
                });
            }
        }

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_custom_timer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom dialog is opened before this one is dismissed, so the two dialogs
                // stay independent.
                showCustomTimer();
                dialog.dismiss();
            }
        });
    }

    public void showCustomTimer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.dialog_custom_time_picker);
        final AlertDialog dialog = builder.create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.show();

        final NumberPicker minpicker = dialog.findViewById(R.id.min_picker);
        final NumberPicker hourpicker = dialog.findViewById(R.id.hour_picker);

        dialog.findViewById(R.id.imv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the two pickers to seconds; 1 hour and 15 minutes gives 3600 + 900 =
                // 4500. This path does not update PREF_TIME_PICKER_POS, so the preset dialog keeps
                // showing its previous choice.
                mService.setCountDownTime(hourpicker.getValue() * 60 * 60 + minpicker.getValue() * 60);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.imv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Empty implementation of the onCategoryClick callback.
     */
    @Override
    public void selectedPosition(int pos) {

    }

    /**
     * Builds a fresh dialog on every call and stores it in playListDialog, so the volume receiver
     * and the stop buttons always see the latest one.
     */
    private void showPlayingList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.dialog_playing_list);
        playListDialog = builder.create();
        playListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        playListDialog.show();

        // With no sounds playing, only the empty-state text is shown and no adapter is set;
        // otherwise the list gets an adapter holding a snapshot of the current playlist.
        if (mService.getPlayingCount() == 0) {
            playListDialog.findViewById(R.id.tv_no_sounds_selected).setVisibility(View.VISIBLE);

        } else {
            RecyclerView recyclerView = playListDialog.findViewById(R.id.rec_playing);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new PlaylistAdapter());
        }
        seekVolume = playListDialog.findViewById(R.id.seek_volume);
        // The bar's range equals the music stream's own index range, so a progress value maps one
        // to one onto a stream volume step.
        seekVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires when the receiver calls setProgress; it then writes back the volume
                // it has just read. The flags value 0 asks for no system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Forwards each countdown tick under the action "TimerClick" with the value under "time";
     * local receivers must use these exact strings.
     */
    @Override
    public void onTick(int time) {
        Intent intent = new Intent();
        intent.setAction("TimerClick");
        intent.putExtra("time", time);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onPauseAll() {
        // The icon is switched here as well as in the click handler, because the service can pause
        // by itself, for example when the countdown ends.
        imvPlay.setImageResource(R.drawable.nav_play);
        Intent intent = new Intent();
        intent.setAction("PauseAll");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onResumeAll() {
        imvPlay.setImageResource(R.drawable.nav_pause);
        Intent intent = new Intent();
        intent.setAction("ResumeAll");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onStopAll() {
        // A full stop can empty the playlist, so the badge is recomputed and may fade out.
        updatePlayingCount();
        Intent intent = new Intent();
        intent.setAction("StopAll");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onPlayListChanged() {
        updatePlayingCount();
    }

    /**
     * Updates the playing-list volume bar from the music stream when the system reports a volume
     * change.
     */
    public class VolumeChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A non-null seekVolume means showPlayingList has run at least once, so playListDialog
            // has been created by then.
            if (seekVolume != null && playListDialog.isShowing()) {
                seekVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        }
    }

    /**
     * Overrides the onCategoryClick method. When isFavorite is false, the title is the playlist
     * names joined by commas, so Rain and Wind give "Rain,Wind"; an empty playlist gives an empty
     * title. When isFavorite is true, the given string is shown as it is.
     */
    @Override
    public void setTitle(boolean isFavorite, String s) {
        if (isFavorite == false) {
            String name = "";
            if (mService.getPlaylist().size() > 0) {

                int count = 0;
                for (Noise noise : mService.getPlaylist()) {
                    if (count == 0) {
                        name = noise.name;
                    } else {
                        name = name + "," + noise.name;
                    }
                    count++;
                }
                txtplayertitle.setText(name);
            } else {
                txtplayertitle.setText("");
            }
        } else {
            txtplayertitle.setText(s);
        }

    }

    /**
     * Joins the playlist names with commas and expects at least one sound: Rain and Wind first
     * build "Rain,Wind," and the last character is then removed.
     */
    public String getPlaylistName() {
        StringBuilder name = new StringBuilder();
        for (Noise noise : mService.getPlaylist()) {
            name.append(noise.name);
            name.append(",");
        }
        name.deleteCharAt(name.length() - 1);
        return name.toString();
    }

    /**
     * Backs the playing-list dialog with a copy of the service playlist taken when the adapter is
     * built; rows are removed from that copy only through the stop button.
     */
    public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {

        List<Noise> mData;

        public PlaylistAdapter() {
            mData = new ArrayList<>();
            // The copy keeps later changes to the service list from shifting the positions the
            // rows index into.
            mData.addAll(mService.getPlaylist());
        }

        @Override
        public PlaylistAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View v = inflater.inflate(R.layout.item_playing, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PlaylistAdapter.ViewHolder viewHolder, int i) {
            Noise noise = mData.get(i);
            viewHolder.imvIcon.setImageResource(noise.iconResId);
            // Reads the stored per-sound volume under "volume_" plus the sound resource id,
            // defaulting to 100. When that value differs from the bar's current progress, the
            // change listener fires and pushes it back to the service.
            viewHolder.seekVolume.setProgress(Pref.getInt(MainActivityNew.this, "volume_" + noise.soundResId, 100));

        }

        @Override
        public int getItemCount() {
            // The item count is the snapshot's, so binding never reads past the end of mData when
            // the service playlist changes while the dialog is open.
            return mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView imvIcon, imvStop;
            public SeekBar seekVolume;

            public ViewHolder(View itemView) {
                super(itemView);
                imvIcon = itemView.findViewById(R.id.imv_icon);
                imvStop = itemView.findViewById(R.id.imv_stop);
                seekVolume = itemView.findViewById(R.id.seek_volume);
                seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // fromUser is not checked, so programmatic progress changes made while
                        // binding also call setVolume and send "volume_changed".
                        setVolume(mData.get(getLayoutPosition()), seekBar.getProgress());
                        LocalBroadcastManager.getInstance(MainActivityNew.this).sendBroadcast(new Intent("volume_changed"));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                imvStop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row that is being removed has no adapter position, so a second tap
                        // cannot send play() again for it.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // The layout position is used for both the lookup and the removal, so the
                        // same index updates mData and the RecyclerView together.
                        int pos = getLayoutPosition();
                        // Calling play on a sound that is already playing returns STOP when the
                        // service removes it; only then is the row taken out of the snapshot.
                        if (play(mData.get(pos)) == MediaPlayerController.PlayResult.STOP) {
                            mData.remove(pos);
                            notifyItemRemoved(pos);
                            // Shows the empty-state text once the last sound is stopped, while the
                            // dialog is still open.
                            if (mService.getPlayingCount() == 0 && playListDialog != null && playListDialog.isShowing()) {
                                playListDialog.findViewById(R.id.tv_no_sounds_selected).setVisibility(View.VISIBLE);
                            }
                            // Tells other screens that a sound was stopped, using the action
                            // string exactly as it is spelled here.
                            LocalBroadcastManager.getInstance(MainActivityNew.this).sendBroadcast(new Intent("sound_stoped"));
                        }
                    }
                });
            }
        }
    }
}
