/*
 * Collects the fields of a subscription order and submits it, either as a new order or as an
 * update to an existing one. The form starts from intent extras: a room already chosen upstream,
 * or a serialized detail object that switches the screen to edit mode. Each picker (customer,
 * industry, room, pay type, coupon, discount) is launched with the same request code, so
 * onActivityResult tells the replies apart by result code and writes them into the shared subAdd
 * object. On completion, the screen checks the customer, room and pay type, then posts every
 * getter value of subAdd as a form parameter.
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
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.CustManageActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.SelectListActivity;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.SubscrDetailVo;
import com.dordenor.scrm.entity.SubscrV0Add;
import com.dordenor.scrm.utils.PayTypeStruct;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加认购。添加与编辑认购同用此界面，通过认购标识来选择不同的请求
 */
public class AddSubscribeActivity extends BaseActivity
{
	// 请求码
	private static final int	AddsubscrCode	= 1060;
	/**
	 * Title text: it is set to 发起认购 at first and replaced with 编辑认购 when a detail object is passed
	 * in.
	 */
	private TextView			tv_pagetitle;

	/** 完成 **/
	private TextView			tv_my_pitch;
	/** 选择客户 **/
	private TextView			subscr2_1;
	/** 选择房源 **/
	private TextView			subscr2_2;
	/** 优惠申请 **/
	private TextView			subscr2_3;
	/** 选择认购类型 **/
	private RadioGroup			subscr2_4;
	/** 认购金额 **/
	private EditText			subscr2_5;

	/** 支付方式 **/
	private TextView			subscr2_6;
	/** 选择业态 **/
	private TextView			subscr2_7;
	private Button subscr3_11l;
	/** 是否分期付款 1是 0否 **/
	private String				bStaging	= "0";
	/** 编辑认购时显示 **/
	private LinearLayout		subscr3_11y;
	private LinearLayout		subscr2_13;
	/** 选择优惠券 **/
	private TextView			subscr2_11;

	/**
	 * Back arrow; clicking it finishes the activity without sending a result.
	 */
	private ImageView			backIv;

	/** 按揭 选择是否分期付款 **/
	private RadioGroup			subscr2_6rg;
	/**
	 * Container for the staging radio group. It is shown only for the 按揭 pay type, or for 分期 when
	 * an existing order is loaded.
	 */
	private LinearLayout		applyFirstPay;
	/** 折扣优惠 **/
	private String				groupdiscount	= "0";
	/** 认购金额类型 1.小定价格 2.大定价格 **/
	private int					subscriptiontype	= 1;
	// 业态
	private String				industry		= "";
	/**
	 * Pay type code from the pay type picker (result 1009). It starts empty, and the completion
	 * check accepts only "1", "2" or "3", so a pay type must be picked before submitting.
	 */
	private String				moneyType		= "";
	/**
	 * Existing subscription id. It stays empty for a new order; a non-empty value makes
	 * AddCommentItem post to the update endpoint and add the sid and subscriptionmoney parameters.
	 */
	private String				sid				= "";
	// 大定 金额
	private int					smoney			= 0;
	// 小定 金额
	private int					littlemoney		= 0;

	/**
	 * Request object that builds up across all pickers. AddCommentItem turns its getters into
	 * parameters, and it is also handed to the discount screen.
	 */
	private SubscrV0Add subAdd;

	@Override
	protected void loadViewLayout()
	{
		setContentView(R.layout.activity_add_my_subscribe);
	}

