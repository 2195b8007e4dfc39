package com.netease.bolo.android.view;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Stops video playback while a phone call is ringing or active.
 */
class PhoneCallStateListener extends PhoneStateListener {

    final VideoPlayerComponent owner;

    PhoneCallStateListener(VideoPlayerComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                // Either no calls come in or a call is hang up by the
                // time this resumes the player, only if the call stopped it.
                if (owner.shouldPlay) {
                    owner.startPlayback();
                }
                // The flag is reset on every idle event, whatever its value was before.
                owner.shouldPlay = false;
                break;
            // Ringing and an active call are handled alike. stopPlayback is only called while the
            // video is playing, so repeated events do nothing more.
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_RINGING:
                if (owner.videoView.isPlaying()) {
                    owner.videoView.stopPlayback();
                    owner.shouldPlay = true;
                }
                break;
        }
    }
}
