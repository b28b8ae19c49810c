/*
 * Shows the user's subscription records in a paged list that can be narrowed by two drop-down
 * filters, one for pay state and one for subscription state. Scrolling to the bottom calls
 * getMySubscribeList, which posts the filters with pageIndex and appends the decoded page to
 * dataList. Changing a filter replaces dataList with a new list and restarts at page 1, and a
 * response for an older list is dropped. Tapping a row fetches its detail by sid and opens a
 * detail screen, and the add button opens an add screen. Both screens share one request code, and
 * a result of 10 from either reloads the list from page 1.
 */
package com.dordenor.scrm.activity.sellhouse.subscribe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.adapter.MySubscribeAdapter;
import com.dordenor.scrm.activity.sellhouse.adapter.TextViewAdapter;
import com.dordenor.scrm.entity.SubscrDetailVo;
import com.dordenor.scrm.entity.SubscrVo;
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

public class MySubscribeActivity extends BaseActivity {
	/**
	 * Request code for both the add and detail screens; onActivityResult acts only on results
	 * carrying this code.
	 */
	private int MySubscribeCode=1120;
	private TextView tv_my_pitch;
	private TextView tv_pagetitle;
	private TextView numeral_1;
	private TextView numeral_2;
	private LinearLayout filterconditionLlyt;
	private ListView lv_filterhouse;
	private ListView lv_first;
	private HideAndShowAnimation hideAndShowAnimation;
	private Context context;
	private PopupWindow popupWindow;

	private TextViewAdapter firstAdapter;

	private View footerView;
	private UnderlineIndicator filterUi;
	/**
	 * Which filter tab was last selected through setSeletor: 0 for none, 1 for pay state, 2 for
	 * subscription state; the lv_first listener branches on it.
	 */
	private int current;
	private MySubscribeAdapter adapter;
	/**
	 * Next page to request, starting at 1; it only advances after a full page arrives.
	 */
	private int pageIndex = 1;
	/**
	 * Starts true so scrolling cannot start a load before processLogic's first request. While
	 * true, onScroll never requests, so it also stops paging after a short last page.
	 */
	private boolean isLoadingData = true;
	/**
	 * Set by failure callbacks; onScrollStateChanged reads it to re-enable loading.
	 */
	private boolean loadFailed = false;
	private TextView noData;

	private int mScreenWidth;
	private List<SubscrVo> dataList;
	private ImageButton add_btn;
	// 认购状态
	private String[] rgtype;
	// 状态
	private String[] zfstate;
	private ImageView backIv;
	private static final int PAGE_SIZE = 10;
	private int subscriptstate = -1;// 认购状态 -1为全部
	private int paystate = -1;// 状态 -1为全部

