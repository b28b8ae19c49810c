/*
 * Shows one signed contract's details in read-only form. The contract id arrives as the "sid"
 * intent extra, and getMySignedDetail posts it to the sign-detail endpoint. The reply is parsed by
 * Gson into info and rendered by initPage. setclickAble(false) attaches click handlers to the
 * room, agent and discount fields, and these do nothing until info has loaded. The room and agent
 * handlers open SelectListActivity for a result, and onActivityResult writes the returned name
 * back; the discount handler fetches discount details and opens PreferentialInfoActivity.
 */
package com.dordenor.scrm.activity.sellhouse.mysigned;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.SelectListActivity;
import com.dordenor.scrm.activity.sellhouse.subscribe.PreferentialInfoActivity;
import com.dordenor.scrm.entity.PreferentVo;
import com.dordenor.scrm.entity.SignDetailVo;
import com.dordenor.scrm.entity.SignRoom;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的签约
 */

public class MySignedDetaiActivity extends BaseActivity {

	private TextView tv_pagetitle;
	private TextView tv_my_pitch;
	private ImageView backIv;

	// 支付状态
	private LinearLayout signed_datail_1y;
	private TextView signed_datail_1;
	// 截至日期
	private LinearLayout signed_datail_2y;
	private TextView signed_datail_2;
	// 经纪人
	private LinearLayout signed_datail_3y;
	private TextView signed_datail_3;
	// 经纪人1
	private LinearLayout signed_datail_4y;
	private TextView signed_datail_4;
	// 签约房号
	private TextView signed_datail_5;
	// 优惠政策
	private TextView signed_datail_6;
	// 签约金额
	private EditText signed_datail_7;
	// 是否按揭
	private TextView signed_datail_8;
	private RadioGroup signed_datail_8y;
	// 支付方式
	private TextView signed_datail_9;
	// 按揭额度
	private TextView signed_datail_10;
	// 按揭银行
	private TextView signed_datail_11;
	// 归档日期
	private TextView signed_datail_12;
	// 归档证号
	private EditText signed_datail_13;

	/**
	 * Contract id sent as the "sid" parameter of the detail request, so it must be set from the
	 * intent before getMySignedDetail is called.
	 */
	private String sid = "";

