/*
 * Shows the user's signing records as a paged list fetched by POST request, with two drop-down
 * filters, pay state and pay type. processLogic creates the list and adapter and fetches page 1.
 * Scrolling to the end fetches the next page. Picking a filter, or getting result code 10 back
 * from the detail screen, resets pageIndex to 1, swaps in a fresh dataList and fetches again.
 * getMySignedList reads the shared state on every call: dataList, pageIndex, isLoadingData,
 * paystate and paytype. Tapping a row opens the detail screen for that row's sid.
 */
package com.dordenor.scrm.activity.sellhouse.mysigned;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.adapter.MySignedAdapter;
import com.dordenor.scrm.activity.sellhouse.adapter.TextViewAdapter;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.SignVo;
import com.dordenor.scrm.utils.PayTypeStruct;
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

public class MySignedActivity extends BaseActivity {

	// 控件
	private TextView tv_my_pitch, tv_pagetitle;
	private TextView numeral_1;
	private TextView numeral_2;
	// 筛选
	private LinearLayout filterconditionLlyt;
	private ListView lv_filterhouse;
	private ListView lv_first;
	private ListView lv_second;
	private UnderlineIndicator filterUi;
	private ImageButton add_btn;
	// ListView
	private View footerView;
	/**
	 * Starts true, so scroll events before the first page arrives trigger no fetch. Only a full
	 * page, a failure or a cancel sets it back to false.
	 */
	private boolean isLoadingData = true;
	private int pageIndex = 1;
	private static final int PAGE_SIZE = 10;
	private List<SignVo> dataList;
	private MySignedAdapter adapter;
	private int mScreenWidth;
	private PopupWindow popupWindow;
	private ImageView backIv;
	private RelativeLayout parentView;
	private TextView noData;
	private HideAndShowAnimation hideAndShowAnimation;
	private TextViewAdapter firstAdapter;
	private String[] states;
	private List<PayTypeStruct> levels;
	/**
	 * An empty value means no filter on that field. When both are empty, the request sends only
	 * the paging parameters.
	 */
	private String paystate = "";
	private String paytype = "";

