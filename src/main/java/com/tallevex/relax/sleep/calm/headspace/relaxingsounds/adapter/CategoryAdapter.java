/*
 * Binds a list of category names to rows and keeps one selected index. A tap stores the tapped
 * row's position, redraws every row so only that one carries the highlight colors, and then
 * reports the position through onCategoryClick.selectedPosition.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.R;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.onCategoryClick;

import java.util.List;

/**
 * The horizontal strip of category names; the chosen one is marked and handed to the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final List<String> mData;
    private final Context mContext;
    private final onCategoryClick mListener;
    /**
     * Index of the highlighted row; it starts at 0, so the first category is marked before any
     * tap.
     */
    private int selected = 0;

    public CategoryAdapter(List<String> data, Context context, onCategoryClick listener) {
        mData = data;
        mContext = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean isSelected = position == selected;
        holder.catname.setText(mData.get(position));
        holder.catname.setTextColor(ContextCompat.getColor(mContext, isSelected ? R.color.white : R.color.text_dark));
        // Background 0 is fully transparent, and the text color is set both ways, so a recycled
        // row loses any highlight left from its earlier binding.
        holder.catname.setBackgroundColor(isSelected ? ContextCompat.getColor(mContext, R.color.iconcolor) : 0);
        holder.catname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the holder's adapter position at tap time rather than the bound position,
                // which could be out of date after the list changes.
                selected = holder.getAdapterPosition();
                // Rebinds all rows so the previously selected one loses its colors before the
                // listener hears the new choice.
                notifyDataSetChanged();
                mListener.selectedPosition(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView catname;

        public ViewHolder(View itemView) {
            super(itemView);
            catname = itemView.findViewById(R.id.catname);
        }
    }
}
