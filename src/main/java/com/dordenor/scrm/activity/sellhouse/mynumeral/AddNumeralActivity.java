/*
 * Collects the fields of one queue-number request for a project and posts them to the server. The
 * project id and name arrive as the "hid" and "hname" extras. Each field label opens a picker, and
 * onActivityResult writes the picked value to both the label and the shared NumAddVo subAdd. A
 * range seek bar over the marks 1 to 50 gives the floor range. The complete button checks the
 * required labels, then AddCommentItem turns every getter of subAdd into a form pair, and a
 * successful post closes the screen with result code 10.
 */
package com.dordenor.scrm.activity.sellhouse.mynumeral;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.CustManageActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.SelectListActivity;
import com.dordenor.scrm.activity.sellhouse.subscribe.ZoomSourceActivity;
import com.dordenor.scrm.entity.NumAddVo;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.scrm.view.RangeSeekbar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddNumeralActivity extends BaseActivity {
	private TextView tv_pagetitle;
	private TextView tv_my_pitch;
	private TextView tv_loupan;
	private TextView numeral2_1;
	private TextView numeral2_2;
	private TextView numeral2_3;
	private TextView numeral2_4;
	private EditText numeral2_5;
	private TextView numeral2_6;
	private TextView numeral2_7;
	private TextView numeral2_10;
	private RangeSeekbar numeral2_8;
	private ImageView backIv;

	/**
	 * Request code shared by every picker launched here; onActivityResult tells the pickers apart
	 * by their result codes, not by this value.
	 */
	private static final int AddNumeralCode = 1040;
	/**
	 * Id of the chosen format, taken from the "name2" extra of result 1008; while it is empty the
	 * room picker refuses to open. It is passed to the room picker but never stored on subAdd.
	 */
	private String industry = "";
	private NumAddVo subAdd;
	private String hid = "";
	/**
	 * Seek bar marks: index i holds the number i+1, and one to nine get a leading space, so arr[0]
	 * is " 1" and arr[49] is "50".
	 */
	private String[] arr = new String[50];

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_add_my_numeral);
	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		tv_loupan = (TextView) findViewById(R.id.tv_loupan);
		numeral2_1 = (TextView) findViewById(R.id.numeral2_1);
		numeral2_2 = (TextView) findViewById(R.id.numeral2_2);
		numeral2_3 = (TextView) findViewById(R.id.numeral2_3);
		numeral2_4 = (TextView) findViewById(R.id.numeral2_4);
		numeral2_5 = (EditText) findViewById(R.id.numeral2_5);
		numeral2_6 = (TextView) findViewById(R.id.numeral2_6);
		numeral2_7 = (TextView) findViewById(R.id.numeral2_7);
		numeral2_10 = (TextView) findViewById(R.id.numeral2_10);
		numeral2_8 = (RangeSeekbar) findViewById(R.id.numeral2_8);

		backIv = (ImageView) findViewById(R.id.ib_back);
	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("发起排号");
		tv_my_pitch.setText(R.string.complete);
		hid = getIntent().getStringExtra("hid");
		tv_loupan.setText(getIntent().getStringExtra("hname"));

		for (int i = 1; i <= 50; i++) {
			if (i < 10) {
				arr[i - 1] = " " + i;
			} else {
				arr[i - 1] = i + "";
			}
		}
		numeral2_8.setTextMarks(arr);
		// 1~50
		numeral2_7.setText("1" + "~" + arr.length);
		subAdd = new NumAddVo();
	}

	@Override
	protected void setListener() {
		tv_my_pitch.setOnClickListener(this);
		backIv.setOnClickListener(this);
		numeral2_1.setOnClickListener(this);
		numeral2_2.setOnClickListener(this);
		numeral2_3.setOnClickListener(this);
		numeral2_4.setOnClickListener(this);
		numeral2_5.setOnClickListener(this);
		numeral2_6.setOnClickListener(this);
		numeral2_10.setOnClickListener(this);

		numeral2_8.setOnCursorChangeListener(new RangeSeekbar.OnCursorChangeListener() {
			// Last reported value of each cursor, kept so that moving one cursor redraws the label
			// with the other cursor's current value.
			String leftIndex = "1";
			String RightIndex = "50";

			@Override
			public void onRightCursorChanged(int curPos, String resultBean) {
				RightIndex = resultBean;
				// 1~50
				numeral2_7.setText(leftIndex + "~" + RightIndex);
			}

			@Override
			public void onLeftCursorChanged(int curPos, String resultBean) {
				leftIndex = resultBean;
				// 1~50
				numeral2_7.setText(leftIndex + "~" + RightIndex);
			}
		});
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.numeral2_1:
			Intent key = new Intent(context, CustManageActivity.class);
			key.putExtra("hideSelected", 1);
			startActivityForResult(key, AddNumeralCode);
			break;

		case R.id.numeral2_2:
			Intent intent = new Intent(context, SelectListActivity.class);
			intent.putExtra("curPage", 2);
			startActivityForResult(intent, AddNumeralCode);
			break;
		case R.id.numeral2_3:
			Intent intent2 = new Intent(context, SelectListActivity.class);
			intent2.putExtra("curPage", 10);
			startActivityForResult(intent2, AddNumeralCode);
			break;
		case R.id.numeral2_4:
			Intent intent3 = new Intent(context, SelectListActivity.class);
			intent3.putExtra("curPage", 11);
			startActivityForResult(intent3, AddNumeralCode);
			break;
		case R.id.numeral2_10:
			Intent intent5 = new Intent(context, SelectListActivity.class);
			intent5.putExtra("curPage", 12);// 业态 名称
			startActivityForResult(intent5, AddNumeralCode);
			break;
		case R.id.numeral2_6:
			// Rooms are looked up by project and format, so the room picker needs industry, which
			// only result 1008 sets.
			if ("".equals(industry)) {
				Toast.makeText(context, "请先选择业态", Toast.LENGTH_LONG).show();
			} else {
				Intent intents = new Intent(context, ZoomSourceActivity.class);
				intents.putExtra("hid", hid);// 传递楼盘id
				intents.putExtra("industry", industry);// 业态ID
				startActivityForResult(intents, AddNumeralCode);
			}
			break;
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_my_pitch:
			// 低楼层
			int low = numeral2_8.getLeftCursorIndex() + 1;

			// 高楼层
			int topLow = numeral2_8.getRightCursorIndex() + 1;
			// Cursor indices are zero based while the marks start at 1, so adding one gives the
			// floor number: left index 0 and right index 9 send lowfloor "1" and topfloor "10".
			// Floors are written before validation, so a rejected submit still updates them.
			subAdd.setLowfloor(low + "");
			subAdd.setTopfloor(topLow + "");

			// Each check rejects the submit while a label still reads its prompt text, and only
			// onActivityResult replaces these labels. Customer, layout, budget, format and room
			// are required; the floor and orientation choices are not checked.
			if (numeral2_1.getText().toString().trim().equals("选择客户")) {
				Toast.makeText(context, "客户不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if ("选择户型".equals(numeral2_2.getText().toString().trim())) {
				Toast.makeText(context, "意向户型不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if (numeral2_5.getText().toString() == null
					|| "".equals(numeral2_5.getText().toString().trim())) {
				Toast.makeText(context, "预算金额不能为空", Toast.LENGTH_LONG).show();
				return;
			} else {
				String bud = numeral2_5.getText().toString().trim();
				subAdd.setBudget(bud);
			}
			if ("选择业态".equals(numeral2_10.getText().toString().trim())) {
				Toast.makeText(context, "业态不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if ("选择房间".equals(numeral2_6.getText().toString().trim())) {
				Toast.makeText(context, "房间不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			// A reflection error is only printed: no request is sent, no loading dialog appears
			// and the screen stays open.
			try {
				AddCommentItem(subAdd);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Turns a getter result into a form value: an Integer gives its decimal text, a String is used
	 * as is, and null or any other type gives an empty string, so such getters still send their
	 * key with no value.
	 */
	public String getThisStr(Object c) {
		String s = "";
		if (c != null) {
			if (c instanceof Integer) {
				s = "" + c;
			} else if (c instanceof String) {
				s = c.toString();
			} else {
				s = "";
			}
		}
		return s;

	}

	/**
	 * 提交排号信息
	 */
	private void AddCommentItem(NumAddVo sub)
			throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		// Getter names become keys by dropping "get" and lowercasing the rest, so getLowfloor
		// sends "lowfloor" and getIntentiontype2 sends "intentiontype2". getMethods also returns
		// inherited public methods, and its order is not fixed, so the order of the pairs can
		// differ between runs.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		Method[] sourceMethods = sub.getClass().getMethods();
		for (int i = 0; i < sourceMethods.length; i++) {
			if (sourceMethods[i].getName().startsWith("get")) {
				// 获取原方法的名字
				String lsName = sourceMethods[i].getName().substring(3)
						.toLowerCase();
				// 获取原方法的返回值
				Object loValue = sourceMethods[i].invoke(sub, new Object[] {});
				// getClass also starts with "get"; its key "class" is skipped, though only after
				// the method has been invoked.
				if (lsName.equals("class")) {
					continue;
				}
				nameValuePairs.add(new BasicNameValuePair("" + lsName,
						getThisStr(loValue)));
			}
		}
		loadingDialog.show();
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.example/app/v1/user/linenumber/add",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						Toast.makeText(context, "添加成功！", Toast.LENGTH_LONG)
								.show();
						Intent intent = new Intent();
						// Result code 10 tells HouseSourceNumeralActivity that a number was added,
						// and it passes the same code on to its own caller.
						setResult(10, intent);
						finish();
					}

					@Override
					public void onFailure() {
						Toast.makeText(context, "添加失败", Toast.LENGTH_LONG)
								.show();
						super.onFailure();
					}

					@Override
					public void onFinish() {
						// The dialog shown before the request is dismissed here, after success or
						// failure.
						loadingDialog.dismiss();
						super.onFinish();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 本页面发起的选择请求
		if (AddNumeralCode == requestCode) {
			String name;// 名称
			// Each picker answers with its own result code: 1000 is the customer with "cid", 1002,
			// 10020 and 10021 are the layout, floor and orientation choices, 1008 is the format
			// and 1060 is the room with "rid". For most of them "name" fills the label and "name2"
			// is the id kept on subAdd. Any other code, such as a cancel, changes nothing.
			switch (resultCode) {
			case 1000:
				Bundle bundle = data.getExtras();// 获取数据
				name = bundle.getString("name");
				String cid = bundle.getString("cid");
				subAdd.setCid(cid);
				subAdd.setCname(name);
				numeral2_1.setText(name);
				break;
			case 1002:
				Bundle bundle2 = data.getExtras();// 获取数据
				name = bundle2.getString("name");
				String type = bundle2.getString("name2");// 获取数据
				// 意向户型
				numeral2_2.setText(name);
				subAdd.setIntentiontype(type);
				break;
			case 10020:
				Bundle bundle3 = data.getExtras();// 获取数据
				name = bundle3.getString("name");
				String type1 = bundle3.getString("name2");// 获取数据
				// 意向楼层
				numeral2_3.setText(name);
				subAdd.setIntentiontype2(type1);
				break;
			case 10021:
				Bundle bundles = data.getExtras();// 获取数据
				name = bundles.getString("name");
				String type2 = bundles.getString("name2");// 获取数据
				// 意向朝向
				numeral2_4.setText(name);
				subAdd.setIntentiontype3(type2);
				break;
			case 1008:
				Bundle bundles2 = data.getExtras();// 获取数据
				name = bundles2.getString("name");
				String type3 = bundles2.getString("name2");// 获取数据
				// 业态
				industry = type3;
				numeral2_10.setText(name);
				break;
			case 1060:
				Bundle bundles3 = data.getExtras();// 获取数据
				name = bundles3.getString("name");
				String rid = bundles3.getString("rid");// 获取房间数据
				// 房间
				subAdd.setRid(rid);
				numeral2_6.setText(name);
				break;
			}
		}
	}
}
