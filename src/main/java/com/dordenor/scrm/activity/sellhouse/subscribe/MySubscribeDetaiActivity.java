/*
 * Shows one subscription record passed in the intent as "subDetail" as read-only labels, with
 * action buttons chosen by the record's state and pay state. The 转为认购 button posts a conversion
 * request, the 签署合同 button opens the signing screen, and the edit button opens the editor. Room,
 * customer and discount labels open lookup screens. Every screen is started with request code
 * 1080, so onActivityResult tells replies apart only by result code. Result 10, from this screen's
 * own conversion or from any child, closes the screen and passes 10 back to the caller.
 */
package com.dordenor.scrm.activity.sellhouse.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.CustManageActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.SelectListActivity;
import com.dordenor.scrm.activity.sellhouse.mysigned.AddSignedActivity;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.PreferentVo;
import com.dordenor.scrm.entity.SignedAddVo;
import com.dordenor.scrm.entity.SubscrDetailVo;
import com.dordenor.scrm.utils.PayTypeStruct;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 认购详情
 * 
 *
 */
public class MySubscribeDetaiActivity extends BaseActivity {
	private TextView tv_pagetitle, tv_my_pitch;
	private ImageView backIv;//返回键
	private TextView subscr3_1,subscr3_2,subscr3_3,subscr3_4,subscr3_5,subscr3_7,subscr3_9,subscr3_10;
	private EditText subscr3_6,subscr3_8;
	private RadioGroup subscr3_10y,subscr3_7y;
	private LinearLayout subscr3_8y;//定金
	private Button subscr3_11l,subscr3_11r;//转为认购，签署合同
	private LinearLayout subscr3_11y;//按钮组
	/**
	 * setThisPage fills these from the room map, and the signing payload reuses them; with no room
	 * map, rid stays "" and roomName is 暂无.
	 */
	private String rid = "",roomName;
	private SubscrDetailVo subDetail;
	/**
	 * initData first sets this from the extras, then overwrites it with the record's own
	 * subscription state.
	 */
	private int subscriptstate=5;
	/**
	 * Loaded in loadViewLayout; setThisPage indexes it by pay type, so it must be loaded before
	 * initData runs.
	 */
	private List<PayTypeStruct> payArr ;
	/**
	 * Shared by every screen this activity starts, which is why onActivityResult switches on
	 * resultCode, not requestCode.
	 */
	private static final int MySubscribeDetaiCode = 1080;//修改认购详情
	@Override
	protected void loadViewLayout() {
		payArr =  DordenorApplication.getInstance().getPayType();
		setContentView(R.layout.activity_my_subscribe_detail);
	}

	@Override
	protected void findAllViewById() {
		// These lookups must run before initData, which writes to every one of these views.
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		backIv = (ImageView) findViewById(R.id.ib_back);
		subscr3_1 = (TextView) findViewById(R.id.subscr3_1);
		subscr3_2 = (TextView) findViewById(R.id.subscr3_2);
		subscr3_3 = (TextView) findViewById(R.id.subscr3_3);
		subscr3_4 = (TextView) findViewById(R.id.subscr3_4);
		subscr3_5 = (TextView) findViewById(R.id.subscr3_5);
		subscr3_6 = (EditText) findViewById(R.id.subscr3_6);
		subscr3_7 = (TextView) findViewById(R.id.subscr3_7);
		subscr3_8 = (EditText) findViewById(R.id.subscr3_8);
		subscr3_9 = (TextView) findViewById(R.id.subscr3_9);
		subscr3_10 = (TextView) findViewById(R.id.subscr3_10);
		subscr3_10y = (RadioGroup) findViewById(R.id.subscr3_10y);
		subscr3_7y = (RadioGroup) findViewById(R.id.subscr3_7y);
		subscr3_8y = (LinearLayout) findViewById(R.id.subscr3_8y);
		subscr3_11y = (LinearLayout) findViewById(R.id.subscr3_11y);
		subscr3_11l = (Button) findViewById(R.id.subscr3_11l);
		subscr3_11r = (Button) findViewById(R.id.subscr3_11r);
	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("详情");
		tv_my_pitch.setText(R.string.edit);
		// Runs before setThisPage, so the per-state visibility in setThisPage overrides the 签署合同
		// button that the read-only branch makes visible.
		setclickAble(false);
		// The record must be present, since setThisPage reads it without a null check.
		subDetail = (SubscrDetailVo) getIntent().getSerializableExtra("subDetail");
		subscriptstate = getIntent().getExtras().getInt("subscriptstate");
		subscriptstate = subDetail.getSubscription();
		setThisPage();
	}
	
