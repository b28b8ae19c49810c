/*
 * Edits an existing subscription record passed in as a SubscrDetailVo under the "subDetail" extra.
 * initData copies that detail into a string-based SubscrEditVo (subAdd) and fills the mostly
 * read-only views. The pay type picker and the discount screen are both started with request code
 * 1060. Their answers come back through onActivityResult as result codes 1009, 1070 or 1072, which
 * update subAdd and the labels. The complete action turns every getter of subAdd into form pairs
 * by reflection and POSTs them to the update endpoint, while the cancel button POSTs only the sid
 * to the lose endpoint. Both requests set result 10 and finish on success.
 */
package com.dordenor.scrm.activity.sellhouse.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.SelectListActivity;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.SubscrDetailVo;
import com.dordenor.scrm.entity.SubscrEditVo;
import com.dordenor.scrm.entity.SubscrV0Add;
import com.dordenor.scrm.utils.PayTypeStruct;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditSubscribeActivity extends BaseActivity {
	private TextView tv_pagetitle;
	private TextView tv_my_pitch;
	private TextView subscr2_1;
	private TextView subscr2_2;
	private TextView subscr2_3;
	private RadioGroup subscr2_4;
	private TextView subscr2_4_1;
	private EditText subscr2_5;
	private TextView subscr2_6;
	private RadioGroup subscr2_6rg;
	private TextView subscr2_7;
	private Button subscr3_11l;
	private LinearLayout subscr2_10;
	private TextView subscr2_11;
	private ImageView backIv;
	private LinearLayout applyFirstPay;

	private String groupdiscount = "0";
	private int subscriptiontype = 2;
	/**
	 * This is the pay type code that gets sent on save. It is first replaced by the loaded paytype
	 * in getSubAdd, then by "name2" from the pay type picker.
	 */
	private String moneyType = "1";
	private String sid = "";
	/**
	 * "1" or "0", mirroring the staging radio choice; every change is written into
	 * subAdd.setStagespay.
	 */
	private String bStaging = "0";
	/**
	 * This stays null when the extra is absent; initData then skips getSubAdd and subAdd keeps its
	 * defaults.
	 */
	private SubscrDetailVo subDetail;
	private SubscrEditVo subAdd;

	/**
	 * Both pickers share this single request code, so onActivityResult tells their answers apart
	 * by resultCode alone.
	 */
	private static final int AddsubscrCode = 1060;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_edit_my_subscribe);
	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		subscr2_1 = (TextView) findViewById(R.id.subscr2_1);
		subscr2_2 = (TextView) findViewById(R.id.subscr2_2);
		subscr2_3 = (TextView) findViewById(R.id.subscr2_3);

		subscr2_4 = (RadioGroup) findViewById(R.id.subscr2_4);
		// The editable type radio group is hidden and a plain text label is shown instead, so the
		// subscription type cannot be changed here.
		subscr2_4.setVisibility(View.GONE);
		subscr2_4_1 = (TextView) findViewById(R.id.subscr2_4_1);
		subscr2_4_1.setVisibility(View.VISIBLE);

		subscr2_5 = (EditText) findViewById(R.id.subscr2_5);
		// The amount field is locked, but its text is still read back into subscriptionmoney when
		// the record is saved.
		subscr2_5.setEnabled(false);
		subscr2_5.setFocusable(false);
		subscr2_5.setFocusableInTouchMode(false);

		subscr2_6 = (TextView) findViewById(R.id.subscr2_6);
		subscr2_7 = (TextView) findViewById(R.id.subscr2_7);

		subscr3_11l = (Button) findViewById(R.id.subscr3_11l);

		subscr2_10 = (LinearLayout) findViewById(R.id.subscr2_10);
		subscr2_11 = (TextView) findViewById(R.id.subscr2_11);

		subscr2_6rg = (RadioGroup) findViewById(R.id.subscr2_6rg);

		backIv = (ImageView) findViewById(R.id.ib_back);

		applyFirstPay = (LinearLayout) findViewById(R.id.apply_first_pay);
	}

	@Override
	protected void initData() {
		tv_my_pitch.setText(R.string.complete);
		subDetail = (SubscrDetailVo) getIntent().getSerializableExtra(
				"subDetail");
		subAdd = new SubscrEditVo();
		if (subDetail != null) {
			tv_pagetitle.setText("编辑认购");
			getSubAdd(subDetail);
		}
	}

	/**
	 * Numeric detail fields are turned into strings with + "", so subAdd holds text that is later
	 * sent as form values. The method also fills every label from the same detail.
	 */
	public void getSubAdd(SubscrDetailVo subDetail) {
		subAdd.setSid(subDetail.getId());
		subAdd.setCname(subDetail.getCname());
		subAdd.setCid(subDetail.getCid());
		subAdd.setDiscounttype(subDetail.getDiscounttype() + "");
		subAdd.setDiscountvalue(subDetail.getDiscountvalue() + "");
		subAdd.setDiscountcontent(subDetail.getDiscountcontent());
		subAdd.setSubscriptiontype(subDetail.getSubscription() + "");
		subAdd.setSubscriptionmoney(subDetail.getMoney() + "");
		subAdd.setPaytype(subDetail.getPaytype() + "");
		moneyType = subDetail.getPaytype() + "";
		subAdd.setStagespay(subDetail.isStagespay() ? "1" : "0");
		subAdd.setDiscountcard(subDetail.getDiscountcard());
		subAdd.setGroupdiscount(subDetail.getGid());
		subAdd.setHousetype(subDetail.getHousetype());
		subAdd.setHid(subDetail.getHid());
		Map<String, String> map = subDetail.getRoom();
		String roomName = "选择房间";
		if (map != null) {
			// For example, fbname "3", funame "2", flname "5" and roomnumber "501" give
			// "3栋2单元5楼501号". A missing key appears as the text "null".
			roomName = map.get("fbname") + "栋" + map.get("funame") + "单元"
					+ map.get("flname") + "楼" + map.get("roomnumber") + "号";
			subAdd.setRid(subDetail.getRoom().get("roomid"));
			subAdd.setRoom(roomName);
		}

		// Only house types 1 to 3 have labels; any other value leaves subscr2_7 as the layout left
		// it.
		switch (subAdd.getHousetype()) {
		case 1:
			subscr2_7.setText("住宅");
			break;
		case 2:
			subscr2_7.setText("商铺");
			break;
		case 3:
			subscr2_7.setText("写字楼");
			break;
		}
		List<PayTypeStruct> arpay = DordenorApplication.getInstance().getPayType();
		// paytype is 1-based, while the application's pay type list is 0-based. For example,
		// paytype 2 reads index 1, and paytype 0 or a value past the list size throws
		// IndexOutOfBoundsException.
		int num = subDetail.getPaytype() - 1;
		subscr2_6.setText(arpay.get(num).getPyname());
		// Any pay type other than "全额" shows the staging choice and preselects the radio that
		// matches the stored stagespay flag.
		if (!arpay.get(num).getPyname().equals("全额")) {
			applyFirstPay.setVisibility(View.VISIBLE);
			applyFirstPay.invalidate();

			if (subDetail.isStagespay()) {
				RadioButton radioButtonLB = (RadioButton) findViewById(R.id.subscr2_6lb);
				radioButtonLB.setChecked(true);
			} else {
				RadioButton radioButtonRB = (RadioButton) findViewById(R.id.subscr2_6rb);
				radioButtonRB.setChecked(true);
			}
		} else {
			applyFirstPay.setVisibility(View.GONE);
			applyFirstPay.invalidate();
		}
		subscr2_5.setText(subDetail.getMoney() + "");
		subscr2_1.setText(subDetail.getCname());
		subscr2_2.setText(roomName);
		if (subAdd.getSubscriptiontype() != null) {
			if (subAdd.getSubscriptiontype().equals("1")) {
				subscr2_4_1.setText("认购");
			} else {
				subscr2_4_1.setText("小订");
			}
		}

		if (subDetail.getDiscountcardtitle() == null
				|| subDetail.getDiscountcardtitle().equals("")) {
			subscr2_11.setHint("没有优惠");
		} else {
			subscr2_11.setText(subDetail.getDiscountcardtitle());
		}

		// Type 1 is a percentage and type 2 a fixed amount; for example, type 1 with value 5 shows
		// "5%". Any other type shows only the "暂无" hint.
		switch (subDetail.getDiscounttype()) {
		case 1:
			subscr2_3.setText(subDetail.getDiscountvalue() + "%");
			break;
		case 2:
			subscr2_3.setText(subDetail.getDiscountvalue() + "元");
			break;
		default:
			subscr2_3.setHint("暂无");
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void setListener() {
		tv_my_pitch.setOnClickListener(this);
		backIv.setOnClickListener(this);
		subscr2_1.setOnClickListener(this);
		subscr2_2.setOnClickListener(this);
		subscr2_3.setOnClickListener(this);

		subscr2_6.setOnClickListener(this);
		subscr2_7.setOnClickListener(this);
		subscr3_11l.setOnClickListener(this);

		// Keeps bStaging and subAdd in step with the staging radio group, including checks made in
		// code such as the one in onActivityResult.
		subscr2_6rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						if (checkedId == R.id.subscr2_6lb) {
							bStaging = "1";
						} else if (checkedId == R.id.subscr2_6rb) {

							bStaging = "0";

						}
						subAdd.setStagespay(bStaging);
					}
				});
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClick(int v) {
		switch (v) {
		case R.id.tv_my_pitch:
			// Paytype is overwritten with moneyType: the loaded pay type unless the pay type picker
			// has returned result 1009.
			subAdd.setSubscriptionmoney(subscr2_5.getText().toString().trim());
			subAdd.setPaytype(moneyType);
			// If a reflection exception is thrown while the pairs are built, it is only printed,
			// no request is sent and the screen stays open.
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
		case R.id.subscr2_6:
			Intent payTypeIntent = new Intent(context, SelectListActivity.class);
			// curPage 13 is passed to SelectListActivity; its answer is expected as result 1009
			// with "name" as the label and "name2" as the code.
			payTypeIntent.putExtra("curPage", 13);
			startActivityForResult(payTypeIntent, AddsubscrCode);
			break;
		case R.id.subscr2_3:
			// A special state of 1 blocks any further discount edits.
			if (subDetail.getSpecialstate() == 1) {
				Toast.makeText(EditSubscribeActivity.this, "已申请，不可更改！",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(context,
						PreferentialApplicationActivity.class);
				SubscrV0Add temp = new SubscrV0Add();
				// The discount strings were built from ints in getSubAdd, so they parse back; a
				// non-numeric value would throw NumberFormatException.
				temp.setDiscounttype(Integer.parseInt(subAdd.getDiscounttype()));
				temp.setDiscountvalue(Integer.parseInt(subAdd.getDiscountvalue()));
				temp.setDiscountcontent(subAdd.getDiscountcontent());
				intent.putExtra("sub", temp);
				startActivityForResult(intent, AddsubscrCode);
			}
			break;
		case R.id.subscr3_11l:
			cancelSub(subAdd.getSid());
			break;
		case R.id.ib_back:
			finish();
			break;
		default:
			break;

		}
	}

	/**
	 * Only Integer and String values become text; null and every other type, such as Long or
	 * Boolean, become "". For example, Integer 3 gives "3".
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

	private void cancelSub(String sid) {
		// The dialog is dismissed in onFinish, so it closes after both success and failure.
		loadingDialog.show();
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sid", sid));
		httpApi.sendHttpRequest("https://api.crm-app.example/app/v1/subscription/lose", nameValuePairs,
				new HttpCallBack() {

					@Override
					public void onSuccess(String data) {
						// Result 10 is the same code the update path returns, so the caller cannot
						// tell a cancel from an edit by this code.
						setResult(10);
						finish();
					}

					@Override
					public void onFailure() {
						Toast.makeText(context, "请求失败", Toast.LENGTH_LONG)
								.show();
						super.onFailure();
					}

					@Override
					public void onFinish() {
						loadingDialog.dismiss();
						super.onFinish();
					}

				});
	}

	/**
	 * Each public getter of sub becomes a form field named by its lower-cased suffix; for example,
	 * getDiscountcard yields "discountcard". getMethods returns methods in no set order, so the
	 * order of the pairs can vary.
	 */
	@SuppressWarnings("rawtypes")
	private void AddCommentItem(SubscrEditVo sub)
			throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		Method[] sourceMethods = sub.getClass().getMethods();

		// 保存属性至list
		for (int i = 0; i < sourceMethods.length; i++) {

			if (sourceMethods[i].getName().startsWith("get")) {
				// 获得属性
				String lsName = (sourceMethods[i].getName().substring(3))
						.toLowerCase();
				// The getters are called with no arguments; a get-method that took parameters
				// would throw IllegalArgumentException here.
				Object loValue = sourceMethods[i].invoke(sub, null);
				sourceMethods[i].getReturnType().getName();
				// getClass is inherited from Object and would add a "class" field, so it is
				// skipped.
				if (!lsName.equals("class")) {
					nameValuePairs.add(new BasicNameValuePair(lsName + "",
							getThisStr(loValue)));
				}
			}
		}

		// This path has no onFinish override, so each callback dismisses the dialog itself.
		loadingDialog.show();
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);

		httpApi.sendHttpRequest("https://api.crm-app.example/app/v1/user/subscription/update", nameValuePairs,
				new HttpCallBack() {

					@Override
					public void onSuccess(String data) {
						Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();
						loadingDialog.dismiss();
						Intent intent = new Intent();
						setResult(10, intent);
						finish();
					}

					@Override
					public void onFailure() {
						Toast.makeText(context, "请求失败", Toast.LENGTH_LONG)
								.show();
						loadingDialog.dismiss();
						super.onFailure();
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes are ignored. Each case reads data's extras without a
		// null check.
		if (AddsubscrCode == requestCode) {
			switch (resultCode) {
			case 1009:
				Bundle bundle = data.getExtras();
				String name = bundle.getString("name");
				moneyType = bundle.getString("name2");
				subscr2_6.setText(name);
				// Choosing "按揭" shows and checks the staging radio, and that check also runs the
				// radio listener. Any other choice hides the block and forces bStaging to "0".
				if (name.equals("按揭")) {
					applyFirstPay.setVisibility(View.VISIBLE);
					bStaging = "1";
					subscr2_6rg.check(R.id.subscr2_6lb);
					applyFirstPay.invalidate();
				} else {
					applyFirstPay.setVisibility(View.GONE);
					bStaging = "0";
					applyFirstPay.invalidate();
				}
				subAdd.setStagespay(bStaging);
				break;
			// 1070 is the result CouponSelectActivity sets, carrying the chosen coupon's fid and
			// title.
			case 1070:
				String couponid = data.getExtras().getString("couponid");
				String title = data.getExtras().getString("title");
				subAdd.setDiscountcard(couponid);
				subscr2_11.setText(title);
				break;
			case 1072:
				// The edited discount comes back as a SubscrV0Add. Its fields are stored as
				// strings, but the label only shows "已编辑" instead of the new value.
				SubscrV0Add temp = (SubscrV0Add) data.getExtras().getSerializable("sub");
				subAdd.setDiscounttype(temp.getDiscounttype()+"");
				subAdd.setDiscountvalue(temp.getDiscountvalue()+"");
				subAdd.setDiscountcontent(temp.getDiscountcontent());
				subscr2_3.setText("已编辑");
				
				break;
			default:
				break;
			}
		}
	}

}
