/*
 * Request body for one ad event: the ad position and ad ids, an event type and request id, the
 * server and role context with the role level, and free-form custom data.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 广告行为汇报
 */
public class ReportAdBehaviour extends UnionReqBody {
    @SerializedName("ad_position_id")
    public int adPositionId;
    @SerializedName("ad_id")
    public int adId;
    @SerializedName("type")
    public String type;
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("server_id")
    public String serverId;
    @SerializedName("server_name")
    public String serverName;
    @SerializedName("role_id")
    public String roleId;
    @SerializedName("role_name")
    public String roleName;
    @SerializedName("role_level")
    public int roleLevel;
    @SerializedName("custom_data")
    public String customData;

    /**
     * This one constructor sets every field in field order. Swapping the two leading ints or a
     * pair of strings still compiles but stores wrong values.
     */
    public ReportAdBehaviour(int adPositionId, int adId, String type, String requestId, String serverId, String serverName, String roleId, String roleName, int roleLevel, String customData) {
        this.adPositionId = adPositionId;
        this.adId = adId;
        this.type = type;
        this.requestId = requestId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.customData = customData;
    }
}
