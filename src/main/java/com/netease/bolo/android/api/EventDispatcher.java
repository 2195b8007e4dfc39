/*
 * Declares one entry point that delivers a numbered event with a variable argument list.
 */
package com.netease.bolo.android.api;

/**
 * Receives player and live-room events by id; the arguments depend on the event.
 */
public interface EventDispatcher {

    void dispatch(int eventId, Object... args);
}
