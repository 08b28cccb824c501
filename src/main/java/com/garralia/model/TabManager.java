package com.garralia.model;

import com.garralia.anti.BaseBrowserActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签管理器，管理多个浏览器标签
 */
public class TabManager {
    /**标签对象的列表*/
    private static List<BaseBrowserActivity> tabs = new ArrayList<>();

    /**当前显示的标签下标*/
    private static int currentIndex = 0;

    /**首页是否显示在前台*/
    public static boolean homeShown = false;

    static {
        // 类加载时创建一个初始标签
        openNewTab();
    }

    /**
     * 在标签栏中打开一个新标签
     */
    public static void openNewTab() {
        // The index is taken before the add, so it points at the new tab. With two tabs open it
        // becomes 2.
        currentIndex = tabs.size();
        tabs.add(new BaseBrowserActivity());
    }

    /**
     * 关闭指定下标处的标签
     * @param index 要关闭的标签下标
     */
    public static void closeTab(int index) {
        // Too-large indexes are ignored. A negative index throws at get, and the catch below logs
        // it.
        if(tabs.size() <= index) {
            return;
        }

        try {
            tabs.get(index).destroyWebView();

            tabs.remove(index);

            // Closing the current tab selects the one before it; closing a tab before it keeps the
            // same tab showing. Closing tab 0 while it is current gives -1, which is corrected below.
            if(index <= currentIndex) {
                currentIndex--;
            }

            // The list never stays empty: closing the last tab opens a fresh one.
            if(tabs.size() == 0) {
                openNewTab();
            }

            // Clamps to the last tab. This covers -1 and an index left past the end by the
            // removal.
            if(currentIndex < 0 || currentIndex >= tabs.size()) {
                currentIndex = tabs.size() - 1;
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取指定下标的标签对象，下标越界时返回第一个标签
     * @param index 标签的下标
     * @return 标签对象
     */
    public static BaseBrowserActivity getTab(int index) {
        // Only indexes past the end fall back to the first tab; a negative index still throws.
        if(tabs.size() <= index) {
            index = 0;
        }
        return tabs.get(index);
    }

    /**
     * 清除现有标签列表初始化标签管理器
     */
    public static void reset() {
        tabs.clear();
        openNewTab();
    }

    /**
     * 获取当前浏览器标签的数目
     */
    public static int getTabCount() {
        return tabs.size();
    }

    /**
     * 设置当前选中的标签下标
     * @param index 标签的下标
     */
    public static void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * 获取当前选中的标签
     */
    public static BaseBrowserActivity getCurrentTab() {
        // No bounds check here, and setCurrentIndex accepts any value.
        return tabs.get(currentIndex);
    }

    /**
     * 获取当前选定标签的下标
     */
    public static int getCurrentIndex() {
        return currentIndex;
    }
}
