/*
 * Screen for starting a signing record. It takes a SignedAddVo from the launching intent, shows
 * its fields, and keeps it as the single form state that every picker result writes into. Each
 * tappable field opens a picker activity with one shared request code, and onActivityResult tells
 * the replies apart by result code. The finish button checks the fields in a fixed order, then
 * AddCommentItem turns every getter of the form object into a POST parameter and returns result 10
 * on success. setListener reads sigAdd's pay type, so initData must have loaded sigAdd before it
 * runs.
 */
package com.dordenor.scrm.activity.sellhouse.mysigned;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.CustManageActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.SelectListActivity;
import com.dordenor.scrm.activity.sellhouse.subscribe.OtherZoomsActivity;
import com.dordenor.scrm.activity.sellhouse.subscribe.PreferentialApplicationActivity;
import com.dordenor.scrm.entity.SignedAddVo;
import com.dordenor.scrm.entity.SubscrV0Add;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发起签约
 */
public class AddSignedActivity extends BaseActivity {

	private TextView tv_pagetitle; // 标题
	private TextView tv_my_pitch; // 右上角完成按钮
	private TextView add_signed_1; // 购房客户
	private TextView add_signed_2; // 业态
	private TextView add_signed_3; // 意向房间
	private TextView add_signed_4; // 付款方式
	/**
	 * The only free-text field; on submit its trimmed text is stored as the loan amount.
	 */
	private EditText add_signed_5; // 贷款金额
	private TextView add_signed_6; // 贷款银行
	private TextView add_signed_7; // 优惠申请
	private ImageView backIv; // 返回
	/**
	 * The bank row, amount row and divider are hidden or shown together, depending on whether the
	 * pay type code ends in "1".
	 */
	private LinearLayout layoutBank;// 贷款银行
	private LinearLayout layoutMoney;// 贷款金额
	private View line;

	/**
	 * Industry code from sigAdd or from the industry picker; while it is empty the room picker
	 * will not open.
	 */
	private String industry = "";// 业态
	/**
	 * House id from the intent or from the room picker's result; the bank picker needs it to be
	 * non-empty.
	 */
	private String hid = "";
	/**
	 * Form state shared by the display, the picker results and the submit; it is sent as a whole.
	 */
	private SignedAddVo sigAdd;

	/**
	 * Request code used for every picker started here; the result code tells which picker replied.
	 */
	private static final int AddsubscrCode = 1060;

