/*
 * Lists recommendable buildings page by page from a server endpoint, filtered by area and property
 * type through a drop-down panel. Tapping a row opens the building's detail screen. pageIndex,
 * isHaveMore, isLoadingData, loadFailed and requestSeq together control paging. addFooter and
 * removeFooter keep the footer in step with isLoadingData. requestSeq lets only the newest request
 * change the list or those flags. Area names come from a separate request that must succeed before
 * the area panel can open.
 */
package com.dordenor.scrm.activity.marketing;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.activity.marketing.adapter.RecommendBuildingAdapter;
import com.dordenor.scrm.activity.marketing.entity.Area;
import com.dordenor.scrm.activity.marketing.entity.RecommendBuilding;
import com.dordenor.scrm.activity.sellhouse.adapter.TextViewAdapter;
import com.dordenor.scrm.activity.sellhouse.building.BuildingDetailActivity;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.utils.ImageHelper;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.animation.HideAndShowAnimation;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.scrm.view.indicator.UnderlineIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ClientRecommendActivity extends BaseActivity2 {

	/**
	 * Starts true so onScroll fetches nothing before processLogic starts the first page; addFooter
	 * sets it and removeFooter clears it.
	 */
	private boolean isLoadingData = true; // 是否正在加载数据
	/**
	 * current records the open panel: 0 none, 1 area, 2 property type; only setSeletor changes it.
	 */
	private int pageIndex = 1, current;
	/**
	 * Incremented once per page request; callbacks compare their captured value with it.
	 */
	private int requestSeq;
	private HideAndShowAnimation hideAndShowAnimation;
	/**
	 * -1 means no filter and is sent to the server as -1.
	 */
	private int areakey=-1,htype=-1;//区域ID，房型类型
	private final static int PAGE_SIZE = 10;
	private LinearLayout filterconditionLlyt;
	private TextView regionTv,roomtypeTv;
	private ListView housesLv,firstLv;
	private TextViewAdapter firstAdapter;
	private RecommendBuildingAdapter adapter;
	private View footerView;
	private List<RecommendBuilding> buildings;
	private ImageHelper imageHelper;
	private boolean isHaveMore = true;// 是否有更多数据
	/**
	 * Set when the latest request fails; the next touch scroll then turns isHaveMore back on so
	 * reaching the end retries.
	 */
	private boolean loadFailed = false;
	private List<Area> areas;
	/**
	 * areasName[0] is the "no limit" entry, so areasName[i] belongs to areas.get(i-1); it stays
	 * null until the area request returns a non-empty list.
	 */
	private String[] areasName,roomtypes;
	private UnderlineIndicator filterUi;
	private int type;
	/**
	 * Message 0 re-enables the next button; processLogic sends it one second after disabling that
	 * button.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				nextTv.setEnabled(true);
				break;

			default:
				break;
			}
			super.handleMessage(msg);}
	};
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_client_recommend);
		isShowNextBtn = true;
	}

	@Override
	protected void findAllViewById() {
		housesLv = (ListView) findViewById(R.id.lv_list);
		regionTv = (TextView) findViewById(R.id.tv_region);
		roomtypeTv = (TextView) findViewById(R.id.tv_roomtype);
		firstLv=(ListView) findViewById(R.id.lv_first);
		filterconditionLlyt = (LinearLayout) findViewById(R.id.llyt_filtercondition);
		filterUi = (UnderlineIndicator) findViewById(R.id.ui_filtertype);
		footerView = getLayoutInflater().inflate(R.layout.list_floor_loading, null);
	}

	@Override
	protected void initData() {
		titleTv.setText("选择楼盘");
		nextTv.setText("我的推荐");
		imageHelper = new ImageHelper(context);
		hideAndShowAnimation = new HideAndShowAnimation(context, filterconditionLlyt, 0, 0);
		// Starts hidden, so the first tab tap opens the panel.
		hideAndShowAnimation.isVisible = false;
		// 筛选条件分页
		filterUi.setPageCount(2);
		// -1 leaves no tab underlined; setSeletor later passes pos-1, so tabs 1 and 2 map to items
		// 0 and 1.
		filterUi.setCurrentItem(-1);
		type=getIntent().getIntExtra("type", 1);
		// 获取房型数据
		roomtypes = getResources().getStringArray(R.array.RoomType);
		// 获取区域数据
		areas = new ArrayList<Area>();
		getAreas();
		buildings = new ArrayList<RecommendBuilding>();
		// The adapter shares the buildings list, so addAll or clear plus notifyDataSetChanged
		// updates the view.
		adapter = new RecommendBuildingAdapter(context, buildings, imageHelper);
	}

	@Override
	protected void setListener() {
		regionTv.setOnClickListener(this);
		roomtypeTv.setOnClickListener(this);
		// Tapping the panel's own area closes an open panel; returning false leaves the event
		// unconsumed.
		filterconditionLlyt.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (hideAndShowAnimation.isVisible) {
					hideAndShowAnimation.hideView();
					setSeletor(0);
				}
				return false;
			}
		});
		firstLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				firstAdapter.pos = pos;
				firstAdapter.notifyDataSetChanged();
				switch (current) {
				case 1:
					hideAndShowAnimation.hideView();
					setSeletor(0);
					if (pos == 0) {
						areakey = -1;
						regionTv.setText("区域");
					} else {
						// Row 0 is "no limit", hence pos-1: tapping row 3 picks areas.get(2).
						areakey = areas.get(pos-1).getAreacode();
						regionTv.setText(areasName[pos]);
					}
					reGetList();
					break;
					case 2:
						hideAndShowAnimation.hideView();
						setSeletor(0);
						if (pos == 0) {
							htype = -1;
							roomtypeTv.setText("房源类型");
						} else {
							// The row position is the type value: row 2 sends propertytype 2.
							htype =pos;
							roomtypeTv.setText(roomtypes[pos]);
						}
						reGetList();
						break;
				default:
					break;
				}
			}
		});
	
		housesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// 点击的是加载更多布局
				if (pos >= buildings.size())
					return;
				Intent intent = new Intent(context, BuildingDetailActivity.class);
				RecommendBuilding building=buildings.get(pos);
				intent.putExtra("hid", building.getHid());
				intent.putExtra("ptype", building.getPropertytype()+"");
				intent.putExtra("gameId", building.getGameid());
				intent.putExtra("commission", building.getCommission());
				intent.putExtra("buildingname", building.getName());
				intent.putExtra("rule", building.getRule());
				startActivity(intent);
				
				
			}
		});
		housesLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a finger drag resets the flags, so a failed load is not retried by momentum
				// scrolling alone.
				if (loadFailed && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					loadFailed = false;
					isHaveMore = true;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: 10 rows plus the footer make 11 items; first 5 with 6 visible reaches
				// 11 and loads the next page.
				if (!isLoadingData && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
					// The size check keeps scrolling from fetching before the first page exists.
					if (isHaveMore && buildings.size() > 0) {
						addFooter();
						getMyCommentsInfo();
					}
				}
			}
		});
		filterconditionLlyt.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (hideAndShowAnimation.isVisible) {
					hideAndShowAnimation.hideView();
					setSeletor(0);
				}
				return false;
			}
		});
	}

	@Override
	protected void processLogic() {
		// The footer goes on before the adapter is set, and isLoadingData stays true until the
		// first response.
		addFooter();
		housesLv.setAdapter(adapter);
		getMyCommentsInfo();
		// The next button stays disabled for the first second.
		nextTv.setEnabled(false);
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_region:
			// Tapping the tab of the panel already open closes it; any other case opens that panel
			// or switches to it.
			if (hideAndShowAnimation.isVisible && current == 1) {
				hideAndShowAnimation.hideView();
				setSeletor(0);
			} else {
				// Without area names the tap only requests them again; the user must tap once more
				// after they arrive.
				if (areasName != null && areasName.length > 0) {
					filterconditionLlyt.setVisibility(View.VISIBLE);
					firstAdapter = new TextViewAdapter(context, areasName);
					firstLv.setAdapter(firstAdapter);
					hideAndShowAnimation.showView();
					setSeletor(1);
				} else
					getAreas();
			}
			break;
		case R.id.tv_roomtype:
			if (hideAndShowAnimation.isVisible && current == 2) {
				hideAndShowAnimation.hideView();
				setSeletor(0);
			} else {
				filterconditionLlyt.setVisibility(View.VISIBLE);
				firstAdapter = new TextViewAdapter(context, roomtypes);
				firstLv.setAdapter(firstAdapter);
				hideAndShowAnimation.showView();
				setSeletor(2);
			}
			break;
		case R.id.tv_next:
			startActivity(new Intent(context, MyRecommendActivity.class));
			break;
		default:
			break;
		}
	}
	private void reGetList() {
		// Resets paging for a new filter; getMyCommentsInfo bumps requestSeq, so a page still in
		// flight for the old filter is ignored.
		pageIndex = 1;
		isHaveMore = true;
		loadFailed = false;
		buildings.clear();
		// Removing before adding keeps a single footer even if a load was still running.
		housesLv.removeFooterView(footerView);
		addFooter();
		getMyCommentsInfo();
	}
	// 添加加载更多布局
	private void addFooter() {
		isLoadingData = true;
		housesLv.addFooterView(footerView);
	}

	// 移除加载更多布局
	private void removeFooter() {
		isLoadingData = false;
		housesLv.removeFooterView(footerView);
	}
	private void getMyCommentsInfo() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Example: the second page with no filters sends pagesize 10, pageindex 2, areaid -1,
		// propertytype -1 and flag as type.
		nameValuePairs.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		nameValuePairs.add(new BasicNameValuePair("areaid", areakey + ""));
		nameValuePairs.add(new BasicNameValuePair("propertytype", htype + ""));
		nameValuePairs.add(new BasicNameValuePair("flag", type + ""));
		final int seq = ++requestSeq;
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.crm.example/app/v1/referral/house/list", nameValuePairs, new HttpCallBack() {

			public void onSuccess(String data) {
				// A stale response leaves the footer alone, because the newer request now owns it.
				if (seq != requestSeq)
					return;
				Type recommendBuildingListType = new TypeToken<List<RecommendBuilding>>() {
				}.getType();
				List<RecommendBuilding> recommendBuildingList = new Gson().fromJson(data, recommendBuildingListType);
				if (!StringUtil.isEmptyList(recommendBuildingList)) {
					buildings.addAll(recommendBuildingList);
					adapter.notifyDataSetChanged();
					// pageIndex only advances on a non-empty page; a page of 7 ends paging, while
					// a page of 10 asks for page 3 next.
					pageIndex++;
					if (recommendBuildingList.size() < PAGE_SIZE)
						isHaveMore = false;
				} else
					isHaveMore = false;
				// Every callback path of the latest request removes the footer, which also lets onScroll
				// fetch again (after onFalse or onFailure, from the next touch scroll).
				removeFooter();
			}

			public void onFalse() {
				if (seq == requestSeq) {
					removeFooter();
					isHaveMore = false;
					loadFailed = true;
				}
				super.onFalse();
			}

			public void onFailure() {
				if (seq == requestSeq) {
					removeFooter();
					isHaveMore = false;
					loadFailed = true;
				}
				super.onFailure();
			}

			// A cancel removes the footer but keeps isHaveMore, so reaching the end again fetches
			// the same page.
			public void onCancelled() {
				if (seq == requestSeq)
					removeFooter();
				super.onCancelled();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes an open panel first and only finishes the screen when none is open;
			// false is returned in every case.
			if (hideAndShowAnimation.isVisible) {
				hideAndShowAnimation.hideView();
				setSeletor(0);
			} else 
				finish();
			break;
			default:
				break;
		}
		return false;
	}
	
	private void setSeletor(int pos) {
		regionTv.setSelected(false);
		roomtypeTv.setSelected(false);
		
		switch (pos) {
		case 1:
			regionTv.setSelected(true);
			break;
		case 2:
			roomtypeTv.setSelected(true);
			break;
		default:
			break;
		}
		// Tab 0 maps to -1, which clears the underline.
		filterUi.setCurrentItem(pos - 1);
		current = pos;
	}
	private void getAreas(){
		// The dialog stays up until onFinish dismisses it.
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("citycode", DordenorApplication.getInstance().getUser_2().getCitycode()+""));
		HttpApi httpApi=new HttpApi(context,HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.crm.example/app/v1/city/areas/list", nameValuePairs, new HttpCallBack() {

			@Override
			public void onSuccess(String data) {
				Type areaListType = new TypeToken<List<Area>>() {	}.getType();
				List<Area> areaList = new Gson().fromJson(data, areaListType);
				// areasName is rebuilt only on a non-empty result; otherwise it keeps its old
				// value.
				if(!StringUtil.isEmptyList(areaList))
				{
					areas.addAll(areaList);
					// Example: three areas give a length of 4: "no limit" and then the three names
					// in server order.
					areasName = new String[areas.size() + 1];
					areasName[0] = "不限";
					for (int i = 0; i < areas.size(); i++)
						areasName[i + 1] = areas.get(i).getAreaname();
				}
			}
			@Override
			public void onFinish() {
				loadingDialog.dismiss();
				super.onFinish();
			}
		});
	}
}
