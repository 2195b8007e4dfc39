/*
 * Sends one HTTP or HTTPS request per call and returns the response body as a string. get,
 * getWithMeta and post each open a connection through openConnection and add their own settings
 * before anything is sent. They then hand the connection to readResponse, which triggers the
 * request and reads the body, and each disconnects in its finally block so no connection outlives
 * a call. Callers must tell three outcomes apart: a body string, null after a network or read
 * failure, and HttpException for any status other than 200.
 */
package com.netease.loginapi.http;

import android.os.Build;

import com.netease.loginapi.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

/**
 * Static GET/POST helpers. I/O and TLS setup errors are logged and give a null result. A non-200
 * status is thrown as HttpException.
 */
public class HttpClient {
  private static final String TAG = HttpClient.class.getSimpleName();
  private static final String METHOD_GET = "GET";
  private static final String METHOD_POST = "POST";
  private static final int BUFFER_SIZE = 8192;
  /**
   * Milliseconds: 20 s to connect, 60 s to read.
   */
  private static final int CONNECT_TIMEOUT = 20000;
  private static final int READ_TIMEOUT = 60000;

  /**
   * Plain GET; it differs from getWithMeta only by the extra header and the log text.
   */
  public static String get(String url) throws HttpException {
    HttpURLConnection conn = null;
    String response = null;
    try {
      conn = openConnection(url, METHOD_GET);
      response = readResponse(conn);
    } catch (IOException e) {
      LogUtil.error(TAG, LogUtil.getStackTraceString(e));
    } catch (KeyManagementException e) {
      LogUtil.error(TAG, LogUtil.getStackTraceString(e));
    } catch (NoSuchAlgorithmException e) {
      LogUtil.error(TAG, LogUtil.getStackTraceString(e));
    } finally {
      // Runs on every path, including when readResponse throws HttpException.
      if (conn != null) {
        conn.disconnect();
        LogUtil.debug(TAG, "get disconnect");
      }
    }
    return response;
  }

  /**
   * Same three outcomes as get, plus the yd-meta header, whose value is sent exactly as passed.
   */
  public static String getWithMeta(String url, String meta) throws HttpException {
    HttpURLConnection conn = null;
    String response = null;
    try {
      conn = openConnection(url, METHOD_GET);
      // Must be set before readResponse, because getResponseCode sends the request and headers
      // cannot change afterwards.
      conn.setRequestProperty("yd-meta", meta);
      response = readResponse(conn);
    } catch (IOException e) {
      LogUtil.error(TAG, LogUtil.getStackTraceString(e));
    } catch (KeyManagementException e) {
      LogUtil.error(TAG, LogUtil.getStackTraceString(e));
    } catch (NoSuchAlgorithmException e) {
      LogUtil.error(TAG, LogUtil.getStackTraceString(e));
    } finally {
      if (conn != null) {
        conn.disconnect();
        LogUtil.debug(TAG, "sso disconnect");
      }
    }
    return response;
  }

  // A non-200 response is read from the error stream and thrown as HttpException.
  private static String readResponse(HttpURLConnection conn) throws HttpException {
    String response = null;
    StringBuilder sb = new StringBuilder();
    BufferedReader reader = null;
    try {
      // Only 200 counts as success; any other code, including another 2xx such as 204, goes to the
      // error branch.
      int respCode = conn.getResponseCode();
      LogUtil.debug(TAG, "response code: " + respCode);
      if (respCode == HttpURLConnection.HTTP_OK) {
        // Decoded with the platform default charset, since no charset is given to
        // InputStreamReader.
        reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        // readLine drops line terminators, so each line gets "\n" back. LogoutTask relies on this
        // when splitting. The body always ends with "\n".
        for (String line; (line = reader.readLine()) != null; ) {
          sb.append(line).append("\n");
        }
        response = sb.toString();
      } else {
        // Error body lines are joined with no separator; a reply with no body gives an empty message.
        if (conn.getErrorStream() != null) {
          reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
          for (String line; (line = reader.readLine()) != null; ) {
            sb.append(line);
          }
        }
        // Not an IOException, so it skips the catch below and reaches the caller after the reader
        // is closed.
        throw new HttpException(respCode, sb.toString());
      }
    } catch (IOException e) {
      // A read failure returns null, because response is set only after the whole body is read.
      LogUtil.error(TAG, LogUtil.getStackTraceString(e));
    } finally {
      if (reader != null) {
        try {
          reader.close();
          LogUtil.debug(TAG, "buffer close");
        } catch (IOException e) {
          LogUtil.error(TAG, LogUtil.getStackTraceString(e));
        }
      }
    }
    // Example: a 200 body with the lines ok and done returns each line followed by a newline,
    // while the same lines in a 500 error body throw HttpException with code 500 and message
    // okdone.
    return response;
  }

  /**
   * Sends a POST with no body, so anything the server needs must already be in url.
   */
  public static String post(String url) throws HttpException {
    HttpURLConnection conn = null;
    String response = null;
    try {
      conn = openConnection(url, METHOD_POST);
      // setDoOutput and the streaming mode must be set before readResponse connects, because
      // changing them after connecting throws IllegalStateException.
      conn.setDoOutput(true);
      // 0 selects the default chunk length. Nothing is written, so the POST goes out with an empty
      // body.
      conn.setChunkedStreamingMode(0);
      response = readResponse(conn);
    } catch (IOException e) {
      LogUtil.error(TAG, LogUtil.getStackTraceString(e));
    } catch (KeyManagementException e) {
      LogUtil.error(TAG, LogUtil.getStackTraceString(e));
    } catch (NoSuchAlgorithmException e) {
      LogUtil.error(TAG, LogUtil.getStackTraceString(e));
    } finally {
      if (conn != null) {
        conn.disconnect();
        LogUtil.debug(TAG, "post disconnect");
      }
    }
    return response;
  }

  /**
   * Builds the connection but does not connect it; both branches return the object
   * URL.openConnection made, with the same settings applied afterwards.
   */
  private static HttpURLConnection openConnection(String url, String method)
      throws IOException, KeyManagementException, NoSuchAlgorithmException {
    URL u = new URL(url);
    HttpURLConnection conn;
    // The prefix test is case-sensitive, so a URL starting with HTTPS: takes the plain branch,
    // which still works because HttpsURLConnection extends HttpURLConnection.
    if (url.startsWith("https:")) {
      conn = (HttpsURLConnection) u.openConnection();
    } else {
      conn = (HttpURLConnection) u.openConnection();
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
      // This is a process-wide system property and affects every later connection, not only this
      // one.
      System.setProperty("http.keepAlive", "false");
    }

    // Every request carries this header.
    conn.setRequestProperty("yd-version", "1.2.2");
    // An unknown method name throws ProtocolException, an IOException, which the public callers
    // log and turn into null.
    conn.setRequestMethod(method);
    conn.setConnectTimeout(CONNECT_TIMEOUT);
    conn.setReadTimeout(READ_TIMEOUT);

    return conn;
  }
}
