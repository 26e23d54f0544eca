/*
 * Success-or-failure contract that FinalHttp invokes on the main thread.
 */
package com.syvidex.afinal.http;

/**
 * Result of a request, handed over on the main thread.
 */
public interface AjaxCallBack<T> {

    void onSuccess(T t);

    void onFailure(Throwable t, int errorNo, String strMsg);
}