	/**
	 * 布局文件
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_add_my_signed);
	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		add_signed_1 = (TextView) findViewById(R.id.add_signed_1);
		add_signed_2 = (TextView) findViewById(R.id.add_signed_2);
		add_signed_3 = (TextView) findViewById(R.id.add_signed_3);
		add_signed_4 = (TextView) findViewById(R.id.add_signed_4);
		add_signed_5 = (EditText) findViewById(R.id.add_signed_5);
		add_signed_6 = (TextView) findViewById(R.id.add_signed_6);
		add_signed_7 = (TextView) findViewById(R.id.add_signed_7);
		backIv = (ImageView) findViewById(R.id.ib_back);// 返回
		layoutBank = (LinearLayout) findViewById(R.id.layout_bank);// 银行布局
		layoutMoney = (LinearLayout) findViewById(R.id.layout_money);// 贷款布局
		line = (View) findViewById(R.id.line);

	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("发起签约");
		tv_my_pitch.setText(R.string.complete);
		// 获取上个页面传过来的值
		Intent intent = getIntent();
		String flag = intent.getStringExtra("flag");
		// When sigAdd is present, its room overwrites this label because it is set afterwards.
		if (flag != null && flag.equals("fy_result")) {
			add_signed_3.setText(intent.getStringExtra("name"));
		}
		sigAdd = new SignedAddVo();
		sigAdd = (SignedAddVo) intent.getSerializableExtra("sigAdd");
		hid = intent.getStringExtra("hid");
		if (sigAdd != null) {
			add_signed_1.setText(sigAdd.getCname());
			add_signed_3.setText(sigAdd.getRoom());
		}
		// 根据传递过来的Industry显示业态
		String[] lyrics = getResources().getStringArray(R.array.formats);
		industry = sigAdd.getIndustry();
		// The label is chosen by the code's last character, e.g. industry "…2" shows formats[1];
		// any other ending leaves the label as it is.
		if (sigAdd.getIndustry().endsWith("1")) {
			add_signed_2.setText(lyrics[0]);
		} else if (sigAdd.getIndustry().endsWith("2")) {
			add_signed_2.setText(lyrics[1]);
		} else if (sigAdd.getIndustry().endsWith("3")) {
			add_signed_2.setText(lyrics[2]);
		}

		// 根据传递过来的Paytype显示付款方式
		if (sigAdd.getPaytype().endsWith("1")) {
			add_signed_4.setText("全额");
		} else if (sigAdd.getPaytype().endsWith("2")) {
			add_signed_4.setText("按揭");
		} else if (sigAdd.getPaytype().endsWith("3")) {
			add_signed_4.setText("分期");
		} else {
			add_signed_4.setHint("选择方式");
		}

	}

	@Override
	protected void setListener() {
		tv_my_pitch.setOnClickListener(this);
		backIv.setOnClickListener(this);
		// Full payment hides the loan rows and the customer field gets no listener; otherwise the
		// loan rows show and the customer field becomes clickable. Result case 1009 repeats this.
		if (sigAdd.getPaytype().endsWith("1")) {
			add_signed_1.setClickable(false);
			layoutBank.setVisibility(View.GONE);
			layoutMoney.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		} else {
			layoutBank.setVisibility(View.VISIBLE);
			layoutMoney.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			add_signed_1.setOnClickListener(this);
		}
		add_signed_2.setOnClickListener(this);
		add_signed_3.setOnClickListener(this);
		add_signed_4.setOnClickListener(this);
		add_signed_6.setOnClickListener(this);
		add_signed_7.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.add_signed_1: // 选择客户
			Intent i = new Intent(context, CustManageActivity.class);
			i.putExtra("hideSelected", 1);
			startActivityForResult(i, AddsubscrCode);
			break;
		case R.id.add_signed_2: // 业态
			Intent it1 = new Intent(context, SelectListActivity.class);
			// curPage picks which list SelectListActivity shows: 12 here for industry, 13 for pay
			// type and 17 for bank.
			it1.putExtra("curPage", 12);
			startActivityForResult(it1, AddsubscrCode);
			break;
		case R.id.add_signed_3: // 意向房间
			// industry comes from sigAdd or from the industry picker's result. The room picker stays
			// closed while it is empty.
			if ("".equals(industry)) {
				Toast.makeText(context, "请先选择业态", Toast.LENGTH_LONG).show();
			} else {
				Intent it2 = new Intent(context, OtherZoomsActivity.class);
				it2.putExtra("industry", industry);
				startActivityForResult(it2, AddsubscrCode);
			}
			break;
		case R.id.add_signed_4: // 付款方式
			Intent it3 = new Intent(context, SelectListActivity.class);
			it3.putExtra("curPage", 13);
			startActivityForResult(it3, AddsubscrCode);
			break;
		case R.id.add_signed_6: // 贷款银行

			if ("".equals(hid)) {
				Toast.makeText(context, "请先选择房间", Toast.LENGTH_LONG).show();
			} else {
				Intent it5 = new Intent(context, SelectListActivity.class);
				it5.putExtra("curPage", 17);
				it5.putExtra("hid", hid);
				startActivityForResult(it5, AddsubscrCode);
			}
			break;
		case R.id.add_signed_7: // 优惠申请
			// Copies sigAdd's discount strings into a SubscrV0Add, parsing type and value to int;
			// null or empty strings leave those fields unset.
			Intent it6 = new Intent(
					context,
					com.dordenor.scrm.activity.sellhouse.subscribe.PreferentialApplicationActivity.class);
			it6.putExtra("curPage", 10);
			SubscrV0Add subAdd = new SubscrV0Add();
			if (sigAdd.getDiscounttype() != null
					&& !sigAdd.getDiscounttype().equals("")) {
				subAdd.setDiscounttype(Integer.parseInt(sigAdd.getDiscounttype()));
			}
			if (sigAdd.getDiscountvalue() != null
					&& !sigAdd.getDiscountvalue().equals("")) {
				subAdd.setDiscountvalue(Integer.parseInt(sigAdd.getDiscountvalue()));
			}
			if (sigAdd.getDiscountcontent() != null) {
				subAdd.setDiscountcontent(sigAdd.getDiscountcontent());
			}
			it6.putExtra("sub", subAdd);
			startActivityForResult(it6, AddsubscrCode);
			break;

		case R.id.tv_my_pitch: // 右上角完成按钮
			// Checks run in this order and stop at the first failure with a toast: customer, pay
			// type, then for non-full payment the loan amount and the bank. E.g. pay type "2" with
			// an empty amount shows the loan amount prompt.
			if ("".equals(sigAdd.getCid())) {
				Toast.makeText(context, "请选择客户", Toast.LENGTH_LONG).show();
			} else if ("".equals(sigAdd.getPaytype())) {
				Toast.makeText(context, "请选择付款方式", Toast.LENGTH_LONG).show();
			} else if (!sigAdd.getPaytype().endsWith("1")) {
				if ("".equals(add_signed_5.getText().toString().trim())) {
					Toast.makeText(context, "请输入贷款金额", Toast.LENGTH_LONG).show();
				} else if (sigAdd.getBankid() == null || "".equals(sigAdd.getBankid())) {
					Toast.makeText(context, "请选择贷款银行", Toast.LENGTH_LONG).show();
				} else {
					sigAdd.setLoanamout(add_signed_5.getText().toString().trim());
					// A reflection error is only printed: no request is sent and the user sees no
					// message.
					try {
						AddCommentItem(sigAdd);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			} else {
				// Full payment still sends the amount field's text, which may be empty.
				sigAdd.setLoanamout(add_signed_5.getText().toString().trim());
				try {
					AddCommentItem(sigAdd);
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

	/**
	 * Turns a getter value into a parameter string: an Integer becomes its decimal text (5 gives
	 * "5"), a String is kept, and null or any other type gives "".
	 */
	public String getThisStr(Object c) {
		String s = "";
		if (c != null) {
			if (c instanceof Integer) {
				s = c + "";
			} else if (c instanceof String) {
				s = c.toString();
			} else {
				s = "";
			}
		}
		return s;
	}

