/*
 * Stand-in for the channel SDK's result callback (outside code, not available here).
 */
package com.zk.chameleon.channel;

public interface ZKChannelUnionCallBack<T> {

    void onSuccess(T t);

    void onFailure(int code, String msg);
}
