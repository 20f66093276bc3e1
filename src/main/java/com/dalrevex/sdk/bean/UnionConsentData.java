/*
 * Carries a consent response: integer flags, a country code, a display count and nested content
 * for the consent pages, parsed by Gson from the annotated keys. The flags are plain ints rather
 * than booleans, so their meaning rests with whoever reads them.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class UnionConsentData {
    @SerializedName(value = "in_eu")
    private int inEu;
    /**
     * afDataReturnStatus has a getter but no setter, so only parsing fills it.
     */
    @SerializedName(value = "af_data_return_status")
    private int afDataReturnStatus;
    @SerializedName(value = "show_win")
    private int showWin;
    @SerializedName(value = "country")
    private String country; //下发国家的代码
    @SerializedName(value = "show_times")
    private int showTimes;
    @SerializedName(value = "content_info")
    private UnionContentIInfo contentInfo;
    private boolean updatePage;


    public int getInEu() {
        return inEu;
    }

    public int getAfDataReturnStatus() {
        return afDataReturnStatus;
    }

    public int getShowWin() {
        return showWin;
    }

    public String getCountry() {
        return country;
    }

    public int getShowTimes() {
        return showTimes;
    }

    /**
     * Lets callers replace the parsed show_times value.
     */
    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public UnionContentIInfo getContentInfo() {
        return contentInfo;
    }

    public void setInEu(int inEu) {
        this.inEu = inEu;
    }

    public void setShowWin(int showWin) {
        this.showWin = showWin;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setContentInfo(UnionContentIInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    public boolean isUpdatePage() {
        return updatePage;
    }

    public void setUpdatePage(boolean updatePage) {
        this.updatePage = updatePage;
    }

    @Override
    public String toString() {
        return "UnionConsentData{" +
                "inEu=" + inEu +
                ", afDataReturnStatus=" + afDataReturnStatus +
                ", showWin=" + showWin +
                ", country='" + country + '\'' +
                ", showTimes=" + showTimes +
                ", contentInfo=" + contentInfo +
                ", updatePage=" + updatePage +
                '}';
    }
}
