/*
 * Checks model and utility rules without any screen. Noise.addToList and removeFromList match
 * entries by soundResId, not by object. secondsToTimeString formats as hh:mm:ss. A favorite's
 * noises are found through the key stored on each saved Noise.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Favorite;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Noise;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void playlistKeepsOneEntryPerSound() {
        List<Noise> list = new ArrayList<>();
        Noise rain = new Noise("Rain", 0, R.raw.rain_light, 0);
        Noise.addToList(list, rain);
        // Same soundResId as rain, so it is not added and the first object stays at index 0.
        Noise.addToList(list, new Noise("Rain again", 0, R.raw.rain_light, 0));
        Noise.addToList(list, new Noise("Wind", 0, R.raw.air_light_wind, 0));
        assertEquals(2, list.size());
        assertSame(rain, list.get(0));

        // A different object with rain's soundResId still removes rain, leaving only the wind
        // entry.
        Noise.removeFromList(list, new Noise("Other object", 0, R.raw.rain_light, 0));
        assertEquals(R.raw.air_light_wind, list.get(0).soundResId);
        assertEquals(1, list.size());
    }

    @Test
    public void secondsShowAsHoursMinutesSeconds() {
        // 5400 s = 1 h 30 min; 90 s = 1 min 30 s; 36059 s = 10 h 0 min 59 s, so the hours field is
        // not limited to one digit.
        assertEquals("01:30:00", CommonUtils.secondsToTimeString(5400));
        assertEquals("00:01:30", CommonUtils.secondsToTimeString(90));
        assertEquals("10:00:59", CommonUtils.secondsToTimeString(36059));
    }

    @Test
    public void favoriteIdFindsItsOwnNoises() {
        Favorite favorite = new Favorite("Mix");
        favorite.save();
        new Noise("Other mix", 0, R.raw.air_light_wind, 50, "another").save();
        new Noise("Rain", 0, R.raw.rain_light, 50, favorite.uniqueId).save();
        // Saving gives the favorite both its numeric id and its uniqueId. Lookup by the id returns
        // only the noise saved with that uniqueId, not the one saved with "another".
        List<Noise> noises = Favorite.getNoisesByFavoritesId(favorite.getId().intValue());
        assertEquals(1, noises.size());
        assertEquals(R.raw.rain_light, noises.get(0).soundResId);
    }
}
