/*
 * Collects a rename application that moves a room from an original customer to a new one, and
 * posts it as form fields. Both customer pickers and the reason screen return under request code
 * 1200. A customer result goes to the old or the new slot according to the hideSelected extra it
 * carries back, and choosing the old customer clears the room and calls initOldRoom to load that
 * customer's room. The Done button requires the reason, the room and the new customer before
 * AddCommentItem sends every public getter of the RenameVo as a parameter; on success the screen
 * closes with result 10.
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
import com.dordenor.scrm.activity.myapply.enbity.RenameVo;
import com.dordenor.scrm.activity.sellhouse.custmanage.CustManageActivity;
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
 * 更名申请
 */
public class RenameApplyActivity extends BaseActivity {

	/* 默认返回按钮 */
	private ImageView backIv;
	/* 设置标题 */
	private TextView titleTv;
	/* 发送申请按钮 */
	private TextView topTv;
	/* 选择房间界面布局 */
	private LinearLayout selectRoomLlyt;
	/* 申请原因布局 */
	private LinearLayout applyLlyt;
	/* 申请理由内容文本 */
	private TextView strTv;
	/* 申请理由 */
	private String getStr;
	/* 发送申请实体 */
	private RenameVo rv;
	
	/* 旧客户布局 */
	private LinearLayout userLlyt;
	/* 新客户布局 */
	private LinearLayout llyt_add_user;
	/* 旧客户 */
	private TextView tv_old_user;
	/* 新客户 */
	private TextView tv_new_user;
	/* 旧客户房间 */
	private TextView tv_room;

	/* 申明Code */
	private int RenameApplyCode = 1200;

