package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model;

import com.orm.SugarRecord;

/**
 * Sugar ORM record for an alarm: when it rings and the uniqueId of the favorite it plays.
 */
public class Alarm extends SugarRecord {
    /**
     * Wall-clock milliseconds since the epoch.
     */
    public long time;
    public String favoriteId;

    /**
     * Sugar ORM builds rows through this no-argument constructor.
     */
    public Alarm() {

    }

    public Alarm(long time, String favoriteId) {
        this.time = time;
        this.favoriteId = favoriteId;
    }
}
