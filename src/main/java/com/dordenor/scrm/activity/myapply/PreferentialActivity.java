/*
 * Collects a discount application and posts it to the server as form fields. The customer and the
 * reason come back from other screens through onActivityResult under the one request code 1170,
 * told apart by result code. Picking a customer clears the room and calls initOldRoom, whose reply
 * fills in the room id and name. The radio group switches the discount between an amount and a
 * percentage, and the Done button checks the value and the room before AddCommentItem turns every
 * public getter of the ApplyAddVo into a request parameter. findAllViewById must run before
 * initData and setListener, which use the views it looks up.
 */
package com.dordenor.scrm.activity.myapply;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.CustManageActivity;
import com.dordenor.scrm.entity.ApplyAddVo;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 优惠申请
 */
public class PreferentialActivity extends BaseActivity {

	/*默认返回按钮*/
	private ImageView backIv;
	/*设置标题*/
	private TextView titleTv;
	/*发送申请按钮*/
	private TextView topTv;
	/*选择客户界面布局*/
	private LinearLayout selectUserLlyt;
	/*选择房间界面布局*/
	private LinearLayout selectRoomLlyt;
	/*申请原因布局*/
	private LinearLayout applyLlyt;
	/*申请理由内容文本*/
	private TextView strTv;
	/*申请客户显示内容*/
	private TextView showUserTv;
	/*申请理由*/
	private String getStr;
	/*发送申请实体*/
	private ApplyAddVo sub;
	/*输入优惠类型按钮*/
	private RadioGroup rg_checkpag;
	/*选择优惠的房间名称*/
	private TextView tv_room;
	/**
	 * Discount value input; the radio group swaps its hint and length limit, and its trimmed text
	 * becomes the dvalue field on submit.
	 */
	private EditText ed_id1;
	/*用户姓名*/
	private String userName;
	/*优惠单位*/
	private TextView ed_iddw;
	/*申明Code*/
	private int PreferentialCode = 1170;
	/**
	 * 加载Activity
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_preferential);
	}

	/**
	 * 查找控件ID
	 */
	@Override
	protected void findAllViewById() {
		backIv = (ImageView)findViewById(R.id.ib_back);
		titleTv = (TextView)findViewById(R.id.tv_pagetitle);
		topTv = (TextView)findViewById(R.id.tv_my_pitch);
		selectUserLlyt = (LinearLayout)findViewById(R.id.llyt_selector_user);
		selectRoomLlyt = (LinearLayout)findViewById(R.id.llyt_selector_room);
		rg_checkpag = (RadioGroup)findViewById(R.id.rg_checkpag);
		applyLlyt = (LinearLayout)findViewById(R.id.llyt_apply);
		strTv = (TextView)findViewById(R.id.tv_str);
		showUserTv = (TextView)findViewById(R.id.tv_id);
		tv_room = (TextView)findViewById(R.id.tv_id2);
		ed_iddw=(TextView) findViewById(R.id.ed_iddw);
		ed_id1=(EditText) findViewById(R.id.ed_id1);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		titleTv.setText("优惠申请");
		topTv.setText("完成");
		Intent intent = getIntent();
		getStr = intent.getStringExtra("str");
		userName = intent.getStringExtra("usrname");
		strTv.setText(getStr);
		if (userName != null) {
			showUserTv.setText(userName+"  ");
		}else {
			showUserTv.setText("请选择客户"+"  ");
		}
		sub = new ApplyAddVo();
		// Dtype 2 matches the rb_middle (amount) branch of the radio listener, so the entity
		// starts as an amount discount until the percentage button is chosen.
		sub.setDtype("2");
	}

	/**
	 * 绑定监听事件
	 */
	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		topTv.setOnClickListener(this);
		selectUserLlyt.setOnClickListener(this);
		selectRoomLlyt.setOnClickListener(this);
		applyLlyt.setOnClickListener(this);
		rg_checkpag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_middle:
					sub.setDtype("2");
					ed_iddw.setText("元");
					ed_id1.setHint("填写金额");
					// Amounts are capped at 6 characters, so at most 999999 can be typed.
					ed_id1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
					break;
				case R.id.rb_right:
					sub.setDtype("1");
					ed_iddw.setText("%");
					ed_id1.setHint("输入比例");
					ed_id1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
					// Setting the current text again runs it through the new 2-character filter,
					// so an amount of 1500 typed before switching becomes 15 as a percentage.
					ed_id1.setText(ed_id1.getText().toString());
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 逻辑处理/跳转/网络请求
	 */
	@Override
	protected void processLogic() {
		
	}

