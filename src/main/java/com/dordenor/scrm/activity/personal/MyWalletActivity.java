/*
 * Shows the wallet balance and a paged list of revenue entries fetched from the server, and starts
 * a cash withdrawal. getWalletInof posts one page request at a time. Each successful page is
 * appended to revenues, which the adapter shows, and its entries flagged as withdrawable are
 * copied into revenueables. The scroll listener asks for the next page only when the last page
 * came back full and no request is running, using isScroll and isLoadingData together as a gate. A
 * withdrawal first checks the safety password with the server, then hands revenueables to
 * TakeCashActivity; result code 200 clears both lists and reloads from page 1.
 */
package com.dordenor.scrm.activity.personal;

import android.content.Intent;
import android.text.InputType;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.activity.personal.account.ResetSafePasswordActivity;
import com.dordenor.scrm.activity.personal.adapter.RevenueAdapter;
import com.dordenor.scrm.activity.personal.entity.Revenue;
import com.dordenor.scrm.utils.MD5;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.dialog.DialogHelper;
import com.dordenor.scrm.utils.dialog.DialogInPutListener;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity2 {

	private TextView tomoneyBtnTv;
	private ListView revenuedetailsLv;
	/**
	 * Every entry loaded so far across pages; the same list object is given to the adapter.
	 */
	private List<Revenue> revenues;
	/**
	 * Subset of revenues with withdrawcash == 1; this is what gets passed on for withdrawal.
	 */
	private List<Revenue> revenueables;
	private RevenueAdapter adapter;
	private TextView balanceTv;
	private double balance;
	/**
	 * A page holding exactly this many entries means another page may follow.
	 */
	private int PAGE_SIZE = 10;
	/**
	 * 1-based index of the next page to request; it advances only after a full page.
	 */
	private int pageIndex = 1;
	/**
	 * Starts true so that scroll callbacks arriving before the first response cannot trigger a
	 * load.
	 */
	private boolean isLoadingData = true;
	/**
	 * True only after a full page, so a short or failed page stops further scroll loads.
	 */
	private boolean isScroll = false;

	@Override
	protected void loadViewLayout() {

		setContentView(R.layout.activity_my_wallet);
		isShowNextBtn = true;

	}

	@Override
	protected void findAllViewById() {

		balanceTv = (TextView) findViewById(R.id.tv_balance);
		tomoneyBtnTv = (TextView) findViewById(R.id.tv_tomoney);
		revenuedetailsLv = (ListView) findViewById(R.id.lv_revenue_details);
	}

	@Override
	protected void initData() {
		titleTv.setText("我的钱包");
		nextTv.setText("提现记录");
		revenues = new ArrayList<Revenue>();
		revenueables = new ArrayList<Revenue>();
		adapter = new RevenueAdapter(context, revenues);
	}

	@Override
	protected void setListener() {
		tomoneyBtnTv.setOnClickListener(this);
		revenuedetailsLv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible, e.g. 10 rows, first visible 4, 6 visible
				// gives 4 + 6 >= 10.
				if (isScroll && !isLoadingData
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					getWalletInof();
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		revenuedetailsLv.setAdapter(adapter);
		getWalletInof();
	}

	@Override
	protected void onClick(int id) {
		switch (id) {

		case R.id.tv_tomoney:

			// With nothing withdrawable the password dialog is never shown.
			if (StringUtil.isEmptyList(revenueables)) {
				Toast.makeText(context, "没有可提现的项", Toast.LENGTH_SHORT).show();
				return;
			}
			DialogHelper.showInputDialog(context, InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD, "请输入安全密码",
					true, new DialogInPutListener() {

						@Override
						public void onConfirm(String msg) {
							loadingDialog.show();
							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
							// The password is sent only as its MD5.threeTimesMD5 hash.
							nameValuePairs
									.add(new BasicNameValuePair("safepassword",
											MD5.threeTimesMD5(msg)));
							HttpApi httpapi = new HttpApi(context,
									HttpRequest.HttpMethod.POST);
							httpapi.sendHttpRequest(
									"https://api.app.example/app/v1/user/takecash/validate",
									nameValuePairs, new HttpCallBack() {

										@Override
										public void onSuccess(String data) {
											Intent tocashIntent = new Intent(
													context,
													TakeCashActivity.class);
											// The cast holds because initData creates revenueables
											// as an ArrayList; request code 200 pairs with
											// onActivityResult.
											tocashIntent.putParcelableArrayListExtra(
													"revenueables",
													(ArrayList<Revenue>) revenueables);
											startActivityForResult(
													tocashIntent, 200);
										}

										@Override
										public void onFinish() {
											loadingDialog.dismiss();
											super.onFinish();
										}

									});
							super.onConfirm(msg);
						}

						@Override
						public void onClick() {
							super.onClick();
							startActivity(new Intent(context,
									ResetSafePasswordActivity.class));
							finish();
						}

					});

			break;

		case R.id.tv_next:
			// 提现记录

			Intent intent = new Intent(context, TakeCashListActivity.class);
			startActivity(intent);

			break;
		}
	}

	/**
	 * Clears isScroll and sets isLoadingData before sending, so onScroll cannot fire a duplicate
	 * request while this one is pending.
	 */
	private void getWalletInof() {
		loadingDialog.dismiss();
		isScroll = false;
		isLoadingData = true;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("billstate", "1"));
		nameValuePairs.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.app.example/app/v1/user/wallet/list",
				nameValuePairs, new HttpCallBack() {

					@Override
					public void onSuccess(String data) {
						try {
							JSONObject jsonObject = new JSONObject(data);
							balance = jsonObject.getDouble("balance");
							String revenuelistJson = jsonObject
									.getString("detial");
							Type revenueListType = new TypeToken<List<Revenue>>() {
							}.getType();
							Gson gson = new Gson();
							List<Revenue> revenueList = gson.fromJson(
									revenuelistJson, revenueListType);
							// Page 1 is always accepted even when empty, but a later empty page is
							// ignored. Example: page 1 returns 10 entries, so pageIndex becomes 2
							// and isScroll is true; page 2 returns 4, so pageIndex stays 2 and
							// scrolling loads nothing more.
							if (!StringUtil.isEmptyList(revenueList)
									|| pageIndex == 1) {
								revenues.addAll(revenueList);
								if (revenueList.size() == PAGE_SIZE) {
									pageIndex++;
									isScroll = true;
								}
								if (revenues.size() > 0) {
									adapter.setList(revenues);
									adapter.notifyDataSetChanged();
								}
								isLoadingData = false;
								for (Revenue revenue : revenueList) {
									// 可提现项
									if (revenue.getWithdrawcash() == 1) {
										revenueables.add(revenue);
									}
								}
							}
							// 显示剩余金额
							balanceTv.setText(balance + "");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						// Reset here and in onFalse so a finished or failed request never leaves
						// the loading flag stuck on.
						isLoadingData = false;
						loadingDialog.dismiss();
						super.onFinish();
					}

					@Override
					public void onFalse() {
						isLoadingData = false;
						loadingDialog.dismiss();
						super.onFalse();
					}

				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Keyed on the result code, not the request code; 200 rebuilds both lists from page 1 so
		// they reflect the withdrawal.
		switch (resultCode) {
		case 200:
			revenues.clear();
			revenueables.clear();
			pageIndex = 1;
			getWalletInof();
			break;

		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
