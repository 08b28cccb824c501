/*
 * Builds the built-in list of suggested sites, each a SiteData with only a name, URL and icon
 * resource and no database id. loadDefaults clears and refills the shared list in a fixed order,
 * so calling it again restores any sites removed earlier.
 */
package com.garralia.model;

import com.anti.block.porn.safebrowser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认显示的待选网站列表
 */
public class DefaultSites {

    /**所有默认网站对象列表*/
    public static List<SiteData> sites = new ArrayList<>();

    /**是否处于删除网站的模式*/
    public static boolean removeMode = false;

    /**
     * 加载默认待选网站列表
     */
    public static void loadDefaults() {
        sites.clear();

        addSite("facebook", "https://m.facebook.com", R.mipmap.s_facebook);
        addSite("twitter", "https://mobile.twitter.com", R.mipmap.s_twitter);
        addSite("wikipedia", "https://www.wikipedia.org", R.mipmap.s_wikipedia);
        addSite("youtube", "https://m.youtube.com", R.mipmap.s_youtube);
        addSite("google", "https://gmail.google.com", R.mipmap.s_google);
        addSite("amazon", "https://www.amazon.com", R.mipmap.s_amazon);
        addSite("ebay", "https://m.ebay.com", R.mipmap.s_ebay);
        addSite("cnn", "http://edition.cnn.com", R.mipmap.s_cnn);
        addSite("500px", "https://500px.com", R.mipmap.s_500px);
        addSite("imgur", "https://m.imgur.com", R.mipmap.s_imgur);
        addSite("espn", "http://www.espn.com", R.mipmap.s_espn);
        addSite("reddit", "https://www.reddit.com", R.mipmap.s_reddit);
        addSite("craigslist", "https://sfbay.craigslist.org", R.mipmap.s_craigslist);
    }

    /**
     * 从列表中移除网站
     * @param index 要移除的网站的下标
     */
    public static void removeSite(int index) {
        // An out-of-range index throws inside remove and is swallowed, so the call does nothing.
        try {
            sites.remove(index);
        } catch(Exception ex) {
        }
    }

    /**
     * 添加网站到列表中
     * @param name 默认名称
     * @param url 网址
     * @param iconResId 图标资源 ID
     */
    public static void addSite(String name, String url, int iconResId) {
        // Entries built here keep type 0, timestamp 0 and a null host and id, since only the name,
        // URL and icon are set.
        SiteData data = new SiteData();
        data.name = name;
        data.url = url;
        data.iconResId = iconResId;
        sites.add(data);
    }
}
