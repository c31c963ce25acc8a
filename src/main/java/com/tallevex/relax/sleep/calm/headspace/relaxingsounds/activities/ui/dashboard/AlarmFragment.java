/*
 * Lists the saved alarms and lets the user create an alarm from the sounds that are playing right
 * now. The receiver built in onCreate is registered in onStart, before LoadAlarmsService is
 * launched, and unregistered in onStop; each completed load comes back through onAlarmsLoaded,
 * which fills the adapter set up in onCreateView. The floating button reads the host
 * MainActivityNew's media player service, finds or creates a Favorite for the current mix, and
 * opens AddEditAlarmActivity with that favorite's uniqueId and mode 2. When no sound is available,
 * it shows a no-sound toast instead.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.ui.dashboard;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.R;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.MainActivityNew;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.alarmfeature.EmptyRecyclerView;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.alarmfeature.adapter.AlarmsAdapter;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.alarmfeature.service.LoadAlarmsReceiver;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.alarmfeature.service.LoadAlarmsService;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.alarmfeature.ui.AddEditAlarmActivity;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Alarm;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Favorite;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Noise;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.services.MediaPlayerService;

import java.util.ArrayList;

/**
 * Implements the receiver's listener so that loaded alarms come back to this fragment through
 * onAlarmsLoaded.
 */
public class AlarmFragment extends Fragment implements
        LoadAlarmsReceiver.OnAlarmsLoadedListener {
    /**
     * Created in onCreateView with no alarms; onAlarmsLoaded replaces its contents each time a
     * load completes.
     */
    private AlarmsAdapter mAdapter;
    /**
     * Built once in onCreate and reused across every onStart/onStop pair, so registering and
     * unregistering always act on the same instance.
     */
    private LoadAlarmsReceiver mReceiver;
    private DashboardViewModel dashboardViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize the LoadAlarmsReceiver
        mReceiver = new LoadAlarmsReceiver(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        dashboardViewModel =
                new ViewModelProvider(this).get(DashboardViewModel.class);


        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // grab our views
        EmptyRecyclerView rv = rootView.findViewById(R.id.recycler);
        // view that is shown when we have no alarms to view
        View emptyView = rootView.findViewById(R.id.empty_view);

        // supply our adapter with an empty list; the alarms are loaded
        // asynchronously and delivered to our LoadAlarmsReceiver
        mAdapter = new AlarmsAdapter();
        rv.setEmptyView(emptyView);
        rv.setAdapter(mAdapter);

        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        rv.setItemAnimator(new DefaultItemAnimator());
        FloatingActionButton fab = rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host must be MainActivityNew, since this cast fails for any other activity;
                // the service field is read directly from it.
                MainActivityNew activity = (MainActivityNew) getActivity();
                // A detached fragment (null activity) or a missing service falls through to the
                // else branch and gets the same no-sound toast.
                if (activity != null && activity.mService != null) {
                    MediaPlayerService mService = activity.mService;
                    // A paused service counts as having no sound, so an alarm is only created from
                    // a mix that is playing.
                    if (mService.isPaused()) {
                        Toast.makeText(getActivity(), R.string.nosound, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (mService == null || mService.getPlaylist() == null || mService.getPlaylist().size() <= 0) {
                        Toast.makeText(getActivity(), R.string.nosound, Toast.LENGTH_LONG).show();
                    } else {
                        boolean isAlreadyExist = false;
                        Favorite favoriteSelected = null;
                        // Scans every stored Favorite for one whose uniqueId equals the service's
                        // favoritePlaying; if several match, the last one wins, and both flags are
                        // set together.
                        for (Favorite favorite : Favorite.listAll(Favorite.class)) {
                            if (mService.favoritePlaying != null && favorite.uniqueId.equals(mService.favoritePlaying)) {
                                favoriteSelected = favorite;
                                isAlreadyExist = true;
                            }
                        }

                        // Playback came from a saved favorite, so the alarm reuses that favorite
                        // and no new rows are written.
                        if (isAlreadyExist && favoriteSelected != null) {
                            Intent intent = new Intent(getActivity(), AddEditAlarmActivity.class);
                            intent.putExtra("favid", favoriteSelected.uniqueId);
                            intent.putExtra("mode_extra", 2);
                            startActivity(intent);
                        } else {

                            // The new favorite is named after the playlist, for example
                            // "Rain,Thunder" for a playlist of Rain and Thunder.
                            Favorite fav = new Favorite(getPlaylistName(mService));

                            // Each playlist sound is copied into a new Noise row that carries the
                            // favorite's uniqueId, which links the saved sounds to this favorite.
                            if (fav.getId() == null) {
                                for (Noise noiseSetting : mService.getPlaylist()) {
                                    Noise dbNoise = new Noise(noiseSetting.name, noiseSetting.iconResId, noiseSetting.soundResId, noiseSetting.volume,
                                            fav.uniqueId);
                                    dbNoise.save();
                                }
                            }
                            // The favorite is saved before the activity starts, so the uniqueId
                            // passed as "favid" already refers to a stored row.
                            fav.save();
                            Intent intent = new Intent(getActivity(), AddEditAlarmActivity.class);
                            intent.putExtra("favid", fav.uniqueId);
                            intent.putExtra("mode_extra", 2);
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.nosound, Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // register our LoadAlarmsReceiver because we're visible
        IntentFilter filter = new IntentFilter(LoadAlarmsService.ACTION_COMPLETE);
        // Registration comes before the service launch, so a load that finishes quickly cannot
        // broadcast ACTION_COMPLETE before anyone is listening.
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(mReceiver, filter);

        // call upon our service to start loading alarms
        LoadAlarmsService.launchLoadAlarmsService(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();

        // unregister our LoadAlarmsReceiver because we're no longer visible
        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(mReceiver);
    }

    /**
     * Runs on every completed load while the receiver is registered, and replaces the whole list
     * rather than merging it.
     */
    @Override
    public void onAlarmsLoaded(ArrayList<Alarm> alarms) {
        // received when LoadAlarmsService delivers our alarms
        mAdapter.setAlarms(alarms);
    }

    /**
     * Joins the playlist's sound names with commas. The playlist must be non-empty; the click
     * handler ensures this by checking that its size is above zero before calling.
     */
    public String getPlaylistName(MediaPlayerService service) {
        StringBuilder names = new StringBuilder();
        for (Noise sound : service.getPlaylist()) {
            names.append(sound.name).append(",");
        }
        // Drops the trailing comma the loop leaves, for example "Rain,Thunder," becomes
        // "Rain,Thunder".
        names.deleteCharAt(names.length() - 1);
        return names.toString();
    }
}
