/*
 * Lists the DongSCRM entries of one house, identified by the hid extra, in a drop-down under
 * tv_dong. initData reads hid and binds DongAdapter to the empty scrms list. processLogic posts
 * hid with page parameters to the house-tree endpoint, and the callback appends the parsed entries
 * to scrms and refreshes the adapter. Tapping tv_dong builds a fresh list view and PopupWindow
 * around that same adapter and shows it below the label; tapping a row closes it.
 */
package com.dordenor.scrm.activity.myapply;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.myapply.adapter.DongAdapter;
import com.dordenor.scrm.activity.myapply.adapter.SelectRoomAdapter;
import com.dordenor.scrm.activity.myapply.enbity.DongSCRM;
import com.dordenor.scrm.activity.myapply.enbity.UnitSCRM;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectRoomActivity extends BaseActivity {
	private ImageView backIv;
	private TextView titleTv;
	private TextView topTv;
	/**
	 * Value of the "hid" extra from SelectHouseActivity, sent as the hid form parameter; it is
	 * null if the extra is absent.
	 */
	private String getHid;
	private TextView dongTv;
	/**
	 * Screen width in pixels, read in initData and used to size the popup.
	 */
	private int mScreenWidth;
	private int mPopupWindowWidth;

	/**
	 * Backing list for dongAdapter; the network callback fills it and the popup's list view reads
	 * it.
	 */
	private List<DongSCRM> scrms;
	private SelectRoomAdapter adapter;
	/**
	 * Rebuilt by popu on every tv_dong click, so it is null until the first click.
	 */
	private PopupWindow popupWindow;
	private static final int PAGE_SIZE = 10;
	private int pageIndex = 1;
	private int i = -1;
	DongAdapter dongAdapter;
	ListView listview;
	View view;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_select_room);
	}

	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);// 退出
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);
		dongTv = (TextView) findViewById(R.id.tv_dong);
	}

	@Override
	protected void initData() {
		titleTv.setText("选择房间");
		topTv.setVisibility(View.INVISIBLE);
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		getHid = getIntent().getStringExtra("hid");
		scrms = new ArrayList<DongSCRM>();
		// The adapter is created once here and reused by each popup, so rows loaded before a click
		// appear without rebinding.
		dongAdapter = new DongAdapter(context, scrms);
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		dongTv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		getMyCommentsInfo();
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_dong:
			// showPro must run first because it assigns popupWindow, which the next line shows
			// anchored below dongTv with no offset.
			showPro();
			popupWindow.showAsDropDown(dongTv, 0, 0);
			break;
		}
	}

	/**
	 * 获取网络数据
	 * 
	 */

	private void getMyCommentsInfo() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("pagesize",
				String.valueOf(PAGE_SIZE)));
		nameValuePairs.add(new BasicNameValuePair("pageindex", String
				.valueOf(pageIndex)));
		// Unlike the house list request, this one carries the selected hid instead of an industry
		// value.
		nameValuePairs.add(new BasicNameValuePair("hid", getHid));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.example/app/v1/subscription/house/tree",
				nameValuePairs, new HttpCallBack() {

					@Override
					public void onSuccess(String data) {
						Type houseDetailsType = new TypeToken<List<DongSCRM>>() {
						}.getType();
						List<DongSCRM> infoList = new Gson().fromJson(data,
								houseDetailsType);
						// Non-empty results are appended and pageIndex advances; an empty or null
						// parse changes nothing.
						if (!StringUtil.isEmptyList(infoList)) {
							scrms.addAll(infoList);
							dongAdapter.notifyDataSetChanged();
							pageIndex++;
						}
						if (infoList != null && infoList.size() > 1) {
							List<UnitSCRM> unit = infoList.get(1).getChilds();
							StringUtil.isEmptyList(unit);
						}
					}
				});
	}

	/**
	 * Inflates a new list layout on every call, attaches the shared dongAdapter and a row
	 * listener, then wraps the view in a popup via popu.
	 */
	public void showPro() {
		view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.found_edittext_li, null);
		listview = (ListView) view.findViewById(R.id.listview);
		listview.setAdapter(dongAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				scrms.get(arg2).toString();

				// Any row tap closes the popup; nothing from the tapped entry is kept.
				popupWindow.dismiss();
			}

		});
		popu(view);
	}

	@SuppressLint("InlinedApi")
	private void popu(View vi) {
		popupWindow = new PopupWindow(SelectRoomActivity.this);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// For example, on a 1080-pixel-wide screen the popup is 270 pixels wide and as tall as its
		// content.
		popupWindow.setWidth(mScreenWidth / 4);
		popupWindow.setContentView(vi);
		// A fully transparent background, together with outside-touchable and focusable, lets taps
		// outside the popup dismiss it and lets it take key events such as back.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0,
				0)));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}
}
