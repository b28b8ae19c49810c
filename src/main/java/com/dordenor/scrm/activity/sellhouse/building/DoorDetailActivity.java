/*
 * Shows one floor-plan (户型) record: processLogic reads the "tid" extra and initPage posts it to
 * the house-type show endpoint. The callback parses the reply into the shared dvo field, then
 * fills the image and the four text fields from it. A loading dialog covers the request, and each
 * callback path shown dismisses it.
 */
package com.dordenor.scrm.activity.sellhouse.building;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.entity.DoorDetailVo;
import com.dordenor.scrm.utils.ImageHelper;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.stlib.serverinterfaces.StImgUrl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 户型图片
 */
public class DoorDetailActivity extends BaseActivity {

	private ImageView backIv,vp_picture;
	private TextView titleTv,topTv,tv_total,tv_source_name,tv_area,tv_sj_area;
	/**
	 * Holds the last parsed reply; it is set only in onSuccess and read by initText.
	 */
	private DoorDetailVo dvo	;
	private List<View> listViews;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_door_detail);
	}

	@Override
	protected void findAllViewById() {

		backIv = (ImageView) findViewById(R.id.ib_back);
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);

		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_source_name = (TextView) findViewById(R.id.tv_source_name);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_sj_area = (TextView) findViewById(R.id.tv_sj_area);

		vp_picture = (ImageView) findViewById(R.id.vp_picture);
	}

	@Override
	protected void initData() {
		titleTv.setText("户型");
		topTv.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		listViews = new ArrayList<View>();
		
		// The "tid" extra is put in by DoorModelActibitty's pager page click, which passes the
		// tapped cover's hid.
		String tid = this.getIntent().getStringExtra("tid");
		
		initPage(tid);
	}

	/**
	 * 发送htpp请求,刷新页面
	 */
	private void initPage(String tid) {
		// The dialog shown here is dismissed in onSuccess, onFinish, onFailure and onCancelled.
		loadingDialog.show();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("tid",tid));

		HttpApi httpApi = new HttpApi(context,HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.crm.example/app/v1/newhouse/housetype/show", nameValuePairs
				, new HttpCallBack() {

			@Override
			public void onSuccess(String data) {
				loadingDialog.dismiss();
				// A TypeToken carries the target type, so Gson maps the whole body onto one
				// DoorDetailVo object.
				Type houseDetailsType = new TypeToken<DoorDetailVo>(){}
				.getType();
				Gson gson = new Gson();
				dvo =  gson.fromJson(data, houseDetailsType);
				// When parsing yields no object, the page keeps its layout defaults and nothing is
				// filled in.
				if(dvo != null){
					initText();
				}
			}

			private void initText(){
				
				ImageHelper imgHelper = new ImageHelper(context);
				// The image address comes from StImgUrl built from the record's timg;
				// default_image1 shows until it loads or if it fails.
				imgHelper.loadImg(vp_picture, StImgUrl.getActImgUrl(dvo.getTimg(),11),getResources().getDrawable(R.drawable.default_image1));
				
				// Each number goes through valueOrZero so a missing field reads as zero, e.g. a
				// null total price shows "0元" rather than "null元".
				tv_total.setText(valueOrZero(dvo.getTotalprice())+"元");
				tv_source_name.setText(valueOrZero(dvo.getSalenum())+"套可售房源");
				
				tv_area.setText(valueOrZero(dvo.getBuildarea())+"㎡");//建面
				tv_sj_area.setText(valueOrZero(dvo.getArea())+"㎡");
				
			}
			
			@Override
			public void onFinish() {
				loadingDialog.dismiss();
				super.onFinish();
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
			
			// Maps both null and "" to "0"; any other text, including whitespace, is returned
			// unchanged.
			private String valueOrZero(String value) {
				if(value==null || "".equals(value))
					return "0";
				else
					return value;
			}
		});
	}


	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:
			finish();
			break;

		}
	}

}
