/*
 * It has no asserts, so it passes unless startup or reading the views throws. Its output is the
 * printed screen class name, the category and sound names as comma-separated lists, and the player
 * title.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.MainActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does and prints what its main screen shows (README: start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivityNew main = new AppHost().start();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Categories: " + texts(main.findViewById(R.id.toprecylerview), R.id.catname));
        System.out.println("Sounds: " + texts(main.findViewById(R.id.rec_noise), R.id.tv_name));
        System.out.println("Player: " + ((TextView) main.findViewById(R.id.txtplayertitle)).getText());
    }

    /**
     * Joins the text of the given view id from every row with ", ". An empty adapter gives an
     * empty string.
     */
    static String texts(RecyclerView list, int id) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The first row gets no separator, so the list does not begin with a comma.
            shown.append(i == 0 ? "" : ", ").append(((TextView) AppHost.inRow(list, i, id)).getText());
        }
        return shown.toString();
    }
}
