/*
 * Gson model of six icon strings for the welfare display, filled from the left_can through
 * right_no keys. They cover a left side and a right side, each in the three states can, has and
 * no. Every field is private, with a plain getter and setter, and no value is checked. A key
 * missing from the JSON leaves its field null.
 */
package com.dalrevex.sdk.ucenter.bean;

import com.google.gson.annotations.SerializedName;

public class WelfareIcon {
    /**
     * The three left-side states; the right-side fields below mirror them.
     */
    @SerializedName("left_can")
    private String leftCan;
    @SerializedName("left_has")
    private String leftHas;
    @SerializedName("left_no")
    private String leftNo;
    @SerializedName("right_can")
    private String rightCan;
    @SerializedName("right_has")
    private String rightHas;
    @SerializedName("right_no")
    private String rightNo;

    public String getLeftCan() {
        return leftCan;
    }

    public void setLeftCan(String leftCan) {
        this.leftCan = leftCan;
    }

    public String getLeftHas() {
        return leftHas;
    }

    public void setLeftHas(String leftHas) {
        this.leftHas = leftHas;
    }

    public String getLeftNo() {
        return leftNo;
    }

    public void setLeftNo(String leftNo) {
        this.leftNo = leftNo;
    }

    public String getRightCan() {
        return rightCan;
    }

    public void setRightCan(String rightCan) {
        this.rightCan = rightCan;
    }

    public String getRightHas() {
        return rightHas;
    }

    public void setRightHas(String rightHas) {
        this.rightHas = rightHas;
    }

    public String getRightNo() {
        return rightNo;
    }

    public void setRightNo(String rightNo) {
        this.rightNo = rightNo;
    }

    /**
     * Wraps each value in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "WelfareIcon{" +
                "leftCan='" + leftCan + '\'' +
                ", leftHas='" + leftHas + '\'' +
                ", leftNo='" + leftNo + '\'' +
                ", rightCan='" + rightCan + '\'' +
                ", rightHas='" + rightHas + '\'' +
                ", rightNo='" + rightNo + '\'' +
                '}';
    }
}
