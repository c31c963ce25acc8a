/*
 * Shows a horizontal strip of sound categories above a four-column grid of sound tiles for the
 * selected category. Choosing a category calls selectedPosition, which builds a fresh ListAdapter
 * from NoiseListCreator. Tapping a tile asks the host MainActivityNew to play or stop that sound,
 * then restyles the tile and updates the title through the activity. A local broadcast receiver,
 * registered once the view exists and removed in onDestroyView, rebinds the whole grid whenever
 * playback state changes elsewhere.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.NoiseListCreator;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.R;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.MainActivityNew;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.adapter.CategoryAdapter;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Noise;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.mediaplayer.MediaPlayerController;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.onCategoryClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, onCategoryClick {

    CategoryAdapter categoryAdapter;
    /**
     * Set in onAttach to the host activity; tile clicks send title updates here, not to this
     * fragment's own empty setTitle.
     */
    onCategoryClick homeScreenTitle;
    /**
     * Each array holds one of the three residues modulo 3 from 0 to 11, and createPosArrList
     * copies it into the matching column list.
     */
    int[] firstPosArr = new int[]{0, 3, 6, 9};
    int[] secondPosArr = new int[]{1, 4, 7, 10};
    int[] thirdPosArr = new int[]{2, 5, 8, 11};

    List<Integer> firstColumnList = new ArrayList<>();
    List<Integer> secondColumnList = new ArrayList<>();
    List<Integer> thirdColumnList = new ArrayList<>();
    public RecyclerView recNoises;
    /**
     * Replaced on every category change by setupView; the broadcast receiver always notifies
     * whichever adapter is current.
     */
    public ListAdapter adapter;
    RecyclerView toprecylerview;
    private GridLayoutManager lLayout;
    ConstraintLayout constraintparentview;

    private View root;

    private HomeViewModel homeViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);
        root = inflater.inflate(R.layout.fragment_home,container,false);

        constraintparentview = root.findViewById(R.id.constraintparentview);
        recNoises = root.findViewById(R.id.rec_noise);
        // The grid has four columns, so a ten-sound category fills two full rows plus a row of
        // two.
        lLayout = new GridLayoutManager(getActivity(), 4);
        recNoises.setHasFixedSize(true);
        recNoises.setLayoutManager(lLayout);
        // Category 0 is bound first, so the grid shows the rain sounds until another category is
        // chosen.
        setupView(0);

        createPosArrList(firstColumnList, firstPosArr);
        createPosArrList(secondColumnList, secondPosArr);
        createPosArrList(thirdColumnList, thirdPosArr);
        String[] categoryNames = getResources().getStringArray(R.array.diffsoundname);

        toprecylerview=root.findViewById(R.id.toprecylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        toprecylerview.setLayoutManager(layoutManager);
        // The fragment passes itself as the click callback, so a category tap arrives in
        // selectedPosition with that category's index.
        categoryAdapter = new CategoryAdapter(Arrays.asList(categoryNames),getActivity(),this);
        toprecylerview.setAdapter(categoryAdapter);

        return root;
    }

    /**
     * Appends each value of posArr to columnList in order, without clearing the list first.
     */
    private void createPosArrList(List<Integer> columnList, int[] posArr) {
        for (int i = 0; i < posArr.length; i++) {
            columnList.add(posArr[i]);
        }
    }

    /**
     * Builds a new adapter rather than updating the old one, so the grid is fully rebound with the
     * chosen category's sounds.
     */
    private void setupView(int pos) {
        this.adapter = new ListAdapter(getNoiseList(pos), pos);
        this.recNoises.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivityNew; for any other activity this cast throws during attach.
        homeScreenTitle = ((MainActivityNew) context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("stop_all");
        intentFilter.addAction("volume_changed");
        intentFilter.addAction("sound_stoped");
        intentFilter.addAction("favorite_play");
        // Registered once the view exists and unregistered when it is destroyed, so broadcasts can
        // still arrive while the fragment is stopped.
        LocalBroadcastManager.getInstance(getContext()).
        registerReceiver(mMessageReceiver, intentFilter);
    }

    /**
     * Maps category indexes 0 to 9 to their sound lists; any other index, for example 12 or -1,
     * falls back to the rain list, the same as index 0.
     */
    private List<Noise> getNoiseList(int pos) {

        switch (pos) {
            case 0:
                return NoiseListCreator.createRainList(getActivity());
            case 1:
                return NoiseListCreator.createOceanList(getActivity());
            case 2:
                return NoiseListCreator.createWindAndFireList(getActivity());
            case 3:
                return NoiseListCreator.createCountrysideList(getActivity());
            case 4:
                return NoiseListCreator.createOrientalList(getActivity());
            case 5:
                return NoiseListCreator.createNightList(getActivity());
            case 6:
                return NoiseListCreator.createCityList(getActivity());
            case 7:
                return NoiseListCreator.createHomeList(getActivity());
            case 8:
                return NoiseListCreator.createRelaxingList(getActivity());
            case 9:
                return NoiseListCreator.createRiverList(getActivity());
            default:
                return NoiseListCreator.createRainList(getActivity());
        }

    }

    /**
     * Binds one category's sounds to grid tiles. The host activity, captured when the adapter is
     * built, decides whether each sound is playing and handles each tap.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        private List<Noise> mData;
        int fragPos;
        public MainActivityNew mainActivity;
        public ListAdapter(List<Noise> items, int pos) {
            mData = items;
            // Kept for the adapter's lifetime; the shown code stores it but does not read it.
            fragPos = pos;
            mainActivity = ((MainActivityNew) getActivity());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            final View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_item_noise, viewGroup, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int i) {
            final Noise item = mData.get(i);
            // The body of this method is empty, so this call has no effect on the holder.
            setTopBottomSpace(holder, i);

            // The selected background and bold name show that the sound is currently in the
            // playlist; other tiles are tinted white and get the default background and font.
            if (mainActivity.isSoundPlaying(item) ) {
                holder.imvIcon.setBackgroundResource(R.drawable.app_select_selected);
                holder.tvName.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.ttf"));

            } else {
                holder.imvIcon.setColorFilter(ContextCompat.getColor(getActivity(),R.color.white), PorterDuff.Mode.MULTIPLY);
                holder.imvIcon.setBackgroundResource(R.drawable.app_select_default);
                holder.tvName.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/medium.ttf"));

            }
            holder.tvName.setText(item.name);
            holder.imvIcon.setImageResource(item.iconResId);

            holder.imvIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Toggles the sound in the activity; only PLAY and STOP change the tile, and
                    // any other result leaves it as it was.
                    MediaPlayerController.PlayResult res = mainActivity.play(item);


                    if (res == MediaPlayerController.PlayResult.PLAY) {

                        holder.imvIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.MULTIPLY);
                        holder.imvIcon.setBackgroundResource(R.drawable.app_select_selected);

                        holder.tvName.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.ttf"));
                        // Passes false and the sound's name to the activity; on STOP the title is
                        // cleared with an empty string.
                        homeScreenTitle.setTitle(false,item.name);

                    } else if (res == MediaPlayerController.PlayResult.STOP) {

                        holder.imvIcon.setBackgroundResource(R.drawable.app_select_default);

                        holder.tvName.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/medium.ttf"));
                        homeScreenTitle.setTitle(false,"");

                    }
                }
            });

        }

        private void setTopBottomSpace(final ViewHolder holder, int i) {
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imvIcon;
            public TextView tvName;
            public LinearLayout iconTextAnimated;

            public SeekBar seek_volume;


            public ViewHolder(View itemView) {
                super(itemView);
                imvIcon = itemView.findViewById(R.id.imv_icon);
                tvName = itemView.findViewById(R.id.tv_name);
                seek_volume = itemView.findViewById(R.id.seek_volume);
                iconTextAnimated = itemView.findViewById(R.id.iconTextAnimated);


            }
        }

        /**
         * Looks up a drawable by its lower-cased resource name. The name "do" in any case, for
         * example "Do", is renamed to "ado" before the lookup. A null name, or a name with no
         * matching resource (identifier 0), yields null.
         */
        public Drawable getDrawableByName(Context context, String iconName)
        {
            if("do".equalsIgnoreCase(iconName)){
                iconName = "ado";
            }
            if(iconName != null){
                Resources res = context.getResources();
                int resID = res.getIdentifier(iconName.toLowerCase(), "drawable", context.getPackageName());

                if(resID != 0){
                    return res.getDrawable(resID);

                }else{
                    return null;
                }

            }else{
                return null;
            }
        }

    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView mirrors the registration in onViewCreated, so
        // the receiver never calls notifyDataSetChanged after the view is gone.
        LocalBroadcastManager.getInstance(getContext()).
                unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the four registered actions triggers a full rebind, so each tile restyles
            // from the activity's current playlist state.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View v) {
        // Only a click on the catname view is handled, and it resets the grid to category 0.
        if(v.getId() == R.id.catname) {
            setupView(0);
        }
    }

    @Override
    public void setTitle(boolean isPlayOrStop, String title) {

    }

    @Override
    public void selectedPosition(int position) {
        setupView(position);
    }

    /**
     * Forwards the volume change to the host activity; this fails if the fragment is detached or
     * hosted by another activity.
     */
    public void setVolume(Noise noise, int value) {
        ((MainActivityNew) getActivity()).setVolume(noise, value);

    }
}
