/*
 * An Android screen that shows one list whose rows, title and tap behaviour are chosen by the
 * integer "curPage" extra from the starting Intent. initData builds static rows from string-array
 * resources or the application's pay types, using the views findAllViewById looked up, so those
 * lookups must come first. processLogic then either attaches SelectListAdapter to those rows or
 * starts an empty list and fills it from a POST request whose JSON Gson parses into row maps. A
 * tap either returns the chosen value to the caller with a page-specific result code and finishes,
 * or opens a detail screen. Pages 8 and 9 load further pages on scroll, coordinated by the
 * isScroll, isLoadingData and loadFailed flags shared between the scroll listener and the request
 * callbacks.
 */
package com.dordenor.scrm.activity.sellhouse.custmanage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.adapter.SelectListAdapter;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.BankVo;
import com.dordenor.scrm.entity.ConsulVo;
import com.dordenor.scrm.entity.CustomerD;
import com.dordenor.scrm.entity.HuiFangItem;
import com.dordenor.scrm.entity.RoomInfoVo;
import com.dordenor.scrm.entity.channelItem;
import com.dordenor.scrm.utils.PayTypeStruct;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectListActivity extends BaseActivity {

	/**
	 * tv_my_pitch is the title-bar action; initData gives it a label on pages 1 and 8 and hides it
	 * on the other pages it handles.
	 */
	private TextView tv_pagetitle, tv_my_pitch;
	/**
	 * Rows handed to SelectListAdapter; each row is a map whose keys ("name", "name2", "data",
	 * "pyid" and others) depend on the page, and the tap handler reads the same keys back.
	 */
	private List<Map<String, Object>> dataList;
	/**
	 * lyrics holds the labels of static pages and is also indexed by the tapped position; lyrics2
	 * is paired with lyrics only by addPutting; housesize serves pages 21 and 22.
	 */
	private String[] lyrics, lyrics2, housesize;
	private SelectListAdapter adapter;
	private ImageView backIv, lyrics_ischeck;
	private ListView select_list;
	/**
	 * Row indexes that page 1 shows as already chosen, read from the "visible" extra.
	 */
	private int visArr[];
	/**
	 * Page selector from the "curPage" extra; when the extra is missing it stays 0, and initData
	 * treats that as an error page.
	 */
	private int curPage = 0;

	/**
	 * Rows requested per page for pages 8 and 9; a response of exactly this size is taken to mean
	 * more rows may follow.
	 */
	private int pageSize = 10;
	/**
	 * One-based page number sent to the server; it only advances after a full page, so with
	 * pageSize 10 a 10-row reply moves it from 1 to 2, while a 7-row reply leaves it at 1.
	 */
	private int pageindex = 1;
	/**
	 * When true, the next scroll that reaches the list end may request another page; each request
	 * clears it before it is sent.
	 */
	private Boolean isScroll = false;
	/**
	 * Set by a failed page request so that the next touch scroll can re-arm isScroll and retry the
	 * same pageindex.
	 */
	private boolean loadFailed = false;
	/**
	 * Holds the id sent to the server, taken from the "cid", "rid" or "hid" extra depending on the
	 * page.
	 */
	private String cid = "";

	private List<PayTypeStruct> arpay;
	/**
	 * Positions ticked on page 1, returned under "map" when the action button is pressed.
	 */
	private ArrayList<Integer> checkarr;
	/**
	 * Request code for the screens opened from pages 8 and 9; onActivityResult acts only on
	 * results carrying it.
	 */
	private int SelectListCode = 1130;
	private Context context;
	private FrameLayout loging;
	private View footerView;
	/**
	 * Starts true so that onScroll requests nothing until the first request's callback clears it.
	 */
	private boolean isLoadingData = true;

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

		// Loading footer inflated once with no parent; addFooter and removeFooter put this same
		// view into and out of the loging frame.
		footerView = getLayoutInflater().inflate(
				R.layout.list_floor_loading, null);
		loging = (FrameLayout) findViewById(R.id.listviewLoging);
		// Kept so the anonymous listeners and HTTP callbacks can build Intents, Toasts and
		// adapters.
		context = this;
	}

	@Override
	protected void initData() {
		Intent intent = this.getIntent();
		curPage = intent.getIntExtra("curPage", 0);
		visArr = intent.getIntArrayExtra("visible");
		// Each case sets the title and action button, and static pages also fill dataList; pages
		// loaded from the server only read their id here and fill rows in processLogic.
		switch (curPage) {
		case 0:// 页面异常
			Toast.makeText(context, "页面错误", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 1:// 白描
			addlyrics();
			break;
		case 2:// 意向套型
			addPutting();
			break;
		case 3:// 客户等级
			addCustLevel();
			break;
		case 4:// 客户状态
			addGJ();
			break;
		case 5:// 来源渠道
			addSourceChannel();
			break;
		case 7:// 意向房间
			addZoom();
			break;
		case 8:// 跟进交互
			// Pages 8, 9, 15, 16 and 17 all store their id in cid even though the extra names
			// differ.
			cid = intent.getStringExtra("cid");
			gjjh();
			break;
		case 9:// 关联顾问
			cid = intent.getStringExtra("cid");
			glgw();
			break;
		// Pages 10 and 11 show the same rows as page 2, but the tap handler returns different
		// result codes for them.
		case 10:
			addPutting();
			break;
		case 11:
			addPutting();
			break;
		case 12:// 业态
			selFormats();
			break;
		case 13:// 付款方式
			TermsOfPay();
			break;
		case 15:// 房间详情
			cid = intent.getStringExtra("rid");
			house_Info();
			break;
		case 16:// 客户信息
			cid = intent.getStringExtra("cid");
			cust_Info();
			break;
		case 17:// 银行
			cid = intent.getStringExtra("hid");
			selbank();
			break;
		case 18:// 户型(室)
			sel_house1();
			break;
		case 19:// 户型(厅)
			sel_house2();
			break;
		case 20:// 户型(卫)
			sel_house3();
			break;
		case 21:// 面积
			// Pages 21 and 22 fill rows inline; no adapter is made here, so processLogic's default
			// branch attaches one.
			housesize = getResources().getStringArray(R.array.putting_area);
			tv_pagetitle.setText("意向面积");
			tv_my_pitch.setVisibility(View.GONE);
			dataList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < housesize.length; i++) {
				Map<String, Object> datamap = new HashMap<String, Object>();
				datamap.put("name", housesize[i]);
				dataList.add(datamap);
			}
			break;
		case 22:// 接待来源
			housesize = getResources().getStringArray(R.array.waiter_source);
			tv_pagetitle.setText("接待来源");
			tv_my_pitch.setVisibility(View.GONE);
			dataList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < housesize.length; i++) {
				Map<String, Object> datamap = new HashMap<String, Object>();
				datamap.put("name", housesize[i]);
				dataList.add(datamap);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		tv_my_pitch.setOnClickListener(this);
		select_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a touch scroll after a failure re-arms loading; a fling or the idle state
				// does not.
				if (loadFailed && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					loadFailed = false;
					isScroll = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// End-of-list test: with first visible item 5, 6 visible and 11 in total, 5 + 6 >=
				// 11, so the next page is requested once isScroll is armed and no request is
				// running.
				if (isScroll
						&& ((firstVisibleItem + visibleItemCount) >= totalItemCount)
						&& (!isLoadingData)) {
					switch (curPage) {
					case 8:
						gjjhHttp();
						break;
					case 9:
						glgwHttp();
						break;
					default:
						break;
					}
				}
			}
		});

		select_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Copies each map entry into the result Intent as a String extra, sets the page's
			// result code and closes the screen; callers tell the choices apart by that code.
			public void addIntent(Map<String, String> mlist, int resCode) {
				Intent intent = new Intent();
				for (Iterator<String> it = mlist.keySet().iterator(); it
						.hasNext();) {
					String key = it.next();
					String value = mlist.get(key);
					intent.putExtra(key, value);
				}
				setResult(resCode, intent);
				finish();
			}

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// One-based position, used as the returned code by pages 10, 11, 12 and 22. Other
				// pages return the zero-based position, except page 2, which also adds one.
				int ind = position + 1;
				Map<String, String> maplist = new HashMap<String, String>();
				switch (curPage) {
				case 1:// 白描
					// Page 1 is multi-select: a tap flips the row's check image and adds or
					// removes the position in checkarr, and nothing is returned until the action
					// button is pressed.
					lyrics_ischeck = (ImageView) view
							.findViewById(R.id.lyrics_ischeck);
					if (lyrics_ischeck.isSelected()) {
						lyrics_ischeck.setSelected(false);						
						if (!checkarr.isEmpty()) {
							for (int i = 0; i < checkarr.size(); i++) {
								if (checkarr.get(i) == position) {
									checkarr.remove(i);
								}
							}
						}
					} else {
						lyrics_ischeck.setSelected(true);
						checkarr.add(position);						
					}
					break;
				case 2:// 意向套型
					maplist.put("name", lyrics[position]);
					// Pages 2, 10 and 11 return a one-based index, while pages 3, 4 and 18 to 20
					// return the zero-based position. Callers rely on each page's base.
					maplist.put("name2", (position + 1) + "");
					addIntent(maplist, 1002);
					break;
				case 3:// 客户等级
					maplist.put("name", lyrics[position]);
					maplist.put("name2", (position) + "");
					addIntent(maplist, 1003);
					break;
				case 4:// 客户状态
					String name = lyrics[position];
					maplist.put("name", name);
					maplist.put("name2", (position) + "");
					addIntent(maplist, 1004);
					break;
				case 5:// 来源渠道
					// Page 5 returns the channel name and the channel id that getCustOrigin stored
					// under "name2".
					String name1 = (String) dataList.get(position).get("name");
					String name2 = (String) dataList.get(position).get("name2");
					maplist.put("name", name1);
					maplist.put("name2", name2);
					addIntent(maplist, 1005);
					break;
				case 6:
					String fname = lyrics[position];
					maplist.put("name", fname);
					addIntent(maplist, 1006);
					break;
				case 7:// 意向房间
					String mname = (String) dataList.get(position).get("name");
					String rid = (String) dataList.get(position).get("name4");
					maplist.put("name", mname);
					maplist.put("name2", rid);
					addIntent(maplist, 1007);
					break;
				case 8:// 跟进交互
					// Page 8 opens the interaction detail for the row's mid, which gjjhHttp stored
					// under "name3".
					Intent intent = new Intent(context,
							InteractionDetailActivity.class);
					intent.putExtra("mid", dataList.get(position).get("name3").toString());
					startActivity(intent);
					break;
				case 9:// 关联顾问
					// Page 9 opens the consultant screen for a result; a reply of 1220 is passed
					// back up by onActivityResult.
					Intent intents = new Intent(context,
							ConsultantInfoActivity.class);
					intents.putExtra("otheruid", dataList.get(position)
							.get("cid").toString());
					intents.putExtra("cid", cid);
					intents.putExtra("name", dataList.get(position).get("name")
							.toString());
					startActivityForResult(intents, SelectListCode);
					break;
				// Page 12 returns the label and the one-based index, so tapping the first row
				// returns "1".
				case 12:// 业态
					String formats = lyrics[position];
					maplist.put("name", formats);
					maplist.put("name2", ind + "");
					addIntent(maplist, 1008);
					break;
				// Page 13 returns the pay type's pyid, not its position, so the id does not depend
				// on list order.
				case 13:// 付款方式
					maplist.put("name", (String) dataList.get(position).get("name"));
					maplist.put("name2",
							(String) dataList.get(position).get("pyid"));
					addIntent(maplist, 1009);
					break;
				// Pages 18 to 20 each return the zero-based position with their own code 10018,
				// 10019 or 10020.
				case 18:// 户型室(1)
					String hname = lyrics[position];
					maplist.put("name", hname);
					maplist.put("name2", (position) + "");
					addIntent(maplist, 10018);
					break;
				case 19:// 户型厅(2)
					String hname1 = lyrics[position];
					maplist.put("name", hname1);
					maplist.put("name2", (position) + "");
					addIntent(maplist, 10019);
					break;
				case 20:// 户型卫(3)
					String hname2 = lyrics[position];
					maplist.put("name", hname2);
					maplist.put("name2", (position) + "");
					addIntent(maplist, 10020);
					break;
				case 21:
					String zoomsize = housesize[position];
					maplist.put("name", zoomsize);
					addIntent(maplist, 10021);
					break;
				// Page 22 returns only the one-based index and no label, so tapping the third row
				// returns "3" under "name".
				case 22:
					maplist.put("name", ind + "");
					addIntent(maplist, 10022);
					break;
				// Page 10 returns code 10020 and page 11 returns 10021, the same codes pages 20
				// and 21 use, so the code alone does not identify the page.
				case 10:
					String fname2 = lyrics[position];
					maplist.put("name", fname2);
					maplist.put("name2", ind + "");
					addIntent(maplist, 10020);
					break;
				case 11:
					String pname = lyrics[position];
					maplist.put("name", pname);
					maplist.put("name2", ind + "");
					addIntent(maplist, 10021);
					break;
				case 17:// 银行
					// The bank id comes from the "data" key that getBank filled.
					String banname = (String) dataList.get(position).get("name");
					String bankid = (String) dataList.get(position).get("data");
					maplist.put("name", banname);
					maplist.put("bankid", bankid);
					addIntent(maplist, 10017);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		// Server-backed pages build their own adapter inside their request methods, page 7
		// attaches none here, and every other page binds the rows initData built.
		switch (curPage) {
		case 5:
			getCustOrigin();
			break;
		case 7:
			break;
		case 8:// 跟进交互
			// Pages 8 and 9 start from an empty list that each loaded page is appended to.
			dataList = new ArrayList<Map<String, Object>>();
			adapter = new SelectListAdapter(context, dataList, curPage);
			select_list.setAdapter(adapter);
			gjjhHttp();
			break;
		case 9:// 关联顾问
			dataList = new ArrayList<Map<String, Object>>();
			adapter = new SelectListAdapter(context, dataList, curPage);
			select_list.setAdapter(adapter);
			glgwHttp();
			break;
		case 15:// 房间详情
			getRoomInfo(cid);
			break;
		case 17:// 银行
			getBank();
			break;
		case 16:
			getCustDetail(cid);
			break;
		default:
			adapter = new SelectListAdapter(context, dataList, curPage);
			select_list.setAdapter(adapter);
			break;
		}

	}

	/**
	 * 获取来源渠道
	 */
	private void getCustOrigin() {
		// Each call starts a fresh list and adapter, then shows the loading dialog until a
		// callback dismisses it.
		dataList = new ArrayList<Map<String, Object>>();
		adapter = new SelectListAdapter(context, dataList, curPage);
		select_list.setAdapter(adapter);
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.crm.example/app/v1/userchannel/list",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						loadingDialog.dismiss();
						
						Type type = new TypeToken<List<channelItem>>() {
						}.getType();
						List<channelItem> channels = new Gson().fromJson(data,
								type);
						// A null or empty reply leaves the list empty; otherwise each channel
						// becomes a row holding its name and id.
						if (null != channels && channels.size() != 0) {
							for (int i = 0; i < channels.size(); i++) {
								Map<String, Object> datamap = new HashMap<String, Object>();
								datamap.put("name",
										channels.get(i).getUsname());
								datamap.put("name2",
										channels.get(i).getUcid());
								dataList.add(datamap);
							}
							adapter.setListData(dataList);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure() {
						super.onFailure();
						loadingDialog.dismiss();
					}

					@Override
					public void onFinish() {
						loadingDialog.dismiss();
						super.onFinish();
					}
				});
	}

	/**
	 * 获取银行列表
	 */
	private void getBank() {
		// initData does not build rows for page 17, so the list is normally created here; the
		// request sends the hid read in initData.
		if (null == dataList) {
			dataList = new ArrayList<Map<String, Object>>();
		}
		adapter = new SelectListAdapter(context, dataList, curPage);
		select_list.setAdapter(adapter);
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("hid", cid));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.crm.example/app/v1/user/sign/bank/list",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						loadingDialog.dismiss();
						Type type = new TypeToken<List<BankVo>>() {
						}.getType();
						List<BankVo> listInfo = new Gson().fromJson(data,
								type);
						if (!listInfo.isEmpty()) {
							for (int i = 0; i < listInfo.size(); i++) {
								BankVo bv = listInfo.get(i);
								Map<String, Object> datamap = new HashMap<String, Object>();
								datamap.put("name",
										bv.getBankname());
								datamap.put("data", bv.getBankid());
								dataList.add(datamap);
							}
							adapter.setListData(dataList);
							adapter.notifyDataSetChanged();
						}

					}

					@Override
					public void onFailure() {
						loadingDialog.dismiss();
						super.onFailure();
					}

					@Override
					public void onFinish() {
						loadingDialog.dismiss();
						super.onFinish();
					}
				});
	}

	/**
	 * 获取房间详情
	 * 
	 * @param cid
	 */
	private void getRoomInfo(String cid) {
		// The room detail is shown as label/value rows instead of a choice list, so taps on page
		// 15 return nothing.
		dataList = new ArrayList<Map<String, Object>>();
		adapter = new SelectListAdapter(context, dataList, curPage);
		select_list.setAdapter(adapter);
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("rid", cid));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.crm.example/app/v1/clientele/room/detail",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						loadingDialog.dismiss();
						Type type = new TypeToken<RoomInfoVo>() {
						}.getType();
						RoomInfoVo RoomInfo = new Gson().fromJson(data,
								type);
						if (null != RoomInfo) {
							// When the reply has no room map, the name shows "暂无" and area, price
							// and total stay empty strings.
							Map<String, String> map = RoomInfo.getRoom();
							String roomName = "暂无";
							String price = "";
							String countprice = "";
							String area = "";
							if (null != map) {
								roomName = map.get("bulidnum") + "栋"
										+ map.get("unitnum") + "单元"
										+ map.get("tiernum") + "楼"
										+ map.get("roomnum") + "号";
								price = map.get("price") + "元/平米";
								area = map.get("area") + "平米";
								// The total price is divided by 10000 and shown with two decimals,
								// so "1234567" becomes 123.4567 and then "123.46万元"; Locale.CHINA
								// keeps the decimal point a dot.
								double price1 = Integer.parseInt(map
										.get("countprice")) * 1.0 / 10000;
								countprice = String.format(Locale.CHINA, "%.2f",price1)+ "万元";
								
							}
							
							// Values are matched to the labels in R.array.house_info by index, so
							// that resource must list them in this order and hold at most five
							// entries.
							String[] arrSt = { RoomInfo.getHouse(), roomName,area,price,countprice };
							lyrics = getResources().getStringArray(R.array.house_info);							
							for (int i = 0; i < lyrics.length; i++) {
								Map<String, Object> datamap = new HashMap<String, Object>();
								datamap.put("name", lyrics[i]);// 标题										
								datamap.put("data", arrSt[i]);// 值
								dataList.add(datamap);
							}
							adapter.setListData(dataList);
							adapter.notifyDataSetChanged();
						}

					}

					@Override
					public void onFailure() {
						loadingDialog.dismiss();
						super.onFailure();
					}

					@Override
					public void onFinish() {
						loadingDialog.dismiss();
						super.onFinish();
					}
				});
	}

	/**
	 * 获取客户信息
	 * 
	 * @param cid
	 */
	private void getCustDetail(String cid) {
		// Shows both the footer and the dialog; the failure and finish callbacks remove the footer
		// again.
		addFooter();
		dataList = new ArrayList<Map<String, Object>>();
		adapter = new SelectListAdapter(context, dataList, curPage);
		select_list.setAdapter(adapter);
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("cid", cid));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.crm.example/app/v1/clientele/show",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						loadingDialog.dismiss();
						Type type = new TypeToken<CustomerD>() {
						}.getType();
						CustomerD custInfo = new Gson().fromJson(data,
								type);
						if (null != custInfo) {
							lyrics = getResources().getStringArray(
									R.array.cust_infos);
							String sex;
							// A sex value of 1 shows "男"; any other value shows "女".
							if (custInfo.getSex()==1) {
								sex = "男";
							} else {
								sex = "女";
							}

							// Matched to R.array.cust_infos by index: name, phone, sex, address
							// and ic, so the resource must keep this order and hold at most five
							// entries.
							String[] arrVal = { custInfo.getCname(),
									custInfo.getTel(), sex,
									custInfo.getAddress(), custInfo.getIc() };
							for (int i = 0; i < lyrics.length; i++) {
								Map<String, Object> datamap = new HashMap<String, Object>();
								datamap.put("name", lyrics[i]);// 标题
								datamap.put("data", arrVal[i]);// 值
								dataList.add(datamap);
							}
							adapter.setListData(dataList);
							adapter.notifyDataSetChanged();
						}

					}

					@Override
					public void onFailure() {
						super.onFailure();
						loadingDialog.dismiss();
						removeFooter();
					}

					@Override
					public void onFinish() {
						loadingDialog.dismiss();
						removeFooter();
						super.onFinish();
					}
				});
	}

	/**
	 * Loads one page of follow-up interactions for cid and appends them to dataList; the reload in
	 * onActivityResult clears the list and resets pageindex before calling this again.
	 */
	public void gjjhHttp() {

		addFooter();
		isLoadingData = true;
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("pagesize", pageSize + ""));
		nameValuePairs
				.add(new BasicNameValuePair("pageindex", pageindex + ""));
		nameValuePairs.add(new BasicNameValuePair("cid", cid));
		// Cleared before sending so further scroll events cannot queue the same page again.
		// Success re-arms it only on a full page; cancel re-arms it, and failure re-arms it on the
		// next touch scroll, so scrolling retries.
		isScroll = false;
		loadFailed = false;
		httpApi.sendHttpRequest("https://api.crm.example/app/v1/clientele/mutual/list",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						isLoadingData = false;
						removeFooter();
						Type type = new TypeToken<List<HuiFangItem>>() {
						}.getType();
						List<HuiFangItem> da = new Gson().fromJson(t, type);
						if (!da.isEmpty()) {
							for (int i = 0; i < da.size(); i++) {
								Map<String, Object> datamap = new HashMap<String, Object>();
								datamap.put("name", da.get(i).getMtime());
								// Type "2" is shown as "回访" and any other value as "接待".
								datamap.put("name2", "2".equals(da.get(i).getMtype()) ? "回访":"接待");
								datamap.put("name3", da.get(i).getMid());
								dataList.add(datamap);
							}
							adapter.setListData(dataList);
							adapter.notifyDataSetChanged();
							// Only a full page arms the next load and advances pageindex; a
							// shorter page ends scrolling for good.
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
						loadFailed = true;
						isLoadingData = false;
						super.onFailure();
					}

					// A cancelled request re-arms scrolling at once without moving pageindex, so
					// the same page is asked for again.
					@Override
					public void onCancelled() {
						removeFooter();
						isScroll = true;
						isLoadingData = false;
						super.onCancelled();
					}

					@Override
					public void onFinish() {
						isLoadingData = false;
						removeFooter();
						super.onFinish();
					}

				});
	}

	/**
	 * Loads one page of consultants for page 9 and appends them; unlike gjjhHttp it sends no cid.
	 */
	public void glgwHttp() {
		addFooter();
		isLoadingData = true;
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("pagesize", pageSize + ""));
		nameValuePairs
				.add(new BasicNameValuePair("pageindex", pageindex + ""));
		isScroll = false;
		httpApi.sendHttpRequest("https://api.crm.example/app/v1/house/otheruser/list",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						Type type = new TypeToken<List<ConsulVo>>() {
						}.getType();
						List<ConsulVo> datas = new ArrayList<ConsulVo>();
						datas = new Gson().fromJson(t, type);
						// A null or empty reply adds no rows and leaves isScroll cleared, so
						// scrolling stops loading.
						if (null != datas && !datas.isEmpty()) {
							for (ConsulVo cvo : datas) {
								Map<String, Object> datamap = new HashMap<String, Object>();
								datamap.put("cid", cvo.getCid());
								datamap.put("headimg", cvo.getHeadimg());
								datamap.put("name", cvo.getName());
								datamap.put("RRmark", cvo.getRRmark());
								dataList.add(datamap);
							}
							adapter.setListData(dataList);
							adapter.notifyDataSetChanged();
							if (pageSize == datas.size()) {
								isScroll = true;
								pageindex++;
							}
						}
						isLoadingData = false;
						removeFooter();
					}

					@Override
					public void onFailure() {
						Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
						removeFooter();
						loadFailed = true;
						isLoadingData = false;
						super.onFailure();
					}

					@Override
					public void onCancelled() {
						removeFooter();
						isScroll = true;
						isLoadingData = false;
						super.onCancelled();
					}

					@Override
					public void onFinish() {
						isLoadingData = false;
						removeFooter();
						super.onFinish();
					}
				});
	}

	/** 添加加载中视图 */
	private void addFooter() {
		// Shows the loading footer inside the loging frame.
		loging.addView(footerView);
	}

	/** 移除加载中视图 */
	private void removeFooter() {
		// Takes the footer out of the loging frame; several callbacks of one request may each call
		// this.
		loging.removeView(footerView);
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:
			// Back on page 8 reports how many interactions are loaded, as a string with code 2008,
			// so 23 rows return "23".
			if (curPage==8) {
				Intent intent = new Intent();
				intent.putExtra("number", dataList.size() + "");
				setResult(2008, intent);				
			}
			finish();
			break;
		case R.id.tv_my_pitch:
			// Page 8 opens the add-interaction screen for this cid, and a 1020 result reloads the
			// list; page 1 returns the ticked positions with code 1001.
			if (curPage ==8) {
				Intent intent3 = new Intent(context,
						InteractionAddActivity.class);
				intent3.putExtra("cid", cid);
				startActivityForResult(intent3, SelectListCode);
				
			} else if(curPage == 1){
				Intent intent = new Intent();
				intent.putExtra("map", checkarr);
				setResult(1001, intent);
				finish();
				
			}else {
				// On any other page where the button is visible, it only shows a toast and closes
				// without setting a result.
				Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();
				finish();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Builds the page 1 rows; a row is pre-ticked and its index put into checkarr when it appears
	 * in visArr, so visArr {0, 3} ticks rows 0 and 3 and starts checkarr as [0, 3].
	 */
	protected void addlyrics() {
		tv_pagetitle.setText("添加白描");
		tv_my_pitch.setText(R.string.complete);
		lyrics = getResources().getStringArray(R.array.lyrics_list);
		dataList = new ArrayList<Map<String, Object>>();
		checkarr = new ArrayList<Integer>();
		for (int i = 0; i < lyrics.length; i++) {
			Map<String, Object> datamap = new HashMap<String, Object>();
			datamap.put("name", lyrics[i]);
			datamap.put("visible", false);
			if (visArr != null && visArr.length > 0) {
				for (int ids : visArr) {
					if (ids==i) {
						datamap.put("visible", true);
						checkarr.add(ids);
					}
				}
			}
			dataList.add(datamap);
		}
	}

	/**
	 * Pairs each entry of putting_list with the same index in putting_area, so putting_area needs
	 * at least as many entries.
	 */
	protected void addPutting() {
		tv_pagetitle.setText("意向套型");
		tv_my_pitch.setVisibility(View.GONE);
		lyrics = getResources().getStringArray(R.array.putting_list);
		lyrics2 = getResources().getStringArray(R.array.putting_area);
		dataList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < lyrics.length; i++) {
			Map<String, Object> datamap = new HashMap<String, Object>();
			datamap.put("name", lyrics[i]);
			datamap.put("data", lyrics2[i]);
			dataList.add(datamap);
		}
	}

	protected void addCustLevel() {
		tv_pagetitle.setText("客户等级");
		tv_my_pitch.setVisibility(View.GONE);
		lyrics = getResources().getStringArray(R.array.cust_level_1);
		dataList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < lyrics.length; i++) {
			Map<String, Object> datamap = new HashMap<String, Object>();
			datamap.put("name", lyrics[i]);
			dataList.add(datamap);
		}
	}

	protected void addGJ() {
		tv_pagetitle.setText("客户状态");
		tv_my_pitch.setVisibility(View.GONE);
		lyrics = getResources().getStringArray(R.array.gj_state);
		dataList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < lyrics.length; i++) {
			Map<String, Object> datamap = new HashMap<String, Object>();
			datamap.put("name", lyrics[i]);
			dataList.add(datamap);
		}
	}

	protected void addSourceChannel() {
		tv_pagetitle.setText("来源渠道");
		tv_my_pitch.setVisibility(View.GONE);
	}

	protected void addZoom() {
		tv_pagetitle.setText("意向房间");
		tv_my_pitch.setVisibility(View.GONE);
	}

	protected void gjjh() {
		tv_pagetitle.setText("跟进交互");
		tv_my_pitch.setText("添加");
	}

	protected void glgw() {
		tv_pagetitle.setText("关联顾问");
		tv_my_pitch.setVisibility(View.GONE);
	}

	protected void selFormats() {
		tv_pagetitle.setText("选择业态");
		tv_my_pitch.setVisibility(View.GONE);
		lyrics = getResources().getStringArray(R.array.formats);
		dataList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < lyrics.length; i++) {
			Map<String, Object> datamap = new HashMap<String, Object>();
			datamap.put("name", lyrics[i]);
			dataList.add(datamap);
		}
	}

	protected void TermsOfPay() {
		tv_pagetitle.setText("选择购房付款方式");
		tv_my_pitch.setVisibility(View.GONE);
		// Pay types come from the application object; when there are none, the page shows an empty
		// list.
		arpay = DordenorApplication.getInstance().getPayType();
		dataList = new ArrayList<Map<String, Object>>();
		if (arpay != null && !arpay.isEmpty()) {
			for (PayTypeStruct cvo : arpay) {
				Map<String, Object> datamap = new HashMap<String, Object>();
				datamap.put("name", cvo.getPyname());
				datamap.put("pyid", cvo.getPyid());
				dataList.add(datamap);
			}
		}
	}

	protected void house_Info() {
		tv_pagetitle.setText("房间信息");
		tv_my_pitch.setVisibility(View.GONE);		
	}

	protected void cust_Info() {
		tv_pagetitle.setText("客户信息");
		tv_my_pitch.setVisibility(View.GONE);
	}

	protected void selbank() {
		tv_pagetitle.setText("银行选择");
		tv_my_pitch.setVisibility(View.GONE);
	}

	/**
	 * Pages 18 to 20 differ only in title and resource array; the tap handler returns the
	 * zero-based position of the chosen row.
	 */
	protected void sel_house1() {
		tv_pagetitle.setText("户型选择(室)");
		tv_my_pitch.setVisibility(View.GONE);
		lyrics = getResources().getStringArray(R.array.house_type1);
		dataList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < lyrics.length; i++) {
			Map<String, Object> datamap = new HashMap<String, Object>();
			datamap.put("name", lyrics[i]);
			dataList.add(datamap);
		}
	}

	protected void sel_house2() {
		tv_pagetitle.setText("户型选择(厅)");
		tv_my_pitch.setVisibility(View.GONE);
		lyrics = getResources().getStringArray(R.array.house_type2);
		dataList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < lyrics.length; i++) {
			Map<String, Object> datamap = new HashMap<String, Object>();
			datamap.put("name", lyrics[i]);
			dataList.add(datamap);
		}
	}

	protected void sel_house3() {
		tv_pagetitle.setText("户型选择(卫)");
		tv_my_pitch.setVisibility(View.GONE);
		lyrics = getResources().getStringArray(R.array.house_type3);
		dataList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < lyrics.length; i++) {
			Map<String, Object> datamap = new HashMap<String, Object>();
			datamap.put("name", lyrics[i]);
			dataList.add(datamap);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both screens started from pages 8 and 9 share this request code, so it is the result
		// code that decides what happens.
		if (SelectListCode == requestCode) {
			switch (resultCode) {
			// 1020 clears the loaded interactions and reloads from the first page.
			case 1020:
				dataList.clear();
				pageindex = 1;
				gjjhHttp();
				break;
			case 1220:
				// 1220 is forwarded unchanged to this screen's caller before closing.
				setResult(1220);
				finish();
				break;
			default:
				break;
			}
		}

	}
}
