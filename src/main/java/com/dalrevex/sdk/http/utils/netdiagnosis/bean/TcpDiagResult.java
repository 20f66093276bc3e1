/*
 * Holds the outcome of one TCP check: the host and port, how many connects were tried and
 * succeeded, the time of each successful connect and their average in milliseconds (-1 when none
 * succeeded).
 */
package com.dalrevex.sdk.http.utils.netdiagnosis.bean;

import java.util.List;

public class TcpDiagResult {
    private String dest;
    private int port;
    private int count;
    private int successCount;
    private double avgTime;
    private List<Double> times;

    public TcpDiagResult(String dest, int port, int count, List<Double> times) {
        this.dest = dest;
        this.port = port;
        this.count = count;
        this.times = times;
        this.successCount = times.size();
        this.avgTime = PingDiagResult.average(times);
    }

    @Override
    public String toString() {
        return "TcpDiagResult{" +
                "dest='" + dest + '\'' +
                ", port=" + port +
                ", count=" + count +
                ", successCount=" + successCount +
                ", avgTime=" + avgTime +
                ", times=" + times +
                '}';
    }
}
