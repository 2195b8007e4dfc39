/*
 * Pauses the hot activity's top preview item when a phone call starts ringing or goes off-hook. An
 * idle call state leaves playback alone.
 */
package com.netease.bolo.android.activity;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class FavorPhoneStateListener extends PhoneStateListener {

    final HomeHotActivity activity;

    FavorPhoneStateListener(HomeHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state,String incomingNumber){
        super.onCallStateChanged(state, incomingNumber);
        switch(state){
            case TelephonyManager.CALL_STATE_RINGING:
                // The null check covers the case where the preview container has not been set yet.
                // Ringing and off-hook both perform the same pause.
                if(activity.previewContainer != null) {
                    activity.previewContainer.pauseTopItem();
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if(activity.previewContainer != null) {
                    activity.previewContainer.pauseTopItem();
                }
                break;
        }
    }

}
