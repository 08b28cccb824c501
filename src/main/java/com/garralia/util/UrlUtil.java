/*
 * Address helpers built on android.net.Uri and MessageDigest.
 */
package com.garralia.util;

import android.net.Uri;

import java.math.BigInteger;
import java.security.MessageDigest;

public class UrlUtil {

    /**
     * The host of the address in lower case, such as "www.example.test"; null when it has none.
     */
    public static String getDomain(String url) {
        String host = Uri.parse(url).getHost();
        return host == null ? null : host.toLowerCase();
    }

    /**
     * MD5 of the name as 32 lower-case hex digits, the form the bundled lists store.
     */
    public static String hash(String name) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes("UTF-8"));
        // The BigInteger is made positive (signum 1) and %032x pads with leading zeros, so a
        // digest that begins with zero bytes still gives all 32 digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
