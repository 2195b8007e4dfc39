/*
 * Callbacks for an input request and for a reply to a named user.
 */
package com.netease.bolo.android.stats;

public interface ProgressListener {

    public void onInputRequested();

    public void onReplyRequested(long liveSessionId, long roomId, long userId, String userName);
}
