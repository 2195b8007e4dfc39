/*
 * Static HTTP entry point; init must run first to set the user agent, build both async clients and
 * fill the shared headers. JSON POST and PUT go through asyncClient with tagged handlers that pass
 * the URL back as the tag. postWithContext builds the entity itself and sends it with
 * multipartClient. getJsonRequest fetches on a background thread through fetchText and delivers on
 * the main thread, and uploadMultipart runs a MultipartPostTask with the default headers.
 */
package com.netease.bolo.android.common.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.common.thread.ThreadUtils;
import com.netease.bolo.android.common.util.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 网络帮助类
 * 
 */
public class HttpHelper {
    /**
     * Null until init runs, so every async request method needs init to have been called.
     */
    private static RequestContextAsyncHttpClient asyncClient;
    /**
     * getHeaders returns this map itself, so a caller's change to it affects every later
     * uploadMultipart.
     */
    private static HashMap<String, String> defaultHeaders = new HashMap<String, String>(1);
    private static RequestContextAsyncHttpClient multipartClient;

    private static String userAgent;

    /**
     * Decodes the stream as UTF-8 and keeps at most maxReadSize characters. With a limit of 500, a
     * 700-character body returns only its first 500 characters.
     */
    private static String readStream(InputStream stream, int maxReadSize) throws IOException {
        Reader reader = new InputStreamReader(stream, "UTF-8");
        char[] rawBuffer = new char[maxReadSize];
        // A body can arrive in several reads; they are joined up to maxReadSize.
        int length = 0;
        int count;
        while (length < maxReadSize && (count = reader.read(rawBuffer, length, maxReadSize - length)) != -1) {
            length += count;
        }
        return new String(rawBuffer, 0, length);
    }
    
    public static HashMap<String, String> getHeaders() {
        return defaultHeaders;
    }
    
    /**
     * Returns null when params is null, or when building the entity throws. In the failure case
     * the error goes to the handler as status 0, or is printed if there is no handler.
     */
    private static HttpEntity executeEntity(RequestParams params, ResponseHandlerInterface responseHandler) {
        if (params != null) {
            try {
                return params.getEntity(responseHandler);
            } catch (IOException e) {
                if (responseHandler != null) {
                    responseHandler.sendFailureMessage(0, null, null, e);
                } else {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    
    /**
     * Makes a blocking call with a new DefaultHttpClient each time, so it must not run on the main
     * thread. The User-Agent is null until init has run.
     */
    public static HttpResponse httpGet(String url) throws IOException {
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        httpGet.setHeader("content-type", "text/xml,charset=UTF-8");
        httpGet.addHeader("User-Agent", userAgent);
        return client.execute(httpGet);
    }
    
    /**
     * Calling this again replaces both clients and overwrites the User-Agent entry in
     * defaultHeaders.
     */
    public static void init(Context context) {
        userAgent = DeviceInfo.getUserAgent(context);
        asyncClient = new RequestContextAsyncHttpClient();
        asyncClient.addHeader("User-Agent", userAgent);
        multipartClient = new RequestContextAsyncHttpClient();
        multipartClient.addHeader("User-Agent", userAgent);
        defaultHeaders.put("User-Agent", userAgent);
    }
    
    public static void postWithContext(Context context, String url,
            RequestParams params, String contentType,
            TaggedJsonListener callback) {
        // The handler is built first so that executeEntity can report an entity failure to the
        // callback.
        TaggedJsonResponseHandler responseHandler = new TaggedJsonResponseHandler(url, callback);
        HttpEntity entity = executeEntity(params, responseHandler);
        // A failed entity has already been reported to the handler, so nothing is posted.
        if (params != null && entity == null) {
            return;
        }
        multipartClient.post(context, url, entity, contentType, responseHandler);
    }
    
    public static void postRequest(final String url, RequestParams params,
            final TaggedResponseListener callback) {
        // Success reaches the listener only for a JSON array body, through onSuccessArray.
        asyncClient.post(url, params, new TaggedMixedResponseHandler(url, callback));
    }
    
    public static void postJsonRequest(final String url, RequestParams params,
            final TaggedJsonListener callback) {
        asyncClient.post(url, params, new TaggedJsonResponseHandler(url, callback));
    }
    
    public static void getJsonRequest(final String url,
            final TaggedJsonListener callback) {
        // The fetch runs in the background, and the callback is invoked on the main thread by the
        // runnables that JsonGetTask posts.
        ThreadUtils.executeInBackground(new JsonGetTask(url, callback));
    }
    
    public static void uploadMultipart(String url, MultipartEntity entity, TextResultCallback callback) {
        uploadMultipartWithHeaders(url, entity, getHeaders(), callback);
    }
    
    private static void uploadMultipartWithHeaders(String url, MultipartEntity entity, HashMap<String, String> headers, TextResultCallback callback) {
        new MultipartPostTask(url, entity, headers, callback).execute();
    }
    
    public static void putRequest(String url, RequestParams params,
            final TaggedJsonListener callback) {
        asyncClient.put(url, params, new TaggedJsonResponseHandler(url, callback));
    }
    
    /**
     * A null map adds nothing. addHeader appends values, so a name already on the request ends up
     * twice.
     */
    static final void addHeaders(HttpPost request, HashMap<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }
    
    /**
     * Uses a 15000 ms connect timeout and a 10000 ms read timeout, and logs the status code as a
     * warning. The body is capped at 500 characters, so a longer JSON reply is cut off and then
     * fails to parse in JsonGetTask. The stream is closed even when reading throws.
     */
    static String fetchText(String url) throws IOException {
        InputStream input = null;
        try {
            URL target = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            Logger.logWarning("The response is: " + connection.getResponseCode());
            input = connection.getInputStream();
            return readStream(input, 500);
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }
}
