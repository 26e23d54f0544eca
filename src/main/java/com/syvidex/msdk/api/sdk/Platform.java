/*
 * Template for channel adapters: the public methods fix the order of work and delegate to abstract
 * hooks. The constructor saves the settings before it runs init, so initPlatform can already read
 * pid, gid and the server address.
 */
package com.syvidex.msdk.api.sdk;

import android.content.Context;

import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.msdk.api.YXMResultListener;

import java.util.HashMap;

/**
 * What a game drives: each channel adapter implements it for its channel.
 */
public abstract class Platform {
    protected Context platformContext;

    public Platform(Context context, InitBean bean, YXMResultListener listener) {
        platformContext = context;
        MultiSDKUtils.setInitBean(context, bean);
        // Runs during construction, before any subclass field initializer, so the hook must not
        // rely on subclass fields that are set in their declarations.
        initPlatform(listener);
    }

    public void login(Context context, YXMResultListener callback) {
        loginPlatform(callback);
    }

    public void pay(Context context, DSOrderBean bean, String moid, YXMResultListener callback) {
        // Passes the game's own order ID separately from moid, so the hook receives both IDs.
        payPlatform(context, bean, moid, bean.getCpOrderID(), callback);
    }

    protected abstract void initPlatform(YXMResultListener callback);

    protected abstract void loginPlatform(YXMResultListener callback);

    protected abstract void payPlatform(Context context, DSOrderBean bean, String moid, String cporderid, YXMResultListener callback);

    public abstract void logout(Context context);

    public abstract void setLogoutListener(YXMResultListener callback);

    public abstract void setSwitchListener(YXMResultListener callback);

    public abstract void changeAccount(Context context, YXMResultListener callback);

    public abstract void reportData(int type, HashMap<String, String> data);

    public abstract void exitGame(Context context, YXMResultListener callback);
}
