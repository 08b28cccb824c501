/*
 * Keeps two in-memory lists of saved sites, loaded from the SiteData table by type (0 primary, 1
 * secondary), along with counts of selected items. reloadLists queries the database. The toggle
 * and deselect methods flip selection flags and keep the counts in step. deleteSelected removes
 * selected rows from both the database and the list. The counts are maintained by hand, so they
 * stay correct only if selection changes go through these methods.
 */
package com.garralia.manager;

import com.garralia.dao.gen.SiteDataDao;
import com.garralia.model.SiteData;
import com.garralia.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 网站列表管理器
 */
public class SiteListManager {
    /**主收藏网站数目*/
    public static int primaryCount = 0;

    /**主收藏网站列表*/
    public static List<SiteData> primarySites = new ArrayList<>();

    /**第二收藏网站数目*/
    public static int secondaryCount = 0;

    /**第二收藏网站列表*/
    public static List<SiteData> secondarySites = new ArrayList<>();

    /**
     * 按类型刷新网站列表
     */
    public static void reloadLists() {
        try {
            // Each list is loaded newest first by id, capped at 150 primary and 200 secondary; a
            // failed query leaves that list empty because it was cleared first.
            primarySites.clear();
            // 刷新主列表
            primarySites.addAll(SiteData.getDao().queryBuilder()
                    .where(SiteDataDao.Properties.type.eq(0))
                    .orderDesc(SiteDataDao.Properties.id)
                    .limit(150).build().list());
        } catch (Exception ignored) {
        }

        try {
            secondarySites.clear();
            // 刷新次要列表
            secondarySites.addAll(SiteData.getDao().queryBuilder()
                    .where(SiteDataDao.Properties.type.eq(1))
                    .orderDesc(SiteDataDao.Properties.id)
                    .limit(200).build().list());
        } catch (Exception ignored) {
        }
    }

    /**
     * 切换网站列表项选中状态
     * @param listType 要切换的列表，主收藏还是第二收藏
     */
    public static void toggleAll(int listType) {
        // Any listType other than 1 acts on the primary list.
        if (listType == 1) {
            // Each item's flag is inverted and the count rebuilt from scratch; for example, 3
            // items with 1 selected give 2 selected afterwards.
            secondaryCount = 0;
            for (SiteData sd : secondarySites) {
                sd.selected = !sd.selected;
                if (sd.selected) {
                    secondaryCount++;
                }
            }
        } else {
            primaryCount = 0;
            for (SiteData sd : primarySites) {
                sd.selected = !sd.selected;
                if (sd.selected) {
                    primaryCount++;
                }
            }
        }
    }

    /**
     * 切换单个网站选中状态
     * @param siteData 网站数据
     */
    public static void toggleSite(SiteData siteData) {
        siteData.selected = !siteData.selected;
        if (siteData.selected) {
            // Selecting counts type 0 as primary and anything else as secondary, while deselecting
            // counts type 1 as secondary and anything else as primary.
            if (siteData.type == 0) {
                primaryCount++;
            } else {
                secondaryCount++;
            }
        } else {
            if (siteData.type == 1) {
                secondaryCount--;
            } else {
                primaryCount--;
            }
        }
    }

    /**
     * 加入网站
     * @param name 网站名字
     * @param url 网站地址
     * @param host 所属主机
     * @param ts 记录时间戳
     * @param type 保存到哪个列表，0：主列表，1：次列表
     */
    public static void insertSite(String name,
                                  String url, String host, long ts, int type) {
        try {
            Logger.log("加入：" + url + "， type=" + type);

            SiteData sd = new SiteData(name, url, host, ts, type);
            // insert returns the new row id, which is stored back so deleteSelected can later
            // delete by id.
            sd.setSiteId(SiteData.getDao().insert(sd));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 判断指定地址是否已被保存到次列表
     * @param url 要查看的地址
     * @return 已保存时为 true
     */
    public static boolean isUrlSaved(String url) {
        try {
            // Matches the exact URL string within type 1 only; a query error is logged and
            // reported as not saved.
            List<SiteData> x = SiteData.getDao().queryBuilder()
                    .where(SiteDataDao.Properties.url.eq(url))
                    .where(SiteDataDao.Properties.type.eq(1))
                    .build().list();
            Logger.log("url=" + url + ", size=" + x.size());
            return x.size() > 0;
        } catch(Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 清空网站列表
     */
    public static void clearLists() {
        // Clears memory only; database rows and the selection counts are unchanged.
        primarySites.clear();
        secondarySites.clear();
    }

    /**
     * 将列表中所有网址取消选中状态
     * @param listType 要操作的列表，0：主收藏列表，1：第二收藏列表
     */
    public static void deselectAll(int listType) {
        // Only listType 1 means secondary; every other value clears the primary list.
        if (listType == 1) {
            for (SiteData sd : secondarySites) {
                sd.selected = false;
            }
            secondaryCount = 0;
        } else {
            for (SiteData sd : primarySites) {
                sd.selected = false;
            }
            primaryCount = 0;
        }
    }

    /**
     * 从数据库中删除所有主列表网址
     */
    public static void purgePrimarySites() {
        // Deletes rows in the database only; the in-memory primarySites list is not touched.
        SiteData.getDao().queryBuilder()
                .where(SiteDataDao.Properties.type.eq(0)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除所有被选中的项
     * @param listType 列表类型，0：主收藏列表，1：第二收藏列表
     */
    public static void deleteSelected(int listType) {
        // The index advances only when nothing is removed, because remove(i) shifts the next item
        // into slot i. Each selected item is deleted by its id, and afterwards no remaining item
        // is selected, so the count is reset to 0.
        if (listType == 0) {
            primaryCount = 0;
            for (int i = 0; i < primarySites.size(); ) {
                SiteData sd = primarySites.get(i);
                if (sd.selected) {
                    SiteData.getDao().queryBuilder()
                            .where(SiteDataDao.Properties.id.eq(sd.getSiteId()))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                    primarySites.remove(i);
                } else {
                    i++;
                }
            }
        } else {
            secondaryCount = 0;
            for (int i = 0; i < secondarySites.size(); ) {
                SiteData sd = secondarySites.get(i);
                if (sd.selected) {
                    SiteData.getDao().queryBuilder()
                            .where(SiteDataDao.Properties.id.eq(sd.getSiteId()))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                    secondarySites.remove(i);
                } else {
                    i++;
                }
            }
        }
    }
}
