/*
 * Shows the user's own applications as a paged list, ten per request, filtered by an application
 * type (atype) and a state (astate), with a loading footer shown while a request is running. The
 * list is built in processLogic. After that, getMyCommentsInfo is the single loader. It is called
 * on the first load, on scroll-to-bottom, after a filter change and after a new application
 * returns with result code 10. Each filter change replaces dataList with a new list, resets
 * pageIndex to 1 and reloads, and the loader drops responses meant for a list that has been
 * replaced. Three popups share the popupWindow field: one picks the type filter, one the state
 * filter, and one picks the kind of application to create. Tapping a row opens the detail screen
 * that matches the row's atype.
 */
package com.dordenor.scrm.activity.myapply;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.myapply.adapter.MyApplyAdpter;
import com.dordenor.scrm.activity.myapply.detailed.ChangeHouseDetailActivity;
import com.dordenor.scrm.activity.myapply.detailed.DelayedPayDetailActivity;
import com.dordenor.scrm.activity.myapply.detailed.LeaveDetailActivity;
import com.dordenor.scrm.activity.myapply.detailed.PreferentialDetailedActivity;
import com.dordenor.scrm.activity.myapply.detailed.RenameDetailActivity;
import com.dordenor.scrm.activity.myapply.enbity.MyApplyVo;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("InlinedApi")
public class MyApplyActivity extends BaseActivity {
	/** 页面标题 */
	private TextView tv_pagetitle;
	private TextView tv_my_pitch;
	/**
	 * Add button (R.id.add_btn); initData makes it visible, and tapping it opens the popup for
	 * choosing a new application type.
	 */
	private ImageView topTv;
	/** 返回按钮 */
	private ImageView backIv;
	private TextView titleTv;
	/** 申请类型 */
	private TextView applyTypeTv;
	/** 申请状态 */
	private TextView applyStataTv;
	private TextView tivAdd;
	private LinearLayout layout;

	/** ListView组件 */
	private ListView lv_list;

	/** LoadingFooter组件 */
	private View footerView;
	/**
	 * Holds the loading footer, which is added to this layout rather than as a ListView footer.
	 */
	private RelativeLayout parentView;
	/** Adapter组件 */
	private MyApplyAdpter adpter;

	/** 当前页 */
	private int pageIndex = 1;

	/** 一页显示数据 */
	private static final int PAGE_SIZE = 10;

	/** 数据对象 */
	private List<MyApplyVo> dataList;

	/** 新建申请 请求code */
	private int MyApplyCode = 1220;
	/**
	 * Filter values sent with every list request; -1 is what both "all" choices send, the state
	 * popup sets 1 to 3 and the type popup sets 1 to 5.
	 */
	private int astate = -1;
	private int atype = -1;

