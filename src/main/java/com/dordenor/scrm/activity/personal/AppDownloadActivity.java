/*
 * Lists recommended apps fetched from a server. initData creates an empty list shared with
 * AppDownloadAdapter, and processLogic starts a POST with apptype=1; on success the JSON body is
 * parsed into AppInfo objects, appended to that same list, and the adapter is told to redraw. A
 * loading dialog is shown before the request and dismissed in onFinish.
 */
package com.dordenor.scrm.activity.personal;

import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.activity.personal.entity.AppInfo;
import com.dordenor.scrm.utils.ImageHelper;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.scrm.view.CustomEditText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 应用推荐页
 * 
 */
public class AppDownloadActivity extends BaseActivity2 {

	private ListView appDownLv;
	private CustomEditText autoCompleteTextView1;

	private List<AppInfo> apps;

	private ImageHelper imageHelper;
	private AppDownloadAdapter adapter;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_list_select);
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		appDownLv = (ListView) findViewById(R.id.lv_list);
		autoCompleteTextView1 = (CustomEditText) findViewById(R.id.autoCompleteTextView1);
		// The shared list layout includes a search box that this screen hides.
		autoCompleteTextView1.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		titleTv.setText("应用推荐");
		
		imageHelper=new ImageHelper(context);

		apps = new ArrayList<AppInfo>();
		// The adapter keeps this list reference, so later additions to apps only show after
		// notifyDataSetChanged.
		adapter = new AppDownloadAdapter(context, apps,imageHelper);
		appDownLv.setAdapter(adapter);
		
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		getDordenorAppList();
	}

	@Override
	protected void onClick(int id) {
	}

	private void getDordenorAppList() {
		loadingDialog.show();
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("apptype", "1"));
		httpApi.sendHttpRequest("https://api.scrm.example/app/v1/apps/list", nameValuePairs,
				new HttpCallBack() {

					@Override
					public void onSuccess(String data) {
						// The anonymous TypeToken subclass keeps the generic List<AppInfo> type
						// available to Gson at runtime.
						Type type = new TypeToken<List<AppInfo>>() {
						}.getType();
						List<AppInfo> tem = new Gson().fromJson(data, type);
						if (!StringUtil.isEmptyList(tem)) {
							// Appends without clearing, so entries already in apps stay.
							apps.addAll(tem);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFinish() {
						// Closes the dialog opened at the start of getDordenorAppList.
						loadingDialog.dismiss();
						super.onFinish();
					}
				});

	}

}
