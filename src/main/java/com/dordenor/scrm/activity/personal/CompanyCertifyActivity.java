/*
 * Lets the user choose a company and then one of its buildings, and submits both ids to the server
 * as a certification request. Both pickers are started for results, and onActivityResult
 * dispatches on the result code they set: 200 for a company, 201 for a building. A building can be
 * picked only after a company, and changing the company clears the building. On success, the
 * cached user's companycertify is set to 2, that column is written to the local database, and the
 * screen finishes with result code 202.
 */
package com.dordenor.scrm.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.User;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 企业认证
 * 
 */
public class CompanyCertifyActivity extends BaseActivity2 {

	private TextView companyTv;
	private TextView buildingTv;

	private TextView companystateTv;
	private TextView buildingstateTv;

	/**
	 * Empty until a company is chosen; the building picker and the submit button both refuse to
	 * proceed while it is empty.
	 */
	private String companyid;
	/**
	 * Reset to null whenever a different company id arrives, so a building from the previous
	 * company is not submitted.
	 */
	private String buildingid;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_company_certify);
		isShowNextBtn = true;
		toastStr = "提交中…";
	}

	@Override
	protected void findAllViewById() {
		companyTv = (TextView) findViewById(R.id.tv_company);
		buildingTv = (TextView) findViewById(R.id.tv_building);
		companystateTv = (TextView) findViewById(R.id.tv_company_state);
		buildingstateTv = (TextView) findViewById(R.id.tv_building_state);
	}

	@Override
	protected void initData() {
		titleTv.setText("企业认证");
		nextTv.setText("提交");
	}

	@Override
	protected void setListener() {
		companyTv.setOnClickListener(this);
		buildingTv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_company:
			Intent intent = new Intent(context, CompanySelectActivity.class);
			startActivityForResult(intent, 200);
			break;
		case R.id.tv_building:
			if (TextUtils.isEmpty(companyid)) {
				Toast.makeText(context, "请先选择公司", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent1 = new Intent(context, BuildingSelectActivity.class);
			intent1.putExtra("companyid", companyid);
			startActivityForResult(intent1, 201);
			break;
		case R.id.tv_next:
			if (TextUtils.isEmpty(companyid)) {
				Toast.makeText(context, "请选择所属公司", Toast.LENGTH_SHORT).show();
				break;
			}

			if (TextUtils.isEmpty(buildingid)) {
				Toast.makeText(context, "请选择所属楼盘", Toast.LENGTH_SHORT).show();
				break;
			}

			companyCertifyCommit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Dispatch is on resultCode rather than requestCode. A cancelled picker returns a
		// different code and falls to default, so data is read only for 200 and 201.
		switch (resultCode) {
		case 200:
			String companyname = data.getStringExtra("companyname");
			String companyid = data.getStringExtra("companyid");

			companystateTv.setText(companyname);

			// Example: with company A and a building chosen, picking A again keeps the building.
			// Picking B stores B and blanks both the building id and its label.
			if (!companyid.equals(this.companyid)) {
				this.companyid = companyid;
				this.buildingid = null;
				buildingstateTv.setText("");
			}
			break;
		case 201:
			String buildingname = data.getStringExtra("buildingname");
			buildingid = data.getStringExtra("buildingid");

			buildingstateTv.setText(buildingname);
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 企业认证提交
	 */
	private void companyCertifyCommit() {
		loadingDialog.show();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("companyid", companyid));
		nameValuePairs.add(new BasicNameValuePair("hid", buildingid));

		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.example/app/v1/user/company/certified", nameValuePairs,
				new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();

						User user = DordenorApplication.getInstance().getUser_2();
						// Only the companycertify column is updated in the database; other
						// in-memory user fields are not persisted by this call.
						user.setCompanycertify(2);

						try {
							DordenorApplication.getInstance().getDbUtils()
									.update(user, "companycertify");
						} catch (DbException e) {
							e.printStackTrace();
						}
						setResult(202);
						finish();
					}

					@Override
					public void onFinish() {
						loadingDialog.dismiss();
						super.onFinish();
					}

					@Override
					public void onFalse() {
						loadingDialog.dismiss();
						super.onFalse();
					}

				});
	}

}
