/*
 * Holds the outcome of one ping check: the host, how many echoes were sent and answered, the
 * round-trip time of each answer and their average in milliseconds (-1 when none answered).
 */
package com.dalrevex.sdk.http.utils.netdiagnosis.bean;

import java.util.List;

public class PingDiagResult {
    // 测试地址
    private String dest;
    // 发送次数
    private int count;
    // 收到回应次数
    private int received;
    // 平均往返时间
    private double avgTime = -1;
    // 每次往返时间
    private List<Double> times;

    public PingDiagResult(String dest, int count, List<Double> times) {
        this.dest = dest;
        this.count = count;
        this.times = times;
        this.received = times.size();
        double total = 0;
        for (double time : times) {
            total += time;
        }
        if (received > 0) {
            avgTime = total / received;
        }
    }

    @Override
    public String toString() {
        return "PingDiagResult{" +
                "dest='" + dest + '\'' +
                ", count=" + count +
                ", received=" + received +
                ", avgTime=" + avgTime +
                ", times=" + times +
                '}';
    }
}
