/*
 * Service that, when created, unpacks bundled zip assets into the database directory for each
 * database file not yet on disk. The blocked-URL and ad databases are checked separately, so one
 * missing file unpacks only its own archive.
 */
package com.garralia.bg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garralia.util.AdDatabase;
import com.garralia.util.BlockedUrlDatabase;
import com.garralia.util.UrlDatabase;
import com.garralia.util.ZipUtil;

import java.io.File;

/**
 * 数据库导入服务，数据库文件不存在时解压 zip 包创建数据库
 */
public class DbImportService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		String dbDir = UrlDatabase.getDbDirectory(this);

		// 数据库文件不存在时才解压
		String filename = BlockedUrlDatabase.getDbPath(this);
		File f = new File(filename);
		if(!f.exists()) {
			ZipUtil.unzipAsset(this, "pozi", dbDir, true);
		}

		filename = AdDatabase.getDbPath(this);
		f = new File(filename);
		if(!f.exists()) {
			ZipUtil.unzipAsset(this, "adzi", dbDir, true);
		}
	}
}
