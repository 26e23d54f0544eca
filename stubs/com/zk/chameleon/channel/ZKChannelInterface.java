/*
 * Stand-in for the channel SDK's entry point (outside code: a sign-in and billing service, not
 * rebuilt here). It signs in the user that a caller named beforehand, takes no payment unless a
 * test allows it, and keeps the reports and lifecycle calls that arrive so a test can read them.
 */
package com.zk.chameleon.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class ZKChannelInterface {

    public static final int LOGIN_FAILED = 2001;
    public static final int PAY_FAILED = 3001;

    /** A call that reached the channel: its name, its activity and its other arguments. */
    public static class Call {
        public final String name;
        public final Activity activity;
        public final List<Object> args;

        Call(String name, Activity activity, Object... args) {
            this.name = name;
            this.activity = activity;
            this.args = Arrays.asList(args);
        }
    }

    public static final List<Call> calls = new ArrayList<Call>();

    private static int initCode;
    private static String initMsg;
    private static String namedUser;
    private static String signedInUser;
    private static ZKChannelAccountActionListener accountListener;
    private static boolean paying;

    public static void reset() {
        calls.clear();
        initCode = 0;
        initMsg = null;
        namedUser = null;
        signedInUser = null;
        accountListener = null;
        paying = false;
    }

    /** Makes init answer this failure instead of 0. */
    public static void failInit(int code, String msg) {
        initCode = code;
        initMsg = msg;
    }

    /** Names the channel user that the next logins sign in; null names nobody. */
    public static void setUser(String userId) {
        namedUser = userId;
    }

    /** Makes buy take the payment. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public static void init(Activity activity, ZKChannelUnionCallBack<Integer> callBack) {
        if (initMsg == null) {
            callBack.onSuccess(0);
        } else {
            callBack.onFailure(initCode, initMsg);
        }
    }

    public static void login(Activity activity, ZKChannelUnionCallBack<JSONObject> callBack,
                             ZKChannelAccountActionListener listener) {
        accountListener = listener;
        if (namedUser == null) {
            callBack.onFailure(LOGIN_FAILED, "no channel user to sign in");
            return;
        }
        signedInUser = namedUser;
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", signedInUser);
            data.put("session_id", UUID.randomUUID().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callBack.onSuccess(data);
    }

    public static void logout(Activity activity) {
        if (signedInUser == null) {
            return;
        }
        signedInUser = null;
        accountListener.onAccountLogout();
    }

    public static void buy(Activity activity, String orderId, int price, String productName,
                           String productDesc, int count, String productId, String roleId,
                           String roleName, String roleLevel, int balance, String vipLevel,
                           String partyName, String serverId, String serverName, String ext,
                           ZKChannelUnionCallBack<Integer> callBack) {
        calls.add(new Call("buy", activity, orderId, price, productName, productDesc, count,
                productId, roleId, roleName, roleLevel, balance, vipLevel, partyName, serverId,
                serverName, ext));
        if (paying) {
            callBack.onSuccess(0);
        } else {
            callBack.onFailure(PAY_FAILED, "payment not made");
        }
    }

    public static void exit(Activity activity, ZKChannelUnionCallBack<Integer> callBack) {
        callBack.onSuccess(0);
    }

    public static void uploadInformation(Activity activity, InfomationType type, JSONObject info) {
        calls.add(new Call("uploadInformation", activity, type, info));
    }

    public static void onRestart(Activity activity) {
        calls.add(new Call("onRestart", activity));
    }

    public static void onStart(Activity activity) {
        calls.add(new Call("onStart", activity));
    }

    public static void onResume(Activity activity) {
        calls.add(new Call("onResume", activity));
    }

    public static void onPause(Activity activity) {
        calls.add(new Call("onPause", activity));
    }

    public static void onStop(Activity activity) {
        calls.add(new Call("onStop", activity));
    }

    public static void onDestroy(Activity activity) {
        calls.add(new Call("onDestroy", activity));
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        calls.add(new Call("onNewIntent", activity, intent));
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        calls.add(new Call("onSaveInstanceState", activity, outState));
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add(new Call("onActivityResult", activity, requestCode, resultCode, data));
    }
}
