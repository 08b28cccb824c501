/*
 * Row type for the saved-sites table, also used as a list item with a selected flag and an icon
 * resource. The full constructor carries the database id, while the shorter one leaves it null for
 * a new insert. getDao returns the DAO from the shared DaoManager session.
 */
package com.garralia.model;

import com.garralia.dao.DaoManager;
import com.garralia.dao.gen.SiteDataDao;
import com.garralia.util.Base64Util;

/**
 * 网站封装
 * 用于数据库和列表显示
 */
public class SiteData {
    /**
     * Null until the row is inserted; SiteListManager sets it from the value insert returns.
     */
    private Long siteId;

    /**网站名称*/
    public String name;

    /**网址*/
    public String url;

    /**主机名称*/
    public String host;

    public String note = null;

    /**在列表中是否已被选中*/
    public boolean selected = false;

    /**数据库记录时间*/
    public long timestamp;

    /**网站类型，用于区分放于哪个列表中*/
    public int type;

    /**网站图标资源*/
    public int iconResId = 0;

    public SiteData(Long siteId, String name, String url, String host,
                    long timestamp, int type) {
        this.siteId = siteId;
        this.name = name;
        this.url = url;
        this.host = host;
        this.timestamp = timestamp;
        this.type = type;
    }

    public SiteData(String name, String url, String host, long timestamp,
                    int type) {
        this.name = name;
        this.url = url;
        this.host = host;
        this.timestamp = timestamp;
        this.type = type;
    }

    public SiteData() {
    }

    /**
     * synchronized on a static method locks on the class while the DAO is fetched.
     */
    synchronized
    public static SiteDataDao getDao() {
        return DaoManager.instance.getSession().getSiteDataDao();
    }

    @Override
    public String toString() {
        // Serialized as Base64 name, Base64 URL and timestamp joined by semicolons; Base64 output
        // has no semicolons, so the separators cannot clash.
        return Base64Util.encodeBase64(name) + ";" +
                Base64Util.encodeBase64(url) + ";" +
                timestamp;
    }

    public void setSiteId(Long val) {
        this.siteId = val;
    }
    public Long getSiteId() {
        return this.siteId;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public String getHost() {
        return this.host;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getType() {
        return this.type;
    }
}