	/**
	 * 每个子项的赋值
	 */
	public void setThisPage(){
		this.subscr3_1.setText(subDetail.getPaystate()==true?"已支付":"未支付");
		// A sign time of 0 means none was recorded, so the placeholder is shown instead of a
		// formatted date.
		if(subDetail.getSigntime() ==0){
			this.subscr3_2.setText("暂无");
		}else{
			this.subscr3_2.setText(StringUtil.changeNull(StringUtil.getDays(subDetail.getSigntime())));
		}
		this.subscr3_3.setText(StringUtil.changeNull(subDetail.getCname()));//客户姓名,赋值
		Map<String, String> map = subDetail.getRoom();
		roomName="暂无";
		if(map != null){
			// For example, fbname "3", funame "2", flname "5" and roomnumber "501" give
			// 3栋2单元5楼501号.
			roomName=map.get("fbname")+"栋"+map.get("funame")+"单元"+map.get("flname")+"楼"+map.get("roomnumber")+"号";
			rid = map.get("roomid");
		}
		this.subscr3_4.setText(roomName);//所选房源
		this.subscr3_5.setText(StringUtil.changeNull("共计优惠:"+subDetail.getFavorable()));//优惠总额
		// BigDecimal.valueOf goes through the double's decimal string, so 123456.75 rounds half-up
		// to 123456.8 at one decimal place.
		BigDecimal gigDecimal = BigDecimal.valueOf(subDetail.getContract());
		this.subscr3_6.setText(StringUtil.changeNull(gigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString()));//合同金额
		// Only state 2 (小订) that has been paid shows the 转为认购 button, and only a paid state 1
		// (认购) the 签署合同 button. Unknown states show the same as 4 (失效).
		switch (subDetail.getSubscription()) {
			case 1://认购
				this.subscr3_7.setText("认购");
				this.subscr3_11l.setVisibility(View.GONE);
				this.subscr3_11r.setVisibility(subDetail.getPaystate() ? View.VISIBLE : View.GONE);
				break;
			case 2://小订
				this.subscr3_7.setText("小订");
				if(subDetail.getPaystate()){
					this.subscr3_11l.setVisibility(View.VISIBLE);
					this.subscr3_11r.setVisibility(View.GONE);
				}else{
					this.subscr3_11l.setVisibility(View.GONE);
					this.subscr3_11r.setVisibility(View.GONE);
				}
				break;
			case 3://签约
				this.subscr3_7.setText("签约");
				this.subscr3_11l.setVisibility(View.GONE);
				this.subscr3_11r.setVisibility(View.GONE);
				break;
			case 4://失效
				this.subscr3_7.setText("失效");
				this.subscr3_11l.setVisibility(View.GONE);
				this.subscr3_11r.setVisibility(View.GONE);
				break;
			default:
				this.subscr3_7.setText("失效");
				this.subscr3_11l.setVisibility(View.GONE);
				this.subscr3_11r.setVisibility(View.GONE);
				break;
		}
		//对于定金的判断
		this.subscr3_8.setText(StringUtil.changeNull(subDetail.getMoney()).equals("暂无")?"0":StringUtil.changeNull(subDetail.getMoney()));//定金金额
		this.subscr3_8y.setVisibility(View.VISIBLE);
		// Pay type codes start at 1, so pay type 1 reads payArr index 0 and pay type 3 reads index
		// 2.
		int num = subDetail.getPaytype() - 1;
		this.subscr3_9.setText(payArr.get(num).getPyname());//支付方式;
		this.subscr3_10.setText((subDetail.isStagespay() == true)?"是":"否");
	}

