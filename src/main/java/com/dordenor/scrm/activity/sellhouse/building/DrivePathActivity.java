/*
 * Draws a driving route from the device's position to a destination passed in the "local" extra.
 * initData starts location updates and creates the route search. The listener uses only the first
 * fix to request the route and then stops updates. The result is drawn on the map, and its steps
 * are appended to the list shared with DrivePathAdapter. The list is shown in a full-screen dialog
 * when the route text is tapped.
 */
package com.dordenor.scrm.activity.sellhouse.building;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.adapter.DrivePathAdapter;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 自驾路线
 *
 */
public class DrivePathActivity extends BaseActivity implements OnGetRoutePlanResultListener{

	private ImageView ib_back;
	private TextView tv_my_pitch,tv_pagetitle,drivepathTv,titleTv2;
	private MapView drivepathMv;
	private ListView pathLv;
	private Dialog pathDetailsDialog;
	private View pathDetailsView;
	private BaiduMap mBaiduMap;
	/**
	 * Created in initData and released in onDestroy; its results come back through this class's
	 * OnGetRoutePlanResultListener methods.
	 */
	private RoutePlanSearch mSearch	 = null;	
	/**
	 * The same list object is given to the adapter, so results must be added to it rather than
	 * replacing the field.
	 */
	private List<DrivingRouteLine.DrivingStep> steps;
	private DrivePathAdapter adapter;
	private LocationClient mLocClient;
	/**
	 * Makes only the first location fix trigger a route search, since the client keeps reporting
	 * fixes.
	 */
	private boolean isFirstLoc = true;
	/**
	 * The destination; the listener reads it when it builds the route's end node.
	 */
	private LatLng latLng;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_drive_path);
	}

	@Override
	protected void findAllViewById() {
		ib_back = (ImageView) findViewById(R.id.ib_back);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		drivepathMv = (MapView) findViewById(R.id.mv_drivepath);
		drivepathTv = (TextView) findViewById(R.id.tv_drivepath);

		// The step list lives in a separately inflated layout that becomes the dialog's content,
		// not in the activity's own view tree.
		pathDetailsView = getLayoutInflater().inflate(R.layout.activity_dynamic_list, null);
		pathLv = (ListView) pathDetailsView.findViewById(R.id.lv_dynamic);
		titleTv2 = (TextView) pathDetailsView.findViewById(R.id.tv_pagetitle);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();

		tv_pagetitle.setText("自驾路线");
		tv_my_pitch.setVisibility(View.GONE);
		
		String name = intent.getStringExtra("name");
		drivepathTv.setText("自驾路线：我的位置——"+name);
		
		String local = intent.getStringExtra("local");
		// "local" must be present and hold longitude then latitude, comma separated. For example,
		// "116.40,39.91" gives lon 116.40 and lat 39.91, which LatLng takes in the order (lat,
		// lon).
		String[] split = local.split(",");
		double lon = Double.parseDouble(split[0]);
		double lat = Double.parseDouble(split[1]);
		
		latLng = new LatLng(lat,lon);
		
		steps = new ArrayList<DrivingRouteLine.DrivingStep>();
		adapter = new DrivePathAdapter(context, steps);
		
		mBaiduMap = drivepathMv.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);//设置缩放级别
		mBaiduMap.setMapStatus(msu);//设置缩放级别
		
		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		// Asks for bd09ll coordinates and a new fix every 1000 ms until stop is called.
		option.setCoorType("bd09ll"); 
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		 // 初始化搜索模块，注册事件监听  
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		drivepathTv.setOnClickListener(this);
		// mLocClient is created in initData, so initData must have run before this registration.
		mLocClient.registerLocationListener(new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation location) {
			
				if(location != null && drivepathMv !=null){
					if(isFirstLoc){
						//第一次定位，可以在这里处理自己想要的逻辑
						isFirstLoc = false;
						
						LatLng local = new LatLng(location.getLatitude(), location.getLongitude());
						
						// The current fix is the start node and the destination from the intent is
						// the end node; the answer arrives in onGetDrivingRouteResult.
						PlanNode stNode = PlanNode.withLocation(local);  
						PlanNode enNode = PlanNode.withLocation(latLng);  
						
						mSearch.drivingSearch((new DrivingRoutePlanOption())  
								.from(stNode)  
								.to(enNode));  
						
						// Stopping after the first search keeps later fixes from issuing more
						// searches.
						mLocClient.stop();
					}
				}
				
			}
		});
	}

	@Override
	protected void processLogic() {
		// The reused list layout has a call bar that does not apply to route steps, so it is
		// hidden.
		pathDetailsView.findViewById(R.id.llyt_call).setVisibility(View.GONE);
		titleTv2.setText("线路详情");
		pathLv.setAdapter(adapter );
		// The dialog is built once and shows whatever steps the list holds; before a route arrives
		// it is empty.
		pathDetailsDialog = DialogHelper.getFullScreenDialog(context, pathDetailsView );
	}
	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_drivepath:
			pathDetailsDialog.show();
			break;
		case R.id.ib_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		drivepathMv.onPause();
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		// Location updates stop whenever the activity is hidden, and nothing shown here starts
		// them again.
		mLocClient.stop();
		super.onStop();
	}

	@Override
	protected void onResume() {
		drivepathMv.onResume();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// 释放资源  
		mSearch.destroy();  
		drivepathMv.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error code shows a toast and leaves the map and step list
		// untouched.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {  
			Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();  
			return;
		}  

		if (result.error == SearchResult.ERRORNO.NO_ERROR) {  
			                                                                     
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			// Only the first returned route line is drawn, and it is the one whose steps fill the
			// list.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();  
			overlay.zoomToSpan(); 
			
			List<DrivingRouteLine.DrivingStep> stepList = result.getRouteLines().get(0).getAllStep();
			if(!StringUtil.isEmptyList(stepList)){
				// Steps are appended to the list the adapter already holds, then the adapter is
				// told to refresh.
				steps.addAll(stepList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Only driving searches are issued here, so transit and walking results need no handling.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
		
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
		
	}

	}