	/**
	 * Activity添加监听事件
	 * @param id   控件ID
	 */
	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:
			//返回键
			finish();
			break;
		case R.id.llyt_selector_user:
			//选择客户　跳转
			Intent userintent = new Intent(context, CustManageActivity.class);
			// Both sub-screens return under PreferentialCode, so onActivityResult tells them apart
			// by result code rather than request code.
			userintent.putExtra("hideSelected", 1);
			startActivityForResult(userintent, PreferentialCode);
			break;
		case R.id.tv_my_pitch:
			String je=ed_id1.getText().toString().trim();
			if(je==null||"".equals(je)){
				Toast.makeText(context, "优惠金额不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			// The room id is only filled by a successful initOldRoom reply, so this also blocks
			// submission until a customer has been chosen and their room has loaded.
			if(sub.getRid()==null||sub.getRid().equals("")){
				Toast.makeText(context, "请选择房间", Toast.LENGTH_LONG).show();
				break;
			}
			try {
				//完成按钮put实体
				sub.setDvalue(je);
				AddCommentItem(sub);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			break;
		case R.id.llyt_apply:
			Intent intent = new Intent(context, ApplyShowActivity.class);
			intent.putExtra("apply", 1);
			startActivityForResult(intent, PreferentialCode);
			break;	
		}
	}

	/**
	 * Activity跳转回传内容处理
	 * @param requestCode   请求码
	 * @param resultCode    传入码
	 * @param data          Intent对象
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PreferentialCode == requestCode) {
			String name;
			switch (resultCode) {
			// Result 1000 is a customer pick: the room is cleared first so that a room loaded for
			// a previously chosen customer cannot be sent with the new customer id.
			case 1000:
				Bundle bundle = data.getExtras();
				name = bundle.getString("name");
				String cid = bundle.getString("cid");
				//客户名称显示
				showUserTv.setText(name);
				sub.setCid(cid);
				sub.setCname(name);
				sub.setRid("");
				sub.setRname("");
				tv_room.setText("");
				//初始化房间
				initOldRoom(cid);
				break;
			// Result 10 carries the reason text; only a filled-in label is shown, while the full
			// text goes into the entity's content.
			case 10:
				name = data.getExtras().getString("str");
				strTv.setText("已填写");
				sub.setContent(name);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 客户房间
	 * @param cid
	 */
	public void initOldRoom(String cid){
		// A missing customer id returns before the loading dialog is shown, which leaves the room
		// blank.
		if (cid==null||"".equals(cid)) {
			return;
		}
		//显示加载框
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		nameValuePairs.add(new BasicNameValuePair("cid", cid));
		httpApi.sendHttpRequest("http://apply-service.example/app/v1/user/changeroom/apply/room",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						//隐藏加载框
						loadingDialog.dismiss();
						JSONObject object;
						try {
							object = new JSONObject(data);
							String rid = object.getString("rid");
							String bulidNum = object.getString("bulidnum");
							String unitNum = object.getString("unitnum");
							String tierNum = object.getString("tiernum");
							String roomNum = object.getString("roomnum");
							// Builds the display name from the four parts, e.g. bulidnum 3,
							// unitnum 2, tiernum 15 and roomnum 1502 give 3栋2单元15楼1502号.
							String rname= bulidNum + "栋"+ unitNum + "单元"+ tierNum + "楼" + roomNum + "号";
							
							sub.setRid(rid);
							sub.setRname(rname);
							tv_room.setText(rname);
						} catch (Exception e) {
							// A reply missing any of these keys throws before setRid, so rid stays
							// empty and the Done check keeps refusing to submit.
							e.printStackTrace();
						}
					}

					@Override
					public void onFalse() {
						Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
						//隐藏加载框
						loadingDialog.dismiss();
						super.onFalse();
					}

					@Override
					public void onFailure() {
						Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
						//隐藏加载框
						loadingDialog.dismiss();
						super.onFailure();
					}
				});

	}
	
	/**
	 * 数据null转""
	 * @param c
	 * @return
	 */
	public String getThisStr(Object c){
		// Only Integer and String values are sent as text; null and every other type, such as a
		// Long or Boolean, become an empty string.
		String s = "";
		if(c != null){
			if(c instanceof Integer){
				s = s + c;
			}else if(c instanceof String){
				s = c.toString() ;
			}else{
				s = "";
			}
		}
		return s;
	}
	/**
	 * 发送申请
	 * @param sub
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	private void AddCommentItem(ApplyAddVo sub) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {

		//显示加载框
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);

		// getMethods returns the public methods in no fixed order, so the parameter order is not
		// fixed either; each key is the getter name without its get prefix, lowercased, e.g.
		// getRid gives rid and getDvalue gives dvalue.
		Method[] sourceMethods = sub.getClass().getMethods();
		for (int i = 0; i < sourceMethods.length; i++) {
			if (!sourceMethods[i].getName().startsWith("get"))
				continue;
			String lsName = sourceMethods[i].getName();
			lsName = lsName.substring(3);
			lsName = lsName.toLowerCase();
			// The null argument array means each getter is called with no arguments.
			Object loValue = sourceMethods[i].invoke(sub, null);
			// getClass also starts with get, and its key class is dropped here.
			if (!lsName.equals("class"))
				nameValuePairs
				.add(new BasicNameValuePair("" + lsName, getThisStr(loValue)));
		}
		
		httpApi.sendHttpRequest("http://apply-service.example/app/v1/user/discount/apply/add",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();
						//隐藏加载框
						loadingDialog.dismiss();
						Intent intent = new Intent();
						// Result 10 with an empty intent tells the launching screen that the
						// application was added.
						setResult(10, intent);
						finish();
					}

					@Override
					public void onFailure() {
						Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
						//隐藏加载框
						loadingDialog.dismiss();
						super.onFailure();
					}

					// Unlike onFailure, this path only hides the dialog and shows no toast.
					@Override
					public void onFalse() {
						//隐藏加载框
						loadingDialog.dismiss();
						super.onFalse();
					}
				});
	}

}
