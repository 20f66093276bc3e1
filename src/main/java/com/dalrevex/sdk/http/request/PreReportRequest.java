/*
 * Request body with a server id and a role id, under the keys server_id and role_id.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 登录可能报备
 */
public class PreReportRequest extends UnionReqBody {
    @SerializedName("server_id")
    public  String serverId;
    @SerializedName("role_id")
    public  String roleId;
    public PreReportRequest(String serverId, String roleId) {
        this.serverId = serverId;
        this.roleId = roleId;
    }
}