	/**
	 * 加载Activity
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_rename_apply);
	}

	/**
	 * 查找控件ID
	 */
	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);
		selectRoomLlyt = (LinearLayout) findViewById(R.id.llyt_new_room);
		applyLlyt = (LinearLayout) findViewById(R.id.llyt_apply);
		strTv = (TextView) findViewById(R.id.tv_str);
		tv_old_user = (TextView) findViewById(R.id.tv_old_user);
		tv_new_user = (TextView) findViewById(R.id.tv_new_user);
		tv_room = (TextView) findViewById(R.id.tv_room);
		
		userLlyt = (LinearLayout) findViewById(R.id.llyt_selector_user);
		llyt_add_user = (LinearLayout) findViewById(R.id.llyt_add_user);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		titleTv.setText("更名申请");
		topTv.setText("完成");
		Intent intent = getIntent();
		getStr = intent.getStringExtra("str");
		strTv.setText(getStr);
		
		// The entity starts with no fields set; they are filled only by onActivityResult or by the
		// room lookup, and the Done button checks them.
		rv = new RenameVo();
	}

	/**
	 * 绑定监听事件
	 */
	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		topTv.setOnClickListener(this);
		selectRoomLlyt.setOnClickListener(this);
		applyLlyt.setOnClickListener(this);
		
		userLlyt.setOnClickListener(this);
		llyt_add_user.setOnClickListener(this);
	}

	/**
	 * 逻辑处理/跳转/网络请求
	 */
	@Override
	protected void processLogic() {

	}

	/**
	 * Activity添加监听事件
	 * 
	 * @param id
	 *            控件ID
	 */
	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_back:
			// 返回键
			finish();
			break;
		case R.id.llyt_selector_user:
			// 选择原客户　跳转
			Intent userintent = new Intent(context, CustManageActivity.class);
			// hideSelected 1 marks this pick as the original customer; the new-customer picker
			// sends 2.
			userintent.putExtra("hideSelected", 1);
			startActivityForResult(userintent, RenameApplyCode);
			break;
		// The checks run in this order and stop at the first gap: reason text, then room id (which
		// exists only after the old customer's room has loaded), then new customer id.
		case R.id.tv_my_pitch:
			//完成
			if(rv.getContent()==null||"".equals(rv.getContent())){
				Toast.makeText(context, "申请备注不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if(rv.getRid()==null||rv.getRid().equals("")){
				Toast.makeText(context, "请选择客户", Toast.LENGTH_LONG).show();
				break;
			}
			if(rv.getCid()==null||rv.getCid().equals("")){
				Toast.makeText(context, "请选择新客户", Toast.LENGTH_LONG).show();
				break;
			}
			try {
				AddCommentItem(rv);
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
			startActivityForResult(intent, RenameApplyCode);
			break;
		case R.id.llyt_add_user:
			Intent addintent = new Intent(context, CustManageActivity.class);
			addintent.putExtra("hideSelected", 2);
			startActivityForResult(addintent, RenameApplyCode);
			break;
		}
	}

	/**
	 * Activity跳转回传内容处理
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            传入码
	 * @param data
	 *            Intent对象
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RenameApplyCode == requestCode) {
			String name;
			switch (resultCode) {
			case 1000:
				Bundle bundle = data.getExtras();
				name = bundle.getString("name");
				String cid = bundle.getString("cid");
				// The picker is expected to echo hideSelected back; any value other than 2,
				// including a missing key, which getInt reads as 0, is treated as the original
				// customer.
				if(bundle.getInt("hideSelected") == 2){
					tv_new_user.setText(name);
					rv.setCid(cid);
					rv.setCname(name);
				}else{
					//客户名称显示
					tv_old_user.setText(name);
					rv.setOldcid(cid);
					rv.setOldcname(name);
					// Clearing the room before the lookup means a failed or unusable reply leaves
					// rid null, and Done keeps refusing.
					rv.setRid(null);
					rv.setRname(null);
					tv_room.setText("");
					//初始化原客户房间
					initOldRoom(cid);
				}
				break;
			// Result 10 comes from the reason screen; the text goes into content and only a
			// filled-in label is shown.
			case 10:
				name = data.getExtras().getString("str");
				strTv.setText("已填写");
				rv.setContent(name);
				break;
			
			default:
				break;
			}
		}
	}
	/**
	 * Integer and String become text, and null or any other type becomes an empty string, so
	 * RenameVo fields that were never set are sent as empty values.
	 */
	public String getThisStr(Object c){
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
	 * 客户房间
	 * @param cid
	 */
	public void initOldRoom(String cid){
		// An empty id skips the request and leaves the room cleared.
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
							// Joins building, unit, floor and room number, e.g. 5, 1, 8 and 802
							// give 5栋1单元8楼802号.
							String rname= bulidNum + "栋"+ unitNum + "单元"+ tierNum + "楼" + roomNum + "号";
							rv.setRid(rid);
							rv.setRname(rname);
							tv_room.setText(rname);
						} catch (Exception e) {
							// Any missing key ends up here before rid is set, so the room stays
							// unset.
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

	private void AddCommentItem(RenameVo rv) throws IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {

		//显示加载框
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);

		// Each public getter becomes one parameter keyed by its name without get, lowercased, e.g.
		// getOldcid gives oldcid; the order follows getMethods and is not fixed.
		Method[] sourceMethods = rv.getClass().getMethods();

		for (int i = 0; i < sourceMethods.length; i++) {
			if (!sourceMethods[i].getName().startsWith("get"))
				continue;

			String lsName = sourceMethods[i].getName();

			lsName = lsName.substring(3);
			lsName = lsName.toLowerCase();
			Object loValue = sourceMethods[i].invoke(rv, null);
			String s_type=sourceMethods[i].getReturnType().getName();
			// Drops the key produced by getClass.
			if (!lsName.equals("class"))
				nameValuePairs
						.add(new BasicNameValuePair("" + lsName, getThisStr(loValue)));
		}
		httpApi.sendHttpRequest("http://apply-service.example/app/v1/user/changecustom/apply/add",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						Toast.makeText(context, "添加成功", Toast.LENGTH_LONG)
								.show();
						//隐藏加载框
						loadingDialog.dismiss();
						Intent intent = new Intent();
						// Result 10 tells the launching screen that the rename application was
						// added.
						setResult(10, intent);
						finish();
					}

					@Override
					public void onFailure() {
						Toast.makeText(context, "请求失败", Toast.LENGTH_LONG)
								.show();
						//隐藏加载框
						loadingDialog.dismiss();
						super.onFailure();
					}

					// This path only hides the dialog and shows no toast.
					@Override
					public void onFalse() {
						loadingDialog.dismiss();
						super.onFalse();
					}
				});
	}
}
