/*
 * Shows the company's projects, filling the list from the local database cache when it has rows
 * and otherwise from the server in pages of 100. Paging is driven by the scroll listener and gated
 * by isLoadingData, while loadFailed and pageIndex record how the last request ended. Tapping a
 * row opens AddNumeralActivity for that project. A result code 10 from it is passed back to this
 * screen's caller before this screen closes.
 */
package com.dordenor.scrm.activity.sellhouse.mynumeral;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.adapter.HourseSourceListAdapter;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.BuildHouseVo;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HouseSourceNumeralActivity extends BaseActivity {
	private ImageView backIv;
	private TextView tv_pagetitle;
	private TextView tv_my_pitch;
	private ListView select_list;
	private HourseSourceListAdapter adapter;
	private View footerView;
	/**
	 * Starts true so scrolling cannot fetch before the first load. It is cleared only after a full
	 * page, a cancel, or a touch scroll that follows a failure.
	 */
	private boolean isLoadingData = true;
	/**
	 * Set when a request fails; the next touch scroll clears it together with isLoadingData.
	 */
	private boolean loadFailed = false;
	/**
	 * One-based page number of the next server request; it advances only after a full page.
	 */
	private int pageIndex = 1;
	private List<BuildHouseVo> dataList;
	private Context context;
	/**
	 * Request code for AddNumeralActivity, checked again in onActivityResult.
	 */
	private int MyNumeralCode = 1140;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_additem_list);
	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		backIv = (ImageView) findViewById(R.id.ib_back);
		select_list = (ListView) findViewById(R.id.select_list);
		context = this;
		footerView = getLayoutInflater().inflate(R.layout.list_floor_loading,
				null);
	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("公司楼盘");
		tv_my_pitch.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		tv_my_pitch.setOnClickListener(this);

		select_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				String hid = dataList.get(position).getHid();
				// A row with no hid cannot start a number and only shows a toast; a missing name
				// is sent as the fixed placeholder text instead.
				if (hid == null || "".equals(hid)) {
					Toast.makeText(context, "获取楼盘信息失败", Toast.LENGTH_LONG)
							.show();
				} else {
					Intent intent = new Intent(context,
							AddNumeralActivity.class);
					intent.putExtra("hid", hid);
					String hname = dataList.get(position).getHname();
					if (hname == null || "".equals(hname)) {
						hname = "暂无";
					}
					intent.putExtra("hname", hname);
					startActivityForResult(intent, MyNumeralCode);
				}
			}
		});

		select_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (loadFailed
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					loadFailed = false;
					isLoadingData = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The footer counts in totalItemCount, so the end is reached once the last row or
				// the footer becomes visible. isLoadingData keeps this from firing again while a
				// request is out.
				if (!isLoadingData
						&& (firstVisibleItem + visibleItemCount) >= totalItemCount) {// 屏幕滚动到底部时，加载下一屏
					getHpusesList();
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		dataList = new ArrayList<BuildHouseVo>();
		pageIndex = 1;
		adapter = new HourseSourceListAdapter(context, dataList);
		select_list.setAdapter(adapter);
		try {
			// The cached rows replace the empty list the adapter was built with, so setListData
			// must hand the new list over. isLoadingData stays true on this path, so the cached
			// list never fetches a server page.
			dataList = DordenorApplication.getInstance().getDbUtils()
					.findAll(BuildHouseVo.class);
			if (StringUtil.isEmptyList(dataList)) {
				// 如果数据库没有缓存数据再去加载
				getHpusesList();
			} else {
				adapter.setListData(dataList);
				adapter.notifyDataSetChanged();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 加载footerView
	 */
	private void addFooter() {
		// The count check keeps a single footer however many requests start.
		if (select_list.getFooterViewsCount() == 0) {
			select_list.addFooterView(footerView);
		}
	}

	/**
	 * 移除footerView
	 */
	private void removeFooter() {
		if (select_list.getFooterViewsCount() > 0) {
			select_list.removeFooterView(footerView);
		}
	}

	/**
	 * 加载已经有的楼盘数据
	 */
	private void getHpusesList() {
		addFooter();
		// Set before sending, so that onScroll, which fires many times during a scroll, cannot
		// request the same page twice.
		isLoadingData = true;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("pagesize", 100 + ""));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.example/app/v1/user/linenumber/houselist",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						try {
							Type houseDetailsType = new TypeToken<List<BuildHouseVo>>() {
							}.getType();
							List<BuildHouseVo> da = new Gson().fromJson(data,
									houseDetailsType);
							// An empty or unparseable first page means there is nothing to show,
							// so the screen closes. An empty later page returns with isLoadingData
							// still true, which ends paging.
							if (pageIndex == 1 && StringUtil.isEmptyList(da)) {
								Toast.makeText(context, "排号活动不存在",
										Toast.LENGTH_LONG).show();
								finish();
							} else {
								if (StringUtil.isEmptyList(da)) {
									if (pageIndex == 1) {
									} else {
										return;
									}
								}
								dataList.addAll(da);
								adapter.setListData(dataList);
								adapter.notifyDataSetChanged();
								// Only a full page of 100 turns paging back on; a short page
								// leaves it off. With 250 projects, pages 1 and 2 bring 100 each,
								// page 3 brings 50 and paging stops.
								if (da.size() == 100) {
									isLoadingData = false;
									pageIndex++;
								}
							}
						} catch (Exception e) {
							Toast.makeText(context, "排号活动不存在",
									Toast.LENGTH_LONG).show();
							finish();
						}
					}

					@Override
					public void onFailure() {
						// Paging is turned back on by the next touch scroll with pageIndex
						// unchanged, so that scroll to the bottom retries the same page.
						loadFailed = true;
						super.onFailure();
					}

					@Override
					public void onCancelled() {
						// A cancelled request turns paging back on at once with pageIndex
						// unchanged, so the next scroll to the bottom asks for the same page.
						isLoadingData = false;
						removeFooter();
						super.onCancelled();
					}

					@Override
					public void onFinish() {
						// Drops the loading footer once the request ends; removeFooter checks the
						// footer count first, so a repeated call changes nothing.
						removeFooter();
						super.onFinish();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A number was added: the list screen reloads on the same result.
		if (MyNumeralCode == requestCode && resultCode == 10) {
			// Passing code 10 on lets this screen's caller react to the new number in the same
			// way.
			setResult(10);
			finish();
		}
	}
}