	@Override
	protected void setListener() {
		tv_my_pitch.setOnClickListener(this);
		backIv.setOnClickListener(this);
		subscr3_11l.setOnClickListener(this);
		subscr3_11r.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClick(int id) {
		// Shared by the signing and edit branches; the other branches never use it.
		Intent subIntent = null;
		switch (id) {
			case R.id.subscr3_11l://转为认购
				// On success turnSubscribe sets result 10 and closes this screen; it does not
				// refresh this screen.
				turnSubscribe(subDetail.getId());
				break;
			case R.id.subscr3_11r://签合同
				// The signing screen gets the customer from subDetail and the room from rid and
				// roomName, which setThisPage computed; house type and pay type are sent as
				// strings.
				SignedAddVo sigAdd = new SignedAddVo();
				sigAdd.setCid(subDetail.getCid());
				sigAdd.setCname(subDetail.getCname());
				sigAdd.setRid(rid);
				sigAdd.setRoom(roomName);
				sigAdd.setIndustry(subDetail.getHousetype()+"");
				sigAdd.setPaytype(subDetail.getPaytype()+"");
				subIntent = new Intent(this, AddSignedActivity.class);
				Bundle bd2 = new Bundle();
				bd2.putSerializable("sigAdd", sigAdd);
				// The house id goes in its own extra next to the payload.
				bd2.putString("hid", subDetail.getHid());
				subIntent.putExtras(bd2);
				startActivityForResult(subIntent, MySubscribeDetaiCode);
				break;
				
			case R.id.ib_back:// 返回
				finish();
				break;
			// The editor's result 10 comes back here and is passed on to the list.
			case R.id.tv_my_pitch:// 编辑
				subIntent = new Intent(this,EditSubscribeActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("subDetail", subDetail);
				subIntent.putExtras(bd);
				startActivityForResult(subIntent, MySubscribeDetaiCode);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 是否可以点击
	 * @param bool
	 */
	public void setclickAble(Boolean bool){
		this.subscr3_6.setEnabled(bool);
		if(bool){
			this.subscr3_7y.setVisibility(View.VISIBLE);
			this.subscr3_7.setVisibility(View.GONE);
			this.subscr3_10y.setVisibility(View.VISIBLE);
			this.subscr3_10.setVisibility(View.GONE);
			this.subscr3_11y.setVisibility(View.VISIBLE);
			//客户选择
			this.subscr3_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent subIntent = new Intent(context, CustManageActivity.class);
					// Passes the flag 1 under "hideSelected" to the customer list.
					subIntent.putExtra("hideSelected", 1);
					startActivityForResult(subIntent, MySubscribeDetaiCode);
				}
			});
			//选择房源
			this.subscr3_4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent subIntent = new Intent(context, ZoomSourceActivity.class);
					startActivityForResult(subIntent, MySubscribeDetaiCode);
				}
			});
			//选择支付方式
			this.subscr3_9.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent subIntent = new Intent(context, SelectListActivity.class);
					// SelectListActivity gets a page number: 13 here, 15 with rid for the room
					// label, 16 with cid for the customer label.
					subIntent.putExtra("curPage", 13);
					startActivityForResult(subIntent, MySubscribeDetaiCode);
				}
			});
		}else{
			this.subscr3_7.setVisibility(View.VISIBLE);
			this.subscr3_7y.setVisibility(View.GONE);
			this.subscr3_10.setVisibility(View.VISIBLE);
			this.subscr3_10y.setVisibility(View.GONE);
			this.subscr3_11y.setVisibility(View.VISIBLE);
			this.subscr3_11r.setVisibility(View.VISIBLE);
			
			// Replies come back under result 1060, which updates the room label in
			// onActivityResult.
			this.subscr3_4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent subIntent = new Intent(context, SelectListActivity.class);
					subIntent.putExtra("curPage", 15);
					subIntent.putExtra("rid", rid);
					startActivityForResult(subIntent, MySubscribeDetaiCode);
				}
			});
			this.subscr3_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent subIntent = new Intent(context, SelectListActivity.class);
					subIntent.putExtra("curPage", 16);
					subIntent.putExtra("cid",subDetail.getCid());
					startActivityForResult(subIntent, MySubscribeDetaiCode);
				}
			});
			this.subscr3_5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Looks up discounts by this record's id instead of opening a picker.
					getPreferentialInfo(subDetail.getId());
				}
			});
		}
	}
	
	

	/**
	 * 查询优惠信息
	 * @param sids
	 */
	private void getPreferentialInfo(String sids) {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sid", sids));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.backend.example/app/v1/user/favorable/detail", nameValuePairs, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				loadingDialog.dismiss();
				java.lang.reflect.Type type = new TypeToken<PreferentVo>() {
				}.getType();
				PreferentVo preferentVo = new Gson().fromJson(data,type);
				Intent intent = new Intent(context, PreferentialInfoActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("preferentVo", preferentVo);
				intent.putExtras(bd);
				startActivity(intent);
			}
			@Override
			public void onFailure() {
				loadingDialog.dismiss();
				super.onFailure();
			}
		});
	}
	
	/**
	 * 转为认购
	 * @param sids
	 */

	private void turnSubscribe(String sids) {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sid", sids));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.backend.example/app/v1/user/subscription/turn", nameValuePairs,new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				Intent intent = new Intent();
	    		setResult(10,intent);
	    		finish();
			}
			@Override
            public void onFalse() {
				Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
				super.onFalse();
            }
			@Override
			public void onFinish() {
				loadingDialog.dismiss();
				super.onFinish();
			}

		});
	}
	/**
	 * 结果处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes 1060 (room), 1000 (customer) and 1009 (pay type) choose which label to
		// update; 10 closes this screen and passes 10 on. Other codes are ignored, and a null data
		// intent would throw. Only the text changes; rid and subDetail stay as they were.
		if (MySubscribeDetaiCode == requestCode) {
			String name=null;
			switch (resultCode) {
				case 1060:// 房源
					// The room list and the room detail screen reply with 1060 and put the chosen
					// room's display text under "name".
					Bundle bundle = data.getExtras();
					name = bundle.getString("name");
					subscr3_4.setText(name);
					break;
				case 1000:// 客户名称
					name = data.getExtras().getString("name");
					subscr3_3.setText(name);
					break;
				case 1009://支付方式
					name = data.getExtras().getString("name");
					subscr3_9.setText(name);
					break;
				case 10:// edited, voided or signed
					// This passes a child's 10 on in the same way as this screen's own successful
					// conversion.
					setResult(10);
					finish();
					break;
			}
		}
	}
}
