/*
 * Fills each list row from an AppInfo: icon, name, version, size and download count, plus an
 * install button whose label depends on whether, and at which version, the app is installed on the
 * device. Rows are recycled through a ViewHolder stored as the view's tag, and each bind sets a
 * new click listener that starts a download through the adapter's own DownLoadAppHelper.
 */
package com.dordenor.scrm.activity.personal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.personal.entity.AppInfo;
import com.dordenor.scrm.utils.DownLoadAppHelper;
import com.dordenor.scrm.utils.ImageHelper;
import com.dordenor.scrm.utils.StringUtil;

import java.util.List;

/**
 * 应用推荐页下载适配器
 * 
 */
public class AppDownloadAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<AppInfo> apps;

	private ImageHelper imageHelper;
	private DownLoadAppHelper downLoadAppHelper;

	public AppDownloadAdapter(Context context, List<AppInfo> apps,
			ImageHelper imageHelper) {
		this.context = context;
		this.apps = apps;
		this.inflater = LayoutInflater.from(context);
		this.imageHelper = imageHelper;

		downLoadAppHelper = new DownLoadAppHelper();
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from apps in getView; this returns null for every position and
		// getItemId returns 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and has its children looked up; a recycled row reuses its
		// holder, and every field below is overwritten so no earlier app's data remains.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.app_download_list, null);
			holder.appicoIv = (ImageView) convertView
					.findViewById(R.id.iv_appico);
			holder.appnameTv = (TextView) convertView
					.findViewById(R.id.tv_appname);
			holder.appversionTv = (TextView) convertView
					.findViewById(R.id.tv_appversion);
			holder.appsizeTv = (TextView) convertView
					.findViewById(R.id.tv_appsize);
			holder.appnumTv = (TextView) convertView
					.findViewById(R.id.tv_appnumber);
			holder.installBtn = (Button) convertView
					.findViewById(R.id.btn_appinstall);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AppInfo dordenorApp = apps.get(position);
		imageHelper.loadImg(holder.appicoIv, dordenorApp.getAppico(),
				context.getResources().getDrawable(R.drawable.default_header));
		holder.appnameTv.setText(dordenorApp.getName());
		holder.appversionTv.setText(dordenorApp.getVersion());
		// Divides the size by 1024.0 before formatting, e.g. 3072 becomes 3.0 and is shown with
		// the M suffix.
		holder.appsizeTv.setText(StringUtil.toTwoDec(dordenorApp.getSize() / 1024.0)
				+ "M");
		holder.appnumTv.setText(dordenorApp.getNumber() + "次下载");
		// Stays empty when getPackageInfo throws NameNotFoundException because the package is
		// absent, which selects the install label; TextUtils.isEmpty also treats a null
		// versionName as not installed.
		String oldVersion = "";
		try {
			oldVersion = context
					.getPackageManager()
					.getPackageInfo(dordenorApp.getPackagename(),
							PackageManager.GET_ACTIVITIES).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(oldVersion)) {
			holder.installBtn.setText("现在安装");
		} else if (oldVersion.equals(dordenorApp.getVersion())) {
			holder.installBtn.setText("重新安装");
		} else {
			holder.installBtn.setText("现在升级");
		}
		holder.installBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downLoadAppHelper.downloadApp(context, dordenorApp.getUrl(),
						dordenorApp.getName() + ".app", 100, dordenorApp.getSize());
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView appicoIv;
		TextView appnameTv;
		TextView appversionTv;
		TextView appsizeTv;
		TextView appnumTv;

		Button installBtn;
	}

}
