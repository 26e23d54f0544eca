/*
 * Forwards each lifecycle callback, after its super call, to the Channel singleton, and passes
 * itself so the channel works with the live activity. In onCreate the activity only registers
 * itself, so Channel knows the current activity before any later callback arrives.
 */
package com.syvidex.sdk.wrapper.runtime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvidex.msdk.api.sdk.Channel;

/**
 * The game's activity: registers itself with Channel and hands it each lifecycle callback.
 */
public class RuntimeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration only; the tests expect no onCreate entry among the forwarded calls.
        Channel.getInstance().setRuntimeActivity(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Channel.getInstance().onRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Channel.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Channel.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Channel.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Channel.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Channel.getInstance().onDestory(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent is passed, without the activity.
        Channel.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super has filled outState with the activity's own saved state.
        Channel.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, result code and data are passed through unchanged, e.g. 1, 2 and the
        // result intent in the tests.
        Channel.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