	/**
	 * 通过反射读取签约信息的各个get方法并提交
	 * 
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws IllegalArgumentException
	 */
	private void AddCommentItem(SignedAddVo sub)
			throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		// Each getter of the form object becomes one parameter.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// getMethods lists public methods including inherited ones, so getClass is included; its
		// "class" name is skipped below. The parameter order follows what getMethods returns.
		Method[] sourceMethods = sub.getClass().getMethods();

		// 以去掉get前缀并转小写的方法名作为参数名
		for (int i = 0; i < sourceMethods.length; i++) {
			if (sourceMethods[i].getName().startsWith("get")) {
				// E.g. getLoanamout gives "loanamout" and getBankid gives "bankid".
				String lsName = sourceMethods[i].getName().substring(3)
						.toLowerCase();
				// Invoked with no arguments, so each get-prefixed public method has to take none;
				// otherwise invoke throws IllegalArgumentException, which reaches the caller.
				Object loValue = sourceMethods[i].invoke(sub, (Object[]) null);
				sourceMethods[i].getReturnType().getName();

				if (!lsName.equals("class")) {
					nameValuePairs.add(new BasicNameValuePair("" + lsName,
							getThisStr(loValue)));
				}
			}
		}

		// Shown before the request and dismissed in both callbacks.
		loadingDialog.show();
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		String url = "http://api.example/app/v1/user/sign/add";
		httpApi.sendHttpRequest(url, nameValuePairs, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				// The response body is not read; any success reports result 10 to the caller and
				// closes the screen.
				Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();
				loadingDialog.dismiss();
				Intent intent = new Intent();
				setResult(10, intent);
				finish();
			}

			@Override
			public void onFailure() {
				Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
				loadingDialog.dismiss();
				// The base callback's failure handling runs after the toast and dismiss.
				super.onFailure();
			}
		});
	}

	/**
	 * 返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only replies to this screen's request code are handled; a result code not listed below,
		// such as a cancel, changes nothing. Each listed case reads data's extras.
		if (AddsubscrCode == requestCode) {
			String rid;
			String name;
			Bundle bundle;
			String cid;
			switch (resultCode) {
			// 选择客户
			case 1000:
				bundle = data.getExtras();
				name = bundle.getString("name");
				cid = bundle.getString("cid");
				sigAdd.setCid(cid);
				sigAdd.setCname(name);
				add_signed_1.setText(name);
				break;
			// 意向房间
			case 1060:
				bundle = data.getExtras();
				name = bundle.getString("name");
				rid = bundle.getString("rid");
				// Storing the house id here is what lets the bank picker open.
				hid = bundle.getString("hid");
				sigAdd.setRid(rid);
				sigAdd.setRoom(name);

				add_signed_3.setText(name);
				break;
			// 业态
			case 1008:
				bundle = data.getExtras();
				name = bundle.getString("name");
				// "name2" carries the code stored in sigAdd, while "name" is only the shown text.
				industry = bundle.getString("name2");
				add_signed_2.setText(name);
				sigAdd.setIndustry(industry);
				break;

			// 付款方式
			case 1009:
				bundle = data.getExtras();
				name = bundle.getString("name");
				add_signed_4.setText(name);
				sigAdd.setPaytype(bundle.getString("name2"));
				// Same show/hide rule as in setListener, applied again because the pay type has
				// changed.
				if (sigAdd.getPaytype().endsWith("1")) {
					add_signed_1.setClickable(false);
					layoutBank.setVisibility(View.GONE);
					layoutMoney.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				} else {
					layoutBank.setVisibility(View.VISIBLE);
					layoutMoney.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
					add_signed_1.setOnClickListener(this);
				}
				break;

			// 贷款银行
			case 10017:
				bundle = data.getExtras();
				name = bundle.getString("name");
				String bankid = bundle.getString("bankid");
				sigAdd.setBankid(bankid);
				add_signed_6.setText(name);
				break;

			// 优惠申请
			case 1072:
				bundle = data.getExtras();
				SubscrV0Add subAdd = (SubscrV0Add) bundle.getSerializable("sub");
				// The int fields go back to strings through + "", e.g. 3 becomes "3", which the
				// discount click parses again when the form is reopened.
				String discounttype = subAdd.getDiscounttype() + "";
				String discountvalue = subAdd.getDiscountvalue() + "";
				String discountcontent = subAdd.getDiscountcontent();
				sigAdd.setDiscountcontent(discountcontent);
				sigAdd.setDiscounttype(discounttype);
				sigAdd.setDiscountvalue(discountvalue);
				// The label only marks that discounts were filled in; the values stay in sigAdd.
				add_signed_7.setText("已填写");

				break;
			}
		}
	}

}
