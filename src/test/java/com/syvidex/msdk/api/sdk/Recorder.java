/*
 * Test listener that counts callbacks and keeps the last success bundle or the last failure code
 * and message.
 */
package com.syvidex.msdk.api.sdk;

import android.os.Bundle;

import com.syvidex.msdk.api.YXMResultListener;

import org.robolectric.shadows.ShadowLooper;

/**
 * Keeps what a listener was handed.
 */
class Recorder implements YXMResultListener {
    int calls;
    Bundle bundle;
    /**
     * Boxed, so a test can tell no failure (null) apart from a failure with code 0.
     */
    Integer code;
    String msg;

    @Override
    public void onSuccess(Bundle bundle) {
        calls++;
        this.bundle = bundle;
    }

    @Override
    public void onFailture(int code, String msg) {
        calls++;
        this.code = code;
        this.msg = msg;
    }

    /** Runs the main looper until a result that a background thread posts has arrived. */
    Recorder await() throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about five seconds, and runs the posted main-looper
        // tasks on each pass; it returns even if nothing arrived, leaving calls at 0.
        for (int i = 0; i < 500 && calls == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return this;
    }

    @Override
    public String toString() {
        if (calls == 0) {
            return "no callback";
        }
        return bundle != null ? "onSuccess " + bundle : "onFailture " + code + " " + msg;
    }
}
