/*
 * Stand-in for the channel SDK's account listener (outside code, not available here).
 */
package com.zk.chameleon.channel;

public interface ZKChannelAccountActionListener {

    void onAccountLogout();
}
