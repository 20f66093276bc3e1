/*
 * Holds the outcome of one TCP check: the host and port, how many connects were tried and
 * succeeded, the time of each successful connect and their average in milliseconds (-1 when none
 * succeeded).
 */
package com.dalrevex.sdk.http.utils.netdiagnosis.bean;

import java.util.List;

public class TcpDiagResult {
    // 测试地址
    private String dest;
    private int port;
    // 尝试次数
    private int count;
    // 建连成功次数
    private int successCount;
    // 平均建连耗时
    private double avgTime = -1;
    // 每次建连耗时
    private List<Double> times;

    public TcpDiagResult(String dest, int port, int count, List<Double> times) {
        this.dest = dest;
        this.port = port;
        this.count = count;
        this.times = times;
        this.successCount = times.size();
        double total = 0;
        for (double time : times) {
            total += time;
        }
        if (successCount > 0) {
            avgTime = total / successCount;
        }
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
