/*
 * Guard service that, below KitKat, clears running after setup so the first handler tick returns
 * and the polling loop never re-posts.
 */
package com.garralia.bg;

import android.os.Build;

/**
 * 后台守护服务，4.4 以下版本不运行定时检测
 */
public class BgService1 extends GuardService {

	@Override
	public void onCreate() {
		super.onCreate();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			running = false;
		}

	}

}
