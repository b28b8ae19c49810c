/*
 * Collects a delayed-payment request made up of a date, a customer, that customer's room and free
 * text, and posts it to the server. Tapping the time field opens a shared DatePickerDialog. The
 * year, month and day are kept in mYear, mMonth and mDay, which the dialog and the label both
 * read. Choosing a customer in CustManageActivity comes back through onActivityResult and starts
 * initOldRoom, which fills the room into dvo. Tapping the top text checks the time, customer and
 * room, then AddCommentItem turns every getter of dvo into a POST field, sends it, and finishes
 * with result 10 on success.
 */
package com.dordenor.scrm.activity.myapply;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.myapply.enbity.DelayedVo;
import com.dordenor.scrm.activity.sellhouse.custmanage.CustManageActivity;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DelayedPayActivit extends BaseActivity {
	private ImageView backIv;
	private TextView titleTv, topTv;
	// 用的人
	private LinearLayout userLlyt;
	// 房间
	private LinearLayout newRoomLlyt;
	private LinearLayout applyLlyt;

	private TextView strTv, tv_time, tv_user, tv_room;
	private String getStr;
	private DelayedVo dvo;
	/**
	 * One request code is used for both the customer picker and ApplyShowActivity, so
	 * onActivityResult tells them apart only by resultCode (1000 for a customer, 10 for text).
	 */
	private int DelayedPaycod = 1180;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_delayed_pay);
	}

	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);

		userLlyt = (LinearLayout) findViewById(R.id.llyt_selector_user);
		newRoomLlyt = (LinearLayout) findViewById(R.id.llyt_new_room);
		applyLlyt = (LinearLayout) findViewById(R.id.llyt_apply);

		strTv = (TextView) findViewById(R.id.tv_str);

		tv_user = (TextView) findViewById(R.id.tv_user);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_room = (TextView) findViewById(R.id.tv_room);
	}

	@Override
	protected void initData() {
		titleTv.setText("签约延时付款申请");
		topTv.setText("完成");

		getStr = getIntent().getStringExtra("str");
		strTv.setText(getStr);
		dvo = new DelayedVo();
		final Calendar c = Calendar.getInstance();

		// Seeds the date fields with today so the dialog has a starting date even before any pick
		// is made.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		topTv.setOnClickListener(this);
		userLlyt.setOnClickListener(this);
		newRoomLlyt.setOnClickListener(this);
		applyLlyt.setOnClickListener(this);
		tv_time.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	private int mYear;
	private int mMonth;
	private int mDay;
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_DATAPICK = 0;

	/**
	 * Resets the fields to today and writes today into tv_time. It runs from the tap handler, so
	 * each tap on the time field overwrites any earlier choice before the dialog appears.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDateDisplay();
	}

	// 更新日期
	private void updateDateDisplay() {
		// Formats the date as year-MM-dd, padding month and day to two digits. Calendar months
		// start at 0, hence the +1. For example, mMonth 2 and mDay 5 give "Y-03-05".
		tv_time.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay));

	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};
	/**
	 * sendMessage only queues the message, so showDialog runs after onClick returns. This is after
	 * setDateTime has already reset the fields, so the dialog opens on today.
	 */
	Handler dateandtimeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Android creates a managed dialog once per id and caches it, so the initial date set here is
	 * used only the first time.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * Runs before each showing of the cached dialog, so it matches the fields that setDateTime
	 * just reset.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	@Override
	protected void onClick(int id) {

		String stime;
		switch (id) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_my_pitch:

			stime = tv_time.getText().toString().trim();

			// The delay time is stored in dvo before validation, so dvo holds the label text even
			// when the request is rejected.
			dvo.setDelaytime(stime);

			// The checks run in order (time, then customer, then room). Only the first failing
			// check shows its message, and nothing is sent until all three pass.
			if (stime == null || "".equals(stime)) {
				Toast.makeText(context, "时间不能为空", Toast.LENGTH_LONG).show();
			} else {
				if (dvo.getCid() == null || "".equals(dvo.getCid())) {
					Toast.makeText(context, "客户不能为空", Toast.LENGTH_LONG).show();
				} else {

					if (dvo.getRid() == null || "".equals(dvo.getRid())) {
						Toast.makeText(context, "房间不能为空", Toast.LENGTH_LONG)
								.show();
					} else {
						try {
							AddCommentItem(dvo);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					}
				}
			}

			break;
		case R.id.llyt_selector_user:
			Intent intent = new Intent(context, CustManageActivity.class);
			intent.putExtra("hideSelected", 1);
			startActivityForResult(intent, DelayedPaycod);
			break;
		case R.id.llyt_apply:
			Intent intent4 = new Intent(context, ApplyShowActivity.class);
			startActivityForResult(intent4, DelayedPaycod);
			break;
		case R.id.tv_time:
			Message msg = new Message();
			msg.what = SHOW_DATAPICK;
			dateandtimeHandler.sendMessage(msg);
			setDateTime();
			break;

		default:
			break;
		}

	}

	/**
	 * Turns a getter value into a form value. An Integer becomes its decimal text (7 gives "7"), a
	 * String is passed through as is, and null or any other type becomes "".
	 */
	public String getThisStr(Object c) {
		String s = "";
		if (c != null) {
			if (c instanceof Integer) {
				s = "" + c;
			} else if (c instanceof String) {
				s = (String) c;
			} else {
				s = "";
			}
		}
		return s;
	}

	/**
	 * Looks up the room of the given customer. It does nothing for a null or empty cid. The JSON
	 * reply must carry rid, bulidnum, unitnum, tiernum and roomnum, and these are joined with
	 * Chinese unit suffixes into the room label.
	 */
	public void initOldRoom(String cid) {
		if (cid != null && !"".equals(cid)) {
			loadingDialog.show();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
			nameValuePairs.add(new BasicNameValuePair("cid", cid));
			httpApi.sendHttpRequest(
					"http://api.sample-host.example/app/v1/user/changeroom/apply/room",
					nameValuePairs, new HttpCallBack() {
						@Override
						public void onSuccess(String data) {
							loadingDialog.dismiss();
							// If parsing fails, rid stays at the "" set in onActivityResult, so a
							// later submit stops at the room check.
							try {
								JSONObject object = new JSONObject(data);
								String rid = object.getString("rid");
								String rname = object.getString("bulidnum")
										+ "栋" + object.getString("unitnum")
										+ "单元" + object.getString("tiernum")
										+ "楼" + object.getString("roomnum")
										+ "号";

								dvo.setRid(rid);
								dvo.setRname(rname);
								tv_room.setText(rname);

							} catch (Exception e) {
								e.printStackTrace();

							}

						}

						public void onFalse() {
							Toast.makeText(context, "请求失败", Toast.LENGTH_LONG)
									.show();
							loadingDialog.dismiss();
							super.onFalse();
						}

						public void onFailure() {
							Toast.makeText(context, "请求失败", Toast.LENGTH_LONG)
									.show();
							loadingDialog.dismiss();
							super.onFailure();
						}
					});
		}

	}

	// 添加申请事件
	@SuppressWarnings("unused")
	private void AddCommentItem(DelayedVo sub) throws IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		// Each public getter becomes one field. Its name is the getter name without "get", in
		// lower case, so getDelaytime sends "delaytime". getMethods gives no fixed order, so the
		// order of the fields is not fixed either.
		Method[] sourceMethods = sub.getClass().getMethods();
		for (int i = 0; i < sourceMethods.length; ++i) {
			if (sourceMethods[i].getName().startsWith("get")) {
				// 取get方法名
				String lsName = sourceMethods[i].getName().substring(3)
						.toLowerCase();
				// 取get值
				Object loValue = sourceMethods[i].invoke(sub, null);
				Class<?> returnType = sourceMethods[i].getReturnType();
				String strTypeName = returnType.getName();
				// getClass, inherited from Object, matches the "get" prefix and would give a
				// "class" field, so it is skipped here.
				if (lsName.equals("class")) {

				} else {
					nameValuePairs.add(new BasicNameValuePair(lsName + "",
							getThisStr(loValue)));
				}

			}

		}

		httpApi.sendHttpRequest(
				"http://api.sample-host.example/app/v1/user/signdelay/apply/add",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();
						loadingDialog.dismiss();
						Intent intent = new Intent();
						// Result 10 tells the caller that the request was added. The activity then
						// closes.
						setResult(10, intent);
						finish();
					}

					public void onFailure() {
						Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
						loadingDialog.dismiss();
						super.onFailure();
					}

					// Unlike onFailure, this path only closes the loading dialog and shows no
					// message.
					public void onFalse() {
						loadingDialog.dismiss();
						super.onFalse();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (DelayedPaycod == requestCode) {
			String name, cid;
			switch (resultCode) {
			// Text comes back from ApplyShowActivity under "str". It is stored as the request
			// content, and the label only shows that it was filled in.
			case 10:
				name = data.getExtras().getString("str");
				dvo.setContent(name);
				strTv.setText("已填写");
				break;

			case 1000:
				Bundle bundle = data.getExtras();
				name = bundle.getString("name");
				cid = bundle.getString("cid");
				tv_user.setText(name);
				dvo.setCid(cid);
				dvo.setCname(name);
				// The previous customer's room is cleared before the new lookup, so a stale room
				// can't be submitted if the lookup fails or is still running.
				dvo.setRid("");
				dvo.setRname("");
				tv_room.setText("");
				initOldRoom(cid);
				break;
			}
		}

	}

}
