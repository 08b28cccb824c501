/*
 * Receiver that starts the BgService1 guard service on any broadcast it gets, without checking the
 * intent's action.
 */
package com.garralia.bg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garralia.bg.BgService1;

/**
 * 自动启动的接收器
 * 收到广播后启动后台守护服务
 */
public class AutoStartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, BgService1.class));
	}
}
