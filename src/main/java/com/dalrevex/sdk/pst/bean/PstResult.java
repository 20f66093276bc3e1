/*
 * Gson model of the payment channel response. The list under JSON key result becomes
 * pstChannelList, and PstActivity receives the whole object as a Serializable Intent extra.
 */
package com.dalrevex.sdk.pst.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PstResult implements Serializable {

    public String psts;

    /**
     * The JSON key differs from the field name; without this mapping Gson would look for
     * pstChannelList and leave the list null.
     */
    @SerializedName(value = "result")
    public List<PstChannel> pstChannelList;

    @Override
    public String toString() {
        return "PstResult{" +
                "psts='" + psts + '\'' +
                ", pstChannelList=" + pstChannelList +
                '}';
    }

    /**
     * One channel entry. In PstActivity, cft 1 hands the order to UnionSDK and cft 2 creates an
     * order and opens its URL. Any other value does nothing beyond the click log.
     */
    public static class PstChannel implements Serializable {

        /**
         * 1渠道形式spw 2渠道形式pw
         */
        public int cft;

        /**
         * 名称
         */
        public String name;

        /**
         * icon
         */
        public String icon;

        /**
         * 渠道pid，
         */
        public int pid;

        /**
         * 支付方式
         */
        public String pw;

        /**
         * pw第三方标识，透传给第三方
         */
        public String spw;

        /**
         * 广告语，一句话标识渠道，如Faster visa transfer
         */
        public String ad;

        /**
         * 外部参数，true是外部打开，false是内部打开
         */
        @SerializedName(value = "is_outside_browser")
        public boolean isOutsideBrowser;


        @Override
        public String toString() {
            return "PstChannel{" +
                    "cft=" + cft +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", pid=" + pid +
                    ", pw='" + pw + '\'' +
                    ", spw='" + spw + '\'' +
                    ", ad='" + ad + '\'' +
                    ", isOutsideBrowser=" + isOutsideBrowser +
                    '}';
        }
    }
}
