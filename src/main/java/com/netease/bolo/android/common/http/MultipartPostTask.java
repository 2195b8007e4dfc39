/*
 * AsyncTask that sends one multipart POST off the main thread and reports the reply text to a
 * TextResultCallback on the main thread. doInBackground calls doPost, and onPostExecute calls
 * deliverResult. Each task opens its own HTTP client, uses it for a single request and then shuts
 * it down.
 */
package com.netease.bolo.android.common.http;

import android.os.AsyncTask;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.netease.bolo.android.common.log.Logger;

final class MultipartPostTask extends AsyncTask<String, Void, String> {

    final String url;
    final MultipartEntity entity;
    final HashMap headers;
    final TextResultCallback callback;
    
    MultipartPostTask(String url, MultipartEntity entity, HashMap headers,
            TextResultCallback callback) {
        super();
        this.url = url;
        this.entity = entity;
        this.headers = headers;
        this.callback = callback;
    }

    /**
     * The target is the url field. The body is returned only for status 200, decoded as UTF-8. Any
     * other status, or a logged exception, gives null.
     */
    protected String doPost(String... urls) {
        HttpPost request = new HttpPost(url);
        HttpClient client = null;
        try {
            request.setEntity(entity);
            HttpHelper.addHeaders(request, headers);
            client = new DefaultHttpClient();
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            // Each post has its own client; shutting it down closes its connection.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * A null or empty reply leads to onErrorCode(0), so a 200 reply with an empty body also counts
     * as an error. The real HTTP status is never passed on.
     */
    protected void deliverResult(String response) {
        if (!(response == null || response.isEmpty())) {
            callback.onResult(response);
        } else {
            callback.onErrorCode(0);
        }
        super.onPostExecute(response);
    }

    @Override
    protected String doInBackground(String... params) {
        return doPost(params);
    }
    
    @Override
    protected void onPostExecute(String response) {
        deliverResult(response);
    }
}
