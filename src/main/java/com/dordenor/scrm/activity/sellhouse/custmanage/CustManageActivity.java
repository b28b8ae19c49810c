/*
 * Shows a paged customer list fetched by POST, filtered by status and level codes and an optional
 * search key. A row tap either opens that customer's detail or, when the activity was started with
 * hideSelected 1 or 2, returns the picked customer to the caller. Every reload path resets
 * pageIndex to 1, clears or replaces custList and calls getMyCommentsInfo, which appends each page
 * to custList and advances pageIndex only after a full page. The scroll listener fetches the next
 * page only while isScroll is true and isLoadingData is false. listRequestSeq lets the success
 * handler drop a response that a newer request has superseded.
 */
package com.dordenor.scrm.activity.sellhouse.custmanage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.marketing.entity.SeletCustomerSCRM;
import com.dordenor.scrm.activity.sellhouse.adapter.CustmanageAdapter;
import com.dordenor.scrm.entity.CustomerD;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.UIHelper;
import com.dordenor.scrm.utils.animation.HideAndShowAnimation;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.scrm.view.CustomEditText;
import com.dordenor.scrm.view.indicator.UnderlineIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 默认全部状态 默认全部级别
 */
public class CustManageActivity extends BaseActivity {

	/**
	 * Rows requested per page. A response of exactly this many rows is taken to mean that another
	 * page may follow.
	 */
	private static final int PAGE_SIZE = 10;
	// 新增客户的请求码，也用作选择客户的返回码
	private static final int CustManageCode = 1000;
	private Context context;
	/**
	 * Status labels. The index of a picked label is sent as the cstate code, with index 0 meaning
	 * all and sent as -1.
	 */
	private String[] states;
	private String strStateKey;
	/**
	 * Level labels, mapped to usergrade codes the same way as states: index 0 becomes -1, any
	 * other index is sent as is.
	 */
	private String[] levels;
	private String strLevelKey;
	private LinearLayout filterconditionLlyt;// 选择Layout
	private LinearLayout hidethisSelected;
	private HideAndShowAnimation hideAndShowAnimation;
	private TextView tv_all_state;// 全部状态
	private TextView tv_all_level;// 全部级别
	private UnderlineIndicator filterUi;
	/**
	 * Screen width in pixels. Each filter popup is half of it, e.g. 540 on a 1080-wide screen.
	 */
	private int mScreenWidth;

	private ListView lv_filterhouse;
	private PopupWindow popupWindow;
	private CustmanageAdapter adapter;
	private List<SeletCustomerSCRM> custList;
	private CustomEditText autoCompleteTextView1;
	// 底部加载更多的布局
	private View footerView;
	// 用来控制正在加载数据是否可以再次加载
	private boolean isLoadingData = true;
	/**
	 * Mode read from the launching intent, 0 when absent. The values 1 and 2 make a row tap return
	 * the customer instead of opening its detail.
	 */
	private int hideSelected;
	/**
	 * One-based page for the next list request. It is reset to 1 on every reload and raised only
	 * after a full page arrives.
	 */
	private int pageIndex = 1;
	// 列表请求的序号，用来丢弃过期的响应
	private int listRequestSeq = 0;
	// 没有数据的提示文字
	private TextView noData;
	private ImageView backIv;
	private TextView tv_my_pitch;
	private TextView tv_pagetitle;
	private ImageButton add_btn;

	private int current;

	/**
	 * True only after a full page has arrived, so the scroll listener may fetch the next one. It
	 * is cleared whenever a request starts.
	 */
	private boolean isScroll = false;

