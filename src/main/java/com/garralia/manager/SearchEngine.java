/*
 * Holds fixed search URL prefixes and returns the one at the current index, falling back to the
 * first when the index is too large.
 */
package com.garralia.manager;

/**
 * 搜索引擎管理
 */
public class SearchEngine {

    /**搜索地址数组*/
    private static final String urls[] = {
            "https://www.google.com/search?safe=active&q=",
            "https://www.google.com/search?tbm=vid&q=",
            "https://www.google.com/search?tbm=isch&q="
    };

    /**当前使用的搜索引擎下标*/
    public static int index = 0;

    /**
     * 获取当前使用的搜索地址
     * @return 搜索地址
     */
    public static String getSearchUrl() {
        if (index >= urls.length) {
            return urls[0];
        }
        return urls[index];
    }
}
