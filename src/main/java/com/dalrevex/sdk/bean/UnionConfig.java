/*
 * Holds the remote configuration the SDK reads as JSON: a set of URLs, feature switches, a
 * timestamp, a payload string and a review status. Gson maps each JSON key named in
 * @SerializedName onto its field, so the Java names can differ from the wire keys, and the getters
 * and setters only read and write those fields. Because the class has a no-argument constructor,
 * Gson runs the field initializers first, so any key missing from the JSON leaves the default
 * written here in place.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.sdk.base.event.SDKEventBody;

public class UnionConfig {
    @SerializedName(value = "cs_url")
    private String csUrl;

    @SerializedName(value = "gt_url")
    private String gtUrl;

    @SerializedName(value = "xk_url")
    private String xkUrl;

    /**
     * 游戏地址
     */
    @SerializedName(value = "game_url")
    private String gameUrl;

    /**
     * 隐私协议地址
     */
    @SerializedName(value = "privacy_agreement_url")
    private String privacyAgreementUrl;

    /**
     * 服务条款地址
     */
    @SerializedName(value = "service_agreement_url")
    private String termsOfServiceUrl;

    /**
     * gt_sp_url, gt_goods_url and gt_py_url are three separate keys; each field stays null when
     * its key is absent, since none has an initializer.
     */
    @SerializedName(value = "gt_sp_url")
    private String gtSpUrl;

    @SerializedName(value = "gt_goods_url")
    private String gtGoodsUrl;

    @SerializedName(value = "gt_py_url")
    private String gtPyUrl;

    /**
     * A primitive long, so an absent timestamp reads as 0 rather than null; nothing in this class
     * compares or converts it.
     */
    @SerializedName(value = "timestamp")
    private long timestamp;

    /**
     * Read through isTracking(); it starts false, so tracking stays off unless the JSON sends
     * upload_track_event as true.
     */
    @SerializedName(value = "upload_track_event")
    private boolean tracking = false;

    /**
     * Also false until the server sends can_recharge as true.
     */
    @SerializedName(value = "can_recharge")
    private boolean canRecharge = false;

    /**
     * Public as well as exposed by accessors, so callers may write it directly; the default
     * survives only when the JSON has no payload key, while an explicit JSON null replaces it with
     * null.
     */
    @SerializedName(value = "payload")
    public String payload = "o";

    @SerializedName(value = "network_report_url")
    private String networkReportUrl;

    /**
     * The three is_show_uc_* switches default to true, the opposite of the flags above. Example: a
     * response holding only is_show_uc_game:false leaves welfare and message true and game false.
     */
    @SerializedName(value = "is_show_uc_welfare")
    private boolean isShowUcWelfare = true;

    @SerializedName(value = "is_show_uc_game")
    private boolean isShowUcGame = true;

    @SerializedName(value = "is_show_uc_message")
    private boolean isShowUcMessage = true;

    /**
     * Primitive int, so 0 when review_status is absent; this class gives no meaning to particular
     * values.
     */
    @SerializedName(value = "review_status")
    private int reviewStatus;

    /**
     * Event-name maps per analytics plugin, read by PluginManager.initActivity.
     */
    @SerializedName(value = "events")
    private SDKEventBody events;

    /**
     * Gson uses this constructor when parsing, which is why the field initializers above act as
     * defaults.
     */
    public UnionConfig() {
    }

    public String getCsUrl() {
        return csUrl;
    }

    public void setCsUrl(String csUrl) {
        this.csUrl = csUrl;
    }

    public String getGtUrl() {
        return gtUrl;
    }

    public void setGtUrl(String gtUrl) {
        this.gtUrl = gtUrl;
    }

    public String getXkUrl() {
        return xkUrl;
    }

    public void setXkUrl(String xkUrl) {
        this.xkUrl = xkUrl;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public void setPrivacyAgreementUrl(String privacyAgreementUrl) {
        this.privacyAgreementUrl = privacyAgreementUrl;
    }

    public String getTermsOfServiceUrl() {
        return termsOfServiceUrl;
    }

    public void setTermsOfServiceUrl(String termsOfServiceUrl) {
        this.termsOfServiceUrl = termsOfServiceUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isTracking() {
        return tracking;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    public boolean isCanRecharge() {
        return canRecharge;
    }

    public void setCanRecharge(boolean canRecharge) {
        this.canRecharge = canRecharge;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getGtSpUrl() {
        return gtSpUrl;
    }

    public void setGtSpUrl(String gtSpUrl) {
        this.gtSpUrl = gtSpUrl;
    }

    public String getGtGoodsUrl() {
        return gtGoodsUrl;
    }

    public void setGtGoodsUrl(String gtGoodsUrl) {
        this.gtGoodsUrl = gtGoodsUrl;
    }

    public String getGtPyUrl() {
        return gtPyUrl;
    }

    public void setGtPyUrl(String gtPyUrl) {
        this.gtPyUrl = gtPyUrl;
    }

    public String getNetworkReportUrl() {
        return networkReportUrl;
    }

    public void setNetworkReportUrl(String networkReportUrl) {
        this.networkReportUrl = networkReportUrl;
    }

    public boolean isShowUcWelfare() {
        return isShowUcWelfare;
    }

    /**
     * The setter names drop the field's is prefix; Gson reads fields, not these methods, so the
     * naming does not change parsing.
     */
    public void setShowUcWelfare(boolean showUcWelfare) {
        isShowUcWelfare = showUcWelfare;
    }

    public boolean isShowUcGame() {
        return isShowUcGame;
    }

    public void setShowUcGame(boolean showUcGame) {
        isShowUcGame = showUcGame;
    }

    public boolean isShowUcMessage() {
        return isShowUcMessage;
    }

    public void setShowUcMessage(boolean showUcMessage) {
        isShowUcMessage = showUcMessage;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public SDKEventBody getEvents() {
        return events;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, quoting strings and leaving primitives bare, so
        // a null URL prints as csUrl='null'.
        return "UnionConfig{" +
                "csUrl='" + csUrl + '\'' +
                ", gtUrl='" + gtUrl + '\'' +
                ", xkUrl='" + xkUrl + '\'' +
                ", gameUrl='" + gameUrl + '\'' +
                ", privacyAgreementUrl='" + privacyAgreementUrl + '\'' +
                ", termsOfServiceUrl='" + termsOfServiceUrl + '\'' +
                ", gtSpUrl='" + gtSpUrl + '\'' +
                ", gtGoodsUrl='" + gtGoodsUrl + '\'' +
                ", gtPyUrl='" + gtPyUrl + '\'' +
                ", timestamp=" + timestamp +
                ", tracking=" + tracking +
                ", canRecharge=" + canRecharge +
                ", payload='" + payload + '\'' +
                ", networkReportUrl='" + networkReportUrl + '\'' +
                ", isShowUcWelfare=" + isShowUcWelfare +
                ", isShowUcGame=" + isShowUcGame +
                ", isShowUcMessage=" + isShowUcMessage +
                ", reviewStatus=" + reviewStatus +
                '}';
    }
}
