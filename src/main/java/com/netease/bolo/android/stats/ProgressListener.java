package com.netease.bolo.android.stats;

public interface ProgressListener {

    public void onStart();

    /**
     * error travels with the played, duration and buffered figures in the same call.
     */
    public void onStatistics(long played, long duration, long buffered, String error);
}
