/*
 * Holds the outcome of one HTTP check: the target, the status code, and timing spans in
 * milliseconds filled in by HttpDiag and NetworkListener.
 */
package com.dalrevex.sdk.http.utils.netdiagnosis.bean;

public class HttpDiagResult {
    // 测试地址
    private String dest;
    // 返回的 HTTP Code
    private int httpCode;
    // dns解析耗时
    private long dnsTime = -1;
    // tcp建连耗时
    private long connectTime = -1;
    // ssl握手耗时
    private long tlsTime = -1;
    // 首包时间
    private long firstByteTime = -1;
    // 全包时间
    private long allByteTime = -1;
    // 请求时长
    private long requestTime = -1;

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    /**
     * Stays 0 if never set; HttpDiag stores the real response code, 200 for a Volley success, -1
     * for a Retrofit failure, and -2 for a setup error or a Volley error with no network response.
     */
    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    /**
     * Every timing defaults to -1, meaning the matching event never fired; for example, a plain
     * http dest has no TLS handshake, so tlsTime stays -1.
     */
    public long getDnsTime() {
        return dnsTime;
    }

    public void setDnsTime(long dnsTime) {
        this.dnsTime = dnsTime;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public long getTlsTime() {
        return tlsTime;
    }

    public void setTlsTime(long tlsTime) {
        this.tlsTime = tlsTime;
    }

    /**
     * NetworkListener measures both first-byte and all-byte times from connection end, not from
     * call start.
     */
    public long getFirstByteTime() {
        return firstByteTime;
    }

    public void setFirstByteTime(long firstByteTime) {
        this.firstByteTime = firstByteTime;
    }

    public long getAllByteTime() {
        return allByteTime;
    }

    public void setAllByteTime(long allByteTime) {
        this.allByteTime = allByteTime;
    }

    /**
     * Covers the whole call from start to end or failure; the Volley path fills in only this field
     * and httpCode.
     */
    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * NetDiag logs each stored result through this text.
     */
    @Override
    public String toString() {
        return "HttpDiagResult{" +
                "dest='" + dest + '\'' +
                ", httpCode=" + httpCode +
                ", dnsTime=" + dnsTime +
                ", connectTime=" + connectTime +
                ", tlsTime=" + tlsTime +
                ", firstByteTime=" + firstByteTime +
                ", allByteTime=" + allByteTime +
                ", requestTime=" + requestTime +
                '}';
    }
}
