/*
 * Shared state of the running SDK: inEu is the consent-mode region flag the server last sent.
 */
package com.dalrevex.sdk.storage;

public class CommonStorage {
    public static int inEu;
}
