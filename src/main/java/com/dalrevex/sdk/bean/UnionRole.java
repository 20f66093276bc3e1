/*
 * The game role currently played: its server and role ids, names and level.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Its server_id, server_name, role_id and role_name keys are the same as UnionPay's, so values can
 * be copied field for field.
 */
public class UnionRole {
    @SerializedName(value = "server_id")
    private String serverId;
    @SerializedName(value = "server_name")
    private String serverName;
    @SerializedName(value = "role_id")
    private String roleId;
    @SerializedName(value = "role_name")
    private String roleName;
    /**
     * The level is kept as text. Gson reads a JSON number 12 into this field as "12", and the
     * setter takes any string.
     */
    @SerializedName(value = "role_level")
    private String roleLevel;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
