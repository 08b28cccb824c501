/*
 * Holds one flag read from shared preferences; enabled stays false until init runs, and any stored
 * value other than 0 turns it on.
 */
package com.garralia.bg;

import android.content.Context;

/**
 * 守护服务的设置
 */
public class ServiceSettings {

    /**应用锁开关打开时为 true，守护服务据此启动监视服务*/
    public boolean enabled = false;

    /**
     * 读取应用锁开关（默认开启）；守护服务可能运行在其它进程，故以多进程模式重新读取设置文件
     * @param ctx 上下文
     */
    public void init(Context ctx) {
        enabled = ctx.getSharedPreferences("applock.pref", Context.MODE_MULTI_PROCESS).getInt("app_lock_switch", 1) != 0;
    }
}
