/*
 * Empty marker type that bounds the item generics of the base adapters and view holders.
 */
package com.dalrevex.sdk.ucenter.base;

public class BaseRecyclerEntity {
}
