/*
 * Builds a fixed sound catalogue for each category as a list of Noise objects, each pairing a
 * localized name with an icon drawable, a raw audio resource and a selector drawable. Every
 * factory method uses its Context only to resolve the name strings, creates a new ArrayList on
 * each call and fills it in a fixed order, so list positions stay the same between calls. The
 * methods share no state and can be called in any order. Names are read from the context's
 * resources at call time, so a list built before a language change keeps the old text until it is
 * rebuilt.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds;

import android.content.Context;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.model.Noise;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static factories and no fields: nothing is cached between calls, so each call performs one
 * string lookup per entry and allocates a new list and new Noise objects.
 */
public class NoiseListCreator {

    /**
     * Rain category, nine entries. The selector number follows the one-based position, so index 0
     * gets noise_item_1_selector and index 8 gets noise_item_9_selector. A null context fails with
     * a NullPointerException at the first getString call, before any entry is added.
     */
    public static List<Noise> createRainList(Context context) {
        ArrayList<Noise> arrayList = new ArrayList<>();
        // Every entry in this class passes its arguments in the same order: name string, icon
        // drawable, raw sound, selector drawable. All four are plain ints, so swapping two would
        // still compile but would hand Noise the wrong kind of resource. An unknown string id
        // makes getString throw Resources.NotFoundException, which aborts the whole list.
        arrayList.add(new Noise(context.getResources().getString(R.string.mrain), R.drawable.icon_rain_morning, R.raw.rain_morning_rain, R.drawable.noise_item_1_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mumber), R.drawable.icon_rain_umbrella, R.raw.rain_umbrella, R.drawable.noise_item_2_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrthun), R.drawable.icon_rain_thunders, R.raw.rain_thunders, R.drawable.noise_item_3_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mlrain), R.drawable.icon_rain_light, R.raw.rain_light, R.drawable.noise_item_4_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mhrain), R.drawable.icon_rain_heavy, R.raw.rain_heavy, R.drawable.noise_item_5_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mdthun), R.drawable.icon_rain_distant_thunder, R.raw.rain_distant_thunder, R.drawable.noise_item_6_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mratent), R.drawable.icon_rain_tent, R.raw.rain_tent, R.drawable.noise_item_7_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainwin), R.drawable.icon_rain_window, R.raw.rain_window, R.drawable.noise_item_8_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainroo), R.drawable.icon_rain_roof, R.raw.rain_roof, R.drawable.noise_item_9_selector));
        // The caller receives the concrete ArrayList behind a List type and may add, remove or
        // reorder entries; because each call builds a new list, such edits never reach later
        // callers.
        return arrayList;
    }

    /**
     * Ocean category, seven entries with selectors 1 to 7 in list order. As in the rain list, the
     * position in the list is the only link between an entry and its selector number.
     */
    public static List<Noise> createOceanList(Context context) {
        ArrayList<Noise> arrayList = new ArrayList<>();
        arrayList.add(new Noise(context.getResources().getString(R.string.mwaves), R.drawable.icon_ocean_gentle_waves, R.raw.ocean_calm_waves, R.drawable.noise_item_1_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mcaves), R.drawable.icon_ocean_waves, R.raw.ocean_waves, R.drawable.noise_item_2_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mwavess), R.drawable.icon_ocean_seagulls, R.raw.ocean_seagulls, R.drawable.noise_item_3_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mwaesdiv), R.drawable.icon_ocean_scuba_diver, R.raw.ocean_diver, R.drawable.noise_item_4_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mwavesdol), R.drawable.icon_ocean_dolphin, R.raw.ocean_dolphins, R.drawable.noise_item_5_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mwavessail), R.drawable.icon_ocean_sailboat, R.raw.ocean_sailboat, R.drawable.noise_item_6_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mwaveswh), R.drawable.icon_ocean_whale, R.raw.ocean_whale, R.drawable.noise_item_7_selector));
        return arrayList;
    }

    /**
     * River category, four entries. Unlike the other lists, every entry uses
     * noise_item_1_selector, so all river items share one background whatever their position.
     */
    public static List<Noise> createRiverList(Context context) {
        ArrayList<Noise> arrayList = new ArrayList<>();
        arrayList.add(new Noise(context.getResources().getString(R.string.mriver), R.drawable.icon_water_river, R.raw.water_river, R.drawable.noise_item_1_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mriverb), R.drawable.icon_water_brook, R.raw.water_brook, R.drawable.noise_item_1_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mriverc), R.drawable.icon_water_creek, R.raw.water_creek, R.drawable.noise_item_1_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mriverw), R.drawable.icon_water_waterfall, R.raw.water_waterfall, R.drawable.noise_item_1_selector));
        return arrayList;
    }

    /**
     * City category, eight entries. The selector numbers go 1, 2, 2, 3, 4, 5, 6, 7. The fountain
     * at index 2 repeats selector 2, so from there on each entry uses its index rather than its
     * index plus one. For example, index 7 uses noise_item_7_selector.
     */
    public static List<Noise> createCityList(Context context) {
        ArrayList<Noise> arrayList = new ArrayList<>();
        arrayList.add(new Noise(context.getResources().getString(R.string.mmusicm), R.drawable.icon_city_musician, R.raw.city_musician, R.drawable.noise_item_1_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mmusicc), R.drawable.icon_city_coffee_shop, R.raw.city_coffee_shop, R.drawable.noise_item_2_selector));
        // Shares noise_item_2_selector with the entry above.
        arrayList.add(new Noise(context.getResources().getString(R.string.mmusicf), R.drawable.icon_city_fountain, R.raw.city_fountain, R.drawable.noise_item_2_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mmusicch), R.drawable.icon_city_children, R.raw.city_children, R.drawable.noise_item_3_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mmusict), R.drawable.icon_city_traffic, R.raw.city_traffic, R.drawable.noise_item_4_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mmusics), R.drawable.icon_city_subway, R.raw.city_subway, R.drawable.noise_item_5_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mmusicroa), R.drawable.icon_city_road_work, R.raw.city_works, R.drawable.noise_item_6_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mmusictra), R.drawable.icon_city_traffic, R.raw.city_train_station, R.drawable.noise_item_7_selector));
        return arrayList;
    }

    /**
     * Home category, ten entries. The first nine use selectors 1 to 9 by position. The tenth
     * entry, at index 9, has no selector 10 and reuses noise_item_9_selector together with index
     * 8.
     */
    public static List<Noise> createHomeList(Context context) {
        ArrayList<Noise> arrayList = new ArrayList<>();
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainfan), R.drawable.icon_home_fan, R.raw.home_fan, R.drawable.noise_item_1_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainair), R.drawable.icon_home_air_conditioner, R.raw.home_air_conditioner, R.drawable.noise_item_2_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainhdr), R.drawable.icon_home_hairdryer, R.raw.home_hairdryer, R.drawable.noise_item_3_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainvac), R.drawable.icon_home_vacuum_cleaner, R.raw.home_vacuum_cleaner, R.drawable.noise_item_4_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mraincat), R.drawable.icon_home_cat_purring, R.raw.home_cat_purring, R.drawable.noise_item_5_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainsho), R.drawable.icon_home_shower, R.raw.home_shower, R.drawable.noise_item_6_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainwahs), R.drawable.icon_home_washing_machine, R.raw.home_washing_machine, R.drawable.noise_item_7_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainjacv), R.drawable.icon_home_jacuzzi, R.raw.home_jacuzzi, R.drawable.noise_item_8_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainfri), R.drawable.icon_home_fridge, R.raw.home_fridge, R.drawable.noise_item_9_selector));
        // Same selector as the entry above, so the last two home items share a background.
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainclock), R.drawable.icon_home_clock, R.raw.home_clock, R.drawable.noise_item_9_selector));
        return arrayList;
    }

    /**
     * Relaxing music category, seven entries. Indexes 0 to 4 use selectors 1 to 5, and indexes 5
     * and 6 stay on noise_item_5_selector, so the last three entries share one background.
     */
    public static List<Noise> createRelaxingList(Context context) {
        ArrayList<Noise> arrayList = new ArrayList<>();
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainpia), R.drawable.icon_music_piano, R.raw.music_piano, R.drawable.noise_item_1_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mraingui), R.drawable.icon_music_guitar, R.raw.music_guitar, R.drawable.noise_item_2_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainvio), R.drawable.icon_music_violin, R.raw.music_violin, R.drawable.noise_item_3_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainharr), R.drawable.icon_music_harp, R.raw.music_harp, R.drawable.noise_item_4_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainfl), R.drawable.icon_music_flute, R.raw.music_flute, R.drawable.noise_item_5_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainsa), R.drawable.icon_music_sax, R.raw.music_sax, R.drawable.noise_item_5_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainna), R.drawable.icon_music_native, R.raw.music_native, R.drawable.noise_item_5_selector));
        return arrayList;
    }

    /**
     * Countryside category, ten entries, built like the home list: selectors 1 to 9 for indexes 0
     * to 8, and the tenth entry at index 9 falls back to noise_item_9_selector.
     */
    public static List<Noise> createCountrysideList(Context context) {
        ArrayList<Noise> arrayList = new ArrayList<>();
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainbl), R.drawable.icon_nature_day_birds, R.raw.nature_day_blackbirds, R.drawable.noise_item_1_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mraincro), R.drawable.icon_nature_day_crow, R.raw.nature_day_crows, R.drawable.noise_item_2_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainfarm), R.drawable.icon_nature_day_farm, R.raw.nature_day_farm, R.drawable.noise_item_3_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mraincow), R.drawable.icon_nature_day_cowbells, R.raw.nature_day_cowbells, R.drawable.noise_item_4_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainshee), R.drawable.icon_nature_day_sheep, R.raw.nature_day_sheep, R.drawable.noise_item_5_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainhor), R.drawable.icon_nature_day_horse, R.raw.nature_day_horse, R.drawable.noise_item_6_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mraineag), R.drawable.icon_nature_day_eagle, R.raw.nature_day_eagle, R.drawable.noise_item_7_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainturt), R.drawable.icon_nature_day_turtledove, R.raw.nature_day_turtledove, R.drawable.noise_item_8_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mraincard), R.drawable.icon_nature_day_cicadas, R.raw.nature_day_cicadas, R.drawable.noise_item_9_selector));
        // Reuses noise_item_9_selector from the entry above, as in the home list.
        arrayList.add(new Noise(context.getResources().getString(R.string.mraintrai), R.drawable.icon_nature_day_train, R.raw.nature_day_train_horn, R.drawable.noise_item_9_selector));
        return arrayList;
    }

    /**
     * Night category, eight entries with selectors 1 to 8 in list order, the same one-based
     * pattern as the rain list.
     */
    public static List<Noise> createNightList(Context context) {
        ArrayList<Noise> arrayList = new ArrayList<>();
        arrayList.add(new Noise(context.getResources().getString(R.string.mraincrcid), R.drawable.icon_nature_night_cricket, R.raw.nature_night_crickets, R.drawable.noise_item_1_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mraingrass), R.drawable.icon_nature_night_grasshoppers, R.raw.nature_night_grasshoppers, R.drawable.noise_item_2_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainowl), R.drawable.icon_nature_night_owl, R.raw.nature_night_owls, R.drawable.noise_item_3_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainwol), R.drawable.icon_nature_night_wolf, R.raw.nature_night_wolves, R.drawable.noise_item_4_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainloon), R.drawable.icon_nature_night_loons, R.raw.nature_night_loons, R.drawable.noise_item_5_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mraincyc), R.drawable.icon_nature_night_coyote, R.raw.nature_night_coyote, R.drawable.noise_item_6_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mraincoq), R.drawable.icon_nature_night_coqui, R.raw.nature_night_coqui, R.drawable.noise_item_7_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainfrog), R.drawable.icon_nature_night_frog, R.raw.nature_night_frogs, R.drawable.noise_item_8_selector));
        return arrayList;
    }

    /**
     * Oriental category, eight entries with selectors 1 to 8 by position; no selector is repeated
     * here.
     */
    public static List<Noise> createOrientalList(Context context) {
        ArrayList<Noise> arrayList = new ArrayList<>();
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainbow), R.drawable.icon_oriental_bowl, R.raw.oriental_bowls, R.drawable.noise_item_1_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mraingon), R.drawable.icon_oriental_gong, R.raw.oriental_gong, R.drawable.noise_item_2_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainbe), R.drawable.icon_oriental_bell, R.raw.oriental_bells, R.drawable.noise_item_3_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainom), R.drawable.icon_oriental_om, R.raw.oriental_om, R.drawable.noise_item_4_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainflu), R.drawable.icon_oriental_flute, R.raw.oriental_flute, R.drawable.noise_item_5_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mraindid), R.drawable.icon_oriental_didgeridoo, R.raw.oriental_didgeridoo, R.drawable.noise_item_6_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainchi), R.drawable.icon_oriental_chimes, R.raw.oriental_chimes, R.drawable.noise_item_7_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mraingut), R.drawable.icon_oriental_string, R.raw.oriental_string, R.drawable.noise_item_8_selector));
        return arrayList;
    }

    /**
     * Wind and fire category, six entries with selectors 1 to 6 by position. Indexes 0 to 3 are
     * air sounds and indexes 4 and 5 are fire sounds. Within this class, the raw and icon resource
     * prefixes, air and fire, are the only thing that tells the two groups apart.
     */
    public static List<Noise> createWindAndFireList(Context context) {
        ArrayList<Noise> arrayList = new ArrayList<>();
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainlw), R.drawable.icon_air_light_wind, R.raw.air_light_wind, R.drawable.noise_item_1_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainsw), R.drawable.icon_air_strong_wind, R.raw.air_strong_wind, R.drawable.noise_item_2_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainmw), R.drawable.icon_air_wind_mountain, R.raw.air_wind_mountain, R.drawable.noise_item_3_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainutd), R.drawable.icon_air_wind_door, R.raw.air_wind_door, R.drawable.noise_item_4_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mraincf), R.drawable.icon_fire_campfire, R.raw.fire_campfire, R.drawable.noise_item_5_selector));
        arrayList.add(new Noise(context.getResources().getString(R.string.mrainfp), R.drawable.icon_fire_fireplace, R.raw.fire_fireplace, R.drawable.noise_item_6_selector));
        return arrayList;
    }
}
