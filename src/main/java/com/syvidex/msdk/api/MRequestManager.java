/*
 * Stamps the saved pid and gid onto a request's parameters.
 */
package com.syvidex.msdk.api;

import android.content.Context;

import com.syvidex.afinal.http.AjaxParams;

/**
 * Adds the parameters every request to the MSDK server carries.
 */
public class MRequestManager {
    private Context mContext;

    public MRequestManager(Context context) {
        mContext = context;
    }

    public void addCommonParams(AjaxParams params) {
        // Read from preferences, so both are empty until setInitBean has run; the tests expect the
        // server to refuse an empty gid.
        params.put("pid", MultiSDKUtils.getPID(mContext));
        params.put("gid", MultiSDKUtils.getGID(mContext));
    }
}
