/*
 * Downloads a file on a new background thread into the public Downloads folder and updates one
 * progress notification whenever the whole percent changes. It then switches to the main thread to
 * clear the notification and show the result, and on success it opens the file with the package
 * installer type.
 */
package com.dordenor.scrm.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 下载应用安装文件，进度显示在通知栏
 */
public class DownLoadAppHelper {

	/**
	 * @param notifyId 通知编号
	 * @param size     文件大小（KB），用于计算进度
	 */
	public void downloadApp(final Context context, final String url, final String fileName,
			final int notifyId, final long size) {
		// The application context is kept so the notification, toasts and final activity start do
		// not depend on the calling screen.
		final Context app = context.getApplicationContext();
		// A handler on the main looper lets the finishing step show toasts and start an activity
		// from the worker thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Toast.makeText(context, "开始下载" + fileName, Toast.LENGTH_SHORT).show();
		new Thread() {
			public void run() {
				final File file = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS), fileName);
				boolean ok = false;
				file.getParentFile().mkdirs();
				try (InputStream in = ImageDownloadUtil.open(url);
						FileOutputStream out = new FileOutputStream(file)) {
					byte[] buf = new byte[8192];
					long done = 0;
					int n, shown = -1;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						done += n;
						// size is in KB, so bytes are divided by size*1024: with size 2048 and
						// 1,048,576 bytes read, 1048576*100/2097152 = 50. A size of 0 or less
						// keeps the percent at 0 and shows an indeterminate bar.
						int percent = size > 0 ? (int) Math.min(100, done * 100 / (size * 1024)) : 0;
						// The notification is rebuilt only when the percent changes, not on every
						// 8 KB read.
						if (percent != shown) {
							shown = percent;
							nm.notify(notifyId, new Notification.Builder(app)
									.setSmallIcon(android.R.drawable.stat_sys_download)
									.setContentTitle(fileName).setProgress(100, percent, size <= 0).build());
						}
					}
					ok = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The result needs a final copy for use inside the Runnable.
				final boolean done = ok;
				handler.post(new Runnable() {
					public void run() {
						nm.cancel(notifyId);
						if (done) {
							Toast.makeText(app, "下载完成", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							app.startActivity(intent);
						} else {
							Toast.makeText(app, "下载失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
}
