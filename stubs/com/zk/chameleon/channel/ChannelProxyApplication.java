/*
 * Stand-in for the channel SDK's application class (outside code, not available here): it keeps the
 * application that was created, so the channel stand-in and tests can see it.
 */
package com.zk.chameleon.channel;

import android.app.Application;

public class ChannelProxyApplication extends Application {

    /** The application whose onCreate ran last. */
    public static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
