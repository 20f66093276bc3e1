package com.dalrevex.sdk.bean;

/**
 * 有些函数没有参数但是需要指定类型时可以传入 {@link None}
 */
public class None {
}
