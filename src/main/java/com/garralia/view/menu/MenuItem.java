/*
 * Holds one menu cell's icon, title, click listener and on/off state, which MenuAdapter fills in
 * and its toggle listeners change in place.
 */
package com.garralia.view.menu;

import com.garralia.adapter.base.OnIndexListener;

public class MenuItem {
    /**
     * 图标资源
     */
    int iconRes;

    /**
     * 标题资源
     */
    int titleRes;

    /**
     * 点击事件
     */
    OnIndexListener listener;

    /**
     * 开关，如无痕模式，无图模式（默认为0，代表关）
     */
    int state = 0;

    /**
     * Used for toggle items whose starting state comes from a saved preference.
     */
    public MenuItem(int iconRes, int titleRes, int state, OnIndexListener listener) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.state = state;
        this.listener = listener;
    }

    /**
     * Used for plain actions; their state stays 0, so the adapter draws them in the off colour.
     */
    public MenuItem(int iconRes, int titleRes, OnIndexListener listener) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.listener = listener;
    }
}
