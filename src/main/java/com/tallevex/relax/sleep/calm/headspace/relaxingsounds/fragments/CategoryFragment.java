/*
 * Shows one category of noises as a four-span grid and redraws it when playback changes elsewhere
 * in the app. The category index comes from the "position" argument and selects the list that
 * NoiseListCreator builds. Each cell shows the noise's icon and name, and its background marks
 * whether MainActivity reports that noise as playing. A tap hands the noise to MainActivity.play
 * and rebinds that cell. A local broadcast receiver, registered once the view exists and removed
 * in onDestroy, rebinds every cell.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.NoiseListCreator;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.R;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.MainActivity;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Noise;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {
    public RecyclerView recNoises;
    public ListAdapter adapter;

    /**
     * These arrays split indices 0 to 11 by remainder modulo 3, and onCreateView copies each array
     * into the matching list field.
     */
    int[] firstPosArr = {0, 3, 6, 9};
    int[] secondPosArr = {1, 4, 7, 10};
    int[] thirdPosArr = {2, 5, 8, 11};
    List<Integer> firstColumnList = new ArrayList<>();
    List<Integer> secondColumnList = new ArrayList<>();
    List<Integer> thirdColumnList = new ArrayList<>();

    private GridLayoutManager lLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        setupView(view);

        createPosArrList(firstColumnList, firstPosArr);
        createPosArrList(secondColumnList, secondPosArr);
        createPosArrList(thirdColumnList, thirdPosArr);

        return view;
    }

    private void createPosArrList(List<Integer> arrList, int[] posArr) {
        for (int i = 0; i < posArr.length; i++) {
            arrList.add(posArr[i]);
        }
    }

    private void setupView(View view) {
        recNoises = view.findViewById(R.id.rec_noise);
        // Four spans per row, so a list of eight noises fills two rows.
        lLayout = new GridLayoutManager(getActivity(), 4);
        // Declares that content changes do not alter the RecyclerView's own size, which lets it
        // skip a full layout pass on updates.
        recNoises.setHasFixedSize(true);
        recNoises.setLayoutManager(lLayout);

        int position = 0;
        // Without arguments or the "position" key, the index stays 0, which loads the rain list.
        if (getArguments() != null && getArguments().containsKey("position"))
            position = getArguments().getInt("position");

        // The index is also handed to the adapter, which keeps it as fragPos.
        adapter = new ListAdapter(getNoiseList(position), position);
        recNoises.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("stop_all");
        intentFilter.addAction("volume_changed");
        intentFilter.addAction("sound_stoped");
        intentFilter.addAction("favorite_play");

        // Only broadcasts sent through LocalBroadcastManager within this app, with one of the four
        // actions above, reach mMessageReceiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver, intentFilter);
    }

    private List<Noise> getNoiseList(int position) {
        List<Noise> list;
        // Indices 0 to 9 each map to one category; any other value, including negatives, falls
        // back to the rain list like index 0.
        switch (position) {
            case 0:
                list = NoiseListCreator.createRainList(getActivity());
                break;
            case 1:
                list = NoiseListCreator.createOceanList(getActivity());
                break;
            case 2:
                list = NoiseListCreator.createWindAndFireList(getActivity());
                break;
            case 3:
                list = NoiseListCreator.createCountrysideList(getActivity());
                break;
            case 4:
                list = NoiseListCreator.createOrientalList(getActivity());
                break;
            case 5:
                list = NoiseListCreator.createNightList(getActivity());
                break;
            case 6:
                list = NoiseListCreator.createCityList(getActivity());
                break;
            case 7:
                list = NoiseListCreator.createHomeList(getActivity());
                break;
            case 8:
                list = NoiseListCreator.createRelaxingList(getActivity());
                break;
            case 9:
                list = NoiseListCreator.createRiverList(getActivity());
                break;
            default:
                list = NoiseListCreator.createRainList(getActivity());
                break;
        }
        return list;
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the action and any extras: every listed event rebinds all cells, so each
            // background re-reads MainActivity's playing state.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated, so the receiver stops getting events after
        // the fragment is destroyed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }


    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        private List<Noise> mData;
        /**
         * The cast runs when the adapter is built in setupView, so the hosting activity must be a
         * MainActivity or this throws ClassCastException.
         */
        public MainActivity mainActivity = (MainActivity) getActivity();
        int fragPos;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imvIcon;
            public TextView tvName;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                imvIcon = itemView.findViewById(R.id.imv_icon);
                tvName = itemView.findViewById(R.id.tv_name);
            }
        }

        public ListAdapter(List<Noise> data, int fragPos) {
            super();
            this.mData = data;
            this.fragPos = fragPos;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_noise, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            final Noise noise = mData.get(position);

            setTopBottomSpace(holder, position);

            // MULTIPLY tints the icon by the iconcolor resource and keeps its transparent areas
            // transparent.
            holder.imvIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.iconcolor), PorterDuff.Mode.MULTIPLY);
            // Playing noises get the "app_select_selected" drawable. Others cycle through shape1
            // to shape8 by position, so position 10 gives 10 % 8 + 1 = 3, which is "shape3".
            holder.imvIcon.setBackground(getDrawableByName(getActivity(), mainActivity.isSoundPlaying(noise) ? "app_select_selected" : "shape" + (position % 8 + 1)));
            holder.tvName.setText(noise.name);
            holder.imvIcon.setImageResource(noise.iconResId);
            // A tap toggles the sound; the rebind shows whether it now plays.
            holder.imvIcon.setOnClickListener(view -> {
                mainActivity.play(noise);
                // Uses the position captured at bind time to redraw just this cell.
                notifyItemChanged(position);
            });
        }

        private void setTopBottomSpace(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Resolves a drawable resource by name at run time and returns null when no drawable of
         * that name exists in the app's package.
         */
        public Drawable getDrawableByName(Context context, String iconName) {
            Drawable drawable = null;
            if (iconName.equalsIgnoreCase("do")) {
                iconName = "ado";
            }
            if (iconName != null) {
                Resources resources = context.getResources();
                // The name is lowercased first, so "Shape3" and "shape3" find the same resource;
                // getIdentifier yields 0 when nothing matches.
                final int resourceId = resources.getIdentifier(iconName.toLowerCase(), "drawable", context.getPackageName());
                if (resourceId != 0) {
                    // The deprecated single-argument getDrawable loads the drawable without
                    // applying a theme.
                    drawable = resources.getDrawable(resourceId);
                }
            }
            return drawable;
        }
    }
}
