/*
 * Collects a leave request made up of a type, a start date, an end date and a reason, and posts it
 * to the server. One DatePickerDialog serves both dates, and curTime decides which label a picked
 * date is written to. The type comes from SelectTypeActivity and the reason from
 * ApplyShowActivity, both under request code 1210, and are stored in lv through onActivityResult.
 * Tapping the top text checks the fields and date order, then AddCommentItem sends every getter of
 * lv as POST fields and finishes with result 10 on success.
 */
package com.dordenor.scrm.activity.myapply;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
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
import com.dordenor.scrm.activity.myapply.enbity.leaveVo;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LeaveActivity extends BaseActivity {
	private ImageView backIv;
	private TextView titleTv, topTv;
	// 请假类型
	private LinearLayout leaveTypeLlyt;
	// 开始时间
	private LinearLayout startLlyt;
	// 结束时间
	private LinearLayout endLlyt;
	// 到时谁处理
	private LinearLayout applyLlyt;

	private TextView strTv, tv_type, tv_etime, tv_stime;
	private String getStr;
	private leaveVo lv;
	/**
	 * Display names indexed by the keyType that SelectTypeActivity returns. onActivityResult maps
	 * indices 0 to 3 to the server codes "1", "2", "3" and "9".
	 */
	private String[] typeStr = { "病假", "事假", "婚假", "调休" };

	/**
	 * Used as the request code for both child activities. SelectTypeActivity's result is
	 * recognized by resultCode 1210, and ApplyShowActivity's by resultCode 10.
	 */
	private int LeaveCode = 1210;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_eave);
	}

	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);

		leaveTypeLlyt = (LinearLayout) findViewById(R.id.llyt_leave_type);
		startLlyt = (LinearLayout) findViewById(R.id.llyt_leave_start);
		endLlyt = (LinearLayout) findViewById(R.id.llyt_leave_end);
		applyLlyt = (LinearLayout) findViewById(R.id.llyt_apply);
		strTv = (TextView) findViewById(R.id.tv_str);

		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_etime = (TextView) findViewById(R.id.tv_etime);
		tv_stime = (TextView) findViewById(R.id.tv_stime);
	}

	@Override
	protected void initData() {
		titleTv.setText("请假申请");
		topTv.setText("完成");

		getStr = getIntent().getStringExtra("str");
		strTv.setText(getStr);
		lv = new leaveVo();
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		topTv.setOnClickListener(this);
		leaveTypeLlyt.setOnClickListener(this);
		startLlyt.setOnClickListener(this);
		endLlyt.setOnClickListener(this);
		applyLlyt.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClick(int id) {
		String etime, stime;
		switch (id) {
		case R.id.llyt_apply:
			Intent intent4 = new Intent(context, ApplyShowActivity.class);
			startActivityForResult(intent4, LeaveCode);
			break;
		case R.id.llyt_leave_type:
			Intent intent = new Intent(context, SelectTypeActivity.class);
			startActivityForResult(intent, LeaveCode);
			break;
		case R.id.llyt_leave_start:
			Message msg = new Message();
			msg.what = SHOW_DATAPICK;
			dateandtimeHandler.sendMessage(msg);
			// curTime is set before the queued message opens the dialog, so the date picked later
			// lands in the start label. setDateTime here only resets the fields to today and does
			// not touch either label.
			curTime = 1;
			setDateTime();
			break;
		case R.id.llyt_leave_end:
			Message msg1 = new Message();
			msg1.what = SHOW_DATAPICK;
			dateandtimeHandler.sendMessage(msg1);
			curTime = 2;
			setDateTime();
			break;
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_my_pitch:
			etime = tv_etime.getText().toString();
			stime = tv_stime.getText().toString();
			// The times come only from updateDateDisplay, so they are either empty or year-MM-dd.
			// An empty one blocks the submit.
			if ("".equals(etime) || "".equals(stime)) {
				Toast.makeText(context, "请假时间不能为空", Toast.LENGTH_LONG).show();
			} else {
				lv.setEtime(etime);
				lv.setStime(stime);
				// Removing the dashes gives a number such as Y0305 for "Y-03-05". Because month
				// and day are zero-padded, comparing these numbers matches date order.
				int st = Integer.parseInt(stime.replaceAll("-", ""));
				int et = Integer.parseInt(etime.replaceAll("-", ""));
				// The checks run in order (reason, then type, then date order), and only the first
				// failure is shown. Equal start and end dates pass.
				if (lv.getContent() == null || "".equals(lv.getContent())) {
					Toast.makeText(context, "请假原因不能为空", Toast.LENGTH_LONG)
							.show();
				} else {
					if (lv.getLeavetype() == null
							|| lv.getLeavetype().equals("")) {
						Toast.makeText(context, "请假类型不能为空",
								Toast.LENGTH_LONG).show();
					} else {
						if (et < st) {
							Toast.makeText(context, "结束时间不能小于开始时间",
									Toast.LENGTH_LONG).show();
						} else {
							try {
								AddCommentItem(lv);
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
			}

			break;
		default:
			break;
		}

	}

	private int mYear;
	private int mMonth;
	private int mDay;
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_DATAPICK = 0;

	/**
	 * Resets the fields to today so that onPrepareDialog opens the picker on today, whichever date
	 * was chosen before.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

	}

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

	// 按照curtime是几代替不同的时间控件
	private int curTime = 1;

	// 更新日期
	private void updateDateDisplay() {
		switch (curTime) {
		case 1:
			tv_stime.setText(new StringBuilder()
					.append(mYear)
					.append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1)
							: (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));

			break;
		case 2:
			tv_etime.setText(new StringBuilder()
					.append(mYear)
					.append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1)
							: (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
			break;
		default:
			break;
		}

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
	 * The cached dialog is moved back to the reset fields each time it is shown.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	/**
	 * Integer values become decimal text and Strings pass through as they are. null and all other
	 * types are sent as "".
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

	// 添加申请事件
	@SuppressWarnings("unused")
	private void AddCommentItem(leaveVo sub) throws IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		// Every public getter of leaveVo except getClass becomes a field named after the getter
		// without "get", in lower case. getLeavetype, for example, sends "leavetype".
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
				if (lsName.equals("class")) {

				} else {
					nameValuePairs.add(new BasicNameValuePair(lsName + "",
							getThisStr(loValue)));
				}

			}

		}

		httpApi.sendHttpRequest(
				"http://api.sample-host.example/app/v1/user/leave/apply/add",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();
						loadingDialog.dismiss();
						Intent intent = new Intent();
						setResult(10, intent);
						finish();
					}

					public void onFailure() {
						Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
						loadingDialog.dismiss();
						super.onFailure();
					};

					// The loading dialog is also closed in onFinish, in addition to the success
					// and failure paths.
					@Override
					public void onFinish() {
						loadingDialog.dismiss();
						super.onFinish();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (LeaveCode == requestCode) {
			int keyType = 0;
			String name = "";
			switch (resultCode) {
			case 10:
				name = data.getExtras().getString("str");
				lv.setContent(name);
				strTv.setText("已填写");
				break;
			case 1210:
				// A missing keyType extra falls back to 0, the first type. The index chooses both
				// the label shown and the code stored in lv.
				keyType = data.getExtras().getInt("keyType", 0);
				tv_type.setText(typeStr[keyType]);
				switch (keyType) {
				case 0:
					lv.setLeavetype("1");
					break;
				case 1:
					lv.setLeavetype("2");
					break;
				case 2:
					lv.setLeavetype("3");
					break;
				case 3:
					lv.setLeavetype("9");
					break;
				default:
					break;
				}
				break;
			}
		}

	}

}
