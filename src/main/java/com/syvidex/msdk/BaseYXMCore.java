/*
 * Process-wide login flag, held as a mutable static; tests reset it before each case.
 */
package com.syvidex.msdk;

public class BaseYXMCore {

    /**
     * Set once the MSDK server has verified a login.
     */
    public static boolean isLoginSuccess = false;
}
