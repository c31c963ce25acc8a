/*
 * Shows a full-height bottom sheet player that mirrors and controls the sounds playing in the host
 * activity's bound service. Every action goes through MainActivityNew.mService: toggling play and
 * pause, stopping single sounds from a playing-list dialog, per-sound volume, sleep timer presets,
 * and creating an alarm from the current mix. Service state comes back through local broadcasts
 * ("TimerClick", "PauseAll", "ResumeAll", "StopAll"). A receiver registered in onResume and
 * unregistered in onPause and onDestroy turns these into view updates. onCreateView already reads
 * the playing count from mService, so the service reference must be set before the view is built.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.shawnlin.numberpicker.NumberPicker;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.R;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.FavoritesActivity;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.MainActivityNew;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.alarmfeature.ui.AddEditAlarmActivity;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Favorite;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Noise;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.CommonUtils;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.Pref;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.mediaplayer.MediaPlayerController.PlayResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Each handler reaches the service by casting getActivity() to MainActivityNew, so the fragment
 * works only inside that activity.
 */
public class FullPlayerFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Views are looked up in onCreateView and stay null until then; the broadcast handlers that
     * touch them are reachable only after onResume registers the receiver, which comes after the
     * view exists.
     */
    ImageView fimv_play ,fimv_fav,fimv_alarm,fimv_timer,img1,img2,imgbackgroundgif,imgClose,fimv_playing_list;
    TextView ftv_timer,ftv_playing_count;
    /**
     * Holds the most recent playing-list dialog so a row's stop handler can show the empty message
     * in it; showPlayingList replaces it on each call.
     */
    AlertDialog playListDialog;
    SeekBar seekVolume;
    FrameLayout flayout_timer,flayout_playing_list;
    /**
     * Set in onResume; onPause and onDestroy unregister through it inside try blocks that swallow
     * any exception, including the NullPointerException if onResume never ran.
     */
    LocalBroadcastManager bManager;
    /**
     * Obtained in onCreateView and used only by the playing-list dialog's master volume bar on
     * STREAM_MUSIC.
     */
    AudioManager audioManager;

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Hack to set full height of dialog
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Resizing runs in the show listener, so it is applied each time the dialog is shown, once
        // the sheet's container is in place.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setupFullHeight((BottomSheetDialog) dialog);
            }
        });
        return dialog;
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the bottom sheet dialog later hosts this view, and
        // setupFullHeight sizes its container.
        View layout = View.inflate(getContext(), R.layout.fragment_full_player, null);
        imgbackgroundgif=layout.findViewById(R.id.imgbackgroundgif);
        img1=layout.findViewById(R.id.img1);
        img2=layout.findViewById(R.id.img2);
        ftv_playing_count = layout.findViewById(R.id.ftv_playing_count);
        flayout_playing_list = layout.findViewById(R.id.flayout_playing_list);
        flayout_playing_list.setOnClickListener(this);
        fimv_fav = layout.findViewById(R.id.fimv_fav);
        fimv_fav.setOnClickListener(this);
        fimv_alarm = layout.findViewById(R.id.fimv_alarm);
        // The timer icon and text sit inside this frame and get no listener of their own, so taps
        // on the frame open the preset picker.
        flayout_timer = layout.findViewById(R.id.flayout_timer);
        fimv_alarm.setOnClickListener(this);
        fimv_play = layout.findViewById(R.id.fimv_play);
        fimv_play.setOnClickListener(this);
        ftv_timer=layout.findViewById(R.id.ftv_timer);
        fimv_timer=layout.findViewById(R.id.fimv_timer);


        flayout_timer.setOnClickListener(this);

        imgClose=layout.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);

        // Fills the count before the view is returned; this reads mService through the host
        // activity, so the activity must already hold it.
        updatePlayingCount();
        // Loops the bundled GIF as the background; Glide.with(this) ties the load to this
        // fragment's lifecycle.
        Glide.with(this).asGif().load(R.raw.playerbackgif).into(imgbackgroundgif);

        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        return layout;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException at attach time if the host is not a MainActivityNew,
        // the same cast every other method relies on.
        MainActivityNew man = (MainActivityNew) context;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id for the five views registered with this listener; other ids fall
        // through with no effect.
        switch (view.getId()) {
            case R.id.flayout_timer:
                showTimePicker();
                break;
            case R.id.flayout_playing_list:
                showPlayingList();
                break;
            case R.id.imgClose:
                dismiss();
                break;
            case R.id.fimv_fav:
                FavoritesActivity.startActivity((MainActivityNew) getActivity());
                break;
            case R.id.fimv_alarm:
                // An alarm needs a playing, non-empty mix; a paused service, or a null or empty
                // playlist, shows the no-sound toast instead.
                if(((MainActivityNew) getActivity()).mService.isPaused())
                {
                    Toast.makeText(getActivity(), R.string.nosound, Toast.LENGTH_LONG).show();
                } else if (((MainActivityNew) getActivity()).mService != null && ((MainActivityNew) getActivity()).mService.getPlaylist() != null && ((MainActivityNew) getActivity()).mService.getPlaylist().size() > 0) {
                    // Searches all saved favorites for one whose uniqueId matches the favorite
                    // currently playing; if several match, the last one in the list is used.
                    List<Favorite> favorites = Favorite.listAll(Favorite.class);
                    boolean existed = false;
                    Favorite foundFavorite = null;
                    for (Favorite favorite : favorites) {
                        if (((MainActivityNew) getActivity()).mService.favoritePlaying != null && favorite.uniqueId.equals(((MainActivityNew) getActivity()).mService.favoritePlaying)) {
                            existed = true;
                            foundFavorite = favorite;
                        }
                    }

                    // Reuses the matched favorite, opening the alarm editor with its id and
                    // mode_extra 2.
                    if (existed && foundFavorite != null) {
                        Intent intent = new Intent(getActivity(), AddEditAlarmActivity.class);
                        intent.putExtra("favid", foundFavorite.uniqueId);
                        intent.putExtra("mode_extra", 2);
                        startActivity(intent);
                    } else {
                        // Otherwise saves the current mix as a new favorite named after its
                        // sounds, copying each Noise with the new favorite's uniqueId so the saved
                        // rows link to it, then opens the alarm editor for it.
                        Favorite mFavorite = new Favorite(getPlaylistName());
                        if (mFavorite.getId() == null) {
                            for (Noise noise : ((MainActivityNew) getActivity()).mService.getPlaylist()) {
                                Noise mNoise = new Noise(noise.name, noise.iconResId, noise.soundResId, noise.volume, mFavorite.uniqueId);
                                mNoise.save();
                            }
                        }
                        mFavorite.save();

                        Intent intent = new Intent(getActivity(), AddEditAlarmActivity.class);
                        intent.putExtra("favid", mFavorite.uniqueId);
                        intent.putExtra("mode_extra", 2);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.nosound, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.fimv_play:
                // Chooses between resume and pause from the service's paused state; the image
                // changes only when the call reports success, so a failed call leaves the icon
                // unchanged and shows the toast.
                if(((MainActivityNew) getActivity()).mService.isPaused())
                {
                    if(!((MainActivityNew) getActivity()).mService.resumeAll(false))
                    {
                        Toast.makeText(getActivity(), R.string.nosound, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        fimv_play.setImageResource(R.drawable.pausefullpayer);
                    }
                }
                else
                {
                    if(!((MainActivityNew) getActivity()).mService.pauseAll(false))
                    {
                        Toast.makeText(getActivity(), R.string.nosound, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        fimv_play.setImageResource(R.drawable.playbuttonfullplayer);
                    }
                }
                break;
        }
    }

    /**
     * Builds a fresh dialog on each call with either the list of current sounds or the empty
     * message, plus a master volume bar bound to the system music stream.
     */
    private void showPlayingList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(R.layout.dialog_playing_list);
        playListDialog = builder.create();
        playListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // show() comes before findViewById, because an AlertDialog creates its content views when
        // it is first shown.
        playListDialog.show();

        // With nothing playing, the list is left without adapter or layout manager and only the
        // empty message is shown.
        if (((MainActivityNew) getActivity()).mService.getPlayingCount() == 0) {
            playListDialog.findViewById(R.id.tv_no_sounds_selected).setVisibility(View.VISIBLE);
        } else {
            RecyclerView rec_playing = playListDialog.findViewById(R.id.rec_playing);
            rec_playing.setLayoutManager(new LinearLayoutManager(getActivity()));
            rec_playing.setAdapter(new PlaylistAdapter());
        }

        seekVolume = playListDialog.findViewById(R.id.seek_volume);
        // The bar's range equals the stream's volume steps, so progress maps one to one to a
        // volume index; a max of 15 gives positions 0 through 15.
        seekVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Flags 0 change the stream volume without showing the system volume panel; this
                // fires for every progress change while dragging.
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
     * Called with the remaining seconds from the TimerClick broadcast; 0 hides the time text, any
     * other value shows it formatted. The timer icon is visible in both cases.
     */
    public void onTick(int seconds) {
        if (seconds == 0){
            ftv_timer.setVisibility(View.GONE);
            fimv_timer.setVisibility(View.VISIBLE);
        }
        else {

            ftv_timer.setVisibility(View.VISIBLE);
            ftv_timer.setText(CommonUtils.secondsToTimeString(seconds));
            fimv_timer.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Keeps the play button image in step when the service pauses or resumes from elsewhere, such
     * as the timer or notification.
     */
    public void onPauseAll() {
        fimv_play.setImageResource(R.drawable.playbuttonfullplayer);
    }
    public void onResumeAll() {
        fimv_play.setImageResource(R.drawable.pausefullpayer);
    }

    /**
     * Stopping everything or changing the playlist both just refresh the count.
     */
    public void onStopAll() {
        updatePlayingCount();
    }
    public void onPlayListChanged() {
        updatePlayingCount();
    }
    /**
     * Registers on every resume, paired with the unregister in onPause, so broadcasts reach the
     * views only while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        bManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("TimerClick");
        intentFilter.addAction("PauseAll");
        intentFilter.addAction("ResumeAll");
        intentFilter.addAction("StopAll");
        bManager.registerReceiver(bReceiver , intentFilter);
    }

    /**
     * Lists a snapshot of the playing sounds; each row sets that sound's volume and can stop it.
     */
    public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {
        List<Noise> mData;

        /**
         * Takes a snapshot of the service playlist so rows can be removed locally; the row count is
         * the snapshot's.
         */
        public PlaylistAdapter() {
            mData = new ArrayList<>();
            mData.addAll(((MainActivityNew) getActivity()).mService.getPlaylist());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playing, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
            Noise noise = mData.get(i);
            holder.imvIcon.setImageResource(noise.iconResId);
            // Seeds the bar from the stored volume under the key volume_ plus the sound's resource
            // id, defaulting to 100 when nothing is stored.
            holder.seekVolume.setProgress(Pref.getInt(getActivity(), "volume_" + noise.soundResId, 100));
        }

        @Override
        public int getItemCount() {
            // The snapshot's size, so binding never reads past mData when a row is removed locally
            // or the service playlist changes while the dialog is open.
            return mData.size();
        }

        /**
         * Listeners are attached once per holder and look up the current row through its position,
         * so recycled holders act on whichever sound they are bound to.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imvIcon;
            public ImageView imvStop;
            public SeekBar seekVolume;

            public ViewHolder(View view) {
                super(view);
                imvIcon = view.findViewById(R.id.imv_icon);
                imvStop = view.findViewById(R.id.imv_stop);
                seekVolume = view.findViewById(R.id.seek_volume);

                seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // The fromUser flag is not checked, so setProgress in onBindViewHolder
                        // also triggers this when the value changes, pushing the stored volume to
                        // the service and sending volume_changed.
                        setVolume(mData.get(getLayoutPosition()), seekBar.getProgress());
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("volume_changed"));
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
                    public void onClick(View view) {
                        // A row that is being removed has no adapter position, so a second quick
                        // tap on it cannot toggle the same sound again while the removal is
                        // animating.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // The layout position indexes mData; removing from mData and notifying in
                        // the same call keeps the two in step.
                        int i = getLayoutPosition();
                        // play toggles the sound in the service; only a STOP result removes the
                        // row, any other result leaves the list unchanged.
                        if (play(mData.get(i)) == PlayResult.STOP) {
                            mData.remove(i);
                            notifyItemRemoved(i);

                            // Shows the empty message in the open dialog once the service reports
                            // nothing playing.
                            if (((MainActivityNew) getActivity()).mService.getPlayingCount() == 0) {
                                if (playListDialog != null && playListDialog.isShowing()) {
                                    playListDialog.findViewById(R.id.tv_no_sounds_selected).setVisibility(View.VISIBLE);
                                }
                            }

                            // Tells other listeners in the app that a single sound was stopped
                            // from this list.
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("sound_stoped"));
                        }
                    }
                });
            }
        }
    }

    /**
     * Delegates to the service, which applies the volume to that sound.
     */
    public void setVolume(Noise noise, int progress) {
        ((MainActivityNew) getActivity()).mService.setVolume(noise, progress);
    }

    /**
     * When the activity is not bound, the service is not called and STOP is returned, so a row's
     * stop button still removes its row.
     */
    public PlayResult play(Noise noise) {
        PlayResult result = PlayResult.STOP;
        if (((MainActivityNew) getActivity()).mBound) {
            result = ((MainActivityNew) getActivity()).mService.play(noise);
            // On PLAY, a request for in-app review info is started with the Play Core review API;
            // its result is only checked for success.
            if (result == PlayResult.PLAY) {

                ReviewManager manager = ReviewManagerFactory.create(getActivity());
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();
                    }
                });

            } else if (result == PlayResult.OUT_OF_POOL) {
                // OUT_OF_POOL means the service refused another sound, reported with the max-sound
                // toast.
                Toast.makeText(getActivity(), R.string.maxsound, Toast.LENGTH_LONG).show();
            }
            // Refreshes the count after every bound call, whatever the result.
            updatePlayingCount();
        }
        return result;
    }

    /**
     * Shows the count, 0 included, and hides the icons.
     */
    private void updatePlayingCount() {
        // Icons of the first one or two playlist entries are still loaded into img1 and img2 while
        // hidden, so the playlist must hold at least count entries or get(0) and get(1) throw.
        int count = ((MainActivityNew) getActivity()).mService.getPlayingCount();
            ftv_playing_count.setText(count+"");
            if(count > 1){
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                img2.setImageResource(((MainActivityNew) getActivity()).mService.getPlaylist().get(1).iconResId);
                img1.setImageResource(((MainActivityNew) getActivity()).mService.getPlaylist().get(0).iconResId);
            }
            else if (count > 0){
                img1.setVisibility(View.GONE);
                img1.setImageResource(((MainActivityNew) getActivity()).mService.getPlaylist().get(0).iconResId);
                img2.setVisibility(View.GONE);
            }
            else if(count == 0) {
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);

            }
    }


    /**
     * Joins the sound names with commas, so Rain and Wind become "Rain,Wind". The trailing comma
     * is removed without a check, so an empty playlist makes deleteCharAt(-1) throw; the alarm
     * branch calls this only after checking the size is above 0.
     */
    public String getPlaylistName() {
        StringBuilder sb = new StringBuilder();
        for (Noise noise : ((MainActivityNew) getActivity()).mService.getPlaylist()) {
            sb.append(noise.name);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Offers fixed timer presets and remembers the last one chosen; the custom option opens a
     * separate picker.
     */
    private void showTimePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(R.layout.dialog_time_picker2);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        RadioGroup radgroup = dialog.findViewById(R.id.rad_group_time);
        // Restores the last preset by its stored view id, defaulting to rad_off.
        radgroup.check(Pref.getInt(getActivity(), "PREF_TIME_PICKER_POS", R.id.rad_off));
        for (int i = 0; i < radgroup.getChildCount(); i++) {
            View view = radgroup.getChildAt(i);
            if (view instanceof RadioButton) {
                // Click listeners rather than a group change listener, so tapping the already
                // checked preset still applies it and closes the dialog.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (((RadioButton)view).isChecked()) {
                            // The radio button's view id is what gets stored, so restoring depends
                            // on ids staying the same for this layout.
                            Pref.setInt(getActivity(), "PREF_TIME_PICKER_POS", view.getId());
                            switch (view.getId()) {
                                // The service takes seconds, so min_30 sends 30 * 60 = 1800 and
                                // min_2hour sends 2 * 60 * 60 = 7200; rad_off sends 0.
                                case R.id.rad_off:
                                    ((MainActivityNew) getActivity()).mService.setCountDownTime(0);
                                    break;
                                case R.id.min_5:
                                    ((MainActivityNew) getActivity()).mService.setCountDownTime(5 * 60);
                                    break;
                                case R.id.min_10:
                                    ((MainActivityNew) getActivity()).mService.setCountDownTime(10 * 60);
                                    break;
                                case R.id.min_15:
                                    ((MainActivityNew) getActivity()).mService.setCountDownTime(15 * 60);
                                    break;
                                case R.id.min_30:
                                    ((MainActivityNew) getActivity()).mService.setCountDownTime(30 * 60);
                                    break;
                                case R.id.min_1hour:
                                    ((MainActivityNew) getActivity()).mService.setCountDownTime(60 * 60);
                                    break;
                                case R.id.min_2hour:
                                    ((MainActivityNew) getActivity()).mService.setCountDownTime(2 * 60 * 60);
                                    break;
                                case R.id.min_3hour:
                                    ((MainActivityNew) getActivity()).mService.setCountDownTime(3 * 60 * 60);
                                    break;
                            }
                            // Any preset closes the dialog at once; cancel closes it without
                            // changing the timer.
                            dialog.dismiss();
                        }
                    }
                });
            }
        }

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Opens the custom picker before dismissing this one; a custom time is not stored under
        // PREF_TIME_PICKER_POS, so the old preset still shows checked next time.
        dialog.findViewById(R.id.tv_custom_timer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomTimer();
                dialog.dismiss();
            }
        });
    }

    /**
     * Converts the chosen hours and minutes to seconds on OK, so 1 hour 30 minutes sends 3600 +
     * 1800 = 5400; cancel leaves the timer as it was.
     */
    public void showCustomTimer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(R.layout.dialog_custom_time_picker);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        NumberPicker hourPicker = dialog.findViewById(R.id.hour_picker);
        NumberPicker minPicker = dialog.findViewById(R.id.min_picker);

        dialog.findViewById(R.id.imv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivityNew) getActivity()).mService.setCountDownTime(hourPicker.getValue() * 60 * 60 + minPicker.getValue() * 60);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.imv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }



    /**
     * Each action is tested separately against the intent's action; TimerClick reads the remaining
     * seconds from the time extra and forwards them to onTick.
     */
    public BroadcastReceiver bReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("TimerClick"))
            {
                onTick(intent.getExtras().getInt("time"));
            }

            if(intent.getAction().equals("PauseAll"))
            {
                onPauseAll();
            }

            if(intent.getAction().equals("ResumeAll"))
            {
                onResumeAll();
            }
            if(intent.getAction().equals("StopAll"))
            {
                onStopAll();
            }
        }
    };

    /**
     * onPause has usually unregistered already; the try block covers the repeat call and a null
     * bManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            bManager.unregisterReceiver(bReceiver);
        }catch (Exception e){
        }
    }
    /**
     * Stops view updates while paused; onResume registers again.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            bManager.unregisterReceiver(bReceiver);
        }catch (Exception e){
        }
    }
    /**
     * Scale the dialog to be as tall as the screen
     */
    private void setupFullHeight(BottomSheetDialog dialog) {
        // design_bottom_sheet is the container the material BottomSheetDialog wraps the content
        // in, and its behavior controls expansion.
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        // When the container has no layout params the height is not set and the params are passed
        // back unchanged; the sheet is still expanded.
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);

        // Fully expand the bottom sheet
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Full display height in pixels from the activity's default display; the cast needs the
     * fragment's context to be an Activity.
     */
    private int getWindowHeight() {
        // Get the height of screen
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

}
