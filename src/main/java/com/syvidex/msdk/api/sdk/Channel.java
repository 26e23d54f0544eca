/*
 * Bridges the game's lifecycle, account, payment and role-report calls to the static
 * ZKChannelInterface API through one shared instance, which remembers the latest Activity and the
 * caller's callbacks. Login runs in two steps: the channel login returns a user id and session id,
 * and verifyToken then posts them to the verification server. Only a reply with state 1 stores the
 * account data and reports success. Logout and account switching use the same channel logout call,
 * and the account listener registered during login routes the resulting logout event by the
 * isSwitchAccount flag. init or a lifecycle method must run first, because the later calls use the
 * stored Activity.
 */
package com.syvidex.msdk.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.syvidex.afinal.FinalHttp;
import com.syvidex.afinal.http.AjaxCallBack;
import com.syvidex.afinal.http.AjaxParams;
import com.syvidex.msdk.BaseYXMCore;
import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.MRequestManager;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.sdk.utils.Util;
import com.syvidex.sdk.wrapper.runtime.RuntimeActivity;
import com.zk.chameleon.channel.InfomationType;
import com.zk.chameleon.channel.ZKChannelAccountActionListener;
import com.zk.chameleon.channel.ZKChannelInterface;
import com.zk.chameleon.channel.ZKChannelUnionCallBack;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel {

    /**
     * Volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * object rather than a partly published one.
     */
    private static volatile Channel instance = null;

    /**
     * Replaced by init and by every lifecycle method that takes an Activity; login, pay, logout,
     * exit and the role reports all pass this stored Activity to the channel.
     */
    private Activity mActivity = null;
    private YXMResultListener pInitCallback;
    private YXMResultListener pLoginCallback;
    private YXMResultListener pLogoutCallback;
    private YXMResultListener pSwitchCallback;
    /**
     * Set by changeAccount and cleared by login and by the logout event that follows a switch; it
     * decides whether a channel logout event reaches pSwitchCallback or pLogoutCallback.
     */
    private boolean isSwitchAccount = false;
    private YXMResultListener pPayCallback;
    private YXMResultListener pExitCallback;
    private String appid = "YOUR_APP_ID";
    private String appkey = "YOUR_APP_KEY";
    /**
     * Sent as game_id with every token verification request.
     */
    private String game_id = "20";
    private String mOpenid;
    private boolean mIsLandscape;
    private boolean islogout = false;
    /**
     * Static platform user id ("puid") from the last successful verification; it stays null until
     * then and is read by the static payOtherInfo.
     */
    private static String guid;
    private RuntimeActivity runtimeActivity;

    public void setRuntimeActivity(RuntimeActivity runtimeActivity) {
        this.runtimeActivity = runtimeActivity;
    }

    /**
     * The first, unlocked check avoids locking once the instance exists; the second check inside
     * the lock stops two threads that both passed the first check from each creating an instance.
     */
    public static Channel getInstance(){
        if(instance == null){
            synchronized (Channel.class) {
                if(instance == null){
                    instance = new Channel();
                }
            }
        }
        return instance;
    }
    
    public void onRestart(Activity activity) {
        mActivity = activity;
        ZKChannelInterface.onRestart(mActivity);
    }

    public void onStart(Activity activity) {
        mActivity = activity;
        ZKChannelInterface.onStart(mActivity);
    }

    public void onResume(Activity activity) {
        mActivity = activity;
        ZKChannelInterface.onResume(mActivity);
    }
    
    public void onPause(Activity activity) {
        mActivity = activity;
        ZKChannelInterface.onPause(mActivity);
    }

    public void onStop(Activity activity) {
        mActivity = activity;
        ZKChannelInterface.onStop(mActivity);
    }

    public  void onDestory(Activity activity) {
        mActivity = activity;
        ZKChannelInterface.onDestroy(mActivity);
    }

    public void onNewIntent(Intent intent) {
        // Receives no Activity of its own, so it forwards the intent with whichever Activity a
        // lifecycle call or init stored last.
        ZKChannelInterface.onNewIntent(mActivity, intent);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        mActivity = activity;
        ZKChannelInterface.onSaveInstanceState(mActivity, outState);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mActivity = activity;
        ZKChannelInterface.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public void init(Activity activity, final YXMResultListener callback) {
        pInitCallback = callback;
        // Stored before the channel call, so later account and payment calls have an Activity even
        // before any lifecycle event arrives.
        mActivity = activity;
        ZKChannelInterface.init(activity, new ZKChannelUnionCallBack<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // Only result 0 reports success; any other value is reported as a failure.
                if (result == 0){
                    callback.onSuccess(new Bundle());
                } else {
                    callback.onFailture(result, "init result " + result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Channel code 1008 is reported as code 1; other failures keep the channel code.
                // Both carry the channel message.
                if (code == 1008){
                    callback.onFailture(1, msg);
                } else {
                    callback.onFailture(code, msg);
                }

            }
        });
    }

    public void login(final YXMResultListener callback) {
        pLoginCallback = callback;
        // Cleared so that a logout event after a normal login reaches the logout callback unless
        // changeAccount sets the flag again.
        isSwitchAccount=false;
        Log.e("Channel", "login  ");
        // The channel login runs on the UI thread, so this method returns at once and its result
        // arrives only through the callbacks below.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZKChannelInterface.login(mActivity,new ZKChannelUnionCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // optString gives an empty string instead of throwing when a key is
                        // absent, so a reply without ids still goes to server verification, which
                        // then decides.
                        String uid = data.optString("user_id");
                        String token = data.optString("session_id");
                        // Channel success is not yet reported to the caller; only the server
                        // verification in login2Server calls the callback.
                        login2Server(uid, token, callback);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailture(code, msg);

                    }
                }, new ZKChannelAccountActionListener() {
                    @Override
                    public void onAccountLogout() {
                        Log.e("Channel", "onAccountLogout  isSwitchAccount="+isSwitchAccount);
                        // This listener is registered with each login call, and both logout and
                        // changeAccount rely on it, because their channel logout call takes no
                        // callback.
                        if (isSwitchAccount){//切換帳號
                            // The flag is reset before notifying, so the next logout that is not a
                            // switch goes to the logout callback.
                            isSwitchAccount = false;
                            if (pSwitchCallback != null)pSwitchCallback.onSuccess(new Bundle());
                        }else {//cp主动调用登出生效
                            if (pLogoutCallback !=null){
                                Log.e("Channel", "onAccountLogout pLogoutCallback != null");
                                pLogoutCallback.onSuccess(new Bundle());
                            }
                        }
                    }
                });
            }
        });

    }

    public void logout(YXMResultListener callback) {
        pLogoutCallback = callback;
        // The outcome is not returned here; it arrives through the account listener passed to the
        // channel in login, which calls the callback stored above.
        ZKChannelInterface.logout(mActivity);
    }

    public void setLogoutCallback(YXMResultListener callback){
        this.pLogoutCallback = callback;
    }
    public void setSwitchCallback(YXMResultListener callback){
        this.pSwitchCallback = callback;
    }

    public void changeAccount(YXMResultListener callback) {
        pSwitchCallback = callback;
        isSwitchAccount = true;
        // Same channel call as logout; only the flag set just before it sends the resulting logout
        // event to pSwitchCallback instead of pLogoutCallback.
        ZKChannelInterface.logout(mActivity);
    }

    public void pay(String moid, String orderMemo, final DSOrderBean data, final YXMResultListener callback) {
        pPayCallback = callback;
        Log.e("mcl data", data.getProductName());
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The price is multiplied by 100 and the int cast drops any fraction, so 6 becomes
                // 600 and 0.999 becomes 99. The role balance is truncated the same way. The
                // product name fills three argument positions beside a fixed 1, and cpExt is
                // passed through unchanged.
                ZKChannelInterface.buy(mActivity,
                        moid,
                        (int) (data.getPrice()*100),
                        data.getProductName(),
                        data.getProductName(),
                        1,
                        data.getProductName(),
                        data.getRoleInfo().getRoleId(),//roleId
                        data.getRoleInfo().getRoleName(),//roleName
                        String.valueOf(data.getRoleInfo().getRoleLevel()),//roleLevel
                        (int) (data.getRoleInfo().getBalance()),
                        String.valueOf(data.getRoleInfo().getVipLevel()),//vip level
                        data.getRoleInfo().getPartyName(),//party name
                        data.getRoleInfo().getServerId(),//server Id
                        data.getRoleInfo().getServerName(),//server name
                        data.getCpExt(),
                        new ZKChannelUnionCallBack<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                // Success carries an empty Bundle; the channel's Integer result is
                                // not forwarded.
                                callback.onSuccess(new Bundle());
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                callback.onFailture(code, msg);

                            }
                        }
                );

            }
        });
    }

    /**
     * Builds the JSON payload for a payment and wraps it with the tag "pext". The static method
     * reads the static guid, so it needs a prior successful verification to carry a user id.
     */
    public static QOtherpayinfo payOtherInfo(DSOrderBean data) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("buy_amount", "1");
        json.put("pay_type", 0);
        json.put("product_body", data.getProductName());
        json.put("product_id", data.getProductName());
        json.put("product_per_price", data.getRatio());
        json.put("product_subject", data.getProductName());
        json.put("product_unit", "金币");
        // The price is converted through its string form to a Double. The ".00" pattern forces two
        // decimals but no integer digit, so 6 formats as "6.00" and 0.5 as ".50".
        Double amount = Double.parseDouble(String.valueOf(data.getPrice()));
        String gamePrice = new DecimalFormat(".00").format(amount);
        json.put("game_area", data.getRoleInfo().getServerName());
        json.put("game_guid", guid);
        json.put("game_price", gamePrice);
        json.put("game_orderid", data.getCpOrderID());
        json.put("subject", data.getProductName());
        return new QOtherpayinfo("pext", json.toString());
    }

    public void exitPage(final YXMResultListener callback) {
        pExitCallback = callback;
        // Both outcomes go straight to the callback argument; the exit result object is ignored
        // and an empty Bundle is sent on success.
        ZKChannelInterface.exit(mActivity, new ZKChannelUnionCallBack() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(new Bundle());
            }

            @Override
            public void onFailure(int code, String msg) {
                    callback.onFailture(code, msg);
            }
        });
    }

    /**
     * Renames the caller's keys to the channel's names (serverId to server_id, partyName to union,
     * vipLevel to vip, roleCTime to create_time as an Integer) and uploads them as a role-creation
     * report. Integer.valueOf throws NumberFormatException for a missing or non-numeric roleCTime;
     * the JSONException catch does not handle it, so it reaches the caller and nothing is
     * uploaded.
     */
    public void createRole(HashMap<String, String> data) {
        JSONObject roleInfo = new JSONObject();
        try {
            roleInfo.put("server_id", data.get("serverId"));
            roleInfo.put("role_level", data.get("roleLevel"));
            roleInfo.put("role_name", data.get("roleName"));
            roleInfo.put("role_id", data.get("roleId"));
            roleInfo.put("server_name", data.get("serverName"));
            roleInfo.put("create_time", Integer.valueOf(data.get("roleCTime")));
            roleInfo.put("balance", data.get("balance"));
            roleInfo.put("union", data.get("partyName"));
            roleInfo.put("vip", data.get("vipLevel"));
        } catch (JSONException e) {
            // The object built so far is still uploaded below, without the fields that follow the
            // failing one.
            e.printStackTrace();
        }

        ZKChannelInterface.uploadInformation(mActivity, InfomationType.ROLE_CREATE, roleInfo);
    }

    /**
     * Builds the same nine fields as createRole and differs only in uploading them as a level-up
     * report.
     */
    public void roleUpgrade(HashMap<String, String> data) {
        //等级上报
        JSONObject roleInfo = new JSONObject();
        try {
            roleInfo.put("server_id", data.get("serverId"));
            roleInfo.put("role_level", data.get("roleLevel"));
            roleInfo.put("role_name", data.get("roleName"));
            roleInfo.put("role_id", data.get("roleId"));
            roleInfo.put("server_name", data.get("serverName"));
            roleInfo.put("create_time", Integer.valueOf(data.get("roleCTime")));
            roleInfo.put("balance", data.get("balance"));
            roleInfo.put("union", data.get("partyName"));
            roleInfo.put("vip", data.get("vipLevel"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ZKChannelInterface.uploadInformation(mActivity, InfomationType.ROLE_LEVEL_UP, roleInfo);
    }

    /**
     * Builds the same nine fields as createRole and differs only in uploading them as an
     * enter-server report.
     */
    public void enterGame(HashMap<String, String> data) {
        //进入游戏上报
        JSONObject roleInfo = new JSONObject();
        try {
            roleInfo.put("server_id", data.get("serverId"));
            roleInfo.put("role_level", data.get("roleLevel"));
            roleInfo.put("role_name", data.get("roleName"));
            roleInfo.put("role_id", data.get("roleId"));
            roleInfo.put("server_name", data.get("serverName"));
            roleInfo.put("create_time", Integer.valueOf(data.get("roleCTime")));
            roleInfo.put("balance", data.get("balance"));
            roleInfo.put("union", data.get("partyName"));
            roleInfo.put("vip", data.get("vipLevel"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ZKChannelInterface.uploadInformation(mActivity, InfomationType.ENTER_GAME_SERVER, roleInfo);
    }

    private void login2Server(String uid, String token, final YXMResultListener accountListener) {
        try {
            // pdata is the JSON text {"uid":...,"token":...}, so the same values reach the server
            // both inside pdata and as separate ptoken and user_id parameters.
            final JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("token", token);
            verifyToken(uid, token, json.toString(), accountListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void verifyToken(final String uid, String token, String pdata, final YXMResultListener accountListener) {
        MRequestManager requestMgr = new MRequestManager(mActivity);
        AjaxParams params = new AjaxParams();
        params.put("ptoken", token);
        params.put("pdata", pdata);
        params.put("game_id", game_id);
        params.put("user_id", uid);
        // Adds the request manager's common parameters to the same form before it is posted.
        requestMgr.addCommonParams(params);
        FinalHttp fh = new FinalHttp();
        // The verification URL is read from MultiSDKUtils for this Activity; the reply is handled
        // asynchronously in the callbacks below.
        fh.post(MultiSDKUtils.getVerifyTokenUrl(mActivity), params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {

                try {
                    JSONObject json = new JSONObject(t);

                    // getInt throws JSONException when state is missing or not numeric, which the
                    // catch below reports as code 1.
                    int state = json.getInt("state");
                    if (state == 1) {
                        // The data field holds JSON encoded as a string, so it is parsed a second
                        // time.
                        String dataStr = json.getString("data");
                        JSONObject data = new JSONObject(dataStr);
                        // The same uid, uname and token are stored in both MultiSDKUtils and Util
                        // for this Activity.
                        MultiSDKUtils.setYXUserid(mActivity, data.getString("uid"));
                        MultiSDKUtils.setYXUsername(mActivity, data.getString("uname"));
                        MultiSDKUtils.setYXToken(mActivity, data.getString("token"));
                        // Kept for payOtherInfo, which sends it as game_guid.
                        guid = data.getString("puid");
                        Util.setUserid(mActivity, data.getString("uid"));
                        Util.setToken(mActivity, data.getString("token"));
                        Util.setUsername(mActivity, data.getString("uname"));

                        Bundle verifyTokenBundle = new Bundle();
                        verifyTokenBundle.putString("token", data.getString("token"));
                        // The success Bundle carries the server token plus the pid and gid read
                        // back from MultiSDKUtils.
                        verifyTokenBundle.putString("pid", MultiSDKUtils.getPID(mActivity));
                        verifyTokenBundle.putString("gid", MultiSDKUtils.getGID(mActivity));

                        // The global login flag is set before the listener runs, so code inside
                        // the listener already sees the logged-in state.
                        BaseYXMCore.isLoginSuccess = true;
                        accountListener.onSuccess(verifyTokenBundle);

                    } else {
                        Log.e("Channe", "verify data=" + json.getString("msg"));
                        // The server state is reused as the failure code, so any value other than
                        // 1 reaches the caller together with the server's msg.
                        accountListener.onFailture(json.getInt("state"), json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed, or that lacks a required field, is reported
                    // as code 1 with the exception text.
                    accountListener.onFailture(1, e.toString());
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Log.e("Channe", "verify data=" + strMsg);
                // A transport or HTTP failure forwards the library's error number and message
                // unchanged.
                accountListener.onFailture(errorNo, strMsg);
            }
        });


    }

}
