/*
 * Turns the server's update response text into a VersionInfo.
 */
package com.netease.bolo.android.update;

public interface UpdateParser {
    VersionInfo parse(String json);
}
