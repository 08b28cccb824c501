/*
 * Broadcast receiver with an empty onReceive; every broadcast it receives is simply dropped.
 */
package com.garralia.bg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听系统广播事件的接收器
 * （占位用）
 */
public class BgReceiver2 extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
