/*
 * Shows the customer list returned by the server and, when a row is tapped, opens the preferential
 * or the change-house application screen with that customer's name. The "applycode" extra picks
 * which screen. initData creates the list that both the activity and the adapter use. processLogic
 * then posts the page request, and its success callback appends rows to that same list, so
 * initData must run first or the callback has no list to fill. A tapped row is looked up by its
 * position in that list.
 */
package com.dordenor.scrm.activity.marketing;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.marketing.adapter.SelectCustomerAdapter;
import com.dordenor.scrm.activity.marketing.entity.SeletCustomerSCRM;
import com.dordenor.scrm.activity.myapply.ChangeHouseActivity;
import com.dordenor.scrm.activity.myapply.PreferentialActivity;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 客户选择
 */
public class SelectCustomerActivity extends BaseActivity {
	private ImageView backIv, deleteTv;
	private EditText customerEt;
	private TextView titleTv, topTv;
	private ListView selectLv;

	private SelectCustomerAdapter adapter;

	private static final int PAGE_SIZE = 10;
	private boolean isLoadingData = true;
	private int pageIndex = 1;
	/**
	 * The value -1 is sent as both "usergrade" and "cstate" in the request.
	 */
	private int stateFilter = -1;
	private int count = -1;
	private List<SeletCustomerSCRM> scrms;
	/**
	 * Holds the "applycode" extra. It defaults to 1 when the extra is absent, so a caller that
	 * passes nothing gets the preferential application screen.
	 */
	private int getCode;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_select_customer);
	}

	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);
		customerEt = (EditText) findViewById(R.id.edtv_search);
		deleteTv = (ImageView) findViewById(R.id.iv_delete);
		selectLv = (ListView) findViewById(R.id.lv_selexct_cusetomer);

	}

	@Override
	protected void initData() {
		titleTv.setText("客户选择");
		topTv.setVisibility(View.INVISIBLE);

		// Read before the list is built; the click listener reads this value each time a row is
		// tapped.
		getCode = getIntent().getIntExtra("applycode", 1);

		scrms = new ArrayList<SeletCustomerSCRM>();
		adapter = new SelectCustomerAdapter(context, scrms);
		selectLv.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		deleteTv.setOnClickListener(this);
		selectLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list view has no header or footer, so the tap position indexes scrms
				// directly.
				String usrname = scrms.get(position).getCname().toString();

				// Codes other than 1 and 2 make the tap do nothing.
				switch (getCode) {
				case 1:// 可享受优惠申请
					intentdfg(PreferentialActivity.class, usrname);
					break;
				case 2:// 变更申请
					intentdfg(ChangeHouseActivity.class, usrname);
					break;
				}

			}
		});
	}

	@Override
	protected void processLogic() {
		getMyCommentsInfo();
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.iv_delete:
			// Only empties the search box; the loaded list is left as it is.
			customerEt.setText("");
			break;

		}
	}

	/**
	 * The target activity receives the chosen customer's name under the "usrname" key.
	 */
	private void intentdfg(Class<?> cc, String usrname) {
		Intent it = new Intent(context, cc);
		it.putExtra("usrname", usrname);
		startActivity(it);
	}

	/**
	 * Posts page size, page index and the filter values, and appends the parsed customers to scrms
	 * on success.
	 */
	private void getMyCommentsInfo() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
		nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		nameValuePairs
				.add(new BasicNameValuePair("usergrade", stateFilter + ""));
	
		nameValuePairs.add(new BasicNameValuePair("cstate", stateFilter + ""));

		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.scrm.example/app/v1/clientele/list", nameValuePairs,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {

						// 根据返回数据解析
						Type type = new TypeToken<List<SeletCustomerSCRM>>() {
						}.getType();
						// The response body must be a JSON array of customers; Gson maps each
						// element to a SeletCustomerSCRM.
						List<SeletCustomerSCRM> infoList = new Gson()
								.fromJson(t, type);
						if (!StringUtil.isEmptyList(infoList)) {

							scrms.addAll(infoList);
							adapter.notifyDataSetChanged();
							// The page index advances only when rows arrive. For example, ten rows
							// on page 1 make any later call ask for page 2, while an empty or null
							// result leaves it at 1.
							pageIndex++;
						}
						isLoadingData = false;
						
					}


				});
	}

}
