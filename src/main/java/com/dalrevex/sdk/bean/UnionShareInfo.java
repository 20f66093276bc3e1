/*
 * Extends BaseResponse with share text and a nested parameters object.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 分享信息
 */
public class UnionShareInfo  extends BaseResponse {
    /**
     * 分享内容
     */
    @SerializedName(value = "text")
    private String text;

    /**
     * The JSON key is parameters while the Java name is beanInfo; renaming the field must keep
     * this annotation.
     */
    @SerializedName(value = "parameters")
    private UnionShareBean beanInfo;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public UnionShareBean getBeanInfo() {
        return beanInfo;
    }

    public void setBeanInfo(UnionShareBean beanInfo) {
        this.beanInfo = beanInfo;
    }

    @Override
    public String toString() {
        // Prints beanInfo through its own toString.
        return "UnionShareInfo{" +
                "text='" + text + '\'' +
                ", beanInfo=" + beanInfo +
                '}';
    }
}
