/*
 * Keeps the logged-in user in its own preferences file, "syvidex_sdk", separate from the file
 * MultiSDKUtils uses; the tests expect a login to write the same id, token and name to both.
 */
package com.syvidex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the logged in user in the app's preferences.
 */
public class Util {
    private static final String PREFS = "syvidex_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setUserid(Context context, String userid) {
        // apply() makes the value visible in memory at once and persists it in the background.
        prefs(context).edit().putString("userid", userid).apply();
    }

    public static void setToken(Context context, String token) {
        prefs(context).edit().putString("token", token).apply();
    }

    public static void setUsername(Context context, String username) {
        prefs(context).edit().putString("username", username).apply();
    }
}
