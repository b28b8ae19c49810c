/*
 * Lists the user's referrals page by page, filtered by customer state and commission type through
 * a drop-down panel that the two header tabs open and close. Choosing a filter row sets cstate or
 * commissiontype and calls reGetList, which resets paging and sends a fresh request. Scrolling to
 * the end requests the next page. Each request takes a sequence number, and callbacks from any
 * older request are ignored, so a filter change during a load cannot mix old rows into the new
 * list. The wallet button in the title bar is enabled one second after processLogic runs.
 */
package com.dordenor.scrm.activity.marketing;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.activity.marketing.adapter.MyRecommendAdapter;
import com.dordenor.scrm.activity.marketing.entity.MyRecommend;
import com.dordenor.scrm.activity.personal.MyWalletActivity;
import com.dordenor.scrm.activity.sellhouse.adapter.TextViewAdapter;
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

/**
 * 我的推荐
 * 
 */
public class MyRecommendActivity extends BaseActivity2 {
	private static final int PAGE_SIZE = 10;
	private ImageHelper imageHelper;
	private ListView housesLv, firstLv;
	private UnderlineIndicator filterUi;
	private TextViewAdapter firstAdapter;
	private TextView regionTv, roomtypeTv;
	private LinearLayout filterconditionLlyt;
	private HideAndShowAnimation hideAndShowAnimation;
	private List<MyRecommend> myRecommends;
	private MyRecommendAdapter adapter;
	private View footerView;
	/**
	 * Starts true so scrolling cannot trigger a load before the first request has finished.
	 */
	private boolean isLoadingData = true;
	private String[] clientstates, commissiontypes;
	private int pageIndex = 1;
	/**
	 * Increases with every list request; only the response of the latest request is applied.
	 */
	private int requestSeq;
	/**
	 * -1 means no filter. Otherwise it holds the tapped row index, sent as is, e.g. row 2 sends
	 * cstate=2.
	 */
	private int cstate = -1;
	private int commissiontype = -1;
	private boolean isHaveMore = true;
	/**
	 * Set by a failed request. The next finger-drag scroll clears it and turns paging back on.
	 */
	private boolean loadFailed = false;
	/**
	 * Which filter panel is open: 0 for none, 1 for customer state, 2 for commission type. It is
	 * set only by setSeletor.
	 */
	private int current;
	/**
	 * Sent as the "flag" parameter; it defaults to 1 when the Intent has no "type" extra.
	 */
	private int type;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_client_recommend);
		isShowNextBtn = true;
	}

	@Override
	protected void findAllViewById() {
		housesLv = (ListView) findViewById(R.id.lv_list);
		regionTv = (TextView) findViewById(R.id.tv_region);
		roomtypeTv = (TextView) findViewById(R.id.tv_roomtype);
		firstLv = (ListView) findViewById(R.id.lv_first);
		filterconditionLlyt = (LinearLayout) findViewById(R.id.llyt_filtercondition);
		filterUi = (UnderlineIndicator) findViewById(R.id.ui_filtertype);
		footerView = getLayoutInflater()
				.inflate(R.layout.list_floor_loading, null);
	}

	@Override
	protected void initData() {
		titleTv.setText("我的推荐");
		nextTv.setText("我的佣金");
		regionTv.setText("全部客户");
		roomtypeTv.setText("全部佣金");
		imageHelper = new ImageHelper(context);
		hideAndShowAnimation = new HideAndShowAnimation(context,
				filterconditionLlyt, 0, 0);
		hideAndShowAnimation.isVisible = false;
		filterUi.setPageCount(2);
		// -1 leaves no tab underlined, the same state setSeletor(0) produces.
		filterUi.setCurrentItem(-1);
		type = getIntent().getIntExtra("type", 1);
		clientstates = getResources().getStringArray(R.array.ClientStates);
		commissiontypes = getResources()
				.getStringArray(R.array.CommissionTypes);
		myRecommends = new ArrayList<MyRecommend>();
		adapter = new MyRecommendAdapter(context, myRecommends);
	}

	@Override
	protected void setListener() {
		regionTv.setOnClickListener(this);
		roomtypeTv.setOnClickListener(this);
		filterconditionLlyt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (hideAndShowAnimation.isVisible) {
					hideAndShowAnimation.hideView();
					setSeletor(0);
				}
				// Returning false does not consume the touch, so the panel's own views still
				// receive it.
				return false;
			}
		});

		firstLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				firstAdapter.pos = pos;
				switch (current) {
				case 1:
					hideAndShowAnimation.hideView();
					setSeletor(0);
					// Row 0 is the "all" entry and maps to -1. Any other row passes its index,
					// e.g. row 3 sets cstate=3 and shows clientstates[3].
					if (pos == 0) {
						cstate = -1;
						regionTv.setText("全部客户");
					} else {
						cstate = pos;
						regionTv.setText(clientstates[pos]);
					}
					reGetList();
					break;
				case 2:
					hideAndShowAnimation.hideView();
					setSeletor(0);
					if (pos == 0) {
						commissiontype = -1;
						roomtypeTv.setText("全部佣金");
					} else {
						commissiontype = pos;
						roomtypeTv.setText(commissiontypes[pos]);
					}
					reGetList();
					break;
				default:
					break;
				}
			}
		});

		housesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Positions at or past the data size belong to the footer row and are ignored.
				if (pos >= myRecommends.size())
					return;
				Intent intent = new Intent(context,
						RecommendDetailsActivity.class);
				intent.putExtra("id", myRecommends.get(pos).getId());
				startActivity(intent);
			}
		});

		// xUtils' PauseOnScrollListener pauses image loading during flings but not during drags,
		// and passes scroll events on to the listener given here.
		housesLv.setOnScrollListener(new PauseOnScrollListener(imageHelper
				.getUtils(), false, true, new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// After a failure, starting a finger drag re-enables paging, so reaching the end
				// retries the same page because pageIndex did not move.
				if (loadFailed
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					loadFailed = false;
					isHaveMore = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The condition also holds for an empty list (0 + 0 >= 0), so isHaveMore is what
				// stops repeated requests there.
				if (!isLoadingData && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
					if (isHaveMore) {
						addFooter();
						getMyCommentsInfo();
					}
				}
			}
		}));
		filterconditionLlyt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (hideAndShowAnimation.isVisible) {
					hideAndShowAnimation.hideView();
					setSeletor(0);
				}
				return false;
			}
		});
	}

	@Override
	protected void processLogic() {
		// The footer is added before setAdapter, as older Android releases require.
		addFooter();
		housesLv.setAdapter(adapter);
		getMyCommentsInfo();
		// The button is re-enabled by the handler's message 0 one second later.
		nextTv.setEnabled(false);
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_region:
			if (hideAndShowAnimation.isVisible
					&& current == 1) {
				hideAndShowAnimation.hideView();
				setSeletor(0);
			} else {
				// Only this tab checks for an empty array; the commission tab opens with whatever
				// array it has.
				if (clientstates != null && clientstates.length > 0) {
					filterconditionLlyt.setVisibility(View.VISIBLE);
					firstAdapter = new TextViewAdapter(context, clientstates);
					firstLv.setAdapter(firstAdapter);
					hideAndShowAnimation.showView();
					setSeletor(1);
				}
			}
			break;
		case R.id.tv_roomtype:
			if (hideAndShowAnimation.isVisible
					&& current == 2) {
				hideAndShowAnimation.hideView();
				setSeletor(0);
			} else {
				filterconditionLlyt.setVisibility(View.VISIBLE);
				firstAdapter = new TextViewAdapter(context, commissiontypes);
				firstLv.setAdapter(firstAdapter);
				hideAndShowAnimation.showView();
				setSeletor(2);
			}
			break;
		case R.id.tv_next:
			startActivity(new Intent(context, MyWalletActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * If a request is already running its footer is still shown, so none is added twice. The new
	 * request's higher sequence number makes the running one's callbacks be ignored.
	 */
	private void reGetList() {
		pageIndex = 1;
		isHaveMore = true;
		loadFailed = false;
		myRecommends.clear();
		if (!isLoadingData) {
			addFooter();
		}
		getMyCommentsInfo();
	}

	private void addFooter() {
		isLoadingData = true;
		housesLv.addFooterView(footerView);
	}

	private void removeFooter() {
		isLoadingData = false;
		housesLv.removeFooterView(footerView);
	}

	private void getMyCommentsInfo() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		nameValuePairs.add(new BasicNameValuePair("cstate", cstate + ""));
		nameValuePairs.add(new BasicNameValuePair("commissiontype",
				commissiontype + ""));
		nameValuePairs.add(new BasicNameValuePair("flag", type+""));
		// The number is captured per request, and every callback compares it with the latest
		// before touching shared state.
		final int seq = ++requestSeq;
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.crm-service.example/app/v1/user/referral/list", nameValuePairs,
				new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						// A stale response is dropped whole, footer included, because the latest
						// request will remove the footer itself.
						if (seq != requestSeq) {
							return;
						}
						Type myRecommendListType = new TypeToken<List<MyRecommend>>() {
						}.getType();
						List<MyRecommend> myRecommendList = new Gson().fromJson(
								data, myRecommendListType);
						if (!StringUtil.isEmptyList(myRecommendList)) {
							myRecommends.addAll(myRecommendList);
							adapter.notifyDataSetChanged();
							pageIndex++;
							// A short page ends paging, e.g. 4 rows < 10. An empty or null page
							// ends it too.
							if (myRecommendList.size() < PAGE_SIZE) {
								isHaveMore = false;
							}
						} else {
							isHaveMore = false;
						}
						removeFooter();
					}

					@Override
					public void onFalse() {
						// A rejected result stops paging. Cancel leaves isHaveMore set, and failure
						// clears it only until the next touch scroll, so scrolling to the end again
						// retries the same page.
						if (seq == requestSeq) {
							isHaveMore = false;
							removeFooter();
						}
						super.onFalse();	
					}

					@Override
					public void onFailure() {
						// Stops paging but marks the failure, so the next drag scroll allows a
						// retry.
						if (seq == requestSeq) {
							removeFooter();
							isHaveMore = false;
							loadFailed = true;
						}
						super.onFailure();
					}

					@Override
					public void onCancelled() {
						// Cancel only hides the footer and leaves paging flags as they were.
						if (seq == requestSeq) {
							removeFooter();
						}
						super.onCancelled();
					}
				});
	}

	/**
	 * 方法描述：设置点击过滤条件始终高亮
	 * 
	 * @param index
	 */
	private void setSeletor(int index) {
		// 初始化全部设为false
		regionTv.setSelected(false);
		roomtypeTv.setSelected(false);
		// 设置当前索引点的view为true
		switch (index) {
		case 1:
			regionTv.setSelected(true);
			break;
		case 2:
			roomtypeTv.setSelected(true);
			break;
		}
		// The indicator is zero-based: 1 maps to 0, 2 maps to 1, and 0 maps to -1, which clears
		// the underline.
		filterUi.setCurrentItem(index - 1);
		current = index;
	}

	/**
	 * 方法描述：重写返回键事件（返回键收起筛选下拉框）
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open filter panel and only closes the screen when no panel is
			// showing.
			if (hideAndShowAnimation.isVisible) {
				hideAndShowAnimation.hideView();
				setSeletor(0);
			} else {
				finish();
			}
			break;
		}
		return false;
	}

	/**
	 * Only message 0 is handled; it re-enables the wallet button and is sent once from
	 * processLogic.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				nextTv.setEnabled(true);
				break;
			}
			super.handleMessage(msg);
		}
	};
}
