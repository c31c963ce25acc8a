package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils;

/**
 * Told when a category is chosen in the strip, and when the player title changes.
 */
public interface onCategoryClick {
    void setTitle(boolean isFavorite, String title);

    /**
     * Receives the adapter position of the newly chosen category.
     */
    void selectedPosition(int position);
}