	@Override
	protected void findAllViewById()
	{

		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		/** 完成 **/
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		/** 选择客户 **/
		subscr2_1 = (TextView) findViewById(R.id.subscr2_1);
		/** 选择房源 **/
		subscr2_2 = (TextView) findViewById(R.id.subscr2_2);
		/** 优惠申请 **/
		subscr2_3 = (TextView) findViewById(R.id.subscr2_3);
		/** 选择认购 类型 **/
		subscr2_4 = (RadioGroup) findViewById(R.id.subscr2_4);
		/** 认购金额 **/
		subscr2_5 = (EditText) findViewById(R.id.subscr2_5);
		// 认购金额不可编辑
		subscr2_5.setEnabled(false);
		// Focus is disabled as well, so the amount is only ever written by setMoney.
		subscr2_5.setFocusable(false);
		subscr2_5.setFocusableInTouchMode(false);
		/** 支付方式 **/
		subscr2_6 = (TextView) findViewById(R.id.subscr2_6);
		/** 选择业态 **/
		subscr2_7 = (TextView) findViewById(R.id.subscr2_7);
		subscr3_11l = (Button) findViewById(R.id.subscr3_11l);
		/** 编辑认购时显示 **/
		subscr3_11y = (LinearLayout) findViewById(R.id.subscr3_11y);
		subscr2_13 = (LinearLayout) findViewById(R.id.subscr2_13);
		/** 选择优惠券 **/
		subscr2_11 = (TextView) findViewById(R.id.subscr2_11);

		backIv = (ImageView) findViewById(R.id.ib_back);

		applyFirstPay = (LinearLayout) findViewById(R.id.apply_first_pay);
		subscr2_6rg = (RadioGroup) findViewById(R.id.subscr2_6rg);
	}

	@Override
	protected void initData()
	{
		tv_my_pitch.setText(R.string.complete);
		// 新增时隐藏
		subscr3_11y.setVisibility(View.GONE);
		Intent intent = this.getIntent();
		// An existing request object is kept rather than replaced.
		if (null == subAdd)
		{
			subAdd = new SubscrV0Add();
		}

		SubscrDetailVo subDetail = (SubscrDetailVo) this.getIntent()
				.getSerializableExtra("subDetail");
		String srname = this.getIntent().getStringExtra("rname");
		// When a room name is passed in, the caller has already chosen the room, so the amounts,
		// industry and ids are taken from the extras.
		if (srname != null && !"".equals(srname))
		{
			// 获取房源列表中传递过来的参数
			smoney = this.getIntent().getIntExtra("smoney", 0);
			littlemoney = this.getIntent().getIntExtra("littlemoney", 0);
			// htype defaults to 1 and is used as a 1-based index into the formats array: htype 2
			// shows lyrics[1] and stores industry as "2".
			int htype = this.getIntent().getIntExtra("htype", 1);
			// 添加类型显示
			String[] lyrics;
			lyrics = getResources().getStringArray(R.array.formats);
			industry = htype + "";
			subscr2_7.setText(lyrics[htype - 1]);

			subAdd.setHousetype(htype);
			subAdd.setCid(this.getIntent().getStringExtra("cid"));
			subAdd.setRid(this.getIntent().getStringExtra("rid"));
			subAdd.setHid(this.getIntent().getStringExtra("hid"));

			subscr2_1.setText(this.getIntent().getStringExtra("cname"));
			subscr2_2.setText(srname);
		}

		// Defaults to type 1 (small deposit), matching the subscriptiontype field; in edit mode
		// getSubAdd overwrites it with the stored type.
		subAdd.setSubscriptiontype(1);
		tv_pagetitle.setText("发起认购");

		String flag = intent.getStringExtra("flag");
		if (flag != null && flag.equals("fy_result"))
		{

			subscr2_2.setText(intent.getStringExtra("name"));
		}

		// A detail object means edit mode: the edit-only section is shown and the form is filled
		// from the stored order.
		if (subDetail != null)
		{
			tv_pagetitle.setText("编辑认购");
			subscr3_11y.setVisibility(View.VISIBLE);
			getSubAdd(subDetail);
		}
		// Runs after both setup paths so the amount field reflects whichever amounts and type were
		// loaded.
		setMoney();
	}

