/*
 * Noise is a Sugar ORM record for one sound: its name, drawable icon, raw audio resource,
 * background resource, saved volume and the favorite it belongs to. The static list helpers treat
 * a list as a set keyed by soundResId, so two Noise objects with the same audio count as one
 * sound. getFavoriteNoise loads the rows whose FAVORITE_ID matches a favorite's uniqueId.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;

import com.orm.SugarRecord;

import java.util.List;

public class Noise extends SugarRecord {
    public String name;
    @DrawableRes
    public int iconResId;
    @RawRes
    public int soundResId;
    public int bgResId;
    /**
     * Stays -1 until a volume is set; MediaPlayerService.play overwrites it with the saved
     * per-sound volume.
     */
    public int volume = -1;
    public String favoriteId;
    public Noise(){

    }
    public Noise(String name, @DrawableRes int iconResId, @RawRes int soundResId,int bgResId) {
        this.name = name;
        this.iconResId = iconResId;
        this.soundResId = soundResId;
        this.bgResId = bgResId;
    }
    public Noise(String name, @DrawableRes int iconResId, @RawRes int soundResId,int volume,String favoriteUniqueId) {
        this.name = name;
        this.iconResId = iconResId;
        this.soundResId = soundResId;
        this.volume  = volume;
        this.favoriteId  = favoriteUniqueId;
    }
    /**
     * Adds the noise only if no entry has the same soundResId, so duplicates are skipped even when
     * the objects differ.
     */
    public static void addToList(List<Noise> list,Noise noise){
        boolean exists = false;
        for (Noise original : list) {
            if(original.soundResId == noise.soundResId)
                exists = true;
        }
        if(exists == false)
            list.add(noise);
    }

    public static void removeFromList(List<Noise> list,Noise noise){
        for (Noise original : list) {
            if(original.soundResId == noise.soundResId){
                list.remove(original);
                // Stopping right after the remove keeps the for-each iterator from advancing over
                // the changed list, which would throw ConcurrentModificationException.
                break;
            }
        }
    }
    public static List<Noise> getFavoriteNoise(String favoriteId){
        return find(Noise.class, "FAVORITE_ID = ?",favoriteId);
    }
}
