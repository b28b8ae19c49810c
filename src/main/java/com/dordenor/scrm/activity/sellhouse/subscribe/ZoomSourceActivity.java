/*
 * Lets the user pick one room of a property, narrowing a paged room list with four cascading
 * filters (building, unit, floor, room), and hands the chosen room back to the caller.
 * processLogic creates the shared lists and sends two requests. The house/tree response fills the
 * cascade lists. The room/list request is paged by scrolling. Tapping a filter tab opens a panel
 * listing that level's entries. Picking one rebuilds the next level's list, clears deeper choices,
 * and restarts the room list at page 1. Tapping a room row returns its name, id and prices with
 * setResult and closes the screen.
 */
package com.dordenor.scrm.activity.sellhouse.subscribe;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.adapter.TextViewListAdapter;
import com.dordenor.scrm.activity.sellhouse.adapter.ZoomSourceAdapter;
import com.dordenor.scrm.entity.HouseParam;
import com.dordenor.scrm.entity.RoomVo;
import com.dordenor.scrm.utils.animation.HideAndShowAnimation;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.scrm.view.indicator.UnderlineIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 房源
 */
public class ZoomSourceActivity extends BaseActivity {
	/**
	 * Tab indicator with four pages; setSeletor moves it to pos - 1, so -1 means no tab is marked.
	 */
	private UnderlineIndicator filterUi;
	private ListView lv_filterhouse;
	private TextView room_source_1;
	private TextView room_source_2;
	private TextView room_source_3;
	private TextView room_source_4;
	private View footerView;
	private Context context;
	private String industry;
	private String hid;
	private String HouseKey;
	private ListView lv_second;
	private String unitKey;
	private String floorKey;
	private String zoomKey;
	private TextViewListAdapter firstAdapter;
	private ListView lv_first;

	/**
	 * Each cascade list holds a "不限" placeholder at index 0, so a tapped position of 0 means no
	 * filter and real entries start at 1.
	 */
	private List<HouseParam> zoomList;
	private List<HouseParam> floorList;
	private List<HouseParam> unitList;
	private List<HouseParam> HouseList;

	/**
	 * Raw building tree from the house/tree response; getHouseList copies it in behind the
	 * placeholder.
	 */
	private List<HouseParam> sx_dataList;// 列表参数(第一个)

	/**
	 * Open tab number, 1 to 4, or 0 when none; onClick and the lv_first handler both branch on it.
	 */
	private int current;

	private HideAndShowAnimation hideAndShowAnimation;
	private LinearLayout filterconditionLlyt;
	/**
	 * Paging gate: cleared when a room request is sent; set again only after a full page, a
	 * failure or a cancel.
	 */
	private Boolean isScroll = false;
	private ZoomSourceAdapter adapter;
	private List<Map<String, Object>> dataList;
	private int pageSize = 10;
	/**
	 * Next page to request, starting at 1; it advances only after a full page arrives.
	 */
	private int pageindex = 1;
	/**
	 * Counts room requests; each callback compares its own captured number with this to detect
	 * newer requests.
	 */
	private int requestSeq = 0;
	/**
	 * The ids in houseP, unitP, floorP and roomP are sent as the house/unit/floor/room parameters;
	 * an empty string means no restriction at that level.
	 */
	private String houseP = "";
	private String unitP = "";
	private String floorP = "";
	private String roomP = "";
	private TextView tv_my_pitch;
	private TextView tv_pagetitle;

