package com.dordenor.scrm.db;

import android.content.Context;
import android.os.Environment;

import com.lidroid.xutils.DbUtils;
import com.dordenor.scrm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 本地数据库管理类，建立、打开数据库
 */

public class MyScrmDbManager {
	private static final String PACKAGE_NAME = "com.dordenor.scrm";
	private static final String DB_NAME = "scrmdb.db";
	private static final int BUFFER_SIZE = 400000;
	/**
	 * 建立并返回数据库模型
	 * @param context 应用上下文
	 * @return 数据库模型
	 */
	public static DbUtils getDbUtils(Context context) {
		String dbPath = context.getApplicationInfo().dataDir;
		String databaseFilename = dbPath + "/" + DB_NAME;
		// The copy runs only when the file is absent, so an existing database is never replaced by
		// a newer raw resource.
		if (!new File(databaseFilename).exists()) {
			// 首次使用时从 raw 资源复制预置数据库
			InputStream is = context.getResources().openRawResource(R.raw.scrmdb);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(databaseFilename);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			} catch (Exception e) {
				// Copy failures are logged and the partial file is removed, and the method still
				// opens the database at the same path.
				e.printStackTrace();
				new File(databaseFilename).delete();
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return DbUtils.create(context, dbPath, DB_NAME);
	}
}
