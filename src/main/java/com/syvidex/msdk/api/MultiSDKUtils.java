/*
 * Stores the game settings and the verified MSDK user in the private preferences file "msdk".
 * setInitBean writes the settings and the getters read them back. Each getter falls back to an
 * empty string when nothing was saved.
 */
package com.syvidex.msdk.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the game's settings and the MSDK user in the app's preferences.
 */
public class MultiSDKUtils {
    private static final String PREFS = "msdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setInitBean(Context context, InitBean bean) {
        // All three keys go in one edit; apply() updates the in-memory copy at once and writes to
        // disk in the background.
        prefs(context).edit()
                .putString("pid", bean.getPid())
                .putString("gid", bean.getGid())
                .putString("server_url", bean.getServerUrl())
                .apply();
    }

    public static String getPID(Context context) {
        return prefs(context).getString("pid", "");
    }

    public static String getGID(Context context) {
        return prefs(context).getString("gid", "");
    }

    public static String getVerifyTokenUrl(Context context) {
        // Appends /verifyToken to the saved base; if no base was saved the result is just the
        // relative path /verifyToken.
        return prefs(context).getString("server_url", "") + "/verifyToken";
    }

    public static void setYXUserid(Context context, String userid) {
        prefs(context).edit().putString("yx_userid", userid).apply();
    }

    public static void setYXUsername(Context context, String username) {
        prefs(context).edit().putString("yx_username", username).apply();
    }

    public static void setYXToken(Context context, String token) {
        prefs(context).edit().putString("yx_token", token).apply();
    }
}
