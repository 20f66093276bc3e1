/*
 * Holds the outcome of one ping check: the host, how many echoes were sent and answered, the
 * round-trip time of each answer and their average in milliseconds (-1 when none answered).
 */
package com.dalrevex.sdk.http.utils.netdiagnosis.bean;

import java.util.List;

public class PingDiagResult {
    private String dest;
    private int count;
    private int received;
    private double avgTime;
    private List<Double> times;

    public PingDiagResult(String dest, int count, List<Double> times) {
        this.dest = dest;
        this.count = count;
        this.times = times;
        this.received = times.size();
        this.avgTime = average(times);
    }

    // -1 for an empty list
    static double average(List<Double> times) {
        double total = 0;
        for (double time : times) {
            total += time;
        }
        return times.isEmpty() ? -1 : total / times.size();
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