	private Boolean firstInit = false;
	private ImageView backIv;
	private int ispoop;
	/** 返回数据码  */
	private static final int ZoomSourceCode = 1060;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_room_source);
		context = this;
	}

	@Override
	protected void findAllViewById() {
		// Inflated without a parent; addFooter and removeFooter attach and detach this single
		// instance.
		footerView = getLayoutInflater().inflate(R.layout.list_floor_loading,
				null);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		room_source_1 = (TextView) findViewById(R.id.room_source_1);
		room_source_2 = (TextView) findViewById(R.id.room_source_2);
		room_source_3 = (TextView) findViewById(R.id.room_source_3);
		room_source_4 = (TextView) findViewById(R.id.room_source_4);
		filterconditionLlyt=(LinearLayout) findViewById(R.id.llyt_filtercondition);
		lv_filterhouse = (ListView) findViewById(R.id.lv_filterhouse);
		lv_first = (ListView) findViewById(R.id.lv_first);
		lv_second = (ListView) findViewById(R.id.lv_second);
		filterUi = (UnderlineIndicator) findViewById(R.id.ui_filtertype);
		backIv=(ImageView) findViewById(R.id.ib_back);
	}

	@Override
	protected void initData() {
		
		tv_pagetitle.setText("选择房间");
		tv_my_pitch.setVisibility(View.GONE);
		filterUi.setPageCount(4);
		filterUi.setCurrentItem(-1);
		hideAndShowAnimation=new HideAndShowAnimation(context, filterconditionLlyt, 0, 0);
		// Marked hidden at start, so the first tab tap opens the panel instead of closing it.
		hideAndShowAnimation.isVisible=false;
		// hid and industry come from the launching intent and are sent with every request.
		hid = getIntent().getStringExtra("hid");// 楼盘id
		industry = getIntent().getStringExtra("industry");// 楼盘行业
	}

	@Override
	protected void setListener() {
		room_source_1.setOnClickListener(this);
		room_source_2.setOnClickListener(this);
		room_source_3.setOnClickListener(this);
		room_source_4.setOnClickListener(this);
		tv_my_pitch.setOnClickListener(this);
		backIv.setOnClickListener(this);
		
		// Touching the panel area closes it and clears the tab highlight; returning false leaves
		// the event unconsumed.
		filterconditionLlyt.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(hideAndShowAnimation.isVisible){
					hideAndShowAnimation.hideView();
					setSeletor(0);
				}
				return false;
			}
		});
		
		lv_filterhouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// "name4" holds the room id stored by getRoomList; missing prices are passed on as
				// empty strings.
				String name = dataList.get(pos).get("name").toString();
				String rid = dataList.get(pos).get("name4").toString();
				String littlemoney;
				if (dataList.get(pos).get("littlemoney")==null) {
					littlemoney="";
				} else {
					littlemoney = dataList.get(pos).get("littlemoney").toString();
				}
				
				
				
				String smoney;
				 if (dataList.get(pos).get("smoney")==null) {
					 smoney="";
				} else {
					 smoney = dataList.get(pos).get("smoney").toString();
				}
				Intent intent = new Intent();
				intent.putExtra("name", name);
				intent.putExtra("rid", rid);
				intent.putExtra("hid", hid);
				intent.putExtra("smoney", smoney);
				intent.putExtra("littlemoney", littlemoney);
				setResult(ZoomSourceCode, intent);
				finish();
			}
		});
		// 滚动监听
		lv_filterhouse.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// When the last row becomes visible, the next page is requested. For example, with
				// 10 rows loaded, a first visible row of 7 and 3 visible rows give 7 + 3 >= 10.
				// isScroll stops repeated onScroll calls from sending duplicate requests.
				if (isScroll && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
					getRoomList();
				}
			}

		});

		lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Stores the tapped row in the adapter before it redraws.
				firstAdapter.pos = pos;
				firstAdapter.notifyDataSetChanged();
				
				
				switch (current) {
				case 1:
					hideAndShowAnimation.hideView();
					setSeletor(0);
					// Position 0 is the placeholder; it clears only this level's key, label and
					// parameter.
					if (pos == 0) {
						HouseKey = null;
						room_source_1.setText("栋数");
						houseP = "";
					} else {
						// A new building rebuilds unitList from its children and clears every
						// deeper level. The floor and room lists stay empty until a unit is
						// chosen.
						HouseKey = HouseList.get(pos).getDname();
						room_source_1.setText(HouseKey);
						// Indexing by the same pos works because the open panel's adapter was
						// built on HouseList itself.
						unitList = getUnitList(pos);
						houseP = HouseList.get(pos).getDid();
						unitKey = null;
						floorKey = null;
						zoomKey = null;
						room_source_2.setText("单元");
						room_source_3.setText("楼层");
						room_source_4.setText("房间");
						unitP = "";
						floorP = "";
						roomP = "";
						floorList = new ArrayList<HouseParam>();
						zoomList = new ArrayList<HouseParam>();
						
					}
					break;
				case 2:
					hideAndShowAnimation.hideView();
					setSeletor(0);
					if (pos == 0) {
						unitKey = null;
						room_source_2.setText("单元");
						unitP = "";
					} else {
						unitKey = unitList.get(pos).getUname();
						room_source_2.setText(unitKey);
						floorList = getFloorList(pos);
						unitP = unitList.get(pos).getUid();
						floorKey = null;
						zoomKey = null;
						room_source_3.setText("楼层");
						room_source_4.setText("房间");
						floorP = "";
						roomP = "";
						zoomList = new ArrayList<HouseParam>();
					}
					break;
				case 3:
					hideAndShowAnimation.hideView();
					setSeletor(0);
					if (pos == 0) {
						floorKey = null;
						room_source_3.setText("楼层");
						floorP = "";
					} else {
						floorKey = floorList.get(pos).getFname();
						room_source_3.setText(floorKey);
						zoomList = getZoomList(pos);
						floorP = floorList.get(pos).getFid();
						zoomKey = null;
						room_source_4.setText("房间");
						roomP = "";
					}
					break;
				case 4:
					hideAndShowAnimation.hideView();
					setSeletor(0);
					if (pos == 0) {
						zoomKey = null;
						room_source_4.setText("房间");
						roomP = ""; 
					} else {
						// Room entries carry a map in which "roomnumber" is the label and "rid" is
						// the id sent as the room parameter.
						zoomKey = zoomList.get(pos).getRoom()
								.get("roomnumber");
						room_source_4.setText(zoomKey);
						roomP = zoomList.get(pos).getRoom()
								.get("rid");
					}
					break;
				}
				// A filter change starts over at page 1 with a new, empty list shown until the
				// response fills it.
				dataList = new ArrayList<Map<String, Object>>();
				adapter.setListData(dataList);
				adapter.notifyDataSetChanged();
				// Page 1 is requested again under the new filters. getRoomList bumps requestSeq,
				// so replies still in flight for the old filters are dropped.
				pageindex=1;
				getRoomList();
			}

		});
	}

	@Override
	protected void processLogic() {
		
		firstInit = true;
		// The lists start empty so the tabs can open before the tree arrives. The room-list
		// adapter is built on this same dataList object.
		dataList = new ArrayList<Map<String, Object>>();
		zoomList = new ArrayList<HouseParam>();
		floorList = new ArrayList<HouseParam>();
		unitList = new ArrayList<HouseParam>();
		HouseList = new ArrayList<HouseParam>();
		sx_dataList = new ArrayList<HouseParam>();
		adapter = new ZoomSourceAdapter(context, dataList);
		lv_filterhouse.setAdapter(adapter);
		
		// Both requests are sent at once; the first room page does not wait for the tree.
		getRoomTree();
		getRoomList();
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.room_source_1:
			// Tapping the tab that is already open closes the panel instead of reopening it.
			if(hideAndShowAnimation.isVisible&&current==1){
				hideAndShowAnimation.hideView();
				setSeletor(0);
				break;
			}
			filterconditionLlyt.setVisibility(View.VISIBLE);
			// A fresh adapter is built on each open because the level lists are replaced, not
			// edited, whenever a parent choice changes.
			firstAdapter = new TextViewListAdapter(context, 1, HouseList);
			lv_first.setAdapter(firstAdapter);
			hideAndShowAnimation.showView();
			setSeletor(1);
			
			break;
		case R.id.room_source_2:
			// Tabs 2 to 4 hide lv_second; tab 1 leaves its visibility unchanged.
			lv_second.setVisibility(View.GONE);
			if(hideAndShowAnimation.isVisible&&current==2){
				hideAndShowAnimation.hideView();
				setSeletor(0);
				break;
			}
			filterconditionLlyt.setVisibility(View.VISIBLE);
			firstAdapter = new TextViewListAdapter(context, 2, unitList);
			lv_first.setAdapter(firstAdapter);
			hideAndShowAnimation.showView();
			setSeletor(2);
			break;
		case R.id.room_source_3:
			lv_second.setVisibility(View.GONE);
			if(hideAndShowAnimation.isVisible&&current==3){
				hideAndShowAnimation.hideView();
				setSeletor(0);
				break;
			}
			filterconditionLlyt.setVisibility(View.VISIBLE);
			firstAdapter = new TextViewListAdapter(context, 3, floorList);
			lv_first.setAdapter(firstAdapter);
			hideAndShowAnimation.showView();
			setSeletor(3);
			break;
		case R.id.room_source_4:
			lv_second.setVisibility(View.GONE);
			if(hideAndShowAnimation.isVisible&&current==4){
				hideAndShowAnimation.hideView();
				setSeletor(0);
				break;
			}
			filterconditionLlyt.setVisibility(View.VISIBLE);
			firstAdapter = new TextViewListAdapter(context, 4, zoomList);
			lv_first.setAdapter(firstAdapter);
			hideAndShowAnimation.showView();
			setSeletor(4);
			break;
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_my_pitch://进入房源池

			// Opens OtherZoomsActivity and closes this screen without setting a result.
			Intent intent=new Intent(context, OtherZoomsActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}

	}
	/**
	 * Returns true only when the panel is already hidden. Otherwise it hides the panel, clears the
	 * tabs and returns false, so a caller can close the panel first and act only on true.
	 */
	public boolean isHide(){
		boolean b=false;
		if(hideAndShowAnimation.isVisible){
			hideAndShowAnimation.hideView();
			setSeletor(0);
		}else{
			b=true;
		}
		return b;
		
	}
	/**
	 * Clears all four tab states, selects the one at pos and records it in current; pos 0 leaves
	 * every tab unselected.
	 */
	private void setSeletor(int pos) {
		room_source_1.setSelected(false);
		room_source_2.setSelected(false);
		room_source_3.setSelected(false);
		room_source_4.setSelected(false);
		switch (pos) {
		case 1:
			room_source_1.setSelected(true);
			break;
		case 2:
			room_source_2.setSelected(true);
			break;
		case 3:
			room_source_3.setSelected(true);
			break;
		case 4:
			room_source_4.setSelected(true);
			break;
		}

		filterUi.setCurrentItem(pos -1);
		current = pos;

	}

	/**
	 * 添加list 底部加载滚动条
	 */
	private void addFooter() {
		// Guarded by the footer count, so the footer is never added twice.
		if (lv_filterhouse.getFooterViewsCount() == 0) {
			lv_filterhouse.addFooterView(footerView);
		}
	}

	/**
	 * 移除list 底部加载滚动条
	 */
	private void removeFooter() {
		if (lv_filterhouse.getFooterViewsCount() > 0) {

			lv_filterhouse.removeFooterView(footerView);
		}
	}

	/**
	 * 房源列表
	 */
	public void getRoomList() {
		
		String url = "https://api.housing-crm.example/app/v1/subscription/room/list";
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("hid", hid));
		nameValuePairs.add(new BasicNameValuePair("searchkey", ""));
		nameValuePairs.add(new BasicNameValuePair("industry", industry));
		nameValuePairs.add(new BasicNameValuePair("house", houseP));
		nameValuePairs.add(new BasicNameValuePair("unit", unitP));
		nameValuePairs.add(new BasicNameValuePair("floor", floorP));
		nameValuePairs.add(new BasicNameValuePair("room", roomP));
		nameValuePairs.add(new BasicNameValuePair("pagesize", pageSize +""));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageindex +""));
		// Cleared before sending so scrolling cannot queue another page while this one is pending.
		isScroll = false;
		// A reply is applied only if no later getRoomList call has started since this one.
		final int seq = ++requestSeq;
		httpApi.sendHttpRequest(url, nameValuePairs, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				if (seq != requestSeq) {
					return;
				}
				Type type = new TypeToken<List<RoomVo>>() {
				}.getType();
				List<RoomVo> da = new Gson().fromJson(data, type);
				// An empty reply leaves isScroll false, so paging stops.
				if (!da.isEmpty()) {
					for (int i = 0; i < da.size(); i++) {
						Map<String, Object> datamap = new HashMap<String, Object>();

						RoomVo rv = da.get(i);
						if (rv == null)
							return;

						String bulidnum = null;
						String unitnum = null;
						String tiernum = null;
						String roomnum = null;

						bulidnum = rv.getBulidnum();// 楼栋
						unitnum = rv.getUnitnum();// 单元
						tiernum = rv.getTiernum();// 楼层
						roomnum = rv.getRoomnum();// 房间

						// Builds the row label; for example, building 3, unit 2, floor 5 and room
						// 502 give "3栋2单元5楼502号".
						datamap.put("name", bulidnum + "栋" + unitnum + "单元"
								+ tiernum + "楼" + roomnum + "号");
						datamap.put("name2", "有意向客户：" + da.get(i).getNumber()
								+ "人");
						datamap.put("name3", da.get(i).getMoney());
						datamap.put("name4", da.get(i).getRid());
						datamap.put("smoney", da.get(i).getSmoney());
						datamap.put("littlemoney", da.get(i).getLittlemoney());
						dataList.add(datamap);
						
					}
					adapter.setListData(dataList);
					adapter.notifyDataSetChanged();
					// Only a full page suggests more rows. With pageSize 10, a reply of 10 rows
					// moves pageindex to 2 and re-enables paging; 7 rows leave paging off.
					if (pageSize == da.size()) {
						isScroll = true;
						pageindex++;
					}
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
				removeFooter();
				// Re-enabled so the next scroll to the bottom retries the same pageindex.
				isScroll = true;
				super.onFailure();
			}

			@Override
			public void onCancelled() {
				removeFooter();
				isScroll = true;
				super.onCancelled();
			}

		});
	}

	/**
	 * 房源树
	 */
	public void getRoomTree() {
		// The dialog stays up during the tree request and is dismissed in onFinish or onCancelled.
		loadingDialog.show();
		
		String url = "https://api.housing-crm.example/app/v1/subscription/house/tree";
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("hid", hid));
		httpApi.sendHttpRequest(url, nameValuePairs, new HttpCallBack() {

			@Override
			public void onSuccess(String data) {
				Type type = new TypeToken<List<HouseParam>>() {
				}.getType();

				List<HouseParam> da = new Gson().fromJson(data, type);
				// Appends the parsed buildings; any earlier contents are kept.
				sx_dataList.addAll(da);
				// HouseList is built first, then the default unit, floor and room lists are
				// chained from index 1, the first real entry at each level, so every tab has
				// content before any choice.
				getHouseList();

				getUnitList(1);
				getFloorList(1);
				getZoomList(1);
			}

			@Override
			public void onFailure() {
				Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
				super.onFailure();
			}

			@Override
			public void onCancelled() {
				loadingDialog.dismiss();
				super.onCancelled();
			}

			@Override
			public void onFinish() {
				loadingDialog.dismiss();
				super.onFinish();
			}
		});
	}

	// 楼栋数据
	public List<HouseParam> getHouseList() {
		// With an empty tree this returns null and leaves HouseList as it was.
		if (sx_dataList.isEmpty()) {
			return null;
		} else {
			// The placeholder shifts every server building by one, so server item i sits at index
			// i + 1.
			HouseList = new ArrayList<HouseParam>();
			HouseParam hp = new HouseParam();
			hp.setDname("不限");
			HouseList.add(hp);
			HouseList.addAll(sx_dataList);
			return HouseList;
		}
	}

	// 单元数据
	public List<HouseParam> getUnitList(int agr) {
		// agr indexes HouseList, placeholder included. An empty HouseList returns null and leaves
		// unitList unchanged.
		if (HouseList.isEmpty()) {
			return null;
		} else {
			unitList = new ArrayList<HouseParam>();
			HouseParam hp = new HouseParam();
			hp.setUname("不限");
			unitList.add(hp);
			unitList.addAll(HouseList.get(agr).getChilds());
			return unitList;
		}
	}

	// 楼层数据
	public List<HouseParam> getFloorList(int agr) {
		// agr indexes unitList; an empty unitList returns null and leaves floorList unchanged.
		if (unitList.isEmpty()) {
			return null;
		} else {
			floorList = new ArrayList<HouseParam>();
			HouseParam hp = new HouseParam();
			hp.setFname("不限");
			floorList.add(hp);
			floorList.addAll(unitList.get(agr).getChilds());
			return floorList;
		}
	}

	// 房间数据
	public List<HouseParam> getZoomList(int agr) {
		// agr indexes floorList; an empty floorList returns null and leaves zoomList unchanged.
		if (floorList.isEmpty()) {
			return null;
		} else {
			zoomList = new ArrayList<HouseParam>();
			HouseParam hp = new HouseParam();
			// The placeholder's label goes under "roomnumber", the same key the room tab reads for
			// its label.
			Map<String, String> map = new HashMap<String, String>();
			map.put("roomnumber", "不限");
			hp.setRoom(map);
			zoomList.add(hp);
			zoomList.addAll(floorList.get(agr).getChilds());
			return zoomList;
		}
	}

}
