/*
 * Shows the details of one building. It reads the building id, type and optional campaign extras
 * from the launching intent, posts them to the detail API, and parses the JSON reply into a
 * BuildVo. From that one response, onSuccess fills the picture pager, the text fields, the
 * house-type radio buttons with their plan pager, and the map marker. The selected house type is
 * held in hosttype, and MyListAdapter reads it each time it counts or builds pages, so changing
 * the selection replaces the adapter. Clicks open neighbouring screens, passing ids or the
 * coordinate string. A public static field holds the latest instance.
 */
package com.dordenor.scrm.activity.sellhouse.building;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.marketing.ImmediatelyReferralActivity;
import com.dordenor.scrm.activity.marketing.TrendsActivity;
import com.dordenor.scrm.activity.marketing.TrendsDetailsActivity;
import com.dordenor.scrm.activity.marketing.myshare.RecommendRuleActivity;
import com.dordenor.scrm.entity.BuildVo;
import com.dordenor.scrm.utils.ImageHelper;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.stlib.serverinterfaces.StImgUrl;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 楼盘详情界面
 */
public class BuildingDetailActivity extends BaseActivity implements
		OnGetGeoCoderResultListener {

	private ImageView backIv; // 返回按钮
	private TextView titleTv; // 页面标题
	private TextView topTv; // 规则按钮
	private TextView trendaListTv; // 进入动态页
	private TextView tv_averageprive, tv_mortgage, tv_allfund, tv_openingtime,
			tv_submittime, tv_address; // 该楼相关信息文本
	private TextView tv_stnew_title, tv_stnew_content, tv_tj_money, tv_tj_btn; // 最新动态及推荐相关文本
	private ImageView tv_stnew_img;
	private RadioGroup rg_housetype; // 户型
	private LinearLayout trendsDetailLlyt; // 动态详情所在线性布局
	private ViewPager vp_picture; // 图片轮播
	private LinearLayout linear_tuijian;
	private LinearLayout pathLlyt, mapclickLlyt;
	private MapView localmapLlyt;
	private ViewPager hlv_housetype;

	private List<View> listViews;
	private String hid = "", ptype = "", gameId = "", rule = "";
	private String commission,buildingname;
	private MyPagerAdapter myAdapter;
	private MyListAdapter HmyListAdapter;
	private TextView hasData;
	private ImageHelper imgHelper;

	private List<BuildVo.Pictures> listPic;
	private List<BuildVo.housetype> houseTypeList;
	private BuildVo buildDetail;

	private BaiduMap localBaiduMap; // 百度地图
	private String localPoint; // 接收地址坐标
	private LatLng latLng;

	private GeoCoder mPoiSearch;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.building_details);
		// This static reference keeps the last created instance, and onDestroy clears it when
		// that instance is destroyed.
		BuildingDetail = this;
	}

	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);
		trendaListTv = (TextView) findViewById(R.id.tv_trends);
		tv_averageprive = (TextView) findViewById(R.id.tv_averageprive);
		tv_mortgage = (TextView) findViewById(R.id.tv_mortgage);
		tv_allfund = (TextView) findViewById(R.id.tv_allfund);
		tv_openingtime = (TextView) findViewById(R.id.tv_openingtime);
		tv_submittime = (TextView) findViewById(R.id.tv_submittime);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_stnew_title = (TextView) findViewById(R.id.tv_stnew_title);
		tv_stnew_img = (ImageView) findViewById(R.id.tv_stnew_img);
		tv_stnew_content = (TextView) findViewById(R.id.tv_stnew_content);
		tv_tj_money = (TextView) findViewById(R.id.tv_tj_money);
		tv_tj_btn = (TextView) findViewById(R.id.tv_tj_btn);
		rg_housetype = (RadioGroup) findViewById(R.id.rg_housetype);
		trendsDetailLlyt = (LinearLayout) findViewById(R.id.llyt_trends_detail);
		linear_tuijian = (LinearLayout) findViewById(R.id.linear_tuijian);
		vp_picture = (ViewPager) findViewById(R.id.vp_picture);
		pathLlyt = (LinearLayout) findViewById(R.id.llyt_showpath);
		// Hidden until a non-empty coordinate arrives in onSuccess, so buildDetail and localPoint
		// are already set whenever the path row can be clicked.
		pathLlyt.setVisibility(View.GONE);
		localmapLlyt = (MapView) findViewById(R.id.llyt_localmap);
		mapclickLlyt = (LinearLayout) findViewById(R.id.llyt_mapclick);
		hlv_housetype = (ViewPager) findViewById(R.id.vp_housetype);
		hasData = (TextView) findViewById(R.id.hasData);
	}

	@Override
	protected void initData() {
		titleTv.setText(R.string.house_detail);
		topTv.setVisibility(View.INVISIBLE);
		// A missing extra makes getStringExtra return null, which replaces the empty default; the
		// gameId check below handles both null and empty.
		hid = getIntent().getStringExtra("hid");
		ptype = getIntent().getStringExtra("ptype");
		gameId = getIntent().getStringExtra("gameId");
		rule = getIntent().getStringExtra("rule");
		commission = getIntent().getStringExtra("commission");
		buildingname=getIntent().getStringExtra("buildingname");
		// A non-empty gameId shows the rule button and the referral row, with the commission extra
		// shown as, for example, 佣金:500元 for "500".
		if (gameId != null && !"".equals(gameId)) {
			topTv.setVisibility(View.VISIBLE);
			topTv.setText("规则");
			linear_tuijian.setVisibility(View.VISIBLE);
			tv_tj_money.setText("佣金:" + commission + "元");
		}

		// An empty list makes MyListAdapter.getCount return 0 and show the no-data label until the
		// response arrives.
		houseTypeList = new ArrayList<BuildVo.housetype>();

		inintPage();
		this.imgHelper = new ImageHelper(context);
	}

	private void inintPage() {
		// listViews is shared by reference with MyPagerAdapter, so InitViewPager only has to
		// append pages and notify.
		listViews = new ArrayList<View>();
		myAdapter = new MyPagerAdapter(listViews);
		vp_picture.setAdapter(myAdapter);
		HmyListAdapter = new MyListAdapter(this);
		hlv_housetype.setAdapter(HmyListAdapter);
	}

	@Override
	protected void setListener() {
		// onSuccess uses the geocoder after the request returns and onDestroy destroys it, so it
		// must exist before processLogic sends the request.
		mPoiSearch = GeoCoder.newInstance();
		mPoiSearch.setOnGetGeoCodeResultListener(this);
		this.backIv.setOnClickListener(this);
		this.topTv.setOnClickListener(this);
		this.trendaListTv.setOnClickListener(this);
		this.trendsDetailLlyt.setOnClickListener(this);
		this.pathLlyt.setOnClickListener(this);
		this.mapclickLlyt.setOnClickListener(this);
		this.tv_tj_btn.setOnClickListener(this);
		rg_housetype
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton tempButton = (RadioButton) findViewById(checkedId);
						// 户型没有数据的按钮不带Tag
						if (tempButton == null || tempButton.getTag() == null)
							return;
						// 通过Tag获得户型下标
						int pos = Integer.parseInt(tempButton.getTag().toString());
						hosttype = pos;
						// Installing a fresh adapter makes the pager drop the pages of the
						// previous type and rebuild them from the new hosttype.
						HmyListAdapter = new MyListAdapter(context);
						hlv_housetype.setAdapter(HmyListAdapter);
					}
				});
	}

	@Override
	protected void processLogic() {
		getHouseDetail();
	}

	@SuppressLint("ParserError")
	@Override
	protected void onClick(int widgetid) {
		switch (widgetid) {
		case R.id.llyt_mapclick:
			Intent intent6 = new Intent(context, NearbyActivity.class);
			// localPoint is set only after a successful load; before that, or when the server sent
			// no coordinate, a toast is shown instead of opening the nearby screen.
			if (localPoint == null || "".equals(localPoint)) {
				Toast.makeText(context, "获取坐标失败", Toast.LENGTH_LONG).show();
			} else {
				intent6.putExtra("local", localPoint);
				intent6.putExtra("name", "地址");
				startActivity(intent6);
			}

			break;
		case R.id.llyt_showpath:
			Intent pathIntent = new Intent(context, DrivePathActivity.class);
			pathIntent.putExtra("local", localPoint);
			pathIntent.putExtra("name", buildDetail.getAddress());
			startActivity(pathIntent);
			break;
		case R.id.tv_tj_btn:
			Intent tjIntent = new Intent(context,
					ImmediatelyReferralActivity.class);
			tjIntent.putExtra("hid", hid);
			tjIntent.putExtra("buildingname", buildingname);
			tjIntent.putExtra("gameid", gameId);
			startActivity(tjIntent);
			break;
		// 进入动态详情页面
		case R.id.llyt_trends_detail:
			// Before the detail has loaded, the click shows the empty state instead of opening
			// anything.
			if (buildDetail == null) {
				Toast.makeText(BuildingDetailActivity.this, "暂无最新动态", Toast.LENGTH_SHORT).show();
				hasData.setVisibility(View.VISIBLE);
				tv_stnew_title.setText("无最新动态");
				break;
			}
			BuildVo.stnew st = buildDetail.getStnew();
			// Details open only when the latest item has a non-empty id; otherwise the click does
			// nothing.
			if (st != null && st.getId() != null && !"".equals(st.getId())) {
				Intent it = new Intent(context, TrendsDetailsActivity.class);
				it.putExtra("id", st.getId());
				startActivity(it);
			}

			break;
		// 进入动态列表
		case R.id.tv_trends:
			// The list screen opens only once a detail with a latest item exists, and it receives
			// the hid from the server reply rather than the one from the intent.
			if (null == buildDetail) {
				hasData.setVisibility(View.VISIBLE);
				tv_stnew_title.setText("无最新动态");
				break;
			} else if (buildDetail.getStnew() == null) {
				Toast.makeText(BuildingDetailActivity.this, "无最新动态", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent it = new Intent(context, TrendsActivity.class);
			it.putExtra("hid", buildDetail.getHid());
			it.putExtra("ptype", ptype);
			startActivity(it);

			break;
		case R.id.ib_back:
			finish();
			break;

		case R.id.tv_my_pitch:
			Intent ruleIntent = new Intent(context, RecommendRuleActivity.class);
			ruleIntent.putExtra("rule", rule);
			startActivity(ruleIntent);
			break;
		default:
			break;
		}

	}

	/**
	 * Returns the host part of curl, or an empty string when the text is not a valid URL; it
	 * touches no instance state.
	 */
	public static String getDomain(String curl) {
		String q = "";
		try {
			URL url = new URL(curl);
			q = url.getHost();
		} catch (MalformedURLException e) {

		}
		return q;
	}

	/**
	 * Builds one image page per URL of the first picture group only; later groups are not shown
	 * here. The caller checks that listPic is non-empty before calling.
	 */
	private void InitViewPager() {
		List<String> list = new ArrayList<String>();
		BuildVo.Pictures pic = listPic.get(0);
		List<String> imgList = pic.getImgurl();
		for (String str : imgList) {
			list.add(str);
		}
		// An empty URL list leaves the pager without pages and skips the notify.
		if (StringUtil.isEmptyList(list))
			return;
		for (String str : list) {
			final ImageView img = new ImageView(context);
			img.setAdjustViewBounds(true);
			img.setScaleType(ImageView.ScaleType.FIT_XY);

			// Each URL is passed through StImgUrl.getActImgUrl with the argument 12 before
			// loading, and the default image shows while it loads.
			this.imgHelper.loadImg(
					img,
					StImgUrl.getActImgUrl(str, 12),
					getResources().getDrawable(R.drawable.default_image1));
			listViews.add(img);
		}
		// 通知数据改变
		myAdapter.notifyDataSetChanged();
		vp_picture.setCurrentItem(0);
	}

	/**
	 * 初始化页面中文本信息
	 */
	@SuppressLint("ResourceAsColor")
	public void initText() {
		// Values of "0" or "" show as 待定; otherwise a unit is appended, so "8500" becomes 8500元/㎡
		// and a mortgage of "30" becomes 30%.
		if (buildDetail.getAverageprive().equals("0")
				|| buildDetail.getAverageprive().equals("")) {
			tv_averageprive.setText("待定");
		} else {
			tv_averageprive.setText(buildDetail.getAverageprive() + "元/㎡");
		}
		if (buildDetail.getMortgage().equals("0")
				|| buildDetail.getMortgage().equals("")) {
			tv_mortgage.setText("待定");
		} else {
			tv_mortgage.setText(buildDetail.getMortgage() + "%");
		}
		if (buildDetail.getAllfund().equals("0")
				|| buildDetail.getAllfund().equals("")) {
			tv_allfund.setText("待定");
		} else {
			tv_allfund.setText(buildDetail.getAllfund() + "%");
		}
		tv_openingtime.setText(buildDetail.getOpeningtime());
		tv_submittime.setText(buildDetail.getSubmittime());
		tv_address.setText(buildDetail.getAddress());
		// Without a latest item, the title falls back to 无最新动态; when there is one, its content
		// goes through StringUtil.changeHtml before display.
		BuildVo.stnew snew = buildDetail.getStnew();
		if (snew != null) {
			tv_stnew_title.setText(snew.getTitle());
			tv_stnew_content.setText(StringUtil.changeHtml(snew.getContent()));
			imgHelper.loadImg(tv_stnew_img, snew.getImg(), getResources()
					.getDrawable(R.drawable.default_image1));
		} else {
			tv_stnew_title.setText("无最新动态");

		}
		houseTypeList = buildDetail.getHousetype();
		if (StringUtil.isEmptyList(houseTypeList)) {
			return;
		} else {
			int j = 0;
			for (BuildVo.housetype ht : houseTypeList) {
				// Buttons are inflated without a parent and added to the group in list order, so
				// child 0 belongs to the first house type.
				RadioButton tempButton = (RadioButton) LayoutInflater.from(
						context).inflate(R.layout.radio_botton_item, null);
				tempButton.setText(ht.getTname());
				List<Map<String, String>> data = ht.getData();
				// 只有含数据的户型才带下标
				if (!StringUtil.isEmptyList(data)) {
					// The tag is the type's index in houseTypeList. With types A (no data), B and
					// C, the buttons for B and C get tags 1 and 2, and A's button gets no tag.
					tempButton.setTag(j);
				}
				j++;

				rg_housetype.addView(tempButton);
			}

		}

	}

	@Override
	protected void onDestroy() {
		// The map view and geocoder are released with the activity. The static reference is
		// cleared only if it still points here, so a newer instance keeps its entry.
		super.onDestroy();
		localmapLlyt.onDestroy(); // 地图生命周期
		mPoiSearch.destroy();
		if (BuildingDetail == this) {
			BuildingDetail = null;
		}
	}

	/**
	 * 网络请求数据
	 */
	private void getHouseDetail() {

		// Each of the three callbacks below dismisses the dialog.
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The intent's ptype is sent under the key htype.
		nameValuePairs.add(new BasicNameValuePair("hid", hid));
		nameValuePairs.add(new BasicNameValuePair("htype", ptype));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.house-app.example/app/v1/house/detail", nameValuePairs,
				new HttpCallBack() {

					@Override
					public void onSuccess(String data) {
						loadingDialog.dismiss();
						Type houseDetailsType = new TypeToken<BuildVo>() {
						}.getType();
						// Gson builds BuildVo from the raw reply; a null result skips all UI
						// filling and leaves the empty defaults on screen.
						buildDetail = new Gson().fromJson(data,
								houseDetailsType);
						if (null != buildDetail) {
							listPic = buildDetail.getPicture();
							if (!StringUtil.isEmptyList(listPic)) {
								InitViewPager();
							}
							// initText must run before the selection below, because it adds the
							// radio buttons that the selection checks.
							initText();
							houseTypeList = buildDetail.getHousetype();
							if (!StringUtil.isEmptyList(houseTypeList)) {

								HmyListAdapter.notifyDataSetChanged();
								hlv_housetype.setCurrentItem(0);
								if (rg_housetype.getChildCount() > 0) {
									RadioButton button = (RadioButton) rg_housetype
											.getChildAt(0);
									// Checking the first button fires onCheckedChanged, which sets
									// hosttype from its tag and installs a new adapter. If the
									// first type has no rows, its button has no tag and hosttype
									// stays 0.
									button.setChecked(true);
								}

							}

							localPoint = buildDetail.getCoordinate(); // 地址坐标
							if (localPoint != null && !"".equals(localPoint)) {
								// The coordinate is "longitude,latitude": "116.4,39.9" builds
								// LatLng(39.9, 116.4), since LatLng takes latitude first.
								String[] local = localPoint.split(",");
								pathLlyt.setVisibility(View.VISIBLE);
								double lon = Double.parseDouble(local[0]);
								double lat = Double.parseDouble(local[1]);
								latLng = new LatLng(lat, lon);
								localBaiduMap = localmapLlyt.getMap();
								localBaiduMap.setMyLocationEnabled(true);
								// Centres the map on the building at zoom level 15.
								MapStatusUpdate msu = MapStatusUpdateFactory
										.newLatLngZoom(latLng, 15);
								localBaiduMap.animateMapStatus(msu);
								// The reverse lookup's result serves only as a success check
								// before onGetReverseGeoCodeResult draws the marker.
								mPoiSearch
										.reverseGeoCode(new ReverseGeoCodeOption()
												.location(latLng));
							}

						}
					}

					@Override
					public void onFailure() {
						loadingDialog.dismiss();
						super.onFailure();
					}

					@Override
					public void onCancelled() {
						loadingDialog.dismiss();
						super.onCancelled();
					}

				});

	}

	/**
	 * Serves the prebuilt image views in mListViews. instantiateItem attaches the stored view and
	 * returns that same view as its key, which matches the identity check in isViewFromObject.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		@SuppressLint("ParserError")
		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			// The listener is reattached each time a page is instantiated, and any picture page
			// opens HouseTypeWall.
			mListViews.get(position).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(BuildingDetailActivity.this,
							HouseTypeWall.class));
				}
			});
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Picture groups from the last parsed detail; null until a response with a picture list
	 * arrives.
	 */
	public List<BuildVo.Pictures> getPictureWall() {
		return listPic;
	}

	public static BuildingDetailActivity BuildingDetail = null;

	/**
	 * Unlike the picture adapter, it builds each page on demand from houseTypeList and hosttype
	 * and keeps no list of its own.
	 */
	public class MyListAdapter extends PagerAdapter {

		@SuppressLint("ParserError")
		public MyListAdapter(Context context) {
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {

			// Besides counting the rows of the selected type, it toggles the no-data label, so the
			// label follows whatever the pager last asked for.
			int temp = 0;
			if (houseTypeList == null
					|| houseTypeList.size() == 0
					|| houseTypeList.get(hosttype) == null
					|| houseTypeList.get(hosttype).getData() == null) {
				hasData.setVisibility(View.VISIBLE);
				temp = 0;
			} else {
				hasData.setVisibility(View.INVISIBLE);
				temp = houseTypeList.get(hosttype).getData().size();
			}
			return temp;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View v = LayoutInflater.from(context).inflate(R.layout.house_item,
					null);
			ImageView img = (ImageView) v.findViewById(R.id.im_img);
			TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			TextView tv_ctitle = (TextView) v.findViewById(R.id.tv_ctitle);
			List<Map<String, String>> sl = houseTypeList.get(hosttype).getData();

			tv_title.setText(houseTypeList.get(hosttype).getTname());
			// The caption joins the row's tname and tarea, so "A2" and "89" give A2   89㎡. The
			// heading is the house type's name, the same on each of its pages.
			tv_ctitle.setText(sl.get(position).get("tname") + "   "
					+ sl.get(position).get("tarea") + "㎡");
			// Row images go through StImgUrl.getActImgUrl with the argument 11, with the default
			// image shown while loading.
			imgHelper.loadImg(img,
					StImgUrl.getActImgUrl(sl.get(position).get("img"), 11),
					getResources().getDrawable(R.drawable.default_image1));
			// The row's "hid" entry is the house type's own id.
			final String tid = sl.get(position).get("hid");
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							DoorDetailActivity.class);
					intent.putExtra("tid", tid);
					startActivity(intent);
				}
			});

			// The new view is both added to the container and returned as the key; destroyItem
			// removes that key and isViewFromObject matches it.
			container.addView(v);
			return v;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Index into houseTypeList of the selected type; 0 until a tagged radio button is checked.
	 */
	private int hosttype = 0; // 户型

	/**
	 * This class issues only reverse lookups, so forward results are ignored.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A marker is added only when the lookup succeeds. It sits at the latLng parsed in
		// onSuccess, not at the result's own location, and has an empty title.
		if (result != null
				&& result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND
				&& result.error == SearchResult.ERRORNO.NO_ERROR) {
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.overlay_building_point);
			OverlayOptions markerOptions = new MarkerOptions().position(latLng)
					.icon(bitmap).perspective(false).zIndex(7).title("");
			localBaiduMap.addOverlay(markerOptions);
		}

	}

}
