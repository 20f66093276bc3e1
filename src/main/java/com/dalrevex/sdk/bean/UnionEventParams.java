/*
 * Bundles role and server details sent with an event; all fields are public and written directly.
 */
package com.dalrevex.sdk.bean;

import java.io.Serializable;

public class UnionEventParams implements Serializable {
    public String roleId;
    public String roleName;
    public int roleLevel;
    public String serverId;
    public String serverName;
    public boolean standard;
    public String fbAliasName; // Facebook aliasName
}
