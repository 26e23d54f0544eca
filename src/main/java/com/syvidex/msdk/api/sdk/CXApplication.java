/*
 * Application class whose startup only defers to the channel proxy application.
 */
package com.syvidex.msdk.api.sdk;

import com.zk.chameleon.channel.ChannelProxyApplication;

public class CXApplication extends  ChannelProxyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
