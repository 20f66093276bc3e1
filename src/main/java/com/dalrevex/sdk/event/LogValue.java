/*
 * Body of one log sent to the SDK's own log service (UnionHttpApi.uploadLogs): the common request
 * fields of UnionReqBody (device, game key, time) plus the log kind, event name and params, the
 * signed-in user and the current role.
 */
package com.dalrevex.sdk.event;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.http.request.UnionReqBody;

import java.util.HashMap;

public class LogValue extends UnionReqBody {
    // install, heartbeat or event
    @SerializedName("type")
    public String type = "event";

    @SerializedName("event_name")
    public String eventName;

    @SerializedName("params")
    public HashMap<String, Object> params;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("server_id")
    public String serverId;

    @SerializedName("role_id")
    public String roleId;

    public LogValue(Context context) {
        UnionUser user = AuthManager.currentLoginUser(context);
        if (user != null) {
            userId = user.getUserId();
        }
        UnionRole role = AuthManager.getUserCenterRole();
        if (role != null) {
            serverId = role.getServerId();
            roleId = role.getRoleId();
        }
    }
}
