/*
 * Settings bean that Platform's constructor saves through MultiSDKUtils before channel init runs.
 */
package com.syvidex.msdk.api;

/**
 * The game's settings: its pid and gid, and the address of the MSDK server.
 */
public class InitBean {
    private String pid;
    private String gid;
    /**
     * Base address only: /verifyToken is appended as-is, so a trailing slash would give a double
     * slash.
     */
    private String serverUrl;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
