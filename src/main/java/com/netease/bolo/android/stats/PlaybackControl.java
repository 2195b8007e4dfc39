package com.netease.bolo.android.stats;

/**
 * Favourite state is set and read as a boolean; share is a separate call.
 */
public interface PlaybackControl {

    public void setFavorite(boolean favorite);

    public boolean isFavorite();

    public void share();
}
