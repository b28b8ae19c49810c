/*
 * Collects a change-of-room application and posts it. Four child screens (customer, 业态, new room
 * and note) are all started with request code 1180. onActivityResult tells their replies apart by
 * result code and copies each into the shared changeVO and the matching label. Picking a customer
 * also clears that customer's current room and fetches it again through initOldRoom. Submitting
 * needs a customer id and a new room id; AddCommentItem then turns every public get-method of
 * changeVO into a form field and posts them, and on success reports result 10 and closes.
 */
package com.dordenor.scrm.activity.myapply;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.myapply.enbity.ChangeRoomVo;
import com.dordenor.scrm.activity.sellhouse.custmanage.CustManageActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.SelectListActivity;
import com.dordenor.scrm.activity.sellhouse.subscribe.OtherZoomsActivity;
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
 * 换房申请
 * 
 * */
public class ChangeHouseActivity extends BaseActivity {
	private ImageView backIv;
	private TextView titleTv;
	private TextView topTv;
	private LinearLayout userLlyt;
	private LinearLayout newRoomLlyt;
	private LinearLayout llyt_selector_yt;
	private LinearLayout applyLlyt;
	private TextView strTv;
	private TextView tv_user_name;
	private TextView tv_old_roomnum;
	private TextView tv_new_room;
	private TextView tv_yt;
	private String getStr;
	private ChangeRoomVo changeVO;
	/**
	 * 回调码
	 * */
	private int ChangeHouseCode = 1180;
	private String userName;
	/**
	 * 业态
	 * */
	private String industry = "";
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_change_house);
	}

	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);
		userLlyt = (LinearLayout) findViewById(R.id.llyt_selector_user);
		newRoomLlyt = (LinearLayout) findViewById(R.id.llyt_new_room);
		llyt_selector_yt = (LinearLayout) findViewById(R.id.llyt_selector_yt);
		applyLlyt = (LinearLayout) findViewById(R.id.llyt_apply);
		strTv = (TextView) findViewById(R.id.tv_str);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_old_roomnum = (TextView) findViewById(R.id.tv_old_roomnum);
		tv_new_room = (TextView) findViewById(R.id.tv_new_room);
		tv_yt = (TextView) findViewById(R.id.tv_yt);
	}

	@Override
	protected void initData() {
		titleTv.setText("换房申请");
		topTv.setText("完成");
		Intent intent = getIntent();
		getStr = intent.getStringExtra("str");
		strTv.setText(getStr);
		userName = intent.getStringExtra("usrname");
		// Only the label uses the passed-in name. changeVO gets no cid here, so submitting still
		// needs a customer picked through the result-1000 path.
		if (userName!=null) {
			tv_user_name.setText(userName+"  ");	
		}else{
			tv_user_name.setText("请选择客户  ");
		}
		changeVO = new ChangeRoomVo();
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		topTv.setOnClickListener(this);
		userLlyt.setOnClickListener(this);
		newRoomLlyt.setOnClickListener(this);
		applyLlyt.setOnClickListener(this);
		llyt_selector_yt.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		//客户选择
		case R.id.llyt_selector_user:
			Intent intent0 = new Intent(context, CustManageActivity.class);
			intent0.putExtra("hideSelected", 1);
			startActivityForResult(intent0, ChangeHouseCode);
			break;
		//业态
		case R.id.llyt_selector_yt:
			Intent intent4 = new Intent(context, SelectListActivity.class);
			intent4.putExtra("curPage", 12);
			startActivityForResult(intent4, ChangeHouseCode);
			break;
		//换房
		case R.id.llyt_new_room:
			// industry stays "" until result 1008 sets it. The room picker therefore opens only
			// after a 业态 is chosen, and it receives that value as the "industry" extra.
			if("".equals(industry)) {
				Toast.makeText(context, "请先选择业态", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent2 = new Intent(context, OtherZoomsActivity.class);
			intent2.putExtra("industry",industry);
			startActivityForResult(intent2, ChangeHouseCode);
			break;
			//备注
		case R.id.llyt_apply:
			Intent intent3 = new Intent(context, ApplyShowActivity.class);
			intent3.putExtra("apply", 2);
			startActivityForResult(intent3, ChangeHouseCode);
			break;
		case R.id.ib_back:
			finish();
			break;
		//提交
		case R.id.tv_my_pitch:
			// Customer and new room are the only fields checked. The old room and the note may
			// still be null or empty when the form is posted.
			if (changeVO.getCid()==null || "".equals(changeVO.getCid())) {
				Toast.makeText(context, "请先选择客户", Toast.LENGTH_SHORT).show();
				return;
			}
			if (changeVO.getRid()==null || "".equals(changeVO.getRid())) {
				Toast.makeText(context, "请选择要换的房间", Toast.LENGTH_SHORT).show();
				return;
			}

			// Reflection failures in AddCommentItem are only printed; the user sees no toast.
			try {
				AddCommentItem(changeVO);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			break;	
		}
	}

	/**
	 * Fetches the customer's current room into oldrid and oldrname. A null or empty cid sends no
	 * request.
	 */
	public void initOldRoom(String cid) {
		if(cid!=null && !"".equals(cid)){
			loadingDialog.show();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			final HttpApi httpApi = new HttpApi(context,HttpRequest.HttpMethod.POST);
			nameValuePairs.add(new BasicNameValuePair("cid", cid));
			httpApi.sendHttpRequest("http://api.backend.example/app/v1/user/changeroom/apply/room", nameValuePairs,
					new HttpCallBack() {

						@Override
						public void onSuccess(String data) {
							loadingDialog.dismiss();

							// A missing key throws JSONException here, and the catch swallows it.
							// oldrid and oldrname then stay null, and the old-room label stays
							// blank as the result-1000 branch left it.
							try {
								JSONObject jsonObject = new JSONObject(data);
								String rid = jsonObject.getString("rid");
								// Joins four reply fields into a display name. For example,
								// bulidnum 3, unitnum 2, tiernum 15 and roomnum 1502 give
								// "3栋2单元15楼1502号".
								String rname = jsonObject.getString("bulidnum")+"栋"+jsonObject.getString("unitnum")+"单元"+jsonObject.getString("tiernum")+"楼"+jsonObject.getString("roomnum")+"号";
								changeVO.setOldrid(rid);
								changeVO.setOldrname(rname);
								tv_old_roomnum.setText(rname);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFalse() {
							Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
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
	
	//转为请求参数值，仅支持Integer和String
	public String getThisStr(Object c){
		// Example: Integer 42 becomes "42" and a String passes through unchanged. null, a Long 42
		// or a Boolean all become "".
		String s="";
		if(c !=null){
		            if (c instanceof Integer){
		                s= ""+c;
		            }else if (c instanceof String){
		                s=c.toString();
		            }else{
		            	s="";
		            }
		        }
		        return s;
		    }

	/**
	 * Posts the application with one form field for each public get-method of sub. Each field is
	 * named by the lowercased text after "get", and its value goes through getThisStr. The checked
	 * reflection exceptions propagate to onClick.
	 */
	private void AddCommentItem(ChangeRoomVo sub) throws IllegalAccessException,
	IllegalArgumentException, InvocationTargetException {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		final HttpApi httpApi = new HttpApi(context,HttpRequest.HttpMethod.POST);
		// getMethods includes inherited public methods such as getClass, and the JDK gives no
		// fixed order, so the order of fields in the request can vary.
		Method fileds[] = sub.getClass().getMethods();
		for (int i = 0; i < fileds.length; i++) {
			if (fileds[i].getName().startsWith("get")) {
				// 属性
				String lsName = fileds[i].getName().substring(3).toLowerCase();
				// 属性值
				Object loValue = fileds[i].invoke(sub, null);
				String lsValue = fileds[i].getReturnType().getName();
				// Example: getCid yields "cid" and getRid yields "rid". getClass yields "class"
				// and is skipped here.
				if (lsName.equals("class")) {
					continue;
				}

				// Values that are neither Integer nor String, including null, are sent as empty
				// strings rather than left out.
				nameValuePairs.add(new BasicNameValuePair(""+lsName, getThisStr(loValue)));
			}
		}

		httpApi.sendHttpRequest("http://api.backend.example/app/v1/user/changeroom/apply/add", nameValuePairs,
				new HttpCallBack() {

			@Override
			public void onSuccess(String data) {
				Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();
				// Result code 10 carries no data, so the calling screen receives a null Intent.
				setResult(10);
				finish();
			}

			@Override
			public void onFailure() {
				Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
				super.onFailure();
			}


			@Override
			public void onFinish() {
				// Closes the loading dialog opened at the start of AddCommentItem; no other method
				// of this callback closes it.
				loadingDialog.dismiss();
				super.onFinish();
			}
		});

	}


	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		// All four child screens share this request code, so resultCode alone decides which reply
		// arrived.
		if (ChangeHouseCode == requestCode) {
			// RESULT_CANCELED is 0 and matches no case, so backing out of a child screen never
			// reaches data.getExtras().
			switch (resultCode) {
			case 10:
				// Note text from ApplyShowActivity goes into changeVO, while the label shows only
				// "已填写".
				String str = data.getExtras().getString("str");
				changeVO.setContent(str);
				strTv.setText("已填写");
				break;
			case 1000:
				Bundle bundle0 = data.getExtras();
				String cname = bundle0.getString("name");
				String cid = bundle0.getString("cid");
				tv_user_name.setText(cname);
				changeVO.setCid(cid);
				changeVO.setCname(cname);
				// The old room is cleared before the fetch so that a failed or empty lookup cannot
				// leave the previous customer's room paired with the new customer.
				changeVO.setOldrid(null);
				changeVO.setOldrname(null);
				tv_old_roomnum.setText("");
				initOldRoom(cid);
				break;
			case 1060:
				Bundle bundle1 = data.getExtras();
				String roomName = bundle1.getString("name");
				String roomId = bundle1.getString("rid");
				changeVO.setRid(roomId);
				changeVO.setRname(roomName);
				tv_new_room.setText(roomName);
				break;
			//业态
			case 1008:
				 Bundle bundle2 = data.getExtras();
				 String ytName = bundle2.getString("name");
				 // The display name goes to the label, and "name2" becomes the industry value
				 // passed on to the room picker.
				 industry = bundle2.getString("name2");
				 tv_yt.setText(ytName);
				break;
			}

		}
	}
}