	/**
	 * Copies the stored order into subAdd and sets the labels. The pay type label is read from the
	 * application's pay type list at index paytype - 1, so paytype 1 shows the first entry. It
	 * also shows the staging options only for 按揭 or 分期, with the stored staging choice checked.
	 */
	public void getSubAdd(SubscrDetailVo subDetail)
	{
		subAdd.setCid(subDetail.getCid());
		subAdd.setDiscountcard(subDetail.getDiscountcard());
		subAdd.setDiscountcontent(subDetail.getDiscountcontent());
		subAdd.setDiscounttype(subDetail.getDiscounttype());
		subAdd.setDiscountvalue(subDetail.getDiscountvalue());
		// The boolean flag is sent as the string "1" or "0".
		subAdd.setGroupdiscount(subDetail.isGroupdiscount() ? "1" : "0");
		subAdd.setPaytype(subDetail.getPaytype() + "");
		subAdd.setMoney(subDetail.getMoney() + "");
		// 认购id
		sid = subDetail.getId();

		subAdd.setSubscriptiontype(subDetail.getSubscription());
		// 小定，大定

		Map<String, String> map = subDetail.getRoom();
		String roomName = "选择房间";
		if (map != null)
		{
			// For example, fbname 3, funame 2, flname 10 and roomnumber 1001 give "3栋2单元10楼1001号".
			// With no room map the label stays 选择房间 and rid is left unchanged.
			roomName = map.get("fbname") + "栋" + map.get("funame") + "单元"
					+ map.get("flname") + "楼" + map.get("roomnumber") + "号";
			subAdd.setRid(subDetail.getRoom().get("roomid"));
		}

		List<PayTypeStruct> arpay = DordenorApplication.getInstance().getPayType();
		int num = subDetail.getPaytype() - 1;
		subscr2_6.setText(arpay.get(num).getPyname());

		if (arpay.get(num).getPyname().equals("按揭")
				|| arpay.get(num).getPyname().equals("分期"))
		{
			applyFirstPay.setVisibility(View.VISIBLE);
			applyFirstPay.invalidate();
			// The lb button stands for staged payment ("1" in the staging listener) and rb for
			// none ("0").
			if (subDetail.isStagespay())
			{
				RadioButton rb = (RadioButton) findViewById(R.id.subscr2_6lb);
				rb.setChecked(true);
			}
			else
			{
				RadioButton rb = (RadioButton) findViewById(R.id.subscr2_6rb);
				rb.setChecked(true);
			}
		}
		else
		{
			applyFirstPay.setVisibility(View.GONE);
			applyFirstPay.invalidate();
		}

		subscr2_1.setText(subDetail.getCname());
		subscr2_2.setText(roomName);

	}

