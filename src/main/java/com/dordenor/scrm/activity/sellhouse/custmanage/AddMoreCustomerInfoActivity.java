/*
 * Collects the optional extra fields of a customer on top of the Customer received under "cust":
 * address, ID card, emergency contact, budget and several picker values. It then posts every
 * getter value of that Customer as form fields to the customer add endpoint. Each picker is opened
 * with request code 1002 and a curPage number. onActivityResult tells the answers apart by result
 * code alone, showing the chosen label in its view and writing the value into cust. The profile
 * page receives cust and returns an object that replaces it. A successful post ends with result
 * code 10.
 */
package com.dordenor.scrm.activity.sellhouse.custmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.entity.Customer;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加更多信息页面
 */
public class AddMoreCustomerInfoActivity extends BaseActivity {
	/**
	 * Read and written by the picker results and the done button. It is null if the page was
	 * started without a "cust" extra.
	 */
	public Customer cust;
	private RadioGroup rg_contact_gen;
	/**
	 * Emergency contact sex, 1 or 2, default 1.
	 */
	private int contact_gen = 1;
	private ImageView backIv;
	private TextView tv_pagetitle, server_source;// 这是服务来源
	private TextView tv_my_pitch, cust_level;
	private TextView gj_state, source_channel;
	private EditText Intention_area, budget_in, other_3, other_2, tx_adress,
			id_card;
	private TextView add_lyrics, Intention_floor;
	private TextView Intention_Putting;
	/**
	 * Used for every request, including the profile page, so the request code alone never shows
	 * which screen answered.
	 */
	private final static int addMoreCustCode = 1002;
 
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_add_more_infos);
	}

	@Override
	protected void findAllViewById() {
		Intention_area = (EditText) findViewById(R.id.Intention_area);
		// No keyboard input, so the field is filled only from the picker its click listener opens.
		Intention_area.setInputType(InputType.TYPE_NULL);
		budget_in = (EditText) findViewById(R.id.budget_in);
		other_3 = (EditText) findViewById(R.id.other_3);
		other_2 = (EditText) findViewById(R.id.other_2);
		tx_adress = (EditText) findViewById(R.id.tx_adress);
		id_card = (EditText) findViewById(R.id.id_card);
		rg_contact_gen = (RadioGroup) findViewById(R.id.rg_contact_gen);
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);

		add_lyrics = (TextView) findViewById(R.id.add_lyrics);// 白描
		Intention_Putting = (TextView) findViewById(R.id.Intention_Putting);// 意向楼盘
		cust_level = (TextView) findViewById(R.id.cust_level);// 客户等级
		gj_state = (TextView) findViewById(R.id.gj_state);// 跟进状态
		source_channel = (TextView) findViewById(R.id.source_channel);// 来源渠道
		Intention_floor = (TextView) findViewById(R.id.Intention_floor);// 意项楼层
		backIv = (ImageView) findViewById(R.id.ib_back);
		server_source = (TextView) findViewById(R.id.waiter_source);// 服务来源
		Intention_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SelectListActivity.class);
				intent.putExtra("curPage", 21);
				startActivityForResult(intent, addMoreCustCode);
			}
		});

	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("添加更多信息");
		tv_my_pitch.setText(R.string.complete);
		cust = (Customer) getIntent().getSerializableExtra("cust");
	}

	@Override
	protected void setListener() {
		tv_my_pitch.setOnClickListener(this);
		backIv.setOnClickListener(this);
		add_lyrics.setOnClickListener(this);
		Intention_Putting.setOnClickListener(this);
		cust_level.setOnClickListener(this);
		gj_state.setOnClickListener(this);
		source_channel.setOnClickListener(this);
		Intention_floor.setOnClickListener(this);
		server_source.setOnClickListener(this);

		// Only the two gender buttons change contact_gen; any other id leaves it as it was.
		rg_contact_gen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.contact_gen_boy:
					contact_gen = 1;
					break;
				case R.id.contact_gen_girl:
					contact_gen = 2;
					break;
				}
			}
		});

	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.waiter_source:
			// The intent declared in this case is reused by the later cases, because all cases of
			// a switch share one scope.
			Intent intent = new Intent(context, SelectListActivity.class);
			intent.putExtra("curPage", 22);
			startActivityForResult(intent, addMoreCustCode);

			break;
		case R.id.cust_level:
			intent = new Intent(context, SelectListActivity.class);
			intent.putExtra("curPage", 3);
			startActivityForResult(intent, addMoreCustCode);

			break;
		case R.id.gj_state:
			intent = new Intent(context, SelectListActivity.class);
			intent.putExtra("curPage", 4);
			startActivityForResult(intent, addMoreCustCode);
			break;
		case R.id.source_channel:
			intent = new Intent(context, SelectListActivity.class);
			intent.putExtra("curPage", 5);
			startActivityForResult(intent, addMoreCustCode);
			break;
		case R.id.Intention_floor:
			intent = new Intent(context, SelectFloorActivity.class);
			intent.putExtra("curPage", 8);
			startActivityForResult(intent, addMoreCustCode);
			break;
		case R.id.Intention_Putting:
			intent = new Intent(context, SelectListActivity.class);
			intent.putExtra("curPage", 2);
			startActivityForResult(intent, addMoreCustCode);
			break;
		case R.id.add_lyrics:
			intent = new Intent(context, AddLyricsActivity.class);
			// The profile page edits the customer it receives and returns it under result 1230,
			// where it replaces cust.
			intent.putExtra("Customer", cust);// 将此用户 传输过去
			startActivityForResult(intent, addMoreCustCode);
			break;
		case R.id.ib_back:// 返回
			finish();

			break;
		case R.id.tv_my_pitch:// 完成
			// The emergency phone is optional: an empty field passes, otherwise exactly 11
			// characters are needed. A wrong value is cleared and nothing is sent.
			if (other_3.getText() != null
					&& !other_3.getText().toString().equals("")
					&& other_3.getText().toString().length() != 11) {
				Toast.makeText(this, "请输入11位电话号码", Toast.LENGTH_SHORT).show();
				other_3.setText("");
			} else {
				// These writes go to the current cust, which may be the object returned by the
				// profile page, so its edits are kept.
				cust.setAddress(tx_adress.getText().toString().trim()); // 地址
				cust.setIc(id_card.getText().toString().trim()); // 身份证
				cust.setOname(other_2.getText().toString().trim()); // 紧急联系人
				cust.setOcname(other_2.getText().toString().trim()); // 紧急联系人关系
				cust.setOtel(other_3.getText().toString().trim()); // 紧急联系人电话
				cust.setOsex(contact_gen); // 紧急联系人性别

				cust.setBudget(budget_in.getText().toString().trim()); // 预算
				// Reflection errors are thrown before the loading dialog is shown, so they only
				// print a stack trace and leave the page open.
				try {
					AddCommentItem(cust);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An unknown result code, or a different request code, is ignored.
		if (addMoreCustCode == requestCode) {
			String name;
			switch (resultCode) {
			// Building pick: the label is shown and the second value is parsed as the house type
			// number.
			case 1002:
				Bundle bundle = data.getExtras();
				name = bundle.getString("name");
				Intention_Putting.setText(name);
				cust.setHousetype1(Integer.parseInt(bundle.getString("name2")
						.toString()));
				break;
			case 1003:
				name = data.getExtras().getString("name");
				// Only a four-character label is treated as a rating, and just its first character
				// is stored as counselor. The label is shown either way.
				if (name.length() == 4) { // 代表是评级
					cust.setCounselor(name.substring(0, 1)); // 只取第一位
				}
				cust_level.setText(name);
				break;
			case 1004:
				// The status code from name2 goes into cust, and the label from name is shown.
				bundle = data.getExtras();
				name = bundle.getString("name");
				gj_state.setText(name);
				cust.setUserstate(bundle.getString("name2")); // 返回客户状态 购买意愿
				break;
			case 1005:
				bundle = data.getExtras();
				name = bundle.getString("name");
				// The channel's id from name2 is stored and its name is shown.
				String nameUid = bundle.getString("name2");
				cust.setChannel(nameUid);
				source_channel.setText(name);
				break;
			case 1008:
				bundle = data.getExtras();
				String max = bundle.getString("max");
				String min = bundle.getString("min");
				// Shown as a range: min "3" and max "10" give "3~10层", lowfloor 3 and topfloor 10.
				name = min + "~" + max + "层";
				Intention_floor.setText(name);
				cust.setLowfloor(Integer.parseInt(min.trim()));
				cust.setTopfloor(Integer.parseInt(max));
				break;
			case 1230:
				// The profile page's object replaces cust completely. It was built from this cust,
				// so values picked earlier carry over.
				cust = (Customer) data.getExtras().getSerializable("Customer");
				add_lyrics.setText("已填写");
				break;
			case 10021:
				name = data.getExtras().getString("name");
				Intention_area.setText(name);
				// The open-ended bands become one-sided ranges with | marking the open end: "50以下"
				// is sent as "|-50" and "300以上" as "300-|". Other labels are stored as they are.
				if (name.equals("50以下")) {
					cust.setArea("|-50");
				} else if (name.equals("300以上")) {
					cust.setArea("300-|");
				} else {
					cust.setArea(name);
				}
				break;
			case 10022:
				// The answer is a number stored as csource. 1, 2 and 3 get the labels 来电, 来访 and
				// 带看; any other number is stored but the label is left unchanged.
				int temp = Integer.parseInt(data.getExtras().getString("name"));
				cust.setCsource(temp);
				switch (temp) {
				case 1:
					server_source.setText("来电");
					break;
				case 2:
					server_source.setText("来访");
					break;
				case 3:
					server_source.setText("带看");
					break;
				}
				break;
			}

		}
	}

	/**
	 * Same conversion as on the first page: an Integer becomes decimal text, a String is kept, and
	 * anything else becomes an empty string.
	 */
	public String getThisStr(Object c) {
		String s = "";
		if (c != null) {
			if (c instanceof java.lang.Integer) {
				s = c + "";
			} else if (c instanceof java.lang.String) {
				s = c.toString();
			} else {
				s = "";// 防止有些数据 是类 ，导致null类型的值
			}
		}
		return s;
	}

	private void AddCommentItem(Customer cu) throws IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Each public getter except getClass becomes a field named by the rest of its name in
		// lower case; for example, getBudget gives "budget". Primitive int results come back boxed
		// as Integer, so they are sent as numbers.
		Method[] sourceMethods = cu.getClass().getMethods();
		for (int i = 0; i < sourceMethods.length; i++) {
			if (sourceMethods[i].getName().startsWith("get")) {
				String lsName = sourceMethods[i].getName().substring(3)
						.toLowerCase();
				Object loValue = sourceMethods[i].invoke(cu, (Object[]) null);
				sourceMethods[i].getReturnType().getName();
				if (!lsName.equals("class")) {
					nameValuePairs.add(new BasicNameValuePair(lsName + "",
							getThisStr(loValue)));
				}
			}
		}
		loadingDialog.show();
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.crm.example/app/v1/clientele/add",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();
						loadingDialog.dismiss();
						Intent intent = new Intent();
						// Code 10 makes the first page close as well.
						setResult(10, intent);
						finish();
					}

					@Override
					public void onFalse() {
						// Both failure callbacks dismiss the loading dialog; on success it is
						// dismissed before the page closes.
						loadingDialog.dismiss();
						super.onFalse();
					}

					@Override
					public void onFailure() {
						Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
						loadingDialog.dismiss();
						super.onFailure();
					}
				});
	}
}
