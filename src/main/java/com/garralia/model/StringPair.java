/*
 * Mutable key/value pair of strings with an extra counter that starts at 0.
 */
package com.garralia.model;

/**
 * 简单封装一个字符串数据对
 */
public class StringPair {
    public String key;
    public String value;

    public int counter = 0;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
