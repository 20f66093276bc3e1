/*
 * Marker type of the game server's Retrofit services (keys of the service caches).
 */
package com.dalrevex.sdk.http.service;

public interface UnionService {
}
