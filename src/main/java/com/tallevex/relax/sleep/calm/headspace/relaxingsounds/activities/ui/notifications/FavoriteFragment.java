/*
 * Lists saved sound mixes (favorites) inside MainActivityNew and seeds a fixed set of default
 * mixes the first time it runs. onCreateView takes the MediaPlayerService from the host activity.
 * If the preference flag is still unset, it starts an AsyncTask that writes the defaults, sets the
 * flag and rebuilds the list; fillData also runs straight away. The adapter reads every Favorite
 * row in reverse order. When the service is playing a mix that is not a saved favorite, it adds an
 * unsaved draft row at the top, named after the playing noises, with its name field focused. Each
 * row can play its mix, be renamed and saved, open the alarm editor or be deleted; saving a draft
 * also stores the current playlist as Noise rows keyed by its uniqueId.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.ui.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.R;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.FavoritesActivity;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.MainActivity;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.MainActivityNew;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.alarmfeature.ui.AddEditAlarmActivity;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Favorite;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Noise;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.services.MediaPlayerService;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.CommonUtils;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.Pref;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.onCategoryClick;

import java.util.Collections;
import java.util.List;

public class FavoriteFragment extends Fragment implements View.OnClickListener {

    /**
     * progress is shown only while the default favorites are being written; imvBack is hidden in
     * onCreateView and its click handler does nothing.
     */
    public View progress, imvBack;
    public RecyclerView recFavorite;
    private FavoriteAdapter adapter;
    /**
     * Set in onAttach by casting the host to MainActivityNew, so attaching to any other activity
     * throws ClassCastException; rows call it to show the playing favorite's name as the title.
     */
    onCategoryClick homeScreenTitle;
    /**
     * Mirrors the PREF_IS_GENERATED_FAVORITE preference, which is set once seeding finishes so the
     * defaults are written only once while it stays set.
     */
    private boolean isGeneratedFavorite;
    /**
     * Copied from the host activity in onCreateView and read by the adapter and saveFavorite, so
     * it must already be non-null before fillData builds the adapter.
     */
    MediaPlayerService mService;
    boolean mBound = false;

    /**
     * Both overloads open FavoritesActivity from either main activity type without passing extras.
     */
    public static void startActivity(MainActivity context) {
        context.startActivity(new Intent(context, FavoritesActivity.class));
    }

    public static void startActivity(MainActivityNew context) {
        context.startActivity(new Intent(context, FavoritesActivity.class));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState

    ) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        // The adapter constructor calls mService.isPlaying(), so a host whose service is not set
        // yet makes the first fillData fail with a NullPointerException.
        mService = ((MainActivityNew) getActivity()).mService;
        imvBack = view.findViewById(R.id.imv_back);
        progress = view.findViewById(R.id.progress);
        recFavorite = view.findViewById(R.id.rec_favorite);
        imvBack.setOnClickListener(this);
        imvBack.setVisibility(View.GONE);
        isGeneratedFavorite = Pref.getBoolean(getActivity(), "PREF_IS_GENERATED_FAVORITE", false);
        if (!isGeneratedFavorite) {
            // The flag is stored through the application, as the fragment may be detached by then.
            final Context context = getActivity().getApplicationContext();
            new AsyncTask<Void, Void, Void>() {

                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    // onPreExecute runs on the main thread before doInBackground, so touching the
                    // view here is allowed.
                    progress.setVisibility(View.VISIBLE);
                }

                @Override
                public Void doInBackground(Void... voids) {
                    // The nine default mixes are written to the database off the main thread.
                    createDefaultFavorites();
                    return null;
                }

                @Override
                public void onPostExecute(Void aVoid) {
                    progress.setVisibility(View.GONE);
                    isGeneratedFavorite = true;
                    Pref.setBoolean(context,
                            "PREF_IS_GENERATED_FAVORITE",
                            isGeneratedFavorite);
                    // The list was already filled with what was saved before seeding, so it is
                    // rebuilt here to show the new rows.
                    fillData();
                    super.onPostExecute(aVoid);
                }
            }.execute();

        }
        // Runs right away with what is saved; on first launch the seeding task fills it again once
        // the defaults are saved.
        fillData();
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        homeScreenTitle = (MainActivityNew) context;

    }

    public void fillData() {
        // Each call creates a new adapter, which reads the favorites from the database again
        // instead of updating the old list.
        recFavorite.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FavoriteAdapter();
        recFavorite.setAdapter(adapter);
    }

    public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {
        /**
         * Row data: saved favorites in reverse of listAll's order, possibly preceded by one
         * unsaved draft at index 0.
         */
        List<Favorite> mData;
        /**
         * Stays false only when a draft row was added, so that onBindViewHolder focuses position 0
         * exactly once.
         */
        boolean requestedFocus;

        public FavoriteAdapter() {
            mData = Favorite.listAll(Favorite.class);
            Collections.reverse(mData);
            // Example: the service plays Rain and Piano without a favorite, so a draft named
            // "Rain,Piano" is added at index 0 and focused for naming. When a saved favorite is
            // playing or nothing plays, no draft is added and no row takes focus.
            if (mService.isPlaying() && mService.favoritePlaying == null) {
                mData.add(0, new Favorite(getPlaylistName()));
            } else {
                requestedFocus = true;
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent,
                            false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            final Favorite favorite = mData.get(position);
            holder.edtName.setText(favorite.name);
            // Puts the cursor after the last character so typing extends the name.
            holder.edtName.setSelection(holder.edtName.getText().length());
            // Only the row whose uniqueId matches the service's favoritePlaying shows stop; the
            // rest show play.
            if (mService.favoritePlaying != null && favorite.uniqueId.equals(mService.favoritePlaying)) {
                holder.imvStatus.setImageResource(R.drawable.nav_stop);
            } else {
                holder.imvStatus.setImageResource(R.drawable.nav_play);
            }
            // The default status action plays this favorite's stored noises and updates the host
            // title. If none are stored, nothing happens.
            holder.imvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<Noise> noises = Noise.getFavoriteNoise(favorite.uniqueId);
                    if (noises != null && !noises.isEmpty()) {
                        mService.playFavorite(favorite.uniqueId, noises);
                        notifyDataSetChanged();
                        homeScreenTitle.setTitle(true, favorite.name);
                    }
                }
            });
            // While the name has focus, the status button becomes an apply button that saves the
            // name. When focus is lost, it goes back to play without the title update done by the
            // default listener.
            holder.edtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        holder.edtName.setCursorVisible(true);
                        holder.imvStatus.setImageResource(R.drawable.apply_ic);
                        holder.imvStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.hideSoftKeyboard(getActivity());
                                holder.edtName.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                                holder.edtName.clearFocus();
                                favorite.name = holder.edtName.getText().toString();
                                // Checked before saving, because saveFavorite uses the same
                                // null-id test to decide whether to copy the playlist.
                                boolean isDraft = favorite.getId() == null;
                                saveFavorite(favorite);
                                // Saving the draft row, which has no database id yet, while no
                                // favorite is playing makes the current mix count as that
                                // favorite, so its row shows stop.
                                if (mService.favoritePlaying == null && isDraft) {
                                    mService.favoritePlaying = favorite.uniqueId;
                                }
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        holder.imvStatus.setImageResource(R.drawable.nav_play);
                        holder.edtName.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                        holder.edtName.setCursorVisible(false);
                        holder.imvStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                List<Noise> noises = Noise.getFavoriteNoise(favorite.uniqueId);
                                if (noises != null && !noises.isEmpty()) {
                                    mService.playFavorite(favorite.uniqueId, noises);
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            });
            // Opens the alarm editor for this favorite, passing its uniqueId as "favid" and 2 as
            // "mode_extra".
            holder.img_alarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getActivity(), AddEditAlarmActivity.class);
                    i.putExtra("favid", favorite.uniqueId);
                    i.putExtra("mode_extra", 2);
                    startActivity(i);
                }
            });
            // Runs only for the draft row, which is at position 0, and only on its first bind.
            if (!requestedFocus && position == 0) {
                holder.edtName.requestFocus();
                requestedFocus = true;
            }
            holder.imvRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A draft row has no database id, so it is only removed from the list.
                    if (favorite.getId() != null) {
                        favorite.deleteFavorite();
                    }
                    CommonUtils.hideSoftKeyboard(getActivity());
                    holder.edtName.clearFocus();
                    mData.remove(favorite);
                    notifyItemRemoved(position);
                    // The listeners captured position when the row was bound, so the rows after
                    // the removed one are rebound to pick up their shifted positions.
                    notifyItemRangeChanged(position, getItemCount());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public EditText edtName;
            public ImageView imvStatus, imvRemove, img_alarm;

            public ViewHolder(View itemView) {
                super(itemView);
                edtName = itemView.findViewById(R.id.tv_name);
                imvStatus = itemView.findViewById(R.id.imv_status);
                imvRemove = itemView.findViewById(R.id.imv_remove);
                img_alarm = itemView.findViewById(R.id.img_alarm);
            }
        }
    }

    /**
     * Joins the playlist's noise names with commas and removes the trailing one. For example, Rain
     * and Piano give "Rain,Piano,", which becomes "Rain,Piano". An empty playlist would make
     * deleteCharAt(-1) throw, so callers need a non-empty playlist.
     */
    public String getPlaylistName() {
        StringBuilder sb = new StringBuilder();
        for (Noise noise : mService.getPlaylist()) {
            sb.append(noise.name);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * A favorite without an id gets a copy of each current playlist noise, tagged with its
     * uniqueId and saved with its volume. An already saved favorite only has its own row saved
     * again, so renaming it leaves its noises unchanged.
     */
    public void saveFavorite(Favorite favorite) {
        if (favorite.getId() == null) {
            for (Noise noise : mService.getPlaylist()) {
                Noise mNoise = new Noise(noise.name, noise.iconResId, noise.soundResId,
                        noise.volume, favorite.uniqueId);
                mNoise.save();
            }
        }
        favorite.save();
    }

    /**
     * Builds nine preset mixes with two or three noises each, all at volume 50. Each noise is
     * given its favorite's uniqueId when it is constructed, which is what links it to that
     * favorite. This runs on the AsyncTask's background thread.
     */
    private void createDefaultFavorites() {
        Favorite favoriteRelaxingCoffee = new Favorite("A relaxing coffee");
        saveGenerateFavorite(favoriteRelaxingCoffee, new Noise("Musician", R.drawable.icon_city_musician, R.raw.city_musician,
                        50, favoriteRelaxingCoffee.uniqueId),
                new Noise("Coffee shop", R.drawable.icon_city_coffee_shop, R.raw.city_coffee_shop, 50,
                        favoriteRelaxingCoffee.uniqueId));
        Favorite favoritePeaceOfTheNight = new Favorite("Peace fo the night");
        saveGenerateFavorite(favoritePeaceOfTheNight,
                new Noise("Violin", R.drawable.icon_music_violin, R.raw.music_violin, 50, favoritePeaceOfTheNight.uniqueId),
                new Noise("Crickets", R.drawable.icon_nature_night_cricket, R.raw.nature_night_crickets, 50,
                        favoritePeaceOfTheNight.uniqueId),
                new Noise("Owls", R.drawable.icon_nature_night_owl, R.raw.nature_night_owls, 50,
                        favoritePeaceOfTheNight.uniqueId));
        Favorite favoriteMarineDream = new Favorite("Marine dream");
        saveGenerateFavorite(favoriteMarineDream,
                new Noise("Calm waves", R.drawable.icon_ocean_gentle_waves, R.raw.ocean_calm_waves, 50,
                        favoriteMarineDream.uniqueId),
                new Noise("Campfire", R.drawable.icon_fire_campfire, R.raw.fire_campfire, 50, favoriteMarineDream.uniqueId),
                new Noise("Piano", R.drawable.icon_music_piano, R.raw.music_piano, 50, favoriteMarineDream.uniqueId));
        Favorite favoriteContactNature = new Favorite("Contact with nature");
        saveGenerateFavorite(favoriteContactNature,
                new Noise("Creek", R.drawable.icon_water_creek, R.raw.water_creek, 50, favoriteContactNature.uniqueId),
                new Noise("Blackbirds", R.drawable.icon_nature_day_birds, R.raw.nature_day_blackbirds, 50,
                        favoriteContactNature.uniqueId),
                new Noise("Harp", R.drawable.icon_music_harp, R.raw.music_harp, 50, favoriteContactNature.uniqueId));
        Favorite favoriteAsianJourney = new Favorite("Asian journey");
        saveGenerateFavorite(favoriteAsianJourney,
                new Noise("Guzheng", R.drawable.icon_oriental_string, R.raw.oriental_string, 50,
                        favoriteAsianJourney.uniqueId),
                new Noise("Brook", R.drawable.icon_water_brook, R.raw.water_brook, 50, favoriteAsianJourney.uniqueId),
                new Noise("Blackbirds", R.drawable.icon_nature_day_birds, R.raw.nature_day_blackbirds, 50,
                        favoriteAsianJourney.uniqueId));
        Favorite favoriteSurfingAmongDolphins = new Favorite("Surfing among dolphins");

        saveGenerateFavorite(favoriteSurfingAmongDolphins,
                new Noise("Dolphins", R.drawable.icon_ocean_dolphin, R.raw.ocean_dolphins, 50,
                        favoriteSurfingAmongDolphins.uniqueId),
                new Noise("Saiboart", R.drawable.icon_ocean_sailboat, R.raw.ocean_sailboat, 50,
                        favoriteSurfingAmongDolphins.uniqueId));
        Favorite favoriteRelaxingOnBeach = new Favorite("Relaxation on the beach");
        saveGenerateFavorite(favoriteRelaxingOnBeach,
                new Noise("Waves", R.drawable.icon_ocean_waves, R.raw.ocean_waves, 50, favoriteRelaxingOnBeach.uniqueId),
                new Noise("Seagulls", R.drawable.icon_ocean_seagulls, R.raw.ocean_seagulls, 50, favoriteRelaxingOnBeach.uniqueId));
        Favorite favoriteRainyDay = new Favorite("Rainy day");
        saveGenerateFavorite(favoriteRainyDay,
                new Noise("Morning rain", R.drawable.icon_rain_morning, R.raw.rain_morning_rain, 50,
                        favoriteRainyDay.uniqueId),
                new Noise("Thunder", R.drawable.icon_rain_thunders, R.raw.rain_thunders, 50, favoriteRainyDay.uniqueId));
        Favorite favoriteRelaxingRain = new Favorite("Relaxing rain");
        saveGenerateFavorite(favoriteRelaxingRain,
                new Noise("Light rain", R.drawable.icon_rain_light, R.raw.rain_light, 50, favoriteRelaxingRain.uniqueId),
                new Noise("Piano", R.drawable.icon_music_piano, R.raw.music_piano, 50, favoriteRelaxingRain.uniqueId));
    }

    /**
     * The favorite row is written first, then each noise; the link between them comes only from
     * the uniqueId already set on the noises.
     */
    private void saveGenerateFavorite(Favorite favorite, Noise... noises) {
        favorite.save();
        for (Noise noise : noises) {
            noise.save();
        }
    }
}
