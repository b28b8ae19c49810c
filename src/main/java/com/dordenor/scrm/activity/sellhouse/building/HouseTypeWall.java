/*
 * Shows a building's photo album as tabs of picture groups over a swipeable pager. processLogic
 * reads the group list from BuildingDetailActivity.BuildingDetail, builds one equal-width radio
 * tab per group and fills the pager with group 0. Choosing a tab reads its index from the button's
 * tag, moves the underline indicator, rebuilds the pager pages for that group and returns to the
 * first page. MyPagerAdapter only displays views that InitHorListView has built in advance.
 */
package com.dordenor.scrm.activity.sellhouse.building;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.entity.BuildVo;
import com.dordenor.scrm.utils.ImageHelper;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.view.indicator.UnderlineIndicator;
import com.dordenor.stlib.serverinterfaces.StImgUrl;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘户型、相册页面activity
 * 
 * 
 */
public class HouseTypeWall extends BaseActivity {
	private ImageView backIv;
	private TextView titleTv;
	private TextView topTv;
	private RadioGroup rg_nearby;
	private ViewPager vp_picture;
	private MyPagerAdapter adapter;
	private List<View> listViews;
	/**
	 * Picture groups, one per tab; each tab's tag is its index in this list.
	 */
	private List<BuildVo.Pictures> listPic;
	private UnderlineIndicator ui_nearby;
	private ImageHelper  imgHelper ;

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
		titleTv.setText("相册");
		topTv.setVisibility(View.INVISIBLE);
		imgHelper = new ImageHelper(context);
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		rg_nearby.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				RadioButton tempButton = (RadioButton) findViewById(checkedId);
				// Tags are set to 0, 1, 2 and so on in InitRadio, so the parsed value indexes
				// listPic directly.
				int pos = Integer.parseInt(tempButton.getTag().toString());
				ui_nearby.setCurrentItem(pos);
				InitHorListView(pos);
				vp_picture.setCurrentItem(0);
			}
		});

	}

	@Override
	protected void processLogic() {
		listPic = BuildingDetailActivity.BuildingDetail
				.getPictureWall();
		InitRadio();
		InitHorListView(0);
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

	@SuppressWarnings("deprecation")
	private void InitRadio() {
		int len = listPic.size();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int j = 0;
		// With no groups no tabs are made, and returning here also keeps the division of
		// screenWidth below from dividing by zero.
		if (len == 0) {
			return;
		}
		// Each tab gets an equal share of the screen width: a 1080-pixel screen with 3 groups
		// gives 360-pixel tabs.
		int swidth = screenWidth / len;
		for (BuildVo.Pictures hts : listPic) {
			RadioButton tempButton = (RadioButton) LayoutInflater.from(context)
					.inflate(R.layout.radio_botton_item, null);
			tempButton.setText(hts.getTname());
			tempButton.setTag(j);
			j++;
			rg_nearby.addView(tempButton, swidth, RadioGroup.LayoutParams.MATCH_PARENT);
		}

		// The indicator gets one page per tab, and the first tab is checked so tab 0 starts
		// selected.
		if (rg_nearby.getChildCount() > 0) {
			ui_nearby.setPageCount(rg_nearby.getChildCount());
			ui_nearby.setCurrentItem(0);
			((RadioButton) rg_nearby.getChildAt(0)).setChecked(true);
		}
	}
	
	/**
	 * Returns the host part of curl, or an empty string when curl is not a well-formed URL,
	 * because the exception is caught and ignored.
	 */
	public static String getDomain(String curl){  
		     String q = "";  
		    try {  
		        URL url = new URL(curl);  
		        q = url.getHost();  
		    } catch (MalformedURLException e) {  
		    }  
		    return q;  
		}

	private void InitHorListView(int position) {
		// A fresh view list and adapter on each call, so the previous group's pages are dropped
		// rather than mixed with the new ones.
		listViews = new ArrayList<View>();
		adapter = new MyPagerAdapter(context, listViews);
		vp_picture.setAdapter(adapter);
		BuildVo.Pictures pic = listPic.get(position);
		String s = "http://" + getDomain(pic.getTimg());
		for (String url : pic.getImgurl()) {
			// Null or empty image addresses are skipped, so a group can yield fewer pages than
			// entries, or none at all.
			if(url==null||"".equals(url)){
				continue;
			}
			View v = LayoutInflater.from(context).inflate(
					R.layout.activity_door_model_item, null);
			ImageView img1 = (ImageView) v.findViewById(R.id.img_sd);
			TextView tv_ti = (TextView) v.findViewById(R.id.tv_ti);
			tv_ti.setVisibility(View.GONE);
			// The address goes through StImgUrl.getActImgUrl before loading, with default_image1
			// given as the fallback drawable.
			imgHelper.loadImg(img1,StImgUrl.getActImgUrl(url,10), getResources().getDrawable(R.drawable.default_image1));
			v.setTag(pic.getTname());
			listViews.add(v);
		}

		// The adapter is notified only when at least one page exists; an empty group leaves an
		// empty pager.
		if (!StringUtil.isEmptyList(listViews)) {
			adapter.notifyDataSetChanged();
			vp_picture.setCurrentItem(0);
		}

	}

	/**
	 * Pages are the prebuilt views themselves: instantiateItem adds the view at a position to the
	 * pager and returns that same view as its key, isViewFromObject compares by identity, and
	 * destroyItem removes the view again. Because the views stay in listViews, the pager can
	 * re-add them when they come back into range.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> listViews;
		public Context context;

		public MyPagerAdapter(Context context, List<View> mListViews) {
			this.context = context;
			this.listViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listViews.get(position));
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = listViews.get(position);
			ViewPager viewPager = ((ViewPager) container);
			viewPager.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
