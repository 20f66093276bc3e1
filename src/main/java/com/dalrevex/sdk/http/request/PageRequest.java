/*
 * Request body with a page number and a page size, both assigned directly.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class PageRequest extends UnionReqBody {
    @SerializedName("per_page")
    public int pageSize;
    @SerializedName("page")
    public int page;
}
