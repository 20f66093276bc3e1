/*
 * One game of the user's game list (GameList); nothing reads its fields, so none are mapped.
 */
package com.dalrevex.sdk.ucenter.bean;

public class Game {
}
