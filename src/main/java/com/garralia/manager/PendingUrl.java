package com.garralia.manager;

/**
 * 暂存待处理的请求地址
 */
public class PendingUrl {
    /**
     * A single shared slot: a new url overwrites any earlier one.
     */
    public static String url = null;
}
