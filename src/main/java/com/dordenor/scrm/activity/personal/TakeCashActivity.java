/*
 * Lets the user pick which revenue entries to withdraw and sends them as one withdrawal request.
 * The entries arrive as a parcelable list in the launching Intent, and the list adapter records
 * the selected ones in its ids collection. On submit, those ids are joined into a comma-separated
 * "bills" parameter and POSTed. A loading dialog covers the request, and a confirmation dialog
 * closes the screen with result code 200.
 */
package com.dordenor.scrm.activity.personal;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.activity.personal.adapter.SelectTakeCashAdapter;
import com.dordenor.scrm.activity.personal.entity.Revenue;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.dialog.DialogHelper;
import com.dordenor.scrm.utils.dialog.DialogSelectedListener;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: TakeCashActivity
 * @Description: 选择提现
 */
public class TakeCashActivity extends BaseActivity2 {

	private ListView takecashLv;
	private TextView takecashBtnTv;

	/**
	 * Read in initData and used by processLogic to build the adapter; when it is null or empty the
	 * list gets no adapter at all.
	 */
	private List<Revenue> revenueables;
	private SelectTakeCashAdapter adapter;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_takecash_list);
		isShowNextBtn = false;
		// Presumably the text shown by the base class's loading dialog while the withdrawal
		// request is pending.
		toastStr = "正在提交…";
	}

	@Override
	protected void findAllViewById() {
		takecashLv = (ListView) findViewById(R.id.lv_takecash);
		takecashBtnTv = (TextView) findViewById(R.id.tv_takecash);
	}

	@Override
	protected void initData() {
		titleTv.setText("选择提现内容");
		revenueables = getIntent().getParcelableArrayListExtra("revenueables");
	}

	@Override
	protected void setListener() {
		takecashBtnTv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		if (!StringUtil.isEmptyList(revenueables)) {
			adapter = new SelectTakeCashAdapter(context, revenueables);
			takecashLv.setAdapter(adapter);
		}
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_takecash:

			// The adapter is null when no entries were passed in, so this null check also covers
			// an empty or missing list.
			if (adapter != null && adapter.ids.size() > 0) {
				takeCash();
			} else {
				Toast.makeText(context, "请选择提现内容", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 提现
	 */
	private void takeCash() {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String bill = "";

		// Joins the selected ids with commas. For example, ids 3 and 7 build "3,7," and the
		// trailing comma is cut to give "3,7".
		int size = adapter.ids.toArray().length;
		for (int i = 0; i < size; i++) {
			bill += adapter.ids.toArray()[i] + ",";
		}
		// Without this guard an empty selection would call substring(0, -1) and throw.
		if (size != 0) {
			bill = bill.substring(0, bill.length() - 1);
		}
		nameValuePairs.add(new BasicNameValuePair("bills", bill));

		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.scrm.example/app/v1/user/takecash/apply", nameValuePairs,
				new HttpCallBack() {
					@Override
					public void onSuccess(String data) {

						String hint = "转账申请提交成功！金额将在24小时内到账，请留意您的账户！";
						DialogHelper.showVerifyDialog(context, hint, null,
								"确认", new DialogSelectedListener() {
									@Override
									public void onConfirm() {
										// Code 200 tells the calling screen that a withdrawal was
										// submitted. It is set only after the user confirms the
										// success dialog.
										setResult(200);
										finish();
										super.onConfirm();
									}
								});

					}

					@Override
					public void onFinish() {
						// Runs after both success and failure, so the loading dialog never stays
						// on screen.
						loadingDialog.dismiss();
						super.onFinish();
					}

				});
	}
}
