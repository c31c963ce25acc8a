/*
 * Takes its alarms through setAlarms and binds each row from that list, reading the favorite from
 * the database at bind time rather than holding it.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.alarmfeature.adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Alarm;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Favorite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One row an alarm: its time and the name of the favorite it plays.
 */
public class AlarmsAdapter extends RecyclerView.Adapter<AlarmsAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 before the first setAlarms.
     */
    private List<Alarm> mAlarms = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, and redraws all rows.
     */
    public void setAlarms(List<Alarm> alarms) {
        mAlarms = alarms;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Alarm alarm = mAlarms.get(position);
        // getTimeFormat follows the device's 12- or 24-hour setting; alarm.time is epoch
        // milliseconds, as AddEditAlarmActivity saves it.
        holder.time.setText(DateFormat.getTimeFormat(holder.itemView.getContext()).format(new Date(alarm.time)));
        // Queries Sugar by the UNIQUE_ID column on every bind; when no favorite matches, for
        // example after it was deleted, the name is left blank.
        List<Favorite> favorites = Favorite.find(Favorite.class, "UNIQUE_ID = ?", alarm.favoriteId);
        holder.name.setText(favorites.isEmpty() ? "" : favorites.get(0).name);
    }

    @Override
    public int getItemCount() {
        return mAlarms.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView time, name;

        ViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(android.R.id.text1);
            name = itemView.findViewById(android.R.id.text2);
        }
    }
}
