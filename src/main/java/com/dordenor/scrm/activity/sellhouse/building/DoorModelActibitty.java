/*
 * Lists the floor plans of one building, given by the "hid" and "htype" extras. getDoorList posts
 * them and stores the reply's "housetype" array in dvo. InitRadio then adds one tab per plan,
 * splitting the screen width evenly. Picking a tab rebuilds the ViewPager with that plan's cover
 * images. Tapping a page opens DoorDetailActivity with the cover's hid as "tid", so dvo, listViews
 * and adapter are shared by the request callback, the tab listener and the pager.
 */
package com.dordenor.scrm.activity.sellhouse.building;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.entity.DoorVo;
import com.dordenor.scrm.utils.ImageHelper;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.scrm.view.indicator.UnderlineIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 户型列表
 *
 */
public class DoorModelActibitty extends BaseActivity {
	private ImageView backIv;
	private TextView titleTv;
	private TextView topTv;
	private RadioGroup rg_nearby;
	private ViewPager vp_picture;
	private UnderlineIndicator ui_nearby;
	/**
	 * Empty until the reply arrives, then replaced by the parsed list; its index order matches the
	 * tab tags set in InitRadio.
	 */
	private List<DoorVo> dvo	;// 数据对象
	private List<View> listViews;
	private ImageHelper imgHelper;
	private MyPagerAdapter adapter;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_door_model);
	}

	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);
		rg_nearby = (RadioGroup) findViewById(R.id.rg_nearby);
		vp_picture = (ViewPager) findViewById(R.id.vp_picture);
		ui_nearby = (UnderlineIndicator) findViewById(R.id.ui_nearby);
	}

	@Override
	protected void initData() {
		titleTv.setText("户型");
		topTv.setVisibility(View.INVISIBLE);
		dvo = new ArrayList<DoorVo>();
		
		imgHelper = new ImageHelper(context);
		
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		rg_nearby.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// The tag set in InitRadio is the Integer index of the plan in dvo. Going through
				// toString and parseInt turns it back into that index, e.g. the third tab gives 2.
				RadioButton tempButton = (RadioButton)findViewById(checkedId);
				int pos = Integer.parseInt(tempButton.getTag().toString());
				
				InitHorListView(pos);
				
				// Finds the checked tab's position by comparing button text, so the underline
				// follows it. If two plans share a name, the last match wins.
				if(rg_nearby.getChildCount()>0){
					for (int i = 0; i < rg_nearby.getChildCount(); i++) {
						
						RadioButton button = (RadioButton) rg_nearby.getChildAt(i);
						
						if(button.getText().equals(tempButton.getText())){
							ui_nearby.setCurrentItem(i);
						}
					}
				}
				
			}
		});
	}

	@Override
	protected void processLogic() {
		Intent inent = getIntent();
		String htype = inent.getStringExtra("htype");
		String hid = inent.getStringExtra("hid");
		getDoorList( hid, htype);
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:
			finish();
			break;
		}
	}

	/**
	 * 发送htpp请求,获取户型列表
	 */
	public void getDoorList(String hid, String htype) {
		loadingDialog.show();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("hid",hid));
		nameValuePairs.add(new BasicNameValuePair("htype",htype));

		HttpApi httpApi = new HttpApi(context,HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.crm.example/app/v1/house/housetype/list", nameValuePairs
				, new HttpCallBack() {

					@Override
					public void onSuccess(String data) {
						loadingDialog.dismiss();
						try {
							
							// The body must be a JSON object whose "housetype" field holds the
							// plan array. A missing field throws JSONException, which is only
							// printed, so the screen stays empty.
							JSONObject json = new JSONObject(data);
							String housetypeJson = json.getString("housetype");
							
							Type houseDetailsType = new TypeToken<List<DoorVo>>(){}
							.getType();
							Gson gson = new Gson();
							dvo =  gson.fromJson(housetypeJson, houseDetailsType);
							
							// InitRadio must run first. Checking the first button inside it also
							// fires the group listener shown in setListener.
							if(dvo != null){
								InitRadio();
								
								InitHorListView(0);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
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
	
	@SuppressLint("ResourceAsColor") 
	private void InitRadio(){

		// Tab width is screen width divided by the plan count in integer pixels, e.g. 1080 px over
		// 4 plans gives 270 px each. With no plans, no tabs are added.
		int len = dvo.size();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		int screenWidth = dm.widthPixels;
		
		int j = 0;
		if(len != 0){
			int swidth = screenWidth/len; 
			// 使用for循环动态的天机RadioButton
			for (DoorVo hts : dvo) {
				RadioButton tempButton = (RadioButton) LayoutInflater.from(context).inflate(
						R.layout.radio_botton_item, null);
				// 设置文本
				tempButton.setText(hts.getTname());
				// 设置tag，在setOnCheckedChangeListener事件中有用
				tempButton.setTag(j);
				// j counts from 0 alongside the loop, so each tag equals the plan's position in
				// dvo.
				j++;
				// RadioButton要添加到的父控件及参数设置
				rg_nearby.addView(tempButton, swidth, RadioGroup.LayoutParams.MATCH_PARENT);
			}

			// The indicator's page count follows the number of tabs. The first tab is selected so
			// that a plan is shown without a tap.
			if(rg_nearby.getChildCount()>0){
				ui_nearby.setPageCount(rg_nearby.getChildCount());
				ui_nearby.setCurrentItem(0);
				RadioButton radioButton1 = (RadioButton) rg_nearby.getChildAt(0);
				radioButton1.setChecked(true);
			}
		}
	}
	
	/**
	 * 显示所选户型的图片
	 */
	private void InitHorListView(int position){
		
		// A fresh list and adapter replace the previous ones on every call, which drops the
		// earlier plan's pages instead of appending to them.
		listViews = new ArrayList<View>();
		adapter = new MyPagerAdapter(context,listViews);
		vp_picture.setAdapter(adapter);
		
		DoorVo hts = dvo.get(position);
		
		List<DoorVo.Covers> sl	= hts.getData();
		
		if(sl != null && !sl.isEmpty()){
			for (DoorVo.Covers cov : sl) {
				View v = LayoutInflater.from(context).inflate(R.layout.activity_door_model_item, null);
				
				ImageView img1 = (ImageView) v.findViewById(R.id.img_sd);
				TextView tv1 =  (TextView) v.findViewById(R.id.tv_ti);
				// The caption joins name and area, e.g. tname "A" and tarea "89" give "A（89 ㎡ ）".
				tv1.setText(cov.getTname()+"（"+cov.getTarea()+" ㎡ ）");
				imgHelper.loadImg(img1, cov.getImg(), getResources().getDrawable(R.drawable.default_image1));
				// The cover's hid is stored as the tag. instantiateItem reads it back as a String
				// and sends it as the "tid" extra.
				v.setTag(cov.getHid());
				listViews.add(v);
			}
		}
		
		// With no covers, the new empty adapter stays attached and the page index is not reset.
		if(!StringUtil.isEmptyList(listViews)){
			adapter.notifyDataSetChanged();
			vp_picture.setCurrentItem(0);
		}
	}
	
	
	/** 
	 * 
	 * ViewPager的内容适配器
	 */
	public class MyPagerAdapter extends PagerAdapter{
		/**
		 * Holds the same list object that InitHorListView fills after this adapter is created,
		 * which is why notifyDataSetChanged is enough to show the pages.
		 */
		public List<View> listViews; 
		public Context context;
		
		public MyPagerAdapter(Context context,List<View> mListViews) { 
			this.context = context;
			this.listViews = mListViews;
		} 

		
		@Override
		public void destroyItem(View container, int position, Object object) { 
			((ViewPager)container).removeView(listViews.get(position));// 删除页卡 
		} 


		@Override
		public int getCount() { 
			return listViews.size();// 返回页卡的数量 
		} 
		

		@Override
		public Object instantiateItem(View container, int position) {
			View view = listViews.get(position);
			// The tag is cast to String, so the hid set in InitHorListView has to be a String. The
			// click listener is attached each time the page is added to the pager.
			final String tid = (String) view.getTag();
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, DoorDetailActivity.class);
					intent.putExtra("tid", tid);
					startActivity(intent);
				}
			});
			ViewPager viewPager = ((ViewPager) container);
			viewPager.addView(view);// 添加页卡 
			return view; 
		} 

		@Override
		public boolean isViewFromObject(View view, Object object) { 
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// sufficient.
			return view == object;
		} 
	} 

}
