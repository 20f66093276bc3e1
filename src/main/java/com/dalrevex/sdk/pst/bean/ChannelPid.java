/*
 * Pairs a channel pid with its spw; PstActivity serializes a list of these for its shown-channels
 * log.
 */
package com.dalrevex.sdk.pst.bean;

/**
 * 上报用的渠道pid与spw
 */
public class ChannelPid {

    /**
     * pst进入渠道的pid
     */
    public int pid;

    /**
     * pst进入渠道的spw
     */
    public String spw;

    public ChannelPid(final int pid, final String spw) {
        this.pid = pid;
        this.spw = spw;
    }
}