	// 筛选条件的默认值，表示不限
	private int defaultCode = -1;
	/**
	 * Null until the first search or clear, which selects the plain list endpoint. Any non-null
	 * value, even blank, switches to the search endpoint.
	 */
	private String keyWords = null;
	private int iStateKey = defaultCode;
	private int iLevelKey = defaultCode;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_cust_manage);
		context = CustManageActivity.this;
	}

	@Override
	protected void findAllViewById() {

		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);

		tv_all_state = (TextView) findViewById(R.id.tv_all_state);
		tv_all_level = (TextView) findViewById(R.id.tv_all_level);
		filterconditionLlyt = (LinearLayout) findViewById(R.id.llyt_filtercondition);
		lv_filterhouse = (ListView) findViewById(R.id.lv_filterhouse);
		hidethisSelected = (LinearLayout) findViewById(R.id.hidethisSelected);
		filterUi = (UnderlineIndicator) findViewById(R.id.ui_filtertype);
		add_btn = (ImageButton) findViewById(R.id.add_btn);
		backIv = (ImageView) findViewById(R.id.ib_back);
		autoCompleteTextView1 = (CustomEditText) findViewById(R.id.autoCompleteTextView1);
		// 初始化底部加载更多的布局文件
		footerView = getLayoutInflater().inflate(R.layout.list_floor_loading,
				null);
		noData = (TextView) findViewById(R.id.nodata);
	}

	@Override
	protected void initData() {
		hideSelected = getIntent().getIntExtra("hideSelected", 0);
		// In pick mode the layout held by hidethisSelected is hidden.
		if (hideSelected == 1 || hideSelected == 2) {
			hidethisSelected.setVisibility(View.GONE);
		}
		tv_pagetitle.setText(R.string.cust_manage);
		tv_my_pitch.setVisibility(View.GONE);
		add_btn.setVisibility(View.VISIBLE);
		// 设置有几个过滤的条件
		filterUi.setPageCount(2);
		// 设置刚开始有哪个过滤的条件没有显示
		filterUi.setCurrentItem(-1);
		// 得到屏幕的宽度，来设置PopupWindow的宽度
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// 初始化动画类的工具类
		hideAndShowAnimation = new HideAndShowAnimation(context,
				filterconditionLlyt, 0, 0);
		// 设置刚开始过滤布局是消失的
		hideAndShowAnimation.isVisible = false;
		states = getResources().getStringArray(R.array.cust_status);
		levels = getResources().getStringArray(R.array.cust_level);
		custList = new ArrayList<SeletCustomerSCRM>();
		adapter = new CustmanageAdapter(context, custList);

		// The footer is added before setAdapter because older platform versions reject footers
		// added to a ListView that already has an adapter.
		addFooter();
		lv_filterhouse.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		tv_all_state.setOnClickListener(this);
		tv_all_level.setOnClickListener(this);
		add_btn.setOnClickListener(this);
		backIv.setOnClickListener(this);
		autoCompleteTextView1
				.setOnDataCancelListaner(new CustomEditText.DataCancelListaner() {

					@Override
					public void dataCanceled() {
						// Clearing the field reruns the query from page 1 with whatever text
						// remains, trimmed, as the key.
						keyWords = autoCompleteTextView1.getText().toString()
								.trim();
						pageIndex = 1;
						custList.clear();
						adapter.notifyDataSetChanged();
						getMyCommentsInfo(iStateKey, iLevelKey, keyWords);
					}
				});
		// 搜索客户
		autoCompleteTextView1
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							keyWords = autoCompleteTextView1.getText()
									.toString().trim();
							pageIndex = 1;
							custList.clear();
							adapter.notifyDataSetChanged();
							getMyCommentsInfo(iStateKey, iLevelKey, keyWords);
							UIHelper.HideKeyboard(autoCompleteTextView1);
						}
						// Returning false leaves the editor action unconsumed, so default handling
						// still runs after the search starts.
						return false;
					}
				});

		// 在过滤布局的灰色部分触摸消失的监听
		filterconditionLlyt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				if (hideAndShowAnimation.isVisible) {
					// 隐藏过滤的布局
					hideAndShowAnimation.hideView();
					// 隐藏布局滑动条也隐藏
					setSeletor(0);
				}
				// Returning false lets the touch continue to the views under the filter layout.
				return false;
			}
		});

		lv_filterhouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// 点到底部的加载中布局时不处理
				if (pos >= custList.size()) {
					return;
				}
				// Pick mode: the caller gets the name, cid, tel and the mode back, and this
				// activity closes.
				if (hideSelected == 1 || hideSelected == 2) {
					// The name is read from the row's own view rather than from the list item.
					String name = ((TextView) view
							.findViewById(R.id.tv_house_name)).getText()
							.toString();
					String cid = custList.get(pos).getCid();
					Intent intent = new Intent();
					intent.putExtra("name", name);
					intent.putExtra("cid", cid);
					intent.putExtra("tel", custList.get(pos).getTel());
					intent.putExtra("hideSelected", hideSelected);
					// The add-customer request code doubles as the result code the caller checks.
					setResult(CustManageCode, intent);
					finish();
				} else {
					String cid = custList.get(pos).getCid();
					getCustDetail(cid);
				}
			}
		});

		lv_filterhouse.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// isScroll blocks paging until a full page has arrived. For example, first=5,
				// visible=6, total=11 (ten rows plus footer) gives 11 >= 11, which loads the next
				// page.
				if (isScroll) {
					// 当前时可见的每项的总数加上刚开始可见的索引大于或等于加载List总数
					if (!isLoadingData
							&& firstVisibleItem + visibleItemCount >= totalItemCount) {
						// 如果isLoadingData为false即可以进入下面方法进行加载
						getMyCommentsInfo(iStateKey, iLevelKey, keyWords);
					}
				}
			}
		});

	}

	@Override
	protected void processLogic() {
		getMyCommentsInfo(iStateKey, iLevelKey, keyWords);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Each return to the foreground reloads from page 1 into a fresh list handed to the
		// adapter, so edits made in other screens show up.
		pageIndex = 1;
		custList = new ArrayList<SeletCustomerSCRM>();
		adapter.setList(custList);
		adapter.notifyDataSetChanged();
		getMyCommentsInfo(iStateKey, iLevelKey, keyWords);
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_all_state:
			// showProKey must run before showAsDropDown, because it is what creates the
			// popupWindow that is then shown.
			setSeletor(1);
			showProKey();
			UIHelper.HideKeyboard(tv_all_state);
			popupWindow.showAsDropDown(tv_all_state, 0, 10);
			break;
		case R.id.tv_all_level:
			setSeletor(2);
			showProKey2();
			UIHelper.HideKeyboard(tv_all_level);
			popupWindow.showAsDropDown(tv_all_level, 0, 10);
			break;
		case R.id.ib_back:
			UIHelper.HideKeyboard(backIv);
			finish();
			break;
		case R.id.add_btn:
			// The request code lets onActivityResult tell this result apart.
			Intent intent = new Intent(context, AddCustomerActivity.class);
			startActivityForResult(intent, CustManageCode);
			break;
		}
	}

	public void showProKey() {
		final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,
				R.layout.ppp, states);
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.found_edittext_li, null);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		listview.setAdapter(listAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				setSeletor(0);
				// Row 0 is the all option and maps to the -1 no-filter code. Any other row sends
				// its own index.
				if (pos == 0) {
					tv_all_state.setText("全部状态");
					iStateKey = -1;
				} else {
					strStateKey = states[pos];
					tv_all_state.setText(strStateKey);
					iStateKey = pos;
				}
				// A new list object replaces the old one, and setList hands it to the adapter so
				// both refer to the same rows before the new query.
				custList = new ArrayList<SeletCustomerSCRM>();
				pageIndex = 1;
				popupWindow.dismiss();
				adapter.setList(custList);
				adapter.notifyDataSetChanged();
				getMyCommentsInfo(iStateKey, iLevelKey, keyWords);
			}

		});

		// The popup is rebuilt on every open and overwrites the shared field, so only the latest
		// popup can be dismissed through it.
		popupWindow = new PopupWindow(this);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(mScreenWidth / 2);
		popupWindow.setContentView(view);
		/*
		 * 设置PopupWindow外部区域是否可触摸
		 */
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0,
				0)));
		// The transparent background set above is what lets a touch outside dismiss the popup on
		// older platform versions.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}

	/**
	 * Mirrors showProKey for the level list, updating iLevelKey and tv_all_level instead.
	 */
	public void showProKey2() {
		final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,
				R.layout.ppp, levels);
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.found_edittext_li, null);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		listview.setAdapter(listAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				setSeletor(0);
				if (pos == 0) {
					tv_all_level.setText("全部等级");
					iLevelKey = -1;
				} else {
					strLevelKey = levels[pos];
					tv_all_level.setText(strLevelKey);
					iLevelKey = pos;
				}
				custList = new ArrayList<SeletCustomerSCRM>();
				pageIndex = 1;
				popupWindow.dismiss();
				adapter.setList(custList);
				adapter.notifyDataSetChanged();
				getMyCommentsInfo(iStateKey, iLevelKey, keyWords);
			}

		});

		popupWindow = new PopupWindow(this);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(mScreenWidth / 2);
		popupWindow.setContentView(view);
		/*
		 * 设置PopupWindow外部区域是否可触摸
		 */
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0,
				0)));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}

	private void addFooter() {
		// The count checks in addFooter and removeFooter keep the single footer view from being
		// added twice or removed when absent.
		if (lv_filterhouse.getFooterViewsCount() == 0) {
			lv_filterhouse.addFooterView(footerView);
		}
	}

	private void removeFooter() {
		if (lv_filterhouse.getFooterViewsCount() > 0) {
			lv_filterhouse.removeFooterView(footerView);
		}
	}

	/**
	 * Returns false after closing an open filter layout and true when it was already closed, so a
	 * caller can decide whether to go on.
	 */
	public boolean isHide() {

		boolean isHideing = false;
		if (hideAndShowAnimation.isVisible) {
			//隐藏过滤的布局
			hideAndShowAnimation.hideView();
			//隐藏布局滑动条也隐藏
			setSeletor(0);
		} else {
			isHideing = true;
		}
		return isHideing;
	}

	/**
	 * 设置过滤布局上的提示条显示那个
	 * 
	 * @param pos
	 *            0是都不显示
	 */
	private void setSeletor(int pos) {
		tv_all_state.setSelected(false);
		tv_all_level.setSelected(false);
		switch (pos) {
		case 1:
			tv_all_state.setSelected(true);
			break;
		case 2:
			tv_all_level.setSelected(true);
			break;
		}
		// The indicator is zero-based while pos is not: 0 gives -1 (no bar), 1 gives 0 (status), 2
		// gives 1 (level).
		filterUi.setCurrentItem(pos - 1);
		current = pos;
	}

	private void getCustDetail(String cid) {
		// loadingDialog comes from the base activity and is dismissed on both success and failure.
		loadingDialog.show();
		String urlStr = "http://api.scrm.example/app/v1/clientele/show";
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("cid", cid));
		httpApi.sendHttpRequest(urlStr, nameValuePairs, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				loadingDialog.dismiss();
				Type type = new TypeToken<CustomerD>() {
				}.getType();
				CustomerD custInfo = new Gson().fromJson(data, type);
				// An empty or unparsable-to-null body only closes the dialog, and no detail screen
				// opens.
				if (custInfo != null) {
					Intent intent = new Intent(context,
							CustomerDetaiActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("cust", custInfo);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

			@Override
			public void onFailure() {
				loadingDialog.dismiss();
				super.onFailure();
			}

		});
	}

	/**
	 * 从网络得到列表的数据
	 */
	private void getMyCommentsInfo(int cstate, int usergrade, String searchKey) {
		// 每次加载数据都要讲加载更多的提示显示出来，并显示正在加载
		noData.setVisibility(View.GONE);
		addFooter();
		isLoadingData = true;
		isScroll = false;
		// Each request takes a new number. A success whose number is no longer the latest is
		// ignored.
		final int requestSeq = ++listRequestSeq;
		String url = "http://api.scrm.example/app/v1/clientele/list";
		// 得到网络请求的接口
		// -----------发送一个请求，获取网络上的json数据

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Numbers are sent as decimal strings, and -1 stands for no filter on cstate and
		// usergrade.
		nameValuePairs.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		nameValuePairs.add(new BasicNameValuePair("usergrade", usergrade + ""));
		nameValuePairs.add(new BasicNameValuePair("cstate", cstate + ""));
		// A search key adds a parameter and switches the request to the search endpoint.
		if (searchKey != null) {
			nameValuePairs.add(new BasicNameValuePair("searchkey", searchKey));
			url = "http://api.scrm.example/app/v1/clientele/seach";
		}
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest(url, nameValuePairs, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				// A stale success returns here without touching the list, the flags or the footer.
				if (requestSeq != listRequestSeq) {
					return;
				}
				Type listType = new TypeToken<List<SeletCustomerSCRM>>() {
				}.getType();
				List<SeletCustomerSCRM> infoList = new Gson().fromJson(data,
						listType);
				// 空响应按空列表处理
				if (infoList == null) {
					infoList = new ArrayList<SeletCustomerSCRM>();
				}

				// An empty page after the first is dropped silently. An empty first page still
				// runs so that the no-data text can appear.
				if (!StringUtil.isEmptyList(infoList) || pageIndex == 1) {
					custList.addAll(infoList);
					if (custList.size() == 0) {
						noData.setVisibility(View.VISIBLE);
					} else {
						noData.setVisibility(View.GONE);
					}
					// A full page means more may follow. For example, ten rows move pageIndex from
					// 1 to 2 and enable scrolling, while seven rows leave paging switched off.
					if (infoList.size() == PAGE_SIZE) {
						pageIndex++;
						isScroll = true;
					}
				}
				// When the list is empty the adapter is not refreshed here. Reload paths have
				// already cleared it.
				if (custList.size() > 0) {
					adapter.setList(custList);
					adapter.notifyDataSetChanged();
				}
				// The flag and the footer are cleared here as well as in onFinish, so paging
				// unblocks on the success path itself.
				isLoadingData = false;
				removeFooter();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Every other callback also clears the loading flag and the footer, so a later
				// scroll can retry.
				isLoadingData = false;
				removeFooter();
			}

			@Override
			public void onFalse() {
				isLoadingData = false;
				removeFooter();
				super.onFalse();
			}

			@Override
			public void onFailure() {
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
		if (CustManageCode == requestCode) {
			switch (resultCode) {

			}
		}
	}

}
