/*
 * Shows a map centred on a building and marks nearby places of one category at a time. initData
 * parses the building's coordinates from the intent, centres the map and creates a PoiSearch that
 * reports back to this activity. processLogic runs the first category's search, and each radio tab
 * starts a new nearby search with its own keyword and moves the underline indicator.
 * onGetPoiResult replaces all markers with the results plus a marker for the building itself. The
 * MapView lifecycle is forwarded from the activity, and the search object is released on destroy.
 */
package com.dordenor.scrm.activity.sellhouse.building;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.view.indicator.UnderlineIndicator;

import java.util.List;

/**
 * 楼盘周边设施界面
 */
public class NearbyActivity extends BaseActivity implements OnGetPoiSearchResultListener {
	private ImageView ib_back;
	private TextView tv_my_pitch;
	private TextView tv_pagetitle;
	private MapView nearbyMv;
	private RadioGroup nearbyRg;
	private UnderlineIndicator nearbyUi;
	private BaiduMap mBaiduMap;
	/**
	 * Building position, used as the centre of every search and as the initial camera target.
	 */
	private LatLng latLng;
	private PoiSearch mPoiSearch;

	/**
	 * Same coordinates as latLng, used only for the building's own marker that is added after each
	 * successful search.
	 */
	LatLng mhlatlng ;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_nearby);
	}

	@Override
	protected void findAllViewById() {
		ib_back = (ImageView) findViewById(R.id.ib_back);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		nearbyMv = (MapView) findViewById(R.id.mv_nearby);
		nearbyRg = (RadioGroup) findViewById(R.id.rg_nearby);
		nearbyUi = (UnderlineIndicator) findViewById(R.id.ui_nearby);

	}

	@Override
	protected void initData() {
		tv_my_pitch.setVisibility(View.GONE);
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		tv_pagetitle.setText(name + "地理周边");
		String local=intent.getStringExtra("local");
		// "经度,纬度"
		String[] localParts=local.split(",");
		// The first comma-separated part is read as longitude and the second as latitude, then
		// passed in LatLng's latitude-first order: "120.1,30.2" gives LatLng(30.2, 120.1).
		double lon = Double.parseDouble(localParts[0]);
		double lat = Double.parseDouble(localParts[1]);
		latLng = new LatLng(lat, lon);
		mhlatlng = new LatLng(lat, lon);
		mBaiduMap =nearbyMv.getMap();
		// Centres the camera on the building at zoom level 15.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(latLng, 15);
		 mBaiduMap.setMapStatus(msu);
		 // Eight indicator pages, matching the eight category tabs handled in setListener.
		 nearbyUi.setPageCount(8);
		 nearbyUi.setCurrentItem(0);
		 mPoiSearch = PoiSearch.newInstance();
		 // Results of every search arrive asynchronously in onGetPoiResult.
		 mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		nearbyRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab moves the indicator to its position 0 to 7 and searches around latLng
				// with radius 2000 and that tab's keyword, so the tab order here must match the
				// indicator positions.
				switch(checkedId){
				case R.id.rb_trafic:
					nearbyUi.setCurrentItem(0);
					mPoiSearch.searchNearby(new PoiNearbySearchOption().location(latLng).radius(2000).keyword("公交站"));
					break;
				case R.id.rb_hospital:
					nearbyUi.setCurrentItem(1);
					 mPoiSearch.searchNearby(new PoiNearbySearchOption().location(latLng).radius(2000).keyword("医院"));
					break;
				case R.id.rb_school:
					nearbyUi.setCurrentItem(2);
					mPoiSearch.searchNearby(new PoiNearbySearchOption().location(latLng).radius(2000).keyword("学校"));
					break;
				case R.id.rb_bank:
					nearbyUi.setCurrentItem(3);
					mPoiSearch.searchNearby(new PoiNearbySearchOption().location(latLng).radius(2000).keyword("银行"));
					break;
				case R.id.rb_catering:
					nearbyUi.setCurrentItem(4);
					mPoiSearch.searchNearby(new PoiNearbySearchOption().location(latLng).radius(2000).keyword("餐饮"));
					break;
				case R.id.rb_supermarket:
					nearbyUi.setCurrentItem(5);
					mPoiSearch.searchNearby(new PoiNearbySearchOption().location(latLng).radius(2000).keyword("超市"));
					break;
				case R.id.rb_park:
					nearbyUi.setCurrentItem(6);
					mPoiSearch.searchNearby(new PoiNearbySearchOption().location(latLng).radius(2000).keyword("公园"));
					break;
				case R.id.rb_entertainment:
					nearbyUi.setCurrentItem(7);
					mPoiSearch.searchNearby(new PoiNearbySearchOption().location(latLng).radius(2000).keyword("娱乐"));
					break;
				}
			}
		});
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				if(marker!=null){
					Toast.makeText(context, marker.getTitle(), Toast.LENGTH_SHORT).show();
				}
				
				// Returning false leaves the map's own marker-click handling in place after the
				// toast.
				return false;
			}
		} );

	}

	@Override
	protected void processLogic() {
		// The first search uses the same keyword as the rb_trafic tab at indicator position 0, so
		// the markers shown at start match the selected indicator page.
		mPoiSearch.searchNearby(new PoiNearbySearchOption().location(latLng).radius(2000).keyword("公交站"));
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
	
	@Override
	protected void onPause() {
		// The MapView must receive the activity's pause, resume and destroy events; each is
		// forwarded before the superclass call.
		nearbyMv.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		nearbyMv.onResume();
		super.onResume();
	}
	
	
	@Override
	protected void onDestroy() {
		// Releases the search object, then the map view, before the activity itself is destroyed.
		mPoiSearch.destroy();
		nearbyMv.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
		
	}

	@Override
	public void onGetPoiResult(PoiResult result) {

		System.out.println("搜索反馈");
		// A null result or no match returns early and keeps the markers already on the map; other
		// error codes fail both checks and also change nothing.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {

			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			System.out.println("检索结果数量：" + result.getAllPoi().size());
			// All overlays are cleared first, so markers from the previous category are replaced
			// rather than accumulated.
			mBaiduMap.clear();
			List<PoiInfo> poiInfos = result.getAllPoi();
			for (PoiInfo poiInfo : poiInfos) {
				mBaiduMap.addOverlay(createSearchResult(poiInfo));
			}
			
			// The building's own marker is added after the results, at mhlatlng and with an empty
			// title.
			BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
					.fromResource(R.drawable.checkbox_on);
			OverlayOptions opt = new MarkerOptions().position(mhlatlng)
					.icon(bitmapDescriptor).perspective(false).zIndex(7).title("");
			mBaiduMap.addOverlay(opt);
			return;
		}

	}
	
	/**
	 * Builds one result marker at the place's location; its title is the place name, which the
	 * marker click listener shows in a toast.
	 */
	private MarkerOptions createSearchResult(PoiInfo poiInfo) {
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.overlay_building_point);
		return new MarkerOptions().position(poiInfo.location)
				.icon(bitmapDescriptor).perspective(false).zIndex(7).title(poiInfo.name);
	}
}
