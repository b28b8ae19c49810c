/*
 * Collects a new customer's name, phone and sex. It then either posts them straight to the
 * customer add endpoint or passes the built Customer to AddMoreCustomerInfoActivity for more
 * fields. Both paths build the Customer through checkEvey. The direct path turns it into form
 * fields by reflection in AddCommentItem. Result code 10 means a customer was added. It is set
 * here after a successful post, and also when the more-info page returns 10, so the caller gets
 * the same code from either path.
 */
package com.dordenor.scrm.activity.sellhouse.custmanage;

import android.content.Intent;
import android.os.Bundle;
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
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加客户
 */
public class AddCustomerActivity extends BaseActivity {
	/**
	 * 客户 姓名、电话的输入框
	 */
	private EditText contact_name, contact_phone;
	/**
	 * 客户 姓名、电话
	 */
	private String c_cname, c_name, c_tel;
	private RadioGroup rg_contact_gen;
	private TextView tv_pagetitle, tv_my_pitch;
	private ImageView backIv;
	private TextView add_more_info;
	/**
	 * 客户的性别，默认是 先生
	 */
	private int c_sex = 1;
	/**
	 * 从添加页面进入添加更多信息页面的标识码
	 */
	private int AddCustomerCode = 1120;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_add_customer);
	}

	@Override
	protected void findAllViewById() {
		contact_name = (EditText) findViewById(R.id.input_name);
		contact_phone = (EditText) findViewById(R.id.input_tel);
		rg_contact_gen = (RadioGroup) findViewById(R.id.rg_contact_gen);

		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);

		add_more_info = (TextView) findViewById(R.id.add_more_info);
		backIv = (ImageView) findViewById(R.id.ib_back);
	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("添加客户");
		tv_my_pitch.setText(R.string.complete);
	}

	@Override
	protected void setListener() {
		tv_my_pitch.setOnClickListener(this);
		add_more_info.setOnClickListener(this);
		backIv.setOnClickListener(this);
		// 性别：先生为 1，女士为 2
		rg_contact_gen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the boy button counts as 2, so c_sex is only ever 1 or
				// 2.
				if (checkedId == R.id.contact_gen_boy) {
					c_sex = 1;
				} else {
					c_sex = 2;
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
		case R.id.ib_back:// 返回
			finish();
			break;
		case R.id.tv_my_pitch:// 完成
			checkEveyOne();
			break;
		case R.id.add_more_info:
			// Validation runs first. On failure checkEvey has already shown a toast and returns
			// null, so no page is started.
			Customer cu = checkEvey();
			if (cu != null) {
				Intent intents = new Intent(context,
						AddMoreCustomerInfoActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("cust", cu);
				intents.putExtras(bd);
				// Request code 1120 lets onActivityResult recognise the more-info page's answer.
				startActivityForResult(intents,
						AddCustomerCode);
			}
			break;
		}
	}

	/**
	 * 校验姓名和手机号，通过则返回新建的客户，否则返回 null
	 */
	public Customer checkEvey() {
		Customer cu = null;
		c_cname = contact_name.getText().toString();
		c_tel = contact_phone.getText().toString();
		// Only an exactly empty name is rejected, so spaces pass. The phone rule checks length
		// alone, so any 11 characters pass.
		if ("".equals(c_cname)) {
			Toast.makeText(context, "客户姓名不能为空", Toast.LENGTH_LONG).show();
		} else if (c_tel.length() != 11) {
			Toast.makeText(context, "请输入11位手机号", Toast.LENGTH_LONG).show();
			// 通过校验
		} else {
			cu = new Customer();
			cu.setCname(c_cname);
			cu.setName(c_name);
			cu.setTel(c_tel);
			cu.setSex(c_sex);
		}
		return cu;
	}

	// 调用接口
	public void checkEveyOne() {
		// The phone length is checked here before checkEvey so that a wrong number is cleared from
		// the field. An empty name with a wrong number therefore shows only the phone message.
		if (contact_phone.getText().toString().length() != 11) {
			Toast.makeText(this, "请输入11位电话号码", Toast.LENGTH_SHORT).show();
			contact_phone.setText("");
		} else {
			Customer cu = checkEvey();
			if (cu != null) {
				// The reflection exceptions are thrown before the loading dialog is shown, so a
				// failure only prints a stack trace and leaves the form as it was.
				try {
					AddCommentItem(cu);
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

	/**
	 * Turns a getter result into a form value. An Integer becomes its decimal text (sex 1 becomes
	 * "1"), a String is kept as is, and null or any other type becomes an empty string.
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
		Method[] sourceMethods = cu.getClass().getMethods();
		for (int i = 0; i < sourceMethods.length; i++) {
			// getMethods lists every public method, including inherited ones, so getClass appears
			// and is dropped below. Each other getter becomes one field named by the rest of its
			// name, lower-cased with a fixed locale. For example, getTel yields "tel" with the
			// typed number.
			if (sourceMethods[i].getName().startsWith("get")) {
				// 去掉 get 前缀，小写后作为参数名
				String lsName = sourceMethods[i].getName().substring(3)
						.toLowerCase(Locale.CHINA);
				Object loValue = sourceMethods[i].invoke(cu, (Object[]) null);
				sourceMethods[i].getReturnType().getName();
				if (!lsName.equals("class")) {
					nameValuePairs.add(new BasicNameValuePair(lsName + "",
							getThisStr(loValue)));
				}
			}
		}
		// The dialog is dismissed in onSuccess and again in onFinish.
		loadingDialog.show();
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.crm.example/app/v1/clientele/add",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();
						loadingDialog.dismiss();
						Intent intent = new Intent();
						// Code 10 tells the launching screen that a customer was added.
						setResult(10, intent);
						finish();// 回调
					}

					@Override
					public void onFailure() {
						Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
						super.onFailure();
					}

					@Override
					public void onFinish() {
						loadingDialog.dismiss();
						super.onFinish();
					}

					@Override
					public void onFalse() {
						super.onFalse();
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 10 from the more-info page is acted on. That page has already saved the
		// customer, so this page passes 10 on and closes. Any other result leaves the form open.
		if (AddCustomerCode == requestCode) {
			switch (resultCode) {
			case 10:
				Intent intent = new Intent();
				setResult(10, intent);
				finish();
				break;
			}
		}

	}

}
