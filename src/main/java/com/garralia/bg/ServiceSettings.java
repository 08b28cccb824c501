package com.garralia.bg;

import android.content.Context;

import com.garralia.util.CachedPreferences;

/**
 * 守护服务的设置
 */
public class ServiceSettings {

    /**应用锁开关打开时为 true，守护服务据此启动监视服务*/
    public boolean enabled = false;

    /**
     * 读取应用锁开关（默认开启）；守护服务可能运行在其它进程，故直接读取设置文件
     * @param ctx 上下文
     */
    public void init(Context ctx) {
        enabled = new CachedPreferences(ctx, "applock.pref").getInt("app_lock_switch", 1) != 0;
    }
}
