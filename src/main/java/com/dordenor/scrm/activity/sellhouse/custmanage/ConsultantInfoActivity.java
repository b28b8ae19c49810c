/*
 * Lets the user view and edit one customer's consultant link: a start date, an end date, a remark
 * and an on/off state, which are then posted. Intent extras supply cid and otheruid. Unless a
 * non-empty name extra is passed, the current values are fetched and shown. Date taps post a
 * message to a Handler that opens a managed DatePickerDialog seeded with today, and the picked
 * date fills the start or end field according to curTime. Saving checks both dates, sends the form
 * and returns result 1220 so the caller reloads.
 */
package com.dordenor.scrm.activity.sellhouse.custmanage;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.entity.ConsulantVo;
import com.dordenor.scrm.utils.ImageHelper;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 顾问详情
 * 
 */
public class ConsultantInfoActivity extends BaseActivity {

	private TextView tv_pagetitle, tv_my_pitch, tv_user, tv_stime, tv_etime,
			tv_content;
	private ImageView backIv, im_consu_pic;// 返回按钮,图片
	private RadioGroup rg_gl;
	private RadioButton rg_gl_l, rg_gl_r;
	private LinearLayout linear_stime, linear_etime;
	private ConsulantVo consulVo;

	/**
	 * Read from the intent in initData and sent with both the detail request and the save.
	 */
	private String cid = "", otheruid = "";
	private int curTime = 1;// 当前选择时间按钮 1开始时间 2结束时间
	/**
	 * Returned on a successful save; AssociatedCustActivity reloads its list when it sees this
	 * code.
	 */
	private int saveResultCode = 1220;
	/**
	 * Form values posted by relevanceHttp; the two times are yyyy-MM-dd text when picked here.
	 */
	private String opentime = "", oldtime = "", remark = "", state = "";
	/**
	 * Cleared when the caller passes a name; relevanceDetail is then skipped, and the form starts
	 * empty apart from that name.
	 */
	private boolean isHttp = true; // 是否要去请求数据

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_consultant_info);
	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		backIv = (ImageView) findViewById(R.id.ib_back);
		im_consu_pic = (ImageView) findViewById(R.id.im_consu_pic);
		tv_user = (TextView) findViewById(R.id.tv_user);
		tv_stime = (TextView) findViewById(R.id.tv_stime);
		tv_etime = (TextView) findViewById(R.id.tv_etime);
		tv_content = (TextView) findViewById(R.id.tv_content);
		rg_gl = (RadioGroup) findViewById(R.id.rg_gl);
		rg_gl_l = (RadioButton) findViewById(R.id.rg_gl_l);
		rg_gl_r = (RadioButton) findViewById(R.id.rg_gl_r);
		linear_stime = (LinearLayout) findViewById(R.id.linear_stime);
		linear_etime = (LinearLayout) findViewById(R.id.linear_etime);

	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("关联顾问设置");
		tv_my_pitch.setText(R.string.complete);
		Intent intent = getIntent();
		cid = intent.getStringExtra("cid");
		otheruid = intent.getStringExtra("otheruid");
		String name = intent.getStringExtra("name");
		if (name != null && !"".equals(name)) {
			tv_user.setText(name);
			isHttp = false;
		}
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		tv_stime.setOnClickListener(this);
		tv_etime.setOnClickListener(this);
		tv_my_pitch.setOnClickListener(this);
		linear_etime.setOnClickListener(this);
		linear_stime.setOnClickListener(this);
		rg_gl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The left button gives state 1 and any other check gives 0; the value is only
				// sent on save.
				state = checkedId == R.id.rg_gl_l ? "1" : "0";
			}
		});

	}

	@Override
	protected void processLogic() {
		if (isHttp)
			relevanceDetail();
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.linear_stime:
		case R.id.tv_stime:
			// The message is handled after onClick returns, so curTime and the date fields set
			// just below are already in place when the dialog opens.
			Message msg = new Message();
			msg.what = SHOW_DATAPICK;
			dateandtimeHandler.sendMessage(msg);
			curTime = 1;
			setDateTime();
			break;
		case R.id.linear_etime:
		case R.id.tv_etime:
			Message emsg = new Message();
			emsg.what = SHOW_DATAPICK;
			dateandtimeHandler.sendMessage(emsg);
			curTime = 2;
			setDateTime();
			break;
		case R.id.ib_back: {
			ConsultantInfoActivity.this.finish();
			break;
		}
		case R.id.tv_my_pitch:
			// The end time is checked before the start time, so when both are empty only the
			// end-time message appears.
			if (oldtime == null || oldtime.equals("")) {
				Toast.makeText(context, "结束时间不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if (opentime == null || opentime.equals("")) {
				Toast.makeText(context, "开始时间不能为空", Toast.LENGTH_LONG).show();
			} else {
				// Dropping the dashes turns yyyy-MM-dd into a yyyyMMdd integer whose numeric order
				// matches date order; equal dates pass.
				int st = Integer.parseInt(opentime.replaceAll("-", ""));
				int et = Integer.parseInt(oldtime.replaceAll("-", ""));
				if (et < st) {
					Toast.makeText(context, "结束时间不能小于开始时间", Toast.LENGTH_LONG)
							.show();
					return;
				} else {
					// The remark is read from the text view at save time, replacing any value
					// loaded from the server.
					remark = tv_content.getText().toString();
					relevanceHttp();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Message code for dateandtimeHandler and the id of the managed date dialog.
	 */
	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;

	/**
	 * Date the picker shows and the last date picked; the month counts from 0, as in Calendar and
	 * DatePicker.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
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
	 * Resets the picker to today, so each opening starts on the current day rather than on the
	 * field's value.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	private void updateDateDisplay() {
		// Builds yyyy-MM-dd by adding 1 to the month, which counts from 0, and zero-padding month
		// and day: month 2 and day 5 give -03-05.
		StringBuilder s = new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay);
		switch (curTime) {
		// Picking a start date also sets the end date to the next day, overwriting any end date
		// picked earlier; picking an end date leaves the start date alone.
		case 1:
			tv_stime.setText(s);
			opentime = s.toString();
			oldtime = getSpecifiedDayAfter(opentime);
			tv_etime.setText(oldtime);
			break;
		case 2:
			tv_etime.setText(s);
			oldtime = s.toString();
			break;

		default:
			break;
		}

	}

	/**
	 * Adds one day through Calendar's lenient rollover, so a month's last day becomes the first
	 * day of the next month; returns an empty string when the input does not parse as yyyy-MM-dd.
	 */
	public String getSpecifiedDayAfter(String data) {
		String dayAfter = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			Date date = sdf.parse(data);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			int day = c.get(Calendar.DATE);
			c.set(Calendar.DATE, day + 1);
			dayAfter = sdf.format(c.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dayAfter;
	}

	/**
	 * Stores the picked date, then writes it to whichever field curTime selects.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	/**
	 * Builds the managed dialog the first time it is shown; later showDialog calls reuse it, and
	 * onPrepareDialog moves it to the current mYear, mMonth and mDay each time.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		default:
			break;
		}
	}

	// 关联顾问详情
	private void relevanceDetail() {
		loadingDialog.show();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("cid", cid));
		nameValuePairs.add(new BasicNameValuePair("otheruid", otheruid));

		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.backend.example/app/v1/house/otheruser/detail",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						loadingDialog.dismiss();
						Type type = new TypeToken<ConsulantVo>() {
						}.getType();
						consulVo = new Gson().fromJson(data, type);
						// Fills the form fields and views from the parsed record; a state other
						// than 1 or 0 leaves both radio buttons unchecked.
						if (consulVo != null) {
							opentime = StringUtil.getTimeDay(consulVo
									.getStarttime());
							oldtime = StringUtil.getTimeDay(consulVo
									.getEndtime());
							remark = consulVo.getContent();
							state = consulVo.getState();
							tv_user.setText(consulVo.getName());
							tv_stime.setText(opentime);
							tv_etime.setText(oldtime);
							tv_content.setText(remark);
							rg_gl_l.setChecked("1".equals(state) ? true : false);
							rg_gl_r.setChecked("0".equals(state) ? true : false);
							// Loads the head image into im_consu_pic and passes default_ico as the
							// drawable to use alongside it.
							ImageHelper imgHelper = new ImageHelper(context);
							imgHelper.loadImg(
									im_consu_pic,
									consulVo.getHeadimg(),
									context.getResources().getDrawable(
											R.drawable.default_ico));
						}
					}
					@Override
					public void onFailure() {
						loadingDialog.dismiss();
						super.onFailure();
					}
				});
	}

	// 提交关联信息
	private void relevanceHttp() {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("cid", cid));
		nameValuePairs.add(new BasicNameValuePair("otheruid", otheruid));
		nameValuePairs.add(new BasicNameValuePair("opentime", opentime));
		nameValuePairs.add(new BasicNameValuePair("oldtime", oldtime));
		nameValuePairs.add(new BasicNameValuePair("remark", remark));
		nameValuePairs.add(new BasicNameValuePair("state", state));

		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.backend.example/app/v1/user/relevance/cancel",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						loadingDialog.dismiss();
						Toast.makeText(context, "设置成功", Toast.LENGTH_LONG).show();
						// The result is set before finish so the caller's onActivityResult
						// receives 1220; on failure the screen stays open for another try.
						setResult(saveResultCode);
						finish();
					}
					@Override
					public void onFailure() {
						loadingDialog.dismiss();
						super.onFailure();
					}
				});
	}
}
