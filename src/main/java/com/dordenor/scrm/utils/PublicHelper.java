/*
 * App-wide static checks: whether login credentials are stored, and whether a newer app version is
 * available. checkUpdate posts a request to the version endpoint and parses the reply into AppInfo
 * with Gson. It then compares the reply's version with the installed versionName of the package it
 * names, and shows either a "latest" notice or an update dialog. In that dialog, confirming starts
 * the download, and quitting broadcasts a custom QuitApp action.
 */
package com.dordenor.scrm.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.activity.personal.entity.AppInfo;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.utils.dialog.DialogHelper;
import com.dordenor.scrm.utils.dialog.DialogSelectedListener;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublicHelper {

	//判断用户是否登录
	public static boolean isUserLogined(){
		// Logged in means both values from the application singleton are non-null and non-empty.
		String username = DordenorApplication.getInstance().getUsername();
		String password = DordenorApplication.getInstance().getPassword();
		if (username == null || password == null || "".equals(username)
				|| "".equals(password)){
			return false;
		}else
			return true;
	}
	
	public static void checkUpdate(final Context context, final boolean newestNotify){
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
		urlParams.add(new BasicNameValuePair("apptype", "1"));
		httpApi.sendHttpRequest("http://app.update.example/app/v1/apps/version", urlParams,
				new HttpCallBack() {

					@Override
					public void onSuccess(String json) {

						
						Type type = new TypeToken<AppInfo>() {}.getType();
						// Gson returns null for an empty body, which leads to the "latest version"
						// toast below.
						final AppInfo appInfo = new Gson().fromJson(json, type);

						if (appInfo != null) {
							String localversion = "";
							try {
								// If the package is not installed, localversion stays "", so any
								// non-empty server version triggers the update dialog.
								localversion = context.getPackageManager()
										.getPackageInfo(
												appInfo.getPackagename(), 1).versionName;
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
							// An exact string match is required; any difference, even an older
							// server version, opens the update dialog.
							if (localversion != null
									&& localversion.equals(appInfo
											.getVersion())) {
								// The "already latest" dialog is shown only when the caller asked
								// for it; otherwise the check is silent.
								if (newestNotify)
									DialogHelper.showVerifyDialog(
											context, "已为最新版本",
											null, "确定",
											null);
							} else {
								
								// When isConstraint() is true, both boolean arguments are false;
								// per its comment, the first hides the cancel button, forcing the
								// update.
								DialogHelper.showVerifyDialog(
										context,
										"当前应用有新版本:"
												+ appInfo.getVersion()
												+ "\n"
												+ appInfo.getContent(),
										null,
										"立即更新",
										!appInfo.isConstraint(),  //是否显示取消键
										!appInfo.isConstraint()? true : false,
										new DialogSelectedListener() {
											@Override
											public void onConfirm() {
												// The downloaded file is named after the release
												// notes plus ".app", and the reported size is passed
												// along.
												new DownLoadAppHelper()
														.downloadApp(
																context,
																appInfo.getUrl(),
																appInfo.getContent()
																		+ ".app",
																200,
																appInfo.getSize());
												super.onConfirm();
											}
											
											@Override
											public void onQuit(){
												// Quitting sends the custom QuitApp broadcast and
												// does not call super.
												Intent intent = new Intent("android.intent.action.QuitApp");
												context.sendBroadcast(intent);
											}
										});

							}

						} else {
							// A null AppInfo is treated as up to date, and this toast appears
							// whether or not newestNotify is set.
							Toast.makeText(context, "已是最新版本",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

}
