/*
 * Exposes a single no-argument reset operation.
 */
package com.netease.bolo.android.stats;

public interface Resettable {

    public void reset();
}
