/*
 * Shows a paged sales ranking list that can be narrowed by a time RadioGroup and two drop-down
 * filter lists sharing one panel. Each filter or time change resets pageIndex to 1, swaps in a
 * fresh dataList, hands it to PinCrownAdapter and calls getPinCrowList, which posts statetype,
 * timetype, saletype and paging values. A successful full page clears isLoadingData and advances
 * pageIndex, which re-arms the scroll listener to fetch the next page. The adapter and the
 * listeners all read the same activity fields, and the listeners dereference adapter, which
 * processLogic creates.
 */
package com.dordenor.scrm.activity.sellhouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.adapter.TextViewAdapter;
import com.dordenor.scrm.entity.PinCrownVo;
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

public class PinCrownActivity extends BaseActivity {
	private Context context;
	/** 主题 */
	private RadioGroup top_theme_change;
	/** 签约 */
	private TextView numeral_1;
	/** 金额榜 */
	private TextView numeral_2;
	/** 筛选条件布局 */
	private LinearLayout filterconditionLlyt;
	/** 排行列表及筛选条件列表 */
	private ListView lv_filterhouse, lv_first, lv_second;
	private UnderlineIndicator filterUi;
	private ImageView backIv;
	/** 是否正在加载数据 */
	private boolean isLoadingData = true;
	/** 销售排行适配器 */
	private PinCrownAdapter adapter;
	private HideAndShowAnimation hideAndShowAnimation;
	/**
	 * Which filter owns the open panel: 0 none, 1 state list, 2 sales type list; written only by
	 * setSeletor.
	 */
	private int current;
	private View footerView;
	private List<PinCrownVo> dataList;
	private RelativeLayout parentView;
	private TextView noData;
	/** 状态名称 */
	private String stateKey;
	/** 级别名称 */
	private String levelKey;
	private String[] states, levels;
	private TextViewAdapter firstAdapter;
	private static final int PAGE_SIZE = 10;
	private int pageIndex = 1;
	private ImageButton ib_more;
	/** 状态类型 1.全部 2.单个 */
	private String statetype = "1";
	/** 时间类型 */
	private String timetype = "1";
	/** 销售类型 1.金额 2.套数 */
	private String saletype = "1";

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_pin_crown_list);
		context = this;
	}

	@Override
	protected void findAllViewById() {
		top_theme_change = (RadioGroup) findViewById(R.id.top_theme_change);
		numeral_1 = (TextView) findViewById(R.id.numeral_1);
		numeral_2 = (TextView) findViewById(R.id.numeral_2);
		filterconditionLlyt = (LinearLayout) findViewById(R.id.llyt_filtercondition);
		lv_filterhouse = (ListView) findViewById(R.id.lv_filterhouse);
		lv_first = (ListView) findViewById(R.id.lv_first);
		lv_second = (ListView) findViewById(R.id.lv_second);
		filterUi = (UnderlineIndicator) findViewById(R.id.ui_filtertype);
		backIv = (ImageView) findViewById(R.id.ib_back);
		footerView = getLayoutInflater().inflate(R.layout.list_floor_loading,null);
		noData = (TextView) findViewById(R.id.nodata);
		parentView = (RelativeLayout)findViewById(R.id.parentView);
		ib_more = (ImageButton)findViewById(R.id.ib_more);
		ib_more.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		numeral_1.setText("签约");
		numeral_2.setText("金额榜");
		filterUi.setPageCount(2);
		// -1 leaves neither of the two indicator slots underlined until a filter is opened.
		filterUi.setCurrentItem(-1);
		hideAndShowAnimation = new HideAndShowAnimation(context,filterconditionLlyt, 0, 0);
		hideAndShowAnimation.isVisible = false;
		states = getResources().getStringArray(R.array.pin_crown_1);
		levels = getResources().getStringArray(R.array.pin_crown_2);// 级别
	}

	@Override
	protected void setListener() {
		numeral_1.setOnClickListener(this);
		numeral_2.setOnClickListener(this);
		backIv.setOnClickListener(this);
		top_theme_change.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId) {
				case R.id.top_theme_l:
					timetype = "1";
					break;
				case R.id.top_theme_r:
					timetype = "2";
					break;
				}
				// Time changes restart paging; the new list object also makes any in-flight
				// response for the old list be ignored.
				pageIndex = 1;
				dataList = new ArrayList<PinCrownVo>();
				adapter.setList(dataList,pageIndex);
				adapter.notifyDataSetChanged();
	    		getPinCrowList();
			}
		});
		filterconditionLlyt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Fires for touches on the panel that its lists do not consume, closing it;
				// returning false leaves the event unconsumed.
				if (hideAndShowAnimation.isVisible) {
					hideAndShowAnimation.hideView();
					setSeletor(0);
				}
				return false;
			}
		});
		lv_filterhouse.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {				
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// getPinCrowList sets isLoadingData true at once, so later scroll callbacks stay
				// idle until a full page arrives or the request fails.
				if(!isLoadingData){
					// True once the last row is on screen, e.g. rows 5 to 9 visible of 10 gives 5
					// + 5 >= 10.
					if (firstVisibleItem + visibleItemCount >= totalItemCount){
						getPinCrowList();
					}
				}
			}
		});
		lv_filterhouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
			}
		});

		lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// 修改适配器点击状态
				firstAdapter.pos = pos;
				firstAdapter.notifyDataSetChanged();
				switch (current) {
				case 1:
					hideAndShowAnimation.hideView();
					setSeletor(0);
					// Row 0 is the "all" entry: it clears the key and restores the default label.
					if (pos == 0) {// 全部
						stateKey = null;
						numeral_1.setText("签约");
						statetype = "1";
					} else {
						stateKey = states[pos];
						numeral_1.setText(stateKey);
						statetype = "2";
					}				
					break;
				case 2:
					hideAndShowAnimation.hideView();
					setSeletor(0);
					// Row 0 keeps saletype "1" (amount); any other row switches to "2" (count),
					// which also changes how the adapter formats tv4.
					if (pos == 0) {
						levelKey = null;
						numeral_2.setText("金额榜");
						saletype = "1";
					} else {
						levelKey = levels[pos];
						numeral_2.setText(levelKey);
						saletype = "2";
					}
					break;
				}
				// Reached even when current is 0, so a tap here always restarts from page 1.
				pageIndex = 1;
				dataList = new ArrayList<PinCrownVo>();
				adapter.setList(dataList,pageIndex);
				adapter.notifyDataSetChanged();
	    		getPinCrowList();
			}
		});
	}

	@Override
	protected void processLogic() {
		dataList = new ArrayList<PinCrownVo>();
		adapter = new PinCrownAdapter(context,dataList,pageIndex);
		lv_filterhouse.setAdapter(adapter);
		getPinCrowList();
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.numeral_1:
			// Tapping the same filter while its panel is open closes it; otherwise the panel is
			// refilled with this filter's options and shown, even if the other filter had it open.
			if (hideAndShowAnimation.isVisible&&current==1) {
				hideAndShowAnimation.hideView();
				setSeletor(0);
			} else {
				filterconditionLlyt.setVisibility(View.VISIBLE);
				firstAdapter = new TextViewAdapter(context,states);
				lv_first.setAdapter(firstAdapter);
				hideAndShowAnimation.showView();
				setSeletor(1);
			}
			break;
		case R.id.numeral_2:
			// The second list is hidden because both filters show their options in lv_first.
			lv_second.setVisibility(View.GONE);
			if (hideAndShowAnimation.isVisible&&current==2) {
				hideAndShowAnimation.hideView();
				setSeletor(0);
			} else {
				filterconditionLlyt.setVisibility(View.VISIBLE);
				firstAdapter = new TextViewAdapter(context,levels);
				lv_first.setAdapter(firstAdapter);
				hideAndShowAnimation.showView();
				setSeletor(2);
			}
			break;
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when the panel was already closed; if it was open it is closed and false
	 * is returned, so a caller can tell the action was used up by closing the panel.
	 */
	public boolean isHide() {
		boolean ret = false;
		if (hideAndShowAnimation.isVisible) {
			hideAndShowAnimation.hideView();
			setSeletor(0);
		} else
			ret = true;

		return ret;
	}

	private void setSeletor(int pos) {
		numeral_1.setSelected(false);
		numeral_2.setSelected(false);
		
		switch (pos) {	
		case 1:
			numeral_1.setSelected(true);
			break;
		case 2:
			numeral_2.setSelected(true);
			break;
		}
		// Maps selector 1 and 2 to indicator items 0 and 1; 0 gives -1, clearing the underline.
		filterUi.setCurrentItem(pos - 1);
		current = pos;
	}
	
	/****************** list footer 相关控制 *****************/
	/**
	 * 增加脚标
	 */
	private void addFooter(){
		// The footer is sized to the full display width and a fixed height of 160; it is added
		// only when not already shown (a request may still be running or have been refused).
		if (footerView.getParent() == null)
			parentView.addView(footerView,getWindowManager().getDefaultDisplay().getWidth(), 160);
	}
	/**
	 * 移除脚标
	 */
	private void removeFooter(){
		parentView.removeView(footerView);
	}
	/**
	 * 销售排行列表
	 */
	private void getPinCrowList() {
		noData.setVisibility(View.GONE);
		addFooter();
		isLoadingData = true;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("statetype", statetype));
		nameValuePairs.add(new BasicNameValuePair("timetype", timetype));
		nameValuePairs.add(new BasicNameValuePair("saletype", saletype));
		nameValuePairs.add(new BasicNameValuePair("pagesize", PAGE_SIZE+""));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex+""));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		// A filter or time change replaces dataList, so a response for an older list is dropped.
		final List<PinCrownVo> requestList = dataList;
		httpApi.sendHttpRequest("http://api.salesapp.example/app/v1/user/salesrank/list", nameValuePairs, new HttpCallBack() {

			@Override
			public void onSuccess(String data) {
				// Compared by reference: each reset assigns a new ArrayList, so a response started
				// before the reset no longer matches and leaves the list, paging state and footer
				// alone.
				if (requestList != dataList) {
					return;
				}
				Type type = new TypeToken<List<PinCrownVo>>() {
				}.getType();
				List<PinCrownVo> infoList = new Gson().fromJson(data,type);
				// Later pages are appended only if non-empty, while any first-page response is
				// handled so an empty result can show noData.
				if(!StringUtil.isEmptyList(infoList) || pageIndex==1){
					// Only a page of exactly PAGE_SIZE re-enables paging: 10 rows on page 1 set
					// pageIndex to 2, while 7 rows leave it at 1 and isLoadingData true, ending
					// further loads until the next reset.
					if(infoList.size()==PAGE_SIZE){
						isLoadingData = false;
						pageIndex = pageIndex+1;
					}
					dataList.addAll(infoList);
					adapter.setList(dataList, pageIndex);
					adapter.notifyDataSetChanged();
					
		    		if(dataList.size()==0){
		    			noData.setVisibility(View.VISIBLE);
		    		}else{
		    			noData.setVisibility(View.GONE);
		    		}
				}
				// Runs whether or not rows were appended, so the footer never outlives the
				// request.
				removeFooter();
			}
			@Override
			public void onFailure() {
				// A stale failure still calls super but leaves isLoadingData and the footer to the
				// newer request.
				if (requestList != dataList) {
					super.onFailure();
					return;
				}
				// Clearing the flag without moving pageIndex lets the next scroll to the bottom
				// retry the same page.
				isLoadingData = false;
				removeFooter();
				super.onFailure();
			}
			@Override
			public void onCancelled() {
				if (requestList != dataList) {
					super.onCancelled();
					return;
				}
				isLoadingData = false;
				removeFooter();
				super.onCancelled();
			}
		});
	}
	
	/********************** 适配器定义 ***********************/
	public class PinCrownAdapter extends BaseAdapter {
		/** 数据集合 */
		private List<PinCrownVo> dataList;
		private LayoutInflater inflater;
		private Context context;
		private int pageIndex;
		public PinCrownAdapter(Context context, List<PinCrownVo> mdataList,int pageIndex) {
			this.inflater = LayoutInflater.from(context);
			this.dataList = mdataList;
			this.context = context;
			this.pageIndex = pageIndex;
		}

		public void setList(List<PinCrownVo> mdataList,int pageIndex) {
			this.dataList = mdataList;
			this.pageIndex = pageIndex;
		}
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Ranks come from list position, so row 0 shows "1" and the order is that of the
			// server response.
			PinCrownVo pv = dataList.get(position);
			ViewHolder holder = null;
			if (convertView == null){			
				holder = new ViewHolder();
				convertView = this.inflater.inflate(R.layout.activity_pin_crown_item, null);			
				holder.tv1 = (TextView)convertView.findViewById(R.id.oth_sour_0);//排名
				holder.img = (ImageView)convertView.findViewById(R.id.oth_sour_1);//头像
				holder.tv2 = (TextView)convertView.findViewById(R.id.oth_sour_2);//名字
				holder.tv3 = (TextView)convertView.findViewById(R.id.oth_sour_3);
				holder.tv4 = (TextView)convertView.findViewById(R.id.oth_sour_4);//金额或者签约数
				convertView.setTag(holder);			
			} else {			
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv1.setText(String.valueOf(position+1));
			holder.tv2.setText(changeNull(pv.getRealname()));
			holder.tv3.setText(changeNull(pv.getHname()));
			// Reads the activity's current saletype; amounts are shown in units of ten thousand
			// with two decimals, e.g. "1234567" becomes "123.46万".
			if(saletype.equals("1")){
				float money = Float.parseFloat(pv.getTotalprice());
				holder.tv4.setText(String.format("%.2f", money/10000)+"万");
			} else{
				holder.tv4.setText(pv.getTotalnum()+"套");
			}
			// The first three rows (ranks 1 to 3) get the red badge, all others the grey one.
			if(position<=2){
				holder.tv1.setBackgroundResource(R.drawable.paimingred_icon_480);
			}else{
				holder.tv1.setBackgroundResource(R.drawable.paiminghuise_icon_480);
			}
			ImageHelper imgHelper = new ImageHelper(context);
            // The default header drawable is passed to loadImg as the image to show for this row
            // besides the head image URL.
            imgHelper.loadImg(holder.img, pv.getHeadimg(), context.getResources().getDrawable(R.drawable.default_header));
			return convertView;
		}
		
		public String changeNull(Object obj) {
			// 空值显示为“暂无”
			String name = "暂无";
			// Null and the empty string both become "暂无"; any other value is shown through its
			// string form.
			if (obj != null && !"".equals(obj)) {
				if (obj instanceof Integer) {
					name = obj + "";
				} else {
					name = obj.toString();
				}
			}
			return name;
		}

		class ViewHolder {
			/** 排名 */
			TextView tv1;
			/** 头像 */
			ImageView img;
			/** 姓名*/
			TextView tv2;
			/**
			 * Holds the hname value of the row.
			 */
			TextView tv3;
			/** 金额或签约数 */
			TextView tv4;
		}
	}
}
