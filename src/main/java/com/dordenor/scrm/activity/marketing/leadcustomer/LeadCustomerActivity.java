/*
 * Shows a paged list of viewing customers, or of rated customers when started with watchtype "85";
 * with no extras or an empty watchtype the screen uses "82". The setup hooks depend on their
 * order: findAllViewById picks watchtype, initData builds the list, adapter and ImageHelper from
 * it, and setListener uses that ImageHelper. getLeadCustomerList posts a request for one page,
 * appends the rows it gets back and advances pageIndex. The scroll listener asks for the next page
 * when the last row is visible, nothing is loading and more rows may exist. Returning from any
 * screen this one started clears the list and reloads it from page 1.
 */
package com.dordenor.scrm.activity.marketing.leadcustomer;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.marketing.adapter.LeadCustomerAdapter;
import com.dordenor.scrm.activity.marketing.entity.LeadCustomer;
import com.dordenor.scrm.utils.ImageHelper;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.dialog.DialogHelper;
import com.dordenor.scrm.utils.dialog.DialogSelectedListener;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的带看、我的评级
 * 
 * 
 */
public class LeadCustomerActivity extends BaseActivity {
	private TextView tv_pagetitle;// 标题

	private TextView tv_my_pitch;
	private ImageView backIv;
	private ImageView topTv;

	// 列表展示
	private ListView lvMyLeadCustomer;
	private View footerView; // 脚布局
	/**
	 * Shared with the adapter: rows are appended in place and the adapter is then notified, so the
	 * list must be replaced together with the adapter, as onActivityResult does.
	 */
	private List<LeadCustomer> myLeadCustomers;
	private LeadCustomerAdapter adapter;

	/**
	 * Rows per request; a page shorter than this marks the end of the data.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Starts true so that scrolling can't trigger a load before the first request. It is set true
	 * when a request starts and set false by the finishing callbacks.
	 */
	private boolean isLoadingData = true;
	/**
	 * Page numbers start at 1 and go up by one after each non-empty page.
	 */
	private int pageIndex = 1;
	private boolean isHaveMore = true;

	private ImageHelper imageHelper;
	