	/** 防止重复加载 */
	private boolean isLoadingData = true;
	/**
	 * Shared by all three popups; each showX method replaces it with a new window, so the item
	 * handlers dismiss whichever popup was built last.
	 */
	private PopupWindow popupWindow;
	/**
	 * Display width in pixels, read in initData; every popup is half this wide.
	 */
	private int mScreenWidth;
	private int mPopupWindowWidth;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_apply);
	}

	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);
		topTv = (ImageView) findViewById(R.id.add_btn);

		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		applyTypeTv = (TextView) findViewById(R.id.tv_region);
		applyStataTv = (TextView) findViewById(R.id.tv_roomtype);
		layout = (LinearLayout) findViewById(R.id.llyt_poppo);
		lv_list = (ListView) findViewById(R.id.lv_list);
		footerView = getLayoutInflater()
				.inflate(R.layout.list_floor_loading, null);
		parentView = (RelativeLayout) findViewById(R.id.parentView);

	}

	@Override
	protected void initData() {
		tv_my_pitch.setVisibility(View.GONE);
		topTv.setVisibility(View.VISIBLE);
		tv_pagetitle.setText(R.string.my_apply_title);
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();

	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		topTv.setOnClickListener(this);
		applyStataTv.setOnClickListener(this);
		applyTypeTv.setOnClickListener(this);
		// 滚动加载
		lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// isLoadingData starts true and is cleared only after a full page arrives or a
				// request fails, so the end of the list triggers at most one request at a time,
				// and a short page stops further loading.
				if (!isLoadingData
						&& (firstVisibleItem + visibleItemCount >= totalItemCount)) {
					getMyCommentsInfo();
				}
			}
		});
		// ListView条目点击事件
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// atype 1 to 5 maps to cases 0 to 4; for example atype 3 gives type 2 and opens
				// DelayedPayDetailActivity. Any other atype leaves intent null, and the tap does
				// nothing.
				MyApplyVo mapp = dataList.get(pos);
				if (mapp != null) {
					int type = mapp.getAtype() - 1;
					Intent intent = null;
					switch (type) {
					case 0:// 优惠
						intent = new Intent(context,
								PreferentialDetailedActivity.class);
						break;
					case 1:// 换房
						intent = new Intent(context, ChangeHouseDetailActivity.class);
						break;
					case 2:// 延时付款
						intent = new Intent(context,
								DelayedPayDetailActivity.class);
						break;
					case 3:// 更名
						intent = new Intent(context,
								RenameDetailActivity.class);
						break;
					case 4:// 请假
						intent = new Intent(context, LeaveDetailActivity.class);
						break;

					}
					if (intent != null) {
						Bundle bd = new Bundle();
						// The detail screens receive the whole row object under the key
						// "MyApplyVo".
						bd.putSerializable("MyApplyVo", mapp);
						intent.putExtras(bd);
						startActivity(intent);
					}

				}
			}
		});

	}

	@Override
	protected void processLogic() {
		// The filter handlers, the load callbacks and onActivityResult all work on these dataList
		// and adpter fields, so this must run before any of them.
		dataList = new ArrayList<MyApplyVo>();
		pageIndex = 1;
		adpter = new MyApplyAdpter(context, dataList);
		lv_list.setAdapter(adpter);

		getMyCommentsInfo();
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_region:
			showProKey();
			// showProKey builds a new popup into popupWindow, so it must run before showAsDropDown
			// is called on that field.
			popupWindow.showAsDropDown(applyTypeTv);
			break;

		case R.id.tv_roomtype:
			show();
			popupWindow.showAsDropDown(applyStataTv);
			break;
		case R.id.ib_back:
			finish();
			break;
		case R.id.add_btn:
			showPro();
			// Shifted right by half the screen width from the left edge of layout.
			popupWindow.showAsDropDown(layout, mScreenWidth / 2, 0);// 显示
			break;
		}
	}

	private void addFooter() {
		// 上一次请求未结束时footer仍在界面上, 不能重复添加
		if (footerView.getParent() == null) {
			// The height passed to addView is in pixels.
			parentView.addView(footerView, LayoutParams.MATCH_PARENT, 160);
		}
	}

	private void removeFooter() {
		parentView.removeView(footerView);
	}

	/**
	 * Sends pageIndex, PAGE_SIZE and the two filters as a POST request, parses the JSON array of
	 * MyApplyVo and appends it to dataList.
	 */
	private void getMyCommentsInfo() {
		addFooter();
		isLoadingData = true;
		// Captures the list this request belongs to. A filter change or refresh assigns a new
		// list, and the check in onSuccess then discards this response.
		final List<MyApplyVo> requestList = dataList;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		/** 一页显示数据 */
		nameValuePairs.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
		/** 当前页 */
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		nameValuePairs.add(new BasicNameValuePair("astate", astate + ""));
		nameValuePairs.add(new BasicNameValuePair("atype", atype + ""));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.applist.example/app/v1/user/apply/list", nameValuePairs,
				new HttpCallBack() {

					@Override
					public void onSuccess(String data) {

						// A response for a list that has since been replaced is dropped.
						if (requestList != dataList) {
							return;
						}
						removeFooter();
						Type type = new TypeToken<List<MyApplyVo>>() {
						}.getType();
						List<MyApplyVo> infoList = new Gson().fromJson(data,
								type);
						// The first page is always applied, even when empty, so the adapter is
						// refreshed to show an empty list; on later pages an empty result changes
						// nothing.
						if (!StringUtil.isEmptyList(infoList)
								|| pageIndex == 1) {
							dataList.addAll(infoList);
							adpter.setList(dataList);
							adpter.notifyDataSetChanged();
							// Only a full page advances paging. For example, with 23 results,
							// pages 1 and 2 return 10 each and pageIndex reaches 3; page 3 returns
							// 3, isLoadingData stays true, and scrolling loads nothing more.
							if (infoList.size() == PAGE_SIZE) {
								isLoadingData = false;
								pageIndex++;
							}

						}

					}

					@Override
					public void onFailure() {

						// pageIndex is left unchanged, so the next scroll to the bottom requests
						// the same page again.
						isLoadingData = false;
						removeFooter();
						super.onFailure();
					}

					@Override
					public void onCancelled() {

						isLoadingData = false;
						removeFooter();
						super.onCancelled();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						removeFooter();
						super.onCancelled();
					}

				});

	}

	/*
	 * 按申请类型筛选
	 */
	public void showProKey() {

		// 要筛选内容的显示
		final String[] items = new String[] { "全部申请", "优惠", "换房", "延时付款", "更名", "请假" };
		// 给下拉列表设置数据，和布局
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,
				R.layout.ppp, items);
		View contentView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.found_edittext_li, null);
		ListView listview = (ListView) contentView.findViewById(R.id.listview);
		listview.setAdapter(typeAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				applyTypeTv.setText(items[position]);
				// Position 0 ("全部申请") sends -1 for all types. Every other position is its atype
				// (1 优惠, 2 换房, 3 延时付款, 4 更名, 5 请假).
				atype = position == 0 ? -1 : position;
				// Resetting here requires all four steps: a new list that makes pending responses
				// stale, an adapter refresh, paging back to page 1 and a reload.
				dataList = new ArrayList<MyApplyVo>();
				adpter.setList(dataList);
				adpter.notifyDataSetChanged();
				pageIndex = 1;
				getMyCommentsInfo();
				popupWindow.dismiss();

			}
		});
		// The transparent background, together with outside touch and focus, lets a tap outside
		// the popup close it.
		popupWindow = new PopupWindow(MyApplyActivity.this);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(mScreenWidth / 2);
		popupWindow.setContentView(contentView);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0,
				0)));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

	}

	public void showPro() {
		// 可新建的申请类型
		final String[] items = new String[] { "优惠", "换房", "延时付款", "更名", "请假" };
		// 给下拉列表设置数据，和布局
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,
				R.layout.ppp, items);
		View contentView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.found_edittext_li, null);
		ListView listview = (ListView) contentView.findViewById(R.id.listview);
		listview.setAdapter(typeAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Matches on the label text, not the position; any label that is not one of the
				// first four opens LeaveActivity. All choices use MyApplyCode, so onActivityResult
				// can refresh the list when the new application is saved.
				String label = items[position];
				if (label.equals("优惠")) {
					startActivityForResult(new Intent(context,
							PreferentialActivity.class), MyApplyCode);
				} else if (label.equals("换房")) {
					startActivityForResult(new Intent(context,
							ChangeHouseActivity.class), MyApplyCode);
				} else if (label.equals("延时付款")) {
					startActivityForResult(new Intent(context,
							DelayedPayActivit.class), MyApplyCode);
				} else if (label.equals("更名")) {
					startActivityForResult(new Intent(context,
							RenameApplyActivity.class), MyApplyCode);
				} else {
					startActivityForResult(
							new Intent(context, LeaveActivity.class),
							MyApplyCode);
				}
				popupWindow.dismiss();
			}
		});
		// 配置popupWindow
		popupWindow = new PopupWindow(MyApplyActivity.this);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(mScreenWidth / 2);
		popupWindow.setContentView(contentView);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0,
				0)));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

	}

	public void show() {
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		// Takes its four clickable rows, llyt_0 to llyt_3, from the activity_change_house_detail
		// layout.
		View contentView = inflater.inflate(
				R.layout.activity_change_house_detail, null);
		LinearLayout layout0 = (LinearLayout) contentView
				.findViewById(R.id.llyt_0);
		LinearLayout layout1 = (LinearLayout) contentView
				.findViewById(R.id.llyt_1);
		LinearLayout layout2 = (LinearLayout) contentView
				.findViewById(R.id.llyt_2);
		LinearLayout layout3 = (LinearLayout) contentView
				.findViewById(R.id.llyt_3);

		layout0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popupWindow.dismiss();
				applyStataTv.setText("全部状态");
				// State -1 shows all applications; the other rows set 1 ("已批准"), 2 ("被驳回") or 3
				// ("审核中") and reload from page 1 in the same way.
				astate = -1;
				dataList = new ArrayList<MyApplyVo>();
				adpter.setList(dataList);
				adpter.notifyDataSetChanged();
				pageIndex = 1;
				getMyCommentsInfo();
			}
		});

		layout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				applyStataTv.setText("已批准");
				astate = 1;
				dataList = new ArrayList<MyApplyVo>();
				adpter.setList(dataList);
				adpter.notifyDataSetChanged();
				pageIndex = 1;
				getMyCommentsInfo();

			}
		});

		layout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				applyStataTv.setText("被驳回");
				astate = 2;
				dataList = new ArrayList<MyApplyVo>();
				adpter.setList(dataList);
				adpter.notifyDataSetChanged();
				pageIndex = 1;
				getMyCommentsInfo();

			}
		});

		layout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				applyStataTv.setText("审核中");
				astate = 3;
				dataList = new ArrayList<MyApplyVo>();
				adpter.setList(dataList);
				adpter.notifyDataSetChanged();
				pageIndex = 1;
				getMyCommentsInfo();

			}
		});

		popupWindow = new PopupWindow(MyApplyActivity.this);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(mScreenWidth / 2);
		popupWindow.setContentView(contentView);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0,
				0)));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

	}

	/*
	 * 新建申请返回后刷新列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 10 from a new-application screen reloads the list from page 1; any
		// other result leaves it unchanged.
		if (MyApplyCode == requestCode) {
			switch (resultCode) {
			case 10:
				dataList = new ArrayList<MyApplyVo>();
				adpter.setList(dataList);
				adpter.notifyDataSetChanged();
				pageIndex = 1;
				getMyCommentsInfo();
				break;

			}
		}

	}
}