	/**
	 * Request code shared by both SelectListActivity launches; onActivityResult tells the replies
	 * apart by result code, not by request code.
	 */
	private static final int MySignedCode = 1100;

	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_signed_detail);
	}

	protected void findAllViewById() {

		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		tv_my_pitch.setVisibility(View.GONE);

		backIv = (ImageView) findViewById(R.id.ib_back);

		signed_datail_1y = (LinearLayout) findViewById(R.id.signed_datail_1y);
		signed_datail_2y = (LinearLayout) findViewById(R.id.signed_datail_2y);
		signed_datail_3y = (LinearLayout) findViewById(R.id.signed_datail_3y);
		signed_datail_4y = (LinearLayout) findViewById(R.id.signed_datail_4y);

		signed_datail_1 = (TextView) findViewById(R.id.signed_datail_1);
		signed_datail_2 = (TextView) findViewById(R.id.signed_datail_2);
		signed_datail_3 = (TextView) findViewById(R.id.signed_datail_3);
		signed_datail_4 = (TextView) findViewById(R.id.signed_datail_4);
		signed_datail_5 = (TextView) findViewById(R.id.signed_datail_5);
		signed_datail_6 = (TextView) findViewById(R.id.signed_datail_6);

		signed_datail_7 = (EditText) findViewById(R.id.signed_datail_7);
		signed_datail_8 = (TextView) findViewById(R.id.signed_datail_8);
		signed_datail_9 = (TextView) findViewById(R.id.signed_datail_9);
		signed_datail_10 = (TextView) findViewById(R.id.signed_datail_10);
		signed_datail_11 = (TextView) findViewById(R.id.signed_datail_11);
		signed_datail_12 = (TextView) findViewById(R.id.signed_datail_12);
		signed_datail_13 = (EditText) findViewById(R.id.signed_datail_13);
		signed_datail_8y = (RadioGroup) findViewById(R.id.signed_datail_8y);

	}

	protected void initData() {

		tv_pagetitle.setText("签约详情");

		// getStringExtra returns null when the caller supplied no "sid" extra, replacing the empty
		// default.
		sid = this.getIntent().getStringExtra("sid");

	}

	protected void setListener() {
		backIv.setOnClickListener(this);

		// Passing false keeps the amount, loan-amount and archive-number fields disabled and shows
		// the read-only rows. The click handlers are attached only in this branch of setclickAble.
		setclickAble(false);

	}

	protected void processLogic() {

		getMySignedDetail();

	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * With true, the mortgage RadioGroup replaces its text and the payment-status, deadline and
	 * agent rows are hidden; false does the reverse and adds the click handlers. Row 4y is not
	 * touched here; initPage shows it only when a second agent name exists.
	 */
	public void setclickAble(Boolean aBoolean) {
		signed_datail_7.setEnabled(aBoolean);
		signed_datail_10.setEnabled(aBoolean);
		signed_datail_13.setEnabled(aBoolean);
		if (aBoolean) {
			signed_datail_8y.setVisibility(View.VISIBLE);
			signed_datail_8.setVisibility(View.GONE);
			signed_datail_1y.setVisibility(View.GONE);
			signed_datail_2y.setVisibility(View.GONE);
			signed_datail_3y.setVisibility(View.GONE);
		} else {
			signed_datail_8.setVisibility(View.VISIBLE);
			signed_datail_8y.setVisibility(View.GONE);
			signed_datail_1y.setVisibility(View.VISIBLE);
			signed_datail_2y.setVisibility(View.VISIBLE);
			signed_datail_3y.setVisibility(View.VISIBLE);

			signed_datail_5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// info stays null until the detail request succeeds with parsable JSON, so
					// taps before then are ignored.
					if (info == null) {
						return;
					}
					Intent intent = new Intent(context,
							SelectListActivity.class);
					// curPage selects what SelectListActivity shows; this launch passes the
					// current room id, or an empty string when info has no room. A reply with
					// result code 1060 writes the returned name into this field.
					intent.putExtra("curPage", 15);
					String rid = "";
					if (info.getRoom() != null) {
						rid = info.getRoom().getRoomid();
					}
					intent.putExtra("rid", rid);
					startActivityForResult(intent, MySignedCode);
				}
			});
			signed_datail_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (info == null) {
						return;
					}
					Intent intent = new Intent(context,
							SelectListActivity.class);
					// Same screen with curPage 16 and info's cid1; a reply with result code 1000
					// writes the returned name into signed_datail_3.
					intent.putExtra("curPage", 16);
					intent.putExtra("cid", info.getCid1());
					startActivityForResult(intent, MySignedCode);
				}
			});
			signed_datail_6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (info == null) {
						return;
					}
					// Sends the id from the loaded detail rather than the sid field.
					getPreferentialInfo(info.getId());
				}
			});
		}

	}

	/**
	 * Posts the contract id to the discount-detail endpoint and parses the reply as a PreferentVo.
	 * The result is handed to PreferentialInfoActivity as the serializable "preferentVo" extra.
	 * The loading dialog is dismissed in both callbacks.
	 */
	private void getPreferentialInfo(String sid) {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sid", sid));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest(
				"https://api.app.example/app/v1/user/sign/favorable/detail",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String result) {
						loadingDialog.dismiss();
						Type type = new TypeToken<PreferentVo>() {
						}.getType();
						PreferentVo preferentVo = new Gson().fromJson(result,
								type);
						Intent intent = new Intent(context,
								PreferentialInfoActivity.class);
						Bundle bd = new Bundle();
						bd.putSerializable("preferentVo", preferentVo);
						intent.putExtras(bd);
						startActivity(intent);
					}

					@Override
					public void onFailure() {
						loadingDialog.dismiss();
						super.onFailure();
					}
				});
	}

	/**
	 * 获取签约详情
	 */
	private void getMySignedDetail() {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sid", sid));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest(
				"https://api.app.example/app/v1/user/sign/detail", nameValuePairs,
				new HttpCallBack() {
					@Override
					public void onSuccess(String result) {
						loadingDialog.dismiss();
						Type type = new TypeToken<SignDetailVo>() {
						}.getType();
						// If Gson returns null, for example for an empty body, info stays null, so
						// initPage is skipped and the field handlers stay inert.
						info = new Gson().fromJson(result, type);
						if (info != null) {
							initPage();
						}
					}

					@Override
					public void onFailure() {
						loadingDialog.dismiss();
						super.onFailure();
					}

					@Override
					public void onCancelled() {
						loadingDialog.dismiss();
						super.onCancelled();
					}
				});

	}

	private SignDetailVo info;
	private int MySignedDetai = 1160;

	/**
	 * Requires a non-null info. limittime, favorable and filedtime use the string "0" to mean no
	 * value and show 暂无; equals is called on them directly, so they must be non-null.
	 */
	public void initPage() {
		signed_datail_1.setText(info.getPaystate() ? "已支付" : "未支付");
		// limittime holds Unix seconds as a string; multiplying by 1000 gives milliseconds. For
		// example, "86400" becomes 86400000 ms, which is formatted as yyyy.MM.dd in the device
		// time zone. A non-numeric value makes parseLong throw NumberFormatException.
		signed_datail_2
				.setText((info.getLimittime().equals("0") ? "暂无"
						: (new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
								.format(new Date(Long.parseLong(info
										.getLimittime()) * (long)1000)))));
		signed_datail_3.setText(info.getCname1());
		// The second-agent row is only ever made visible, never hidden, so when cname2 is null it
		// keeps the layout's own visibility.
		if (info.getCname2() != null) {
			signed_datail_4y.setVisibility(View.VISIBLE);
			signed_datail_4.setText(info.getCname2());
		}

		SignRoom sr = info.getRoom();
		String name = "暂无";
		if (sr != null) {
			// Joins building, unit, floor and room number with the suffixes 栋, 单元, 楼 and 号. For
			// example, 3, 2, 15 and 1502 give 3栋2单元15楼1502号.
			name = sr.getFbname() + "栋" + sr.getFuname() + "单元"
					+ sr.getFlname() + "楼" + sr.getRoomnumber() + "号";
		}
		signed_datail_5.setText(name);
		signed_datail_6.setText((info.getFavorable().equals("0") ? "暂无"
				: info.getFavorable()));
		signed_datail_7.setText(info.getCamount());
		// Only the exact string "1" counts as yes; null or any other value shows 否.
		signed_datail_8.setText("1".equals(info.getStagespay()) ? "是" : "否");
		// Maps paytype 1 to full payment, 2 to mortgage and 3 to instalments; any other value
		// shows 暂无.
		switch (info.getPaytype()) {
		case 1:
			signed_datail_9.setText("全额");
			break;
		case 2:
			signed_datail_9.setText("按揭");
			break;
		case 3:
			signed_datail_9.setText("分期");
			break;
		default:
			signed_datail_9.setText("暂无");
			break;
		}
		// A null loan amount shows "0", while a null bank name or archive number shows 暂无.
		signed_datail_10.setText((info.getLoanamout() == null ? "0" : info
				.getLoanamout()));
		signed_datail_11.setText((info.getBankname() == null ? "暂无" : info
				.getBankname()));
		signed_datail_12.setText((info.getFiledtime().equals("0") ? "暂无" : info
				.getFiledtime()));
		signed_datail_13.setText((info.getFilednum() == null ? "暂无" : info
				.getFilednum()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only replies to MySignedCode are handled, and each known result code writes the returned
		// "name" extra into one field. data and its extras are dereferenced directly, so replies
		// with those codes must carry them.
		if (MySignedCode == requestCode) {
			String name = "";
			switch (resultCode) {
			case 1060:
				name = data.getExtras().getString("name");
				signed_datail_5.setText(name);
				break;
			case 10017:
				name = data.getExtras().getString("name");
				signed_datail_11.setText(name);
				break;
			case 1009:
				name = data.getExtras().getString("name");
				signed_datail_9.setText(name);
				break;
			case 1000:
				name = data.getExtras().getString("name");
				signed_datail_3.setText(name);
				break;
			// Result code 10 is passed on to this activity's own caller with an empty Intent, and
			// then this screen closes.
			case 10:
				Intent intent = new Intent();
				setResult(10, intent);
				finish();
				break;
			default:
				break;
			}
		}
	}

}