	/**
	 * Kept as a string and sent unchanged as the watchtype request parameter.
	 */
	private String watchtype;// 带看类型 82:带看 85:评级

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_lead_customer);

	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle); 
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch); 
		
		backIv = (ImageView) findViewById(R.id.ib_back);
		topTv = (ImageView) findViewById(R.id.add_btn);
		lvMyLeadCustomer = (ListView) findViewById(R.id.lv_my_lead_customer);
		footerView = getLayoutInflater().inflate(
				R.layout.list_floor_loading, null);

		// Falls back to "82" when there are no extras or the watchtype extra is empty.
		if(getIntent().getExtras()!=null){
			if(!getIntent().getExtras().getString("watchtype").equals("")){
				watchtype = getIntent().getExtras().getString("watchtype");
			}else{
				watchtype = "82";
			}
			
		}else{
			watchtype = "82";
		}
	}

	@Override
	protected void initData() {
		// Viewing mode shows the header link to the rating list. Rating mode hides it, so a rating
		// screen can't open yet another rating screen.
		if (watchtype.equals("82")) {
			tv_pagetitle.setText("带看客户");
			tv_my_pitch.setVisibility(View.VISIBLE);
			tv_my_pitch.setText("评级列表");
 
		} else {

			tv_my_pitch.setVisibility(View.GONE);
			tv_pagetitle.setText("评级列表");
		}

		topTv.setVisibility(View.GONE);
		myLeadCustomers = new ArrayList<LeadCustomer>();
		adapter = new LeadCustomerAdapter(context, myLeadCustomers);
		adapter.setWatchtype(watchtype);
		lvMyLeadCustomer.setAdapter(adapter);

		imageHelper = new ImageHelper(context);
	}

	@Override
	protected void setListener() {

		tv_my_pitch.setOnClickListener(this);
		backIv.setOnClickListener(this);
		lvMyLeadCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rated rows only show a toast. Viewing rows open the details screen keyed by
				// taskid, and request code 199 makes onActivityResult reload the list on return.
				if(watchtype.equals("85")){
					Toast.makeText(LeadCustomerActivity.this, "已评级客户", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(context,LeadCustomerDetailsActivity.class);
					intent.putExtra("guid", myLeadCustomers.get(position).getTaskid());
					intent.putExtra("fromActivity", "list");
					startActivityForResult(intent,199);
				}
			     
			 
			}
		});
		
		// Image loading pauses during a fling but not during a normal scroll. Scroll events still
		// reach the inner listener, which does the paging.
		lvMyLeadCustomer.setOnScrollListener(new PauseOnScrollListener(
				imageHelper.getUtils(), false, true, new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}

					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						if (isLoadingData) {

						} else {
							// Example: with the first visible row at 5, 6 rows visible and 11 in
							// total, 5 + 6 >= 11, so the next page is requested.
							if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
								if (isHaveMore) {
									getLeadCustomerList();
								}
							}
						}

					}
				}));

	}

	@Override
	protected void processLogic() {
		// Resets to the first page for the initial load.
		pageIndex = 1;
		getLeadCustomerList();
	}

	/**
	 * 带看客户/评级列表
	 */
	private void getLeadCustomerList() {
		// Set before sending so that further scroll events don't fire duplicate requests for the
		// same page.
		isLoadingData = true;

		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		nameValuePairs.add(new BasicNameValuePair("watchtype",watchtype));

		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.leadapp.example/app/v1/take/people/getusers",
				nameValuePairs, new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						try {
							String msg = null;
							// Error codes 1 to 4 show a dialog that closes the screen and skip
							// list parsing. Any other code, or a reply that can't be read as a
							// JSON object, falls through to list parsing of the same text.
							JSONObject obj_json = new JSONObject(result);
							int errorcode = obj_json.getInt("errorcode");
							if (errorcode == 1) // 请先认证
							{
								msg = "请先认证";
								showDialog(msg);
								return;
							} else if (errorcode == 2) // 没有楼盘权限
							{
								msg = "你没有楼盘权限";
								showDialog(msg);
								return;
							} else if (errorcode == 3) { // 未开放
								msg = "此功能未开放";
								showDialog(msg);
								return;
							} else if (errorcode == 4) {// 用户信息获取错误
								msg = "用户信息获取错误";
								showDialog(msg);
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The TypeToken keeps the List<LeadCustomer> element type, which a plain
						// List.class would lose, so Gson builds LeadCustomer objects.
						Type type = new TypeToken<List<LeadCustomer>>() {
						}.getType();

						List<LeadCustomer> myLeadList = new Gson().fromJson(
								result, type);

						// Example with PAGE_SIZE 10: a page of 10 rows is appended and moves
						// pageIndex from 1 to 2 with more pages still possible. A page of 7 rows
						// is appended but stops paging. An empty reply stops paging without
						// changing pageIndex.
						isHaveMore = true;
						if (!StringUtil.isEmptyList(myLeadList)) {
							myLeadCustomers.addAll(myLeadList);
							// Needed because onActivityResult swaps in a new adapter that hasn't
							// yet been given the watchtype.
							adapter.setWatchtype(watchtype);
							adapter.notifyDataSetChanged();
							pageIndex++;
							if (myLeadList.size() < PAGE_SIZE) {
								isHaveMore = false;
							}
						} else {
							isHaveMore = false;
						}
						// onSuccess never clears isLoadingData, so the footer is removed here;
						// clearing the flag is left to the other callbacks.
						removeFooter();
					}

					@Override
					public void onFinish() {
						isHaveMore = false;
						isLoadingData = false;
						removeFooter();
						super.onFalse();
					}

					@Override
					public void onFalse() {
						isHaveMore = false;
						isLoadingData = false;
						removeFooter();
						super.onFalse();
					}

					@Override
					public void onFailure() {
						isHaveMore = false;
						isLoadingData = false;
						removeFooter();
						super.onFailure();
					}

					@Override
					public void onCancelled() {
						isHaveMore = false;
						isLoadingData = false;
						removeFooter();
						super.onCancelled();
					}

				});
	}

	/**
	 * Both confirm and quit close this screen, since the list can't be loaded after these server
	 * errors.
	 */
	private void showDialog(String msg) {
		DialogHelper.showVerifyDialog(context, msg, null, "确认", false, false,
				new DialogSelectedListener() {
					public void onConfirm() {
						super.onConfirm();
						finish();
					}

					public void onQuit() {
						super.onQuit();
						finish();
					}
				});
	}

	private void addFooter() {
		if (isLoadingData) {

		} else {
			lvMyLeadCustomer.addFooterView(footerView);
		}
	}

	/**
	 * Only removes the footer while a load is marked as in progress.
	 */
	private void removeFooter() {
		if (isLoadingData) {
			lvMyLeadCustomer.removeFooterView(footerView);
		}
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:
			// Rating mode reports result code 85 before closing, though the caller reloads in
			// onActivityResult whatever the result is.
			if (watchtype.equals("85")) {
			    Intent it=new Intent();
			    setResult(85,it);
			}
			finish();
			break;
		case R.id.tv_my_pitch:
			// Opens a second instance of this screen in rating mode, with request code 199 so this
			// list reloads when it closes.
			Intent intent1 = new Intent(context, LeadCustomerActivity.class);
			intent1.putExtra("watchtype", "85");
			startActivityForResult(intent1,199);

			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on every return, whatever the request or result code. A fresh list and adapter
		// drop the old rows so that page 1 isn't appended after them.
		myLeadCustomers = new ArrayList<LeadCustomer>();
		adapter = new LeadCustomerAdapter(LeadCustomerActivity.this, myLeadCustomers);
		lvMyLeadCustomer.setAdapter(adapter);
		pageIndex = 1;
		getLeadCustomerList();
		
	}

}
