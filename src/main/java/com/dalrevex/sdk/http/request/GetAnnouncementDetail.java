/*
 * Request body for one announcement, given by a numeric id and a server id.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class GetAnnouncementDetail extends UnionReqBody {
    @SerializedName("id")
    public int id;
    @SerializedName("server_id")
    public String serverId;

    /**
     * The constructor takes serverId first and id second, the reverse of the field order.
     */
    public GetAnnouncementDetail(String serverId,int id) {
        this.id = id;
        this.serverId = serverId;
    }

    @Override
    public String toString() {
        return "GetAnnouncementDetail{" +
                "id=" + id +
                ", serverId='" + serverId + '\'' +
                '}';
    }
}
