/*
 * Sends a form POST on a new background thread and delivers its result through the shared
 * mainHandler, so listeners run on the main thread and never on the worker. A 200 response gives
 * onSuccess with the body decoded as UTF-8. A bad status or an I/O error goes through failure(),
 * so both reach the listener the same way.
 */
package com.syvidex.afinal;

import android.os.Handler;
import android.os.Looper;

import com.syvidex.afinal.http.AjaxCallBack;
import com.syvidex.afinal.http.AjaxParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP client: each request runs off the main thread, and its result is handed to the main thread.
 */
public class FinalHttp {
    /**
     * Bound to the main looper at construction, so every posted callback runs on the main thread
     * whichever thread called post.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(params.getParamString().getBytes("UTF-8"));
                    out.close();
                    // Only 200 counts as success; any other status is reported with that status as
                    // errorNo and the server's reason phrase, e.g. 404 and Not Found.
                    int status = conn.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        String msg = conn.getResponseMessage();
                        failure(callBack, new IOException("HTTP " + status + " " + msg), status, msg);
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    final String body = new String(in.readAllBytes(), "UTF-8");
                    in.close();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(body);
                        }
                    });
                } catch (IOException e) {
                    // Connection and read errors arrive here with errorNo 0 and the exception
                    // message, e.g. a refused connection; an encoding failure from getParamString
                    // is an IOException too.
                    failure(callBack, e, 0, e.getMessage());
                } finally {
                    // Runs after the early return on a bad status as well as after a caught error,
                    // so the connection is released on each of those paths.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private void failure(final AjaxCallBack<String> callBack, final Throwable t, final int errorNo, final String strMsg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
