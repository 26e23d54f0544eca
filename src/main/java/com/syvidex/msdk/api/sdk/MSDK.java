/*
 * Adapts the Platform operations to the Channel singleton: each override stores its callback and
 * forwards the call. Init, login and pay are wrapped so that any thrown exception becomes failure
 * code 1 on the callback. The logout and switch listeners are also handed to Channel, because
 * channel logout events are delivered there.
 */
package com.syvidex.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;

import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.YXMResultListener;

import java.util.HashMap;

public class MSDK extends Platform {
    private Context mContext;

    private boolean isSwitchAccount = false;

    private YXMResultListener pInitCallback;
    private YXMResultListener pLoginCallback;
    private YXMResultListener pLogoutCallback;
    private YXMResultListener pSwitchCallback;
    private YXMResultListener pPayCallback;
    private YXMResultListener pExitCallback;

    public MSDK(Context context, InitBean bean, YXMResultListener listener) {
        super(context, bean, listener);
    }
    @Override
    protected void initPlatform(YXMResultListener callback) {
        // The base class supplies platformContext; it must be an Activity for the cast in the init
        // call below.
        mContext = platformContext;
        pInitCallback = callback;

        try {
            // The platform context must be an Activity. A failed cast or any other exception is
            // reported to the init callback as code 1.
            Channel.getInstance().init((Activity) mContext, callback);
        }catch (Exception e){
            e.printStackTrace();
            callback.onFailture(1, e.toString());
        }

    }

    @Override
    protected void loginPlatform(YXMResultListener callback) {
        pLoginCallback = callback;
        try {
            Channel.getInstance().login(callback);
        }catch (Exception e){
            e.printStackTrace();
            callback.onFailture(1, e.toString());
        }
    }

    @Override
    public void logout(Context context) {
        // Logout is forwarded only after setLogoutListener has stored a listener; without one the
        // call does nothing.
        if (pLogoutCallback != null){
            Channel.getInstance().logout(pLogoutCallback);
        }
    }

    @Override
    public void setLogoutListener(YXMResultListener callback){
        pLogoutCallback = callback;
        // Giving the listener to Channel as well lets a logout reported by the channel reach it
        // even when logout was never called here.
        Channel.getInstance().setLogoutCallback(callback);
    }
    @Override
    public void setSwitchListener(YXMResultListener callback){
        pSwitchCallback = callback;
        Channel.getInstance().setSwitchCallback(callback);
    }

    @Override
    public void changeAccount(Context context, YXMResultListener callback) {
        pSwitchCallback = callback;
        isSwitchAccount = true;
        Channel.getInstance().changeAccount(callback);
    }

    @Override
    protected void payPlatform(Context context, DSOrderBean bean,String moid, String cporderid, YXMResultListener callback) {
        pPayCallback = callback;
        // As in login, an exception is reported to the callback as code 1.
        try {
            // cporderid goes into Channel.pay's orderMemo position; moid is the order id passed on
            // to the channel.
            Channel.getInstance().pay(moid,cporderid, bean, callback);
        }catch (Exception e){
            e.printStackTrace();
            callback.onFailture(1, e.toString());
        }

    }

    @Override
    public void reportData(int type, HashMap<String, String> data) {
        // Type codes: 11 reports entering a server, 10 role creation and 12 a level-up; any other
        // type is ignored.
        if (type == 11) {
            Channel.getInstance().enterGame(data);

        }  else if (type == 10) {
            Channel.getInstance().createRole(data);

        } else if (type == 12) {
            Channel.getInstance().roleUpgrade(data);

        }

    }

    @Override
    public void exitGame(Context context, YXMResultListener callback) {
        pExitCallback = callback;
        // Unlike init, login and pay, an exception here is only printed and the callback is not
        // called.
        try {
            Channel.getInstance().exitPage(callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
