/*
 * Shows the details of one referral, identified by the "id" intent extra. processLogic sends one
 * POST, and while it runs the loading dialog is visible; onFinish dismisses it. A non-null reply
 * fills the name, phone, building, room type, area and adviser fields. The reply also carries a
 * list of states, and each state marked successful turns one of five progress steps red and shows
 * its formatted time. Each step uses an icon, a connector image (step five has none), a label and
 * a time view. setRed1 through setRed5 apply that style to steps one to five.
 */
package com.dordenor.scrm.activity.marketing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.activity.marketing.entity.RecommendDetails;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * Name：RecommendDetailsActivity.java
 * Description：推荐详情
 *
 */
public class RecommendDetailsActivity extends BaseActivity2 {
	
	private TextView nameTv;
	private TextView telTv;
	private TextView buildingTv;
	private TextView roomTv;
	private TextView areaTv;
	private TextView counselorTv;
	private ImageView image1;
	private ImageView image1_1;
	private TextView text1;
	private TextView time1;
	private ImageView image2;
	private ImageView image2_1;
	private TextView text2;
	private TextView time2;
	private ImageView image3;
	private ImageView image3_1;
	private TextView text3;
	private TextView time3;
	private ImageView image4;
	private ImageView image4_1;
	private TextView text4;
	private TextView time4;
	private ImageView image5;
	private TextView text5;
	private TextView time5;
	
