/*
 * Request body for a page of announcements on a server, with the keys per_page, page and
 * server_id.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class GetAnnouncementList extends UnionReqBody {
    @SerializedName("per_page")
    public int pageSize;
    @SerializedName("page")
    public int pageIndex;
    @SerializedName("server_id")
    public String serverId;
    /**
     * With only a server id, pageSize and pageIndex stay 0, and Gson still writes those zeros for
     * the primitive fields.
     */
    public GetAnnouncementList(String serverId) {
        this.serverId = serverId;
    }
    public GetAnnouncementList(String serverId, int pageSize, int pageIndex) {
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.serverId = serverId;
    }
}
