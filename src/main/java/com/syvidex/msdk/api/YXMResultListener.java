/*
 * Game-facing result contract: a Bundle on success, or a numeric code and a message on failure.
 */
package com.syvidex.msdk.api;

import android.os.Bundle;

/**
 * Result of an MSDK call, handed back to the game.
 */
public interface YXMResultListener {

    void onSuccess(Bundle bundle);

    void onFailture(int code, String msg);
}
