/*
 * Volley transport of one game-server domain, as VolleyUtils creates and caches it per service.
 * The SDK sends its requests through Retrofit (UnionHttpApi), so this only keeps its domain.
 */
package com.dalrevex.sdk.http.volley;

public class VolleyHttpApi {
    public final String domain;

    public VolleyHttpApi(String domain) {
        this.domain = domain;
    }
}
