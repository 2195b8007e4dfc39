/*
 * Receives a multipart upload's reply text, or an error code, which MultipartPostTask always sends
 * as 0.
 */
package com.netease.bolo.android.common.http;

public interface TextResultCallback {

    void onResult(String responseText);
    
    void onErrorCode(int errorCode);
}