	private RecommendDetails recommendDetails;
	/**
	 * Set in initData from getStringExtra, which returns null when the extra is absent, and sent
	 * as the request's only parameter.
	 */
	private String id;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_marketing_details);
		// The base class is told to show the next button, but initData then hides nextTv.
		isShowNextBtn = true;
	}

	@Override
	protected void findAllViewById() {
		nameTv = (TextView) findViewById(R.id.tv_username);
		telTv = (TextView) findViewById(R.id.tv_tel);
		buildingTv = (TextView) findViewById(R.id.tv_building);
		roomTv = (TextView) findViewById(R.id.tv_room);
		areaTv = (TextView) findViewById(R.id.tv_area);
		counselorTv = (TextView) findViewById(R.id.tv_counselor);
		image1 = (ImageView) findViewById(R.id.image_1);
		image1_1 = (ImageView) findViewById(R.id.image_1_1);
		text1 = (TextView) findViewById(R.id.text_1);
		time1 = (TextView) findViewById(R.id.time_1);
		image2 = (ImageView) findViewById(R.id.image_2);
		image2_1 = (ImageView) findViewById(R.id.image_2_1);
		text2 = (TextView) findViewById(R.id.text_2);
		time2 = (TextView) findViewById(R.id.time_2);
		image3 = (ImageView) findViewById(R.id.image_3);
		image3_1 = (ImageView) findViewById(R.id.image_3_1);
		text3 = (TextView) findViewById(R.id.text_3);
		time3 = (TextView) findViewById(R.id.time_3);
		image4 = (ImageView) findViewById(R.id.image_4);
		image4_1 = (ImageView) findViewById(R.id.image_4_1);
		text4 = (TextView) findViewById(R.id.text_4);
		time4 = (TextView) findViewById(R.id.time_4);
		image5 = (ImageView) findViewById(R.id.image_5);
		text5 = (TextView) findViewById(R.id.text_5);
		time5 = (TextView) findViewById(R.id.time_5);
	}
	
	/**
	 * 【1】步为红色
	 */
	private void setRed1(String time){
		// The step icon and connector switch to the red drawables, the label turns black, and the
		// hidden time view is shown with the formatted time.
		image1.setBackgroundResource(R.drawable.y_red);
		image1_1.setBackgroundResource(R.drawable.f_red);
		text1.setTextColor(getResources().getColor(R.color.black));
		time1.setVisibility(View.VISIBLE);
		time1.setText(StringUtil.getTimeType1(time));
	}
	
	/**
	 * 【2】步为红色
	 */
	private void setRed2(String time){
		image2.setBackgroundResource(R.drawable.y_red);
		image2_1.setBackgroundResource(R.drawable.f_red);
		text2.setTextColor(getResources().getColor(R.color.black));
		time2.setVisibility(View.VISIBLE);
		time2.setText(StringUtil.getTimeType1(time));
	}
	
	/**
	 * 【3】步为红色
	 */
	private void setRed3(String time){
		image3.setBackgroundResource(R.drawable.y_red);
		image3_1.setBackgroundResource(R.drawable.f_red);
		text3.setTextColor(getResources().getColor(R.color.black));
		time3.setVisibility(View.VISIBLE);
		time3.setText(StringUtil.getTimeType1(time));
	}
	
	/**
	 * 【4】步为红色
	 */
	private void setRed4(String time){
		image4.setBackgroundResource(R.drawable.y_red);
		image4_1.setBackgroundResource(R.drawable.f_red);
		text4.setTextColor(getResources().getColor(R.color.black));
		time4.setVisibility(View.VISIBLE);
		time4.setText(StringUtil.getTimeType1(time));
	}
	
	/**
	 * 【5】步为红色
	 */
	private void setRed5(String time){
		// The last step has no connector image, so only the icon, label and time change.
		image5.setBackgroundResource(R.drawable.y_red);
		text5.setTextColor(getResources().getColor(R.color.black));
		time5.setVisibility(View.VISIBLE);
		time5.setText(StringUtil.getTimeType1(time));
	}

	@Override
	protected void initData() {
		titleTv.setText("详情");
		nextTv.setVisibility(View.GONE);
		id = getIntent().getStringExtra("id");
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		getRecommendDetails();
	}

	@Override
	protected void onClick(int id) {
		// No view ids are handled, so every click falls through to default.
		switch (id) {
		default:
			return;
		}
	}
	
	private void getRecommendDetails(){
		// Shown before the request is sent. onFinish dismisses it whether or not the reply parsed.
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id", id));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		String url = "http://api.example/app/v1/user/referral/detail";
		httpApi.sendHttpRequest(url, nameValuePairs, new HttpCallBack() {

			@Override
			public void onSuccess(String data) {
				Type type = new TypeToken<RecommendDetails>() {
				}.getType();
				recommendDetails = new Gson().fromJson(data, type);
				if (recommendDetails != null) {
					nameTv.setText(recommendDetails.getCname());
					nameTv.invalidate();
					telTv.setText(recommendDetails.getCtel());
					buildingTv.setText(recommendDetails.getHousename());
					// getRoom must hold a decimal integer. Otherwise Integer.parseInt throws
					// NumberFormatException and the fields below stay unfilled. Values 1 to 6 map
					// to one to six bedrooms, and anything else, such as 0 or 7, shows "未知".
					switch (Integer.parseInt(recommendDetails.getRoom())) {
					case 1:
						roomTv.setText("一居室");
						break;
					case 2:
						roomTv.setText("二居室");
						break;
					case 3:
						roomTv.setText("三居室");
						break;
					case 4:
						roomTv.setText("四居室");
						break;
					case 5:
						roomTv.setText("五居室");
						break;
					case 6:
						roomTv.setText("六居室");
						break;
					default:
						roomTv.setText("未知");
						break;
					}
					// The area is shown with a square-metre suffix appended, e.g. 89 becomes
					// "89平方米".
					areaTv.setText(recommendDetails.getArea() + "平方米");
					counselorTv.setText(recommendDetails.getAduname());
					// 已完成的状态按步骤标红，时间由秒转为毫秒
					for(int i=0; i<recommendDetails.getStates().size(); i++){
						// State ids 2, 3, 4, 5 and 7 map in order to steps one to five. Other ids,
						// such as 6, and unsuccessful states leave their step grey. getStates is
						// read on every pass and must not be null.
						switch (recommendDetails.getStates().get(i).getStateid()) {
						case 2:
							if(recommendDetails.getStates().get(i).getSuccess()){
								// Concatenating the product with an empty string turns it into the
								// decimal string that setRed1 and getTimeType1 take.
								setRed1(recommendDetails.getStates().get(i).getTime()*1000+"");
							}
							break;
						case 3:
							if(recommendDetails.getStates().get(i).getSuccess()){
								setRed2(recommendDetails.getStates().get(i).getTime()*1000+"");
							}
							break;
						case 4:
							if(recommendDetails.getStates().get(i).getSuccess()){
								setRed3(recommendDetails.getStates().get(i).getTime()*1000+"");
							}
							break;
						case 5:
							if(recommendDetails.getStates().get(i).getSuccess()){
								setRed4(recommendDetails.getStates().get(i).getTime()*1000+"");
							}
							break;
						case 7:
							if(recommendDetails.getStates().get(i).getSuccess()){
								setRed5(recommendDetails.getStates().get(i).getTime()*1000+"");
							}
							break;
						default:
							break;
						}
					}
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
