package com.garralia.util;

public class UrlNormalizer {

    /**
     * The site name of an address as a user types it: "https://www.example.test/a" gives
     * "example.test". An address without a host is returned as it is.
     */
    public static String normalize(String url) {
        String host = UrlUtil.getDomain(url.contains("://") ? url : "http://" + url);
        if (host == null || host.length() == 0) {
            return url;
        }
        return host.startsWith("www.") ? host.substring(4) : host;
    }
}