	@Override
	protected void setListener()
	{
		tv_my_pitch.setOnClickListener(this);
		backIv.setOnClickListener(this);
		subscr2_1.setOnClickListener(this);
		subscr2_2.setOnClickListener(this);
		subscr2_3.setOnClickListener(this);
		subscr2_6.setOnClickListener(this);
		subscr2_7.setOnClickListener(this);
		subscr3_11l.setOnClickListener(this);
		subscr2_11.setOnClickListener(this);
		// The left button selects the large deposit (2) and the right button the small one (1).
		// The choice is stored on subAdd and the amount is shown again.
		subscr2_4.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{

				if (checkedId == R.id.subscr2_4l)
				{
					subscriptiontype = 2;
				}
				else if (checkedId == R.id.subscr2_4r)
				{
					subscriptiontype = 1;
				}

				subAdd.setSubscriptiontype(subscriptiontype);

				setMoney();
			}

		});

		// Keeps bStaging and subAdd in step with the staging buttons: lb means "1", rb means "0".
		subscr2_6rg.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{

				if (checkedId == R.id.subscr2_6lb)
				{
					bStaging = "1";
				}
				else if (checkedId == R.id.subscr2_6rb)
				{
					bStaging = "0";
				}
				subAdd.setStagespay(bStaging);
			}

		});
	}

	@Override
	protected void processLogic()
	{

	}

	/**
	 * Every child screen is started with AddsubscrCode, so onActivityResult separates the replies
	 * by result code.
	 */
	@Override
	protected void onClick(int id)
	{
		switch (id)
		{
		// 完成
		case R.id.tv_my_pitch:
			// 检验数据
			if (subAdd.getCid() == null || subAdd.getCid().equals(""))
			{

				Toast.makeText(context, "客户不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			else if (subAdd.getRid() == null || subAdd.getRid().equals(""))
			{
				Toast.makeText(context, "房间不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// The money parameter is always sent as "0". On update, the displayed amount is sent
			// separately as subscriptionmoney.
			subAdd.setMoney("0");
			if (!moneyType.equals("1") && !moneyType.equals("2")
					&& !moneyType.equals("3"))
			{
				Toast.makeText(context, "请选择付款方式", Toast.LENGTH_SHORT).show();
				return;
			}

			subAdd.setPaytype(moneyType);
			// Reflection errors are only printed. They are raised while the parameters are built,
			// before the loading dialog is shown, so no dialog is left open.
			try
			{
				AddCommentItem(subAdd);
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
			break;
		case R.id.subscr2_1:
		{

			Intent intent = new Intent(context, CustManageActivity.class);
			// The customer picker replies with result 1000, carrying name and cid.
			intent.putExtra("hideSelected", 1);
			startActivityForResult(intent, AddsubscrCode);

		}
			break;
		case R.id.subscr2_7:
			// The industry and pay type pickers are both SelectListActivity, told apart by
			// curPage.
			Intent intent = new Intent(context, SelectListActivity.class);
			intent.putExtra("curPage", 12);
			startActivityForResult(intent, AddsubscrCode);
			break;
		case R.id.subscr2_2:
			// A room can be picked only after an industry is chosen, because the industry is
			// passed to the room list.
			if ("".equals(industry))
			{
				Toast.makeText(context, "请先选择业态", Toast.LENGTH_LONG).show();
			}
			else
			{
				Intent zoomsIntent = new Intent(context,
						OtherZoomsActivity.class);
				zoomsIntent.putExtra("industry", industry);
				startActivityForResult(zoomsIntent, AddsubscrCode);
			}
			break;
		case R.id.subscr2_6:
			Intent intent2 = new Intent(context, SelectListActivity.class);
			intent2.putExtra("curPage", 13);
			startActivityForResult(intent2, AddsubscrCode);
			break;
		case R.id.subscr2_11:
			// The coupon lookup needs a customer id, a hid and an industry. hid is set only from
			// the room list extras or a room picker reply (1060).
			if (subAdd.getCid() == null || subAdd.getCid().equals(""))
			{
				Toast.makeText(context, "没有客户标识", Toast.LENGTH_SHORT).show();
				return;
			}
			if (subAdd.getHid() == null || subAdd.getHid().equals(""))
			{
				Toast.makeText(context, "没有楼盘表示", Toast.LENGTH_SHORT).show();
				return;
			}
			if (industry.equals(""))
			{
				Toast.makeText(context, "请选择业态", Toast.LENGTH_SHORT).show();
				return;
			}
			getMyCoupon();
			break;
		case R.id.subscr2_3:
			// Passes the current request object. The reply (1072) copies back only the three
			// discount fields.
			Intent preferIntent = new Intent(context,
					PreferentialApplicationActivity.class);
			Bundle bd = new Bundle();
			bd.putSerializable("sub", subAdd);
			preferIntent.putExtras(bd);
			startActivityForResult(preferIntent, AddsubscrCode);
			break;
			case R.id.ib_back:
				finish();
				break;

		default:
			break;
		}
	}

	/**
	 * Posts cid, housetype and hid and parses the reply as a JSON array of CouponStruct. A null
	 * parse shows a failure toast, an empty list shows 没有可用优惠券, and any other list opens the
	 * coupon selector, whose choice returns as result 1070.
	 */
	private void getMyCoupon()
	{

		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair("cid", subAdd.getCid()));
		nameValuePairs.add(new BasicNameValuePair("housetype", industry));
		nameValuePairs.add(new BasicNameValuePair("hid", subAdd.getHid()));

		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		String url = "http://api.app.example/app/v1/subscription/favourablelist";
		httpApi.sendHttpRequest(url, nameValuePairs, new HttpCallBack()
		{
			@Override
			public void onSuccess(String data)
			{
				loadingDialog.dismiss();
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// CouponStruct items.
				Type couponDetailsType = new TypeToken<ArrayList<CouponStruct>>()
				{
				}.getType();
				ArrayList<CouponStruct> custInfo = new Gson().fromJson(data,
						couponDetailsType);
				if (custInfo == null)
				{
					Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if (custInfo.size() == 0)
					{
						Toast.makeText(context, "没有可用优惠券", Toast.LENGTH_SHORT)
								.show();
					}
					else
					{
						Intent intent = new Intent(context,
								CouponSelectActivity.class);
						intent.putExtra("couponlist", custInfo);
						intent.putExtra("from", "add");
						startActivityForResult(intent, AddsubscrCode);
					}

				}
			}

			@Override
			public void onFailure()
			{
				loadingDialog.dismiss();
				Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
				super.onFailure();
			}

			@Override
			public void onFinish()
			{
				loadingDialog.dismiss();
				super.onFinish();
			}
		});
	}

	/**
	 * Turns a getter value into parameter text. An Integer gives its decimal text (2 gives "2"), a
	 * String is kept as is, and null or any other type gives "".
	 */
	public String getThisStr(Object c)
	{
		String s = "";
		if (c != null)
		{
			if (c instanceof Integer)
			{
				s = c + "";
			}
			else if (c instanceof String)
			{
				s = c.toString();
			}
			else
			{
				s = "";
			}
		}

		return s;

	}

	/**
	 * 通过反射读取认购对象的属性值，作为请求参数提交
	 */
	private void AddCommentItem(SubscrV0Add sub)
			throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException
	{
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();// 参数
		// 获取对象属性和值
		Method[] sourceMethods = sub.getClass().getMethods();
		String lsName;
		Object loValue;
		for (int i = 0; i < sourceMethods.length; i++)
		{
			if (sourceMethods[i].getName().startsWith("get"))
			{
				lsName = sourceMethods[i].getName().substring(3).toLowerCase();
				// Getters are called with no arguments. A primitive int return value comes back
				// boxed as Integer, so getThisStr turns it into text.
				loValue = sourceMethods[i].invoke(sub, null);
				sourceMethods[i].getReturnType().getName();
				// getClass yields the name "class" and is left out of the parameters.
				if (!lsName.equals("class"))
				{
					nameValuePairs.add(new BasicNameValuePair(lsName + "",
							getThisStr(loValue)));
				}
			}
		}

		// 提交数据
		loadingDialog.show();
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		String url = "http://api.app.example/app/v1/subscription/add";
		// A known subscription id switches the request from add to update.
		if (!"".equals(sid))
		{
			url = "http://api.app.example/app/v1/user/subscription/update";

			nameValuePairs.add(new BasicNameValuePair("sid", sid));
			nameValuePairs.add(new BasicNameValuePair("subscriptionmoney", subscr2_5.getText().toString().trim()));
		}
		httpApi.sendHttpRequest(url, nameValuePairs, new HttpCallBack()
		{
			@Override
			public void onSuccess(String data)
			{

				Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();
				loadingDialog.dismiss();
				Intent intent = new Intent();
				// Result code 10 tells the caller that the order was saved.
				setResult(10, intent);
				finish();

			}

			@Override
			public void onFalse()
			{
				Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
				loadingDialog.dismiss();
				super.onFalse();
			}

			@Override
			public void onFailure()
			{
				Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
				loadingDialog.dismiss();
				super.onFailure();
			}
		});
	}

	/**
	 * Type 2 shows smoney and type 1 shows littlemoney, each only when it is non-zero; otherwise
	 * the field shows 暂无. For example, type 2 with smoney 0 shows 暂无 even if littlemoney is 5000.
	 */
	private void setMoney()
	{
		if (subAdd.getSubscriptiontype() == 2 && smoney != 0)
		{
			subscr2_5.setText(smoney + "");
		}
		else if (subAdd.getSubscriptiontype() == 1 && littlemoney != 0)
		{
			subscr2_5.setText(littlemoney + "");
		}
		else
		{
			subscr2_5.setText("暂无");
		}
		subscr2_5.invalidate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Only replies to this screen's own request code are handled; each result code below
		// belongs to one picker.
		if (AddsubscrCode == requestCode)
		{

			String name;
			SubscrV0Add temp;
			String cid;
			String couponid;
			String title;
			switch (resultCode)
			{
			// Customer picker: the name is shown and cid is stored.
			case 1000:
				Bundle bundle = data.getExtras();
				name = bundle.getString("name");
				cid = bundle.getString("cid");
				subscr2_1.setText(name);
				subAdd.setCid(cid);
				break;
			// Room picker: hid and rid are stored. The amounts arrive as strings and are parsed to
			// int; an absent or empty value keeps the previous amount.
			case 1060:
				bundle = data.getExtras();
				subAdd.setHid(bundle.getString("hid"));
				subAdd.setRid(bundle.getString("rid"));
				if (bundle.getString("smoney") != null
						&& !bundle.getString("smoney").equals(""))
				{
					smoney = Integer.parseInt(bundle.getString("smoney"));
				}
				if (bundle.getString("littlemoney") != null
						&& !bundle.getString("littlemoney").equals(""))
				{
					littlemoney = Integer.parseInt(bundle
							.getString("littlemoney"));
				}
				name = bundle.getString("name");
				subscr2_2.setText(name);
				setMoney();
				break;
			// Industry picker: name2 is stored both as industry and, parsed to int, as housetype.
			// The room, hid and amounts are cleared because the earlier room belonged to the old
			// industry.
			case 1008:
				bundle = data.getExtras();
				name = bundle.getString("name");
				industry = bundle.getString("name2");
				subscr2_7.setText(name);
				subAdd.setHousetype(Integer.parseInt(industry));
				subAdd.setHid("");
				subAdd.setRid("");
				subscr2_2.setText("");
				smoney = 0;
				littlemoney = 0;
				setMoney();
				break;
			// Pay type picker: name2 is the pay type code. The staging panel appears only for 按揭,
			// and staging is reset to "0" on every change of pay type.
			case 1009:
				bundle = data.getExtras();
				name = bundle.getString("name");
				moneyType = bundle.getString("name2");
				subscr2_6.setText(name);

				if (name.equals("按揭"))
				{
					applyFirstPay.setVisibility(View.VISIBLE);
					applyFirstPay.invalidate();
				}
				else
				{
					applyFirstPay.setVisibility(View.GONE);
					applyFirstPay.invalidate();
				}
				bStaging = "0";
				subAdd.setStagespay(bStaging);
				break;
			// Coupon selector: the coupon id is stored as discountcard and its title is shown.
			case 1070:
				couponid = data.getExtras().getString("couponid");
				title = data.getExtras().getString("title");
				subAdd.setDiscountcard(couponid);
				subscr2_11.setText(title);
				break;
			// Discount screen: only the discount type, value and content are taken from the
			// returned copy, so the other fields of subAdd keep their current values.
			case 1072:
				temp = (SubscrV0Add) data.getExtras()
						.getSerializable("sub");
				subAdd.setDiscounttype(temp.getDiscounttype());
				subAdd.setDiscountvalue(temp.getDiscountvalue());
				subAdd.setDiscountcontent(temp.getDiscountcontent());

				subscr2_3.setText("已编辑");
				break;

			default:
				break;
			}
		}
	}

}
