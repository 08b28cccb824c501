package com.garralia.manager;

/**
 * 暂存待处理的请求地址
 */
public class PendingUrl {
    /**
     * A single shared slot: a new user agent overwrites any earlier one.
     */
    public static String defaultUserAgent = null;
}
