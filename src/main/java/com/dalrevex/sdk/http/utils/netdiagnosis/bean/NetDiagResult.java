/*
 * Configuration returned by the report URL and parsed with Gson: the destination to probe and
 * which of the TCP, HTTP and ping checks to run.
 */
package com.dalrevex.sdk.http.utils.netdiagnosis.bean;

import com.google.gson.annotations.SerializedName;

public class NetDiagResult {
    private String dest;
    /**
     * The JSON uses the short keys tcp, http and ping; a missing key leaves its flag false, so
     * that check is skipped.
     */
    @SerializedName("tcp")
    private boolean tcpEnable;
    @SerializedName("http")
    private boolean httpEnable;
    @SerializedName("ping")
    private boolean pingEnable;

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public boolean isTcpEnable() {
        return tcpEnable;
    }

    public void setTcpEnable(boolean tcpEnable) {
        this.tcpEnable = tcpEnable;
    }

    public boolean isHttpEnable() {
        return httpEnable;
    }

    public void setHttpEnable(boolean httpEnable) {
        this.httpEnable = httpEnable;
    }

    public boolean isPingEnable() {
        return pingEnable;
    }

    public void setPingEnable(boolean pingEnable) {
        this.pingEnable = pingEnable;
    }
}
