package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model;

import com.orm.SugarRecord;

import java.util.List;
import java.util.UUID;

/**
 * Sugar ORM record for a saved sound mix; its noises link back through their FAVORITE_ID column.
 */
public class Favorite extends SugarRecord {
    public String name;
    public String uniqueId;

    public Favorite(){

    }

    public Favorite(String name) {
        this.name = name;
        // A random UUID keeps favorites with the same name apart.
        this.uniqueId = UUID.randomUUID().toString();
    }
    public void deleteFavorite(){
        this.delete();

        // Noises are saved with the favorite's uniqueId in FAVORITE_ID.
        Noise.deleteAll(Noise.class, "FAVORITE_ID = ?",this.uniqueId);
    }
    public static List<Noise> getNoisesByFavoritesId(int id){
        // Noises link to their favorite through its uniqueId, looked up from the favorite's id.
        return Noise.find(Noise.class, "FAVORITE_ID = (SELECT UNIQUE_ID FROM FAVORITE WHERE ID = ?)",id+"");
    }
}