	/**
	 * Request code for the detail screen, matched again in onActivityResult.
	 */
	private int MySignedCode = 1150;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_numeral);
	}

	@Override
	protected void findAllViewById() {
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		numeral_1 = (TextView) findViewById(R.id.numeral_1);
		numeral_2 = (TextView) findViewById(R.id.numeral_2);

		filterconditionLlyt = (LinearLayout) findViewById(R.id.llyt_filtercondition);
		lv_filterhouse = (ListView) findViewById(R.id.lv_filterhouse);
		lv_first = (ListView) findViewById(R.id.lv_first);
		lv_second = (ListView) findViewById(R.id.lv_second);
		filterUi = (UnderlineIndicator) findViewById(R.id.ui_filtertype);

		add_btn = (ImageButton) findViewById(R.id.add_btn);
		backIv = (ImageView) findViewById(R.id.ib_back);
		footerView = getLayoutInflater().inflate(
				R.layout.list_floor_loading, null);
		noData = (TextView) findViewById(R.id.nodata);
		parentView = (RelativeLayout) findViewById(R.id.parentView);
	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("我的签约");
		tv_my_pitch.setVisibility(View.GONE);
		add_btn.setVisibility(View.GONE);
		numeral_1.setText("支付状态");
		numeral_2.setText("付款方式");
		filterUi.setPageCount(2);
		// An index of -1 leaves both tabs without an underline until a filter is opened.
		filterUi.setCurrentItem(-1);
		mScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		hideAndShowAnimation = new HideAndShowAnimation(context,
				filterconditionLlyt, 0, 0);
		// The filter panel starts hidden, so touches on it do nothing until it has been shown.
		hideAndShowAnimation.isVisible = false;
		states = this.getResources().getStringArray(R.array.numeral_status);
		levels = DordenorApplication.getInstance().getPayType();
		PayTypeStruct struct = new PayTypeStruct();
		struct.setPyid("");
		struct.setPyname("不限");
		// Puts a "no limit" entry with an empty id at index 0. Filter position 0 then means no pay
		// type filter, and list positions match the indexes in levels.
		levels.add(0, struct);
	}

	@Override
	protected void setListener() {
		numeral_1.setOnClickListener(this);
		numeral_2.setOnClickListener(this);
		backIv.setOnClickListener(this);
		// 滑动更新
		lv_filterhouse.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires once the last row is visible. For example, with 10 rows, first visible 4
				// and 6 visible, 4 + 6 >= 10 triggers the next page, unless a load is running or
				// the last page came back short.
				if (!isLoadingData && firstVisibleItem + visibleItemCount >= totalItemCount) {
					getMySignedList();
				}
			}
		});
		filterconditionLlyt.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (hideAndShowAnimation.isVisible) {
					hideAndShowAnimation.hideView();
					setSeletor(0);
				}
				// Returning false lets the touch pass on to the views beneath.
				return false;
			}
		});
		lv_filterhouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				String sid = dataList.get(pos).getSid();
				// Rows without a sid cannot open a detail screen, so a failure toast is shown
				// instead.
				if (sid != null && !"".equals(sid)) {
					Intent intent = new Intent(context, MySignedDetaiActivity.class);
					intent.putExtra("sid", sid);
					startActivityForResult(intent, MySignedCode);
				} else {
					Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
				}
			}
		});
		lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// The value of current, set by setSeletor, tells which filter this shared list is
				// showing: 1 is pay state, 2 is pay type.
				firstAdapter.pos = pos;
				firstAdapter.notifyDataSetChanged();
				switch (current) {
				case 1:
					hideAndShowAnimation.hideView();
					setSeletor(0);
					// Maps list positions 0, 1 and 2 to paystate values "-1", "1" and "0". Any
					// other position keeps the previous value.
					switch (pos) {
					case 0:
						paystate = "-1";
						break;
					case 1:
						paystate = "1";
						break;
					case 2:
						paystate = "0";
						break;
					}
					numeral_1.setText(states[pos]);
					pageIndex = 1;
					// A new list instance makes any in-flight response for the old list fail the
					// identity check in onSuccess, so it is dropped.
					dataList = new ArrayList<SignVo>();
					adapter.setList(dataList);
					adapter.notifyDataSetChanged();
					getMySignedList();
					break;
				case 2:
					hideAndShowAnimation.hideView();
					setSeletor(0);
					// Position 0 is the prepended "no limit" entry, so it clears the pay type
					// filter.
					paytype = pos == 0 ? "" : levels.get(pos).getPyid();
					numeral_2.setText(levels.get(pos).getPyname());
					pageIndex = 1;
					dataList = new ArrayList<SignVo>();
					adapter.setList(dataList);
					adapter.notifyDataSetChanged();
					getMySignedList();
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		dataList = new ArrayList<SignVo>();
		pageIndex = 1;
		adapter = new MySignedAdapter(context, dataList);
		lv_filterhouse.setAdapter(adapter);
		getMySignedList();
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.numeral_1:
			setSeletor(1);
			showProKey();
			// The popup is rebuilt on each click by showProKey, then dropped 10 px below the
			// tapped tab.
			popupWindow.showAsDropDown(numeral_1, 0, 10);
			break;
		case R.id.numeral_2:
			setSeletor(2);
			showProKey2();
			popupWindow.showAsDropDown(numeral_2, 0, 10);
			break;
		case R.id.ib_back:
			finish();
			break;
		}
	}

	/**
	 * If the filter panel is showing, it is hidden and the tabs are cleared, and false is
	 * returned. If it was already hidden, true is returned.
	 */
	public boolean isHide() {
		boolean isht = false;
		if (hideAndShowAnimation.isVisible) {
			hideAndShowAnimation.hideView();
			setSeletor(0);
		} else {
			isht = true;
		}
		return isht;
	}
	
	public void showProKey() {

		ArrayAdapter<String> ar = new ArrayAdapter<String>(this,
				R.layout.ppp, states);

		View vi = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.found_edittext_li, null);
		ListView listview = (ListView) vi.findViewById(R.id.listview);
		listview.setAdapter(ar);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				setSeletor(0);
				switch (pos) {
				case 0:
					paystate = "-1";
					break;
				case 1:
					paystate = "1";
					break;
				case 2:
					paystate = "0";
					break;
				}
				numeral_1.setText(states[pos]);
				pageIndex = 1;
				dataList = new ArrayList<SignVo>();
				adapter.setList(dataList);
				adapter.notifyDataSetChanged();
				popupWindow.dismiss();
				getMySignedList();
			}
		});

		popupWindow = new PopupWindow(this);

		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(mScreenWidth / 2);

		popupWindow.setContentView(vi);
		// A transparent background drawable is set so that outside touches dismiss the popup.
		// Older Android versions ignore outside touches when no background is set.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0,
				0)));
		
		popupWindow.setOutsideTouchable(true);

		popupWindow.setFocusable(true);
	}
	public void showProKey2() {
		// Builds the labels from levels, so index 0 is the prepended "no limit" entry.
		String[] array = new String[levels.size()];
		for (int i = 0; i < levels.size(); i++){ 
			array[i] = levels.get(i).getPyname(); 
		}
		ArrayAdapter<String> ar = new ArrayAdapter<String>(this,
				R.layout.ppp, array);
		
		View vi = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.found_edittext_li, null);
		ListView listview = (ListView) vi.findViewById(R.id.listview);
		listview.setAdapter(ar);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				setSeletor(0);
				paytype = pos == 0 ? "" : levels.get(pos).getPyid();
				// Choosing position 0 puts the tab's header text back instead of showing the "no
				// limit" label.
				String s = pos == 0 ? "付款方式" : levels.get(pos).getPyname();
				numeral_2.setText(s);
				pageIndex = 1;
				dataList = new ArrayList<SignVo>();
				adapter.setList(dataList);
				adapter.notifyDataSetChanged();
				popupWindow.dismiss();
				getMySignedList();
			}
		});
		
		popupWindow = new PopupWindow(this);
		
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(mScreenWidth / 2);
		
		popupWindow.setContentView(vi);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0,
				0)));
		
		popupWindow.setOutsideTouchable(true);
		
		popupWindow.setFocusable(true);
	}
	
	/**
	 * Holds the filter tab last passed to setSeletor: 0 for none, 1 for pay state, 2 for pay type.
	 */
	private int current;

	/**
	 * Selects at most one tab. The indicator item is pos - 1, so 0 clears it, 1 selects item 0 and
	 * 2 selects item 1.
	 */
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
		filterUi.setCurrentItem(pos - 1);
		current = pos;
	}

	private void addFooter() {
		// Removing first avoids the exception that addView throws when the view already has a
		// parent, which happens on repeated loads.
		parentView.removeView(footerView);
		// The footer spans the screen width and is 160 px high.
		parentView.addView(footerView, mScreenWidth, 160);
	}

	private void removeFooter() {
		parentView.removeView(footerView);
	}

	private void getMySignedList() {
		noData.setVisibility(View.GONE);
		addFooter();
		isLoadingData = true;
		// Keeps a reference to the list this request is for, so onSuccess can tell whether a
		// filter change or a reload has replaced it.
		final List<SignVo> requestList = dataList;
		String url = "https://api.signing.example/app/v1/user/sign/list";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The concatenation is empty only while both filters are empty. Once either is set, both
		// parameters are sent, with the other possibly empty.
		if (!"".equals(paystate + paytype)) {
			nameValuePairs.add(new BasicNameValuePair("paystate", paystate));
			nameValuePairs.add(new BasicNameValuePair("paytype", paytype));
			url = "https://api.signing.example/app/v1/user/sign/list";
		}
		nameValuePairs.add(new BasicNameValuePair("pagesize", "" + PAGE_SIZE));
		nameValuePairs.add(new BasicNameValuePair("pageindex", "" + pageIndex));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest(url, nameValuePairs, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				// A response for a list that has since been replaced is dropped.
				if (requestList != dataList) {
					return;
				}
				Type type = new TypeToken<List<SignVo>>() {
				}.getType();
				List<SignVo> infoList = new Gson().fromJson(data, type);
				// Empty later pages are ignored. Page 1 is always applied, so an empty result
				// still clears the list and shows the no-data text.
				if (!StringUtil.isEmptyList(infoList) || pageIndex == 1) {
					dataList.addAll(infoList);
					adapter.setList(dataList);
					adapter.notifyDataSetChanged();
					if (dataList.size() == 0) {
						noData.setVisibility(View.VISIBLE);
					} else {
						noData.setVisibility(View.GONE);
					}
					// Only a full page re-enables scrolling and advances the page. For example, 23
					// records arrive as 10, 10 and 3; after the third page, isLoadingData stays
					// true and loading stops.
					if (infoList.size() == PAGE_SIZE) {
						isLoadingData = false;
						pageIndex++;
					}
				}
				removeFooter();
			}

			@Override
			public void onFailure() {
				// Clears the flag without changing pageIndex, so the next scroll to the end
				// retries the same page.
				isLoadingData = false;
				removeFooter();
				super.onFailure();
			}

			@Override
			public void onCancelled() {
				isLoadingData = false;
				removeFooter();
				super.onCancelled();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (MySignedCode == requestCode) {
			switch (resultCode) {
			// Result code 10 from the detail screen reloads everything from page 1 with the
			// current filters.
			case 10:
				// The adapter gets the empty list at once and is filled in onSuccess.
				dataList = new ArrayList<SignVo>();
				adapter.setList(dataList);
				adapter.notifyDataSetChanged();
				pageIndex = 1;
				getMySignedList();
				break;
			}
		}
	}
}
