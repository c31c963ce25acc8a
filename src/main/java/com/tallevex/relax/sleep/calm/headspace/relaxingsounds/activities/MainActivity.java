/*
 * Runs the main screen: a tabbed pager of sound categories and a bottom bar for play/pause, the
 * sleep timer, favorites, settings and a playing-list dialog, all backed by a bound
 * MediaPlayerService. onCreate starts and binds the service, and setupViews is called from
 * onServiceConnected, so listeners and the pager exist only once mService is set. The service
 * calls back through onTick, onPauseAll, onResumeAll, onStopAll and onPlayListChanged to refresh
 * the timer text, play icon and playing-count badge. The playing-list dialog works on a snapshot
 * of the service playlist and adjusts per-sound and system music volume, and VolumeChangedReceiver
 * keeps the latter in sync between onStart and onStop.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.shawnlin.numberpicker.NumberPicker;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.R;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.fragments.CategoryFragment;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Noise;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.services.MediaPlayerService;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.CommonUtils;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.LogUtils;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.Pref;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.customTabLayout.SmartTabLayout;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.mediaplayer.MediaPlayerController;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the bottom bar and as the service's countdown listener;
 * category fragments reach the service through the public play, isSoundPlaying and setVolume
 * methods.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, MediaPlayerService.CountdownListener {

    SmartTabLayout tabs;
    View timeIcon;
    TextView tvTimer, tvPlayingCount;
    ViewPager viewPager;
    PagerAdapter adapter;
    /**
     * Category names from R.array.diffsoundname; its length sets both the page count and the
     * pager's offscreen limit.
     */
    String[] titles;
    ImageView imvCollections, imvPlay, imvSettings, imvPlayingList;
    private int noiseSpacing;
    private int noiseH;

    /**
     * Ad container, collapsed to zero height when the stored purchase value is 2.
     */
    RelativeLayout mAdView;
    View layoutTimer;

    /**
     * Set only in onServiceConnected; play and isSoundPlaying check mBound, while the click
     * handlers and dialogs call mService directly because they are wired only after the
     * connection.
     */
    MediaPlayerService mService;
    boolean mBound = false;
    /**
     * The most recently shown playing-list dialog, read by the row stop buttons and the volume
     * receiver; each open replaces it.
     */
    AlertDialog playListDialog;

    /**
     * Master volume bar inside the playing-list dialog; stays null until that dialog is first
     * opened.
     */
    SeekBar seekVolume;
    AudioManager audioManager;
    VolumeChangedReceiver receiver = new VolumeChangedReceiver();
    /**
     * Bridges the bind in onCreate to the rest of the screen: on connection it stores the service
     * and builds the UI.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Cast the binder to get the MediaPlayerService instance
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            // The LocalBinder cast holds because this connection only binds to MediaPlayerService.
            mService = binder.getService();
            mBound = true;

            // Called here so that no view touches mService before it exists.
            setupViews();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag is cleared; mService keeps its last reference, so guarded calls fall
            // back to their defaults.
            mBound = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        titles = getResources().getStringArray(R.array.diffsoundname);
        imvCollections = findViewById(R.id.imv_collections);
        imvPlay = findViewById(R.id.imv_play);
        viewPager = findViewById(R.id.pager_category);
        tvTimer = findViewById(R.id.tv_timer);
        tvPlayingCount = findViewById(R.id.tv_playing_count);
        timeIcon = findViewById(R.id.imv_timer);
        tabs = findViewById(R.id.tabs);
        mAdView = findViewById(R.id.adView);
        layoutTimer = findViewById(R.id.layout_timer);
        imvSettings = findViewById(R.id.imv_more);
        imvPlayingList = findViewById(R.id.imv_playing_list);

        // Starting before binding keeps the service alive as a started service after onDestroy
        // unbinds, so sounds can keep playing without the activity.
        Intent intent = new Intent(this, MediaPlayerService.class);
        startService(intent);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    /**
     * Toggles a sound through the service and updates the bar from the result; when unbound
     * nothing is called and STOP is returned, so callers treat it as not playing.
     */
    public MediaPlayerController.PlayResult play(Noise noise) {
        MediaPlayerController.PlayResult result = MediaPlayerController.PlayResult.STOP;
        if (mBound) {
            result = mService.play(noise);
            if (result == MediaPlayerController.PlayResult.PLAY) {
                imvPlay.setImageResource(R.drawable.nav_pause);
                // Each successful start makes an asynchronous request to the Play review API for a
                // ReviewInfo.
                ReviewManager manager = ReviewManagerFactory.create(this);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();
                    }
                });
            } else if (result == MediaPlayerController.PlayResult.OUT_OF_POOL) {
                // OUT_OF_POOL means the service refused a new sound, so the user is told the limit
                // was reached.
                Toast.makeText(this, R.string.maxsound, Toast.LENGTH_LONG).show();
            }
            // Runs for every result, so the badge follows starts and stops alike.
            updatePlayingCount();
        }
        return result;
    }

    /**
     * Reports false while unbound, so fragments render every sound as stopped until the service
     * connects.
     */
    public boolean isSoundPlaying(Noise noise) {
        if (mBound) {
            return mService.isPlaying(noise);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        LogUtils.d("__activity", "onDestroy");
        // Paired with bindService in onCreate; the started service keeps running after this.
        unbindService(mConnection);
        mBound = false;
        super.onDestroy();
    }

    /**
     * Picks one of three badge updates from the service count: 0 fades it out; 1 with the badge
     * GONE fades it in, with the text set when the animation starts; anything else just rewrites
     * the number. For example, going from 0 to 1 sound fades the badge in showing "1", while going
     * from 3 to 2 only changes the text to "2".
     */
    private void updatePlayingCount() {
        if (mService.getPlayingCount() == 0) {
            startCounterFadeoutAnimation();
        } else if (mService.getPlayingCount() == 1 && tvPlayingCount.getVisibility() == View.GONE) {
            startCounterFadeInAnimation();
        } else {
            tvPlayingCount.setText("" + mService.getPlayingCount());
        }

    }

    public void startCounterFadeInAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.fade_in);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The count is read again when the animation starts, so a change between
                // scheduling and start still shows correctly.
                tvPlayingCount.setText("" + mService.getPlayingCount());
                tvPlayingCount.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        tvPlayingCount.startAnimation(animation);
    }

    public void startCounterFadeoutAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reset to "0" and GONE at the end, so the next fade-in check on GONE sees the
                // hidden state, unless a sound was started while the badge faded out.
                if (mService.getPlayingCount() == 0) {
                    tvPlayingCount.setText("0");
                    tvPlayingCount.setVisibility(View.GONE);
                }
            }
        });

        tvPlayingCount.startAnimation(animation);
    }

    /**
     * Collapses the ad area by zeroing its height and top margin in the RelativeLayout params, so
     * the views laid out around it take up the space.
     */
    private void goneAds() {
        if (mAdView != null) {
            RelativeLayout.LayoutParams pr = (RelativeLayout.LayoutParams) mAdView.getLayoutParams();
            pr.height = 0;
            pr.topMargin = 0;
            mAdView.setLayoutParams(pr);
        }
    }

    private void loadAds() {
        // Purchase state defaults to 1; only the stored value 2 removes the ads.
        int i = Pref.getInt(this, "PREF_PURCHASED",
                1);
        if (i == 2) {
            goneAds();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Checked again on every start, so a purchase made on another screen takes effect on
        // return.
        int i = Pref.getInt(this, "PREF_PURCHASED",
                1);
        if (i == 2) {
            goneAds();
        }

        // Volume changes from hardware keys reach VolumeChangedReceiver while the activity is
        // started, keeping the playlist volume bar in sync.
        registerReceiver(receiver, new IntentFilter(
                "android.media.VOLUME_CHANGED_ACTION")); // receive intents
    }

    @Override
    public void onStop() {
        // Must mirror the registration in onStart; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(receiver);
        super.onStop();
    }

    /**
     * Wires the bottom bar, builds the category pager and registers for countdown callbacks; it
     * reads mService throughout, so it must run only after the service is connected.
     */
    public void setupViews() {
        loadAds();
        imvPlay.setOnClickListener(this);
        layoutTimer.setOnClickListener(this);
        imvCollections.setOnClickListener(this);
        imvPlayingList.setOnClickListener(this);
        imvSettings.setOnClickListener(this);

        adapter = new PagerAdapter(getSupportFragmentManager(), this);
        // Keeping every page offscreen keeps each category fragment alive while the user swipes
        // between tabs.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
        mService.setCountdownListener(this);
        // Syncs the badge and play icon with whatever the service was already playing before this
        // activity bound.
        updatePlayingCount();
        if (mService.isPaused()) {
            imvPlay.setImageResource(R.drawable.nav_play);
        } else {
            imvPlay.setImageResource(R.drawable.nav_pause);
        }

        // Posted so that the saved page is restored after the pager is attached and laid out;
        // false jumps there without a scroll animation.
        viewPager.post(new Runnable() {

            @Override
            public void run() {
                viewPager.setCurrentItem(Pref.getInt(MainActivity.this, "PREF_PAGE_SELECTED", 0), false);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Saves the chosen tab so the next setupViews reopens on it.
                Pref.setInt(MainActivity.this, "PREF_PAGE_SELECTED", position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_play:
                // Toggles all sounds based on the service's paused state; when resume or pause
                // reports false the user sees the no-sound toast and the icon is left as it was.
                if (mService.isPaused()) {
                    if (!mService.resumeAll(false)) {
                        Toast.makeText(this, R.string.nosound, Toast.LENGTH_LONG).show();
                        return;
                    }
                    imvPlay.setImageResource(R.drawable.nav_pause);
                } else {
                    if (!mService.pauseAll(false)) {
                        Toast.makeText(this, R.string.nosound, Toast.LENGTH_LONG).show();
                        return;
                    }
                    imvPlay.setImageResource(R.drawable.nav_play);
                }
                break;
            case R.id.layout_timer:
                showTimePicker();
                break;
            case R.id.imv_collections:
                FavoritesActivity.startActivity(this);
                break;
            case R.id.imv_more:
                SettingsActivity.startActivity(this);
                break;
            case R.id.imv_playing_list:
                showPlayingList();
                break;
        }

    }


    public void setVolume(Noise model, int volume) {
        mService.setVolume(model, volume);
    }

    /**
     * Shows preset sleep timers as radio buttons; the dialog is shown before findViewById because
     * its content view from setView exists only once the dialog is shown.
     */
    private void showTimePicker() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.dialog_time_picker2);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        RadioGroup radiogroup = dialog
                .findViewById(R.id.rad_group_time);

        // The selection is stored as the radio button's view id, with rad_off as the default when
        // nothing is saved.
        radiogroup.check(Pref.getInt(this, "PREF_TIME_PICKER_POS",
                R.id.rad_off));
        for (int i = 0; i < radiogroup.getChildCount(); i++) {
            View v = radiogroup.getChildAt(i);

            if (v instanceof RadioButton) {
                // A listener on each radio button rather than on the group, so a tap on any
                // button, even the one already selected, applies that time again and closes the
                // dialog.
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Ignores taps that leave the button unchecked.
                        if (!((RadioButton) v).isChecked())
                            return;

                        Pref.setInt(MainActivity.this,
                                "PREF_TIME_PICKER_POS", v.getId());
                        // Durations are passed in seconds, e.g. min_30 gives 30 * 60 = 1800 and
                        // min_2hour gives 2 * 60 * 60 = 7200. Only rad_off hides the timer text
                        // here; for the other choices the text appears through onTick.
                        switch (v.getId()) {
                            case R.id.rad_off:
                                mService.setCountDownTime(0);
                                tvTimer.setVisibility(View.GONE);
                                timeIcon.setVisibility(View.VISIBLE);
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
                                mService.setCountDownTime(1 * 60 * 60);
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
                });
            }
        }

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The custom picker replaces this dialog; its choice is not saved to PREF_TIME_PICKER_POS.
        dialog.findViewById(R.id.tv_custom_timer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCustomTimer();
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a countdown from hour and minute pickers and sends it to the service in seconds, with
     * no stored preset position.
     */
    public void showCustomTimer() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.dialog_custom_time_picker);

        final AlertDialog dialog = builder.create();

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        final NumberPicker hour = dialog
                .findViewById(R.id.hour_picker);
        final NumberPicker min = dialog
                .findViewById(R.id.min_picker);

        dialog.findViewById(R.id.imv_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hours and minutes become seconds, e.g. 1 hour 15 minutes gives 3600 + 900 =
                // 4500; 0 and 0 gives 0, the same value the off option sends.
                mService.setCountDownTime(hour.getValue() * 60 * 60 + min.getValue() * 60);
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
     * Builds a new dialog on each open, listing a snapshot of the playing sounds with per-sound
     * volume and stop buttons above a master volume bar.
     */
    private void showPlayingList() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.dialog_playing_list);
        playListDialog = builder.create();

        playListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        playListDialog.show();

        // With no sounds playing the list is not populated and only the empty message shows.
        if (mService.getPlayingCount() == 0) {
            playListDialog.findViewById(R.id.tv_no_sounds_selected).setVisibility(View.VISIBLE);
        } else {
            RecyclerView recPlaying = playListDialog.findViewById(R.id.rec_playing);
            recPlaying.setLayoutManager(new LinearLayoutManager(this));
            recPlaying.setAdapter(new PlaylistAdapter());
        }

        // The master bar spans the music stream's full range, starts at its current level and
        // writes changes back with no flags, so the system volume panel is not shown.
        seekVolume = playListDialog.findViewById(R.id.seek_volume);
        seekVolume.setMax(audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekVolume.setProgress(audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC));
        seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        progress, 0);
            }
        });
    }

    /**
     * Creates one CategoryFragment per tab, passing the tab index as the "position" argument.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        Context mContext;

        public PagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            mContext = context;
        }

        @Override
        public Fragment getItem(int index) {
            // Called only when the pager has no fragment for this index yet; later visits reuse
            // the created fragment.
            Fragment fragment = new CategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", index);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Index matches getCount, so it stays inside titles.
            return titles[position];
        }

    }


    /**
     * t is the seconds remaining; 0 puts the timer icon back and anything else shows the formatted
     * time in its place, with the icon kept INVISIBLE so the layout does not shift.
     */
    @Override
    public void onTick(int t) {
        if (t == 0) {
            tvTimer.setVisibility(View.GONE);
            timeIcon.setVisibility(View.VISIBLE);
        } else {
            tvTimer.setVisibility(View.VISIBLE);
            tvTimer.setText(CommonUtils.secondsToTimeString(t));
            timeIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPauseAll() {
        imvPlay.setImageResource(R.drawable.nav_play);
    }

    @Override
    public void onResumeAll() {
        imvPlay.setImageResource(R.drawable.nav_pause);
    }

    /**
     * Both list callbacks only recount, leaving the fade logic to updatePlayingCount.
     */
    @Override
    public void onStopAll() {
        updatePlayingCount();
    }

    @Override
    public void onPlayListChanged() {
        updatePlayingCount();
    }


    /**
     * Rows come from a copy of the service playlist taken when the adapter is built, so the list
     * changes only through the row stop buttons.
     */
    public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {
        List<Noise> mData;

        public PlaylistAdapter() {
            mData = new ArrayList<>();
            mData.addAll(mService.getPlaylist());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playing,
                    parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Noise model = mData.get(position);
            holder.imvIcon.setImageResource(model.iconResId);
            // Per-sound volume is stored under "volume_" plus the sound resource id and defaults
            // to 100; setting the bar here fires its listener when the value changes, which
            // reapplies the same volume and sends the broadcast.
            int volume = Pref.getInt(MainActivity.this, "volume_" + model.soundResId, 100);
            holder.seekVolume.setProgress(volume);
        }

        @Override
        public int getItemCount() {
            // The row count is the snapshot's, so it matches mData even when the service playlist
            // changes while the dialog is open. A stop removes one entry from both.
            return mData.size();
        }

        /**
         * Each row's listeners are set once here and look up their sound by position when they
         * fire, so a recycled holder acts on the row it currently shows.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imvIcon, imvStop;
            public SeekBar seekVolume;

            public ViewHolder(View v) {
                super(v);
                imvIcon = v.findViewById(R.id.imv_icon);
                imvStop = v.findViewById(R.id.imv_stop);

                seekVolume = v.findViewById(R.id.seek_volume);
                // Every progress change, from the user or from binding, is applied to the service
                // and announced with a local "volume_changed" broadcast.
                seekVolume.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                // Set noise volume
                                setVolume(mData.get(getLayoutPosition()),
                                        seekBar.getProgress());
                                LocalBroadcastManager
                                        .getInstance(MainActivity.this)
                                        .sendBroadcast(
                                                new Intent("volume_changed"));
                            }
                        });

                imvStop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // A row that is being removed has no adapter position, so a second tap
                        // during the stop cannot toggle the same sound back on.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                        // play toggles, so a sound in this list is expected to come back as STOP.
                        int pos = getLayoutPosition();
                        // play() toggles, so this stops the playing sound
                        MediaPlayerController.PlayResult result = play(mData
                                .get(pos));

                        // The row is removed only on STOP, keeping the snapshot and visible rows
                        // in step with what the service stopped.
                        if (result == MediaPlayerController.PlayResult.STOP) {
                            mData.remove(pos);
                            notifyItemRemoved(pos);
                            // After the last sound stops, the empty message is shown in the open
                            // dialog.
                            if (mService.getPlayingCount() == 0 && playListDialog != null && playListDialog.isShowing()) {
                                playListDialog.findViewById(R.id.tv_no_sounds_selected).setVisibility(View.VISIBLE);
                            }
                            // Local "sound_stoped" broadcast so other views in the app can refresh
                            // after a stop made from this list.
                            LocalBroadcastManager
                                    .getInstance(MainActivity.this).sendBroadcast(
                                    new Intent("sound_stoped"));

                        }
                    }
                });

            }
        }
    }

    /**
     * Registered in onStart for the system volume-change action; it updates the master bar only
     * while the playing-list dialog is showing.
     */
    public class VolumeChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (seekVolume != null && playListDialog.isShowing()) {
                seekVolume.setProgress(audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        }

    }


}