	/**
	 * Maps pay-state list positions 1 and 2 to the server values 1 and 0. Position 0 means all and
	 * is handled separately.
	 */
	private int[] stateValue = new int[] { 1, 0 };
	/**
	 * Row index of the last tapped record; getMySubDetail reads dataList at this index to get the
	 * row's state.
	 */
	private int selected=-1;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_numeral);
		context = this;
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
		filterUi = (UnderlineIndicator) findViewById(R.id.ui_filtertype);
		add_btn = (ImageButton) findViewById(R.id.add_btn);
		backIv = (ImageView) findViewById(R.id.ib_back);

		footerView = getLayoutInflater().inflate(R.layout.list_floor_loading,
				null);

		noData = (TextView) findViewById(R.id.nodata);
	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("我的认购");
		tv_my_pitch.setVisibility(View.GONE);
		add_btn.setVisibility(View.VISIBLE);
		numeral_2.setText("认购方式");
		filterUi.setPageCount(2);
		// An index of -1 leaves no tab underlined, matching setSeletor(0), which passes pos - 1.
		filterUi.setCurrentItem(-1);
		hideAndShowAnimation = new HideAndShowAnimation(context,
				filterconditionLlyt, 0, 0);
		hideAndShowAnimation.isVisible = false;
		// Screen width, used to make each filter popup half as wide as the screen.
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		rgtype = getResources().getStringArray(R.array.Subscription_status);
		zfstate = getResources().getStringArray(R.array.numeral_status);
		dataList = new ArrayList<SubscrVo>();
	}

	@Override
	protected void setListener() {
		numeral_1.setOnClickListener(this);
		numeral_2.setOnClickListener(this);
		add_btn.setOnClickListener(this);
		backIv.setOnClickListener(this);

		filterconditionLlyt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A tap on the panel while it is shown hides it and clears the tab selection.
				// Returning false leaves the touch unconsumed.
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
				// Both failure callbacks leave isLoadingData true, so onScroll ignores the bottom
				// until this reset. Only a finger drag clears it, not a fling.
				if (loadFailed
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					loadFailed = false;
					isLoadingData = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// totalItemCount includes the footer while it is attached. The check fires once
				// the last visible position reaches the end, and getMySubscribeList sets
				// isLoadingData true at once, so repeated scroll events do not send duplicate
				// requests.
				if (!isLoadingData
						&& (firstVisibleItem + visibleItemCount >= totalItemCount)) {
					getMySubscribeList();
				}
			}
		});
		lv_filterhouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				String sid = dataList.get(pos).getSid();
				// Stored before the request because getMySubDetail reads dataList at selected.
				selected = pos;
				getMySubDetail(sid);

			}
		});

		lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long arg3) {
				firstAdapter.pos = pos;
				firstAdapter.notifyDataSetChanged();
				switch (current) {
				case 1:
					hideAndShowAnimation.hideView();
					setSeletor(0);
					// Same mapping as in showProKey: position 0 gives -1, position 1 gives
					// stateValue[0] = 1, position 2 gives stateValue[1] = 0.
					paystate = pos == 0 ? -1 : stateValue[pos - 1];
					numeral_1.setText(zfstate[pos]);
					pageIndex = 1;
					dataList = new ArrayList<SubscrVo>();
					adapter.setList(dataList);
					adapter.notifyDataSetChanged();
					getMySubscribeList();
					break;

				case 2:
					hideAndShowAnimation.hideView();
					setSeletor(0);
					subscriptstate = pos == 0 ? -1 : pos;
					numeral_2.setText(rgtype[pos]);
					pageIndex = 1;
					dataList = new ArrayList<SubscrVo>();
					adapter.setList(dataList);
					adapter.notifyDataSetChanged();
					getMySubscribeList();
					break;
				}

			}
		});
	}

	@Override
	protected void processLogic() {
		adapter = new MySubscribeAdapter(context, dataList);
		// The footer is added before setAdapter because older platform versions require footers to
		// be added before the adapter is set.
		addFooter();
		lv_filterhouse.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		getMySubscribeList();
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.numeral_1:
			setSeletor(1);
			// A new popup is built on each click, so popupWindow always holds the popup of the
			// filter last opened.
			showProKey();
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
		case R.id.add_btn:
			Intent intent=new Intent(context,AddSubscribeActivity.class);
			startActivityForResult(intent, MySubscribeCode);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the pay-state popup from zfstate. Picking a row sets paystate, relabels the tab and
	 * reloads from page 1. Positions above 2 would go past the end of stateValue.
	 */
	public void showProKey() {
		ArrayAdapter<String> ar = new ArrayAdapter<String>(
				MySubscribeActivity.this, R.layout.ppp, zfstate);

		View vi = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.found_edittext_li, null);

		ListView listview = (ListView) vi.findViewById(R.id.listview);
		listview.setAdapter(ar);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				setSeletor(0);
				paystate = pos == 0 ? -1 : stateValue[pos - 1];
				numeral_1.setText(zfstate[pos]);
				pageIndex = 1;
				// A new list is used rather than clearing the old one. An in-flight response still
				// holds the old list, fails the identity check in onSuccess and is dropped.
				dataList = new ArrayList<SubscrVo>();
				adapter.setList(dataList);
				adapter.notifyDataSetChanged();
				popupWindow.dismiss();
				getMySubscribeList();
			}
		});

		popupWindow = new PopupWindow(this);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(mScreenWidth / 2);
		popupWindow.setContentView(vi);

		// A transparent background drawable, together with outside-touchable and focusable, lets a
		// touch outside the popup or the back key dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0,
				0)));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

	}

	/**
	 * Builds the subscription-state popup from rgtype. Positions map 0 to -1 (all), 1 to 1, 2 to 2
	 * and 3 to 4. A position past 3 keeps the previous subscriptstate but still relabels the tab
	 * and reloads.
	 */
	public void showProKey2() {
		ArrayAdapter<String> ar = new ArrayAdapter<String>(
				MySubscribeActivity.this, R.layout.ppp, rgtype);

		View vi = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.found_edittext_li, null);

		ListView listview = (ListView) vi.findViewById(R.id.listview);
		listview.setAdapter(ar);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				setSeletor(0);

				switch (pos) {
				case 0:
					subscriptstate = -1;
					break;
				case 1:
					subscriptstate = 1;
					break;
				case 2:
					subscriptstate = 2;
					break;
				case 3:
					subscriptstate = 4;
					break;

				default:
					break;
				}
				String nameKey = rgtype[pos];
				numeral_2.setText(nameKey);
				pageIndex = 1;
				dataList = new ArrayList<SubscrVo>();
				adapter.setList(dataList);
				adapter.notifyDataSetChanged();
				popupWindow.dismiss();
				getMySubscribeList();
			}
		});

		popupWindow = new PopupWindow(this);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(mScreenWidth / 2);
		popupWindow.setContentView(vi);

		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0,
				0)));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

	}
	
	private void getMySubDetail(String sid) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sid", sid));
		// Requires selected to be a valid index into the current dataList; the row click sets it
		// just before this call.
		final int rowState = dataList.get(selected).getSubscriptstate();
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.crm.example/app/v1/user/subscription/detail", nameValuePairs,
				new HttpCallBack() {

					@Override
					public void onSuccess(String data) {
						Type type = new TypeToken<SubscrDetailVo>() {
						}.getType();
						SubscrDetailVo custInfo = new Gson().fromJson(data,
								type);
						// A null decode shows a toast and opens nothing.
						if (custInfo == null) {
							Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT)
									.show();
							return;
						} else {
							Intent intent=new Intent(context, MySubscribeDetaiActivity.class);
							Bundle bd=new Bundle();
							bd.putSerializable("subDetail", custInfo);
							// Uses the state of the row chosen at click time, read before the
							// request was sent.
							bd.putInt("subscriptstate", rowState);
							intent.putExtras(bd);
							// Opened with the shared request code, so a result of 10 from the
							// detail screen also reloads the list.
							startActivityForResult(intent, MySubscribeCode);
						}
					}

					@Override
					public void onFailure() {
						Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT)
								.show();
						super.onFailure();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}

	/**
	 * Returns false after hiding a visible filter panel and true when nothing was shown. A caller
	 * can use the false result to close the panel before its own action runs.
	 */
	public boolean isHide() {
		boolean isHide = false;
		if (hideAndShowAnimation.isVisible) {
			hideAndShowAnimation.hideView();
			setSeletor(0);
		} else {
			isHide = true;
		}
		return isHide;
	}

	/**
	 * Clears both tab highlights, then highlights tab 1 or 2. The underline moves to pos - 1, so
	 * pos 0 leaves no tab underlined.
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

		default:
			break;
		}
		filterUi.setCurrentItem(pos - 1);
		current = pos;
	}

	private void addFooter() {
		// Adds the footer only when the list has none, so repeated calls never stack footers.
		if (lv_filterhouse.getFooterViewsCount() == 0) {
			lv_filterhouse.addFooterView(footerView);
		}
	}

	private void removeFooter() {
		if (lv_filterhouse.getFooterViewsCount() > 0) {
			lv_filterhouse.removeFooterView(footerView);
		}
	}

	private void getMySubscribeList() {
		noData.setVisibility(View.GONE);
		addFooter();
		isLoadingData = true;
		loadFailed = false;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("subscriptstate",
				subscriptstate + ""));
		nameValuePairs.add(new BasicNameValuePair("paystate", paystate + ""));
		nameValuePairs.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		// Records which list this request belongs to. A filter change or reload swaps dataList,
		// and the callback compares against this reference.
		final List<SubscrVo> requestList = dataList;
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.crm.example/app/v1/subscription/list", nameValuePairs,
				new HttpCallBack() {

					@Override
					public void onSuccess(String data) {
						Type type = new TypeToken<List<SubscrVo>>() {
						}.getType();
						if (requestList != dataList) {
							return;
						}
						List<SubscrVo> infoList = new Gson().fromJson(data,
								type);
						// New rows are appended when the page has any. Page 1 is also accepted
						// when empty, so the list is refreshed and the no-data label shows.
						if (!StringUtil.isEmptyList(infoList)
								|| pageIndex == 1) {
							dataList.addAll(infoList);
							adapter.setList(dataList);
							adapter.notifyDataSetChanged();
							if (dataList.size() == 0) {
								noData.setVisibility(View.VISIBLE);
							} else {
								noData.setVisibility(View.GONE);
							}
							// Paging continues only after a full page. For example, 10 rows set
							// isLoadingData to false and move pageIndex from 1 to 2, while 7 rows
							// leave isLoadingData true and paging stops.
							if (infoList.size() == PAGE_SIZE) {
								isLoadingData = false;
								pageIndex++;
							}
						}
						removeFooter();
					}

					@Override
					public void onFalse() {
						// Setting loadFailed on failure lets the next touch scroll to the bottom
						// retry the same pageIndex.
						loadFailed = true;
						removeFooter();
						super.onFalse();
					}

					@Override
					public void onFailure() {
						loadFailed = true;
						removeFooter();
						super.onFailure();
					}

					@Override
					public void onCancelled() {
						// A cancelled request clears isLoadingData but not loadFailed, so the next
						// scroll to the bottom requests the same page again without needing a
						// drag.
						isLoadingData = false;
						removeFooter();
						super.onCancelled();
					}

				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(MySubscribeCode==requestCode){
			switch (resultCode) {
			// Only this result code reloads, using the same reset as a filter change; other
			// results leave the list as it is.
			case 10:
				pageIndex = 1;
				dataList = new ArrayList<SubscrVo>();
				adapter.setList(dataList);
				adapter.notifyDataSetChanged();
				getMySubscribeList();
				break;

			default:
				break;
			}
		}
	}
}
