/*
 * One level gift of LevelWelfare's list; nothing reads its fields, so none are mapped.
 */
package com.dalrevex.sdk.ucenter.bean;

public class WelfareGift {
}
