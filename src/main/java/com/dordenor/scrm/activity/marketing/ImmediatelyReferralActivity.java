/*
 * Collects a referral of one customer for one building and posts it to the referral endpoint,
 * closing the screen on success. The building's hid, gameid and name arrive on the launching
 * Intent. The customer, room type and area are picked on other screens, and onActivityResult
 * stores them in cid, room and area. The submit branch of onClick checks name, phone, room and
 * area in that order before calling submitRecommend, which sends all seven values.
 */
package com.dordenor.scrm.activity.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.activity.sellhouse.custmanage.CustManageActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.SelectListActivity;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ImmediatelyReferralActivity extends BaseActivity2{
	private TextView selectClientTv;
	private EditText telEdtv;
	private EditText userEt;
	private LinearLayout likeRoomLlyt,submitLlyt;
	private TextView likeroomTv;
	private TextView likeAreaEt;
	private TextView buildingTv;
	private String hid;
	private String buildingname;
	private String gameid;
	/**
	 * room holds the picked label until submit turns a known label into a digit. cid is set only
	 * by a customer pick and stays null without one.
	 */
	private String room,cid;
	/**
	 * Starts empty, so submit is refused until an area pick arrives.
	 */
	String area="";
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_immediatel_referral);
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		selectClientTv = (TextView) findViewById(R.id.tv_select_client);
		telEdtv = (EditText) findViewById(R.id.tv_user_tel);
		likeRoomLlyt = (LinearLayout) findViewById(R.id.llyt_like_room);
		likeroomTv = (TextView) findViewById(R.id.tv_like_room);
		likeAreaEt = (TextView) findViewById(R.id.tv_like_area);
		userEt = (EditText) findViewById(R.id.tv_marketing_name);
		buildingTv = (TextView) findViewById(R.id.tv_like_address);
		submitLlyt = (LinearLayout) findViewById(R.id.llyt_submit);
	}

	@Override
	protected void initData() {
		titleTv.setText("立即推荐");
		Intent intent=getIntent();
		// Each of these extras is null if the launcher did not supply it, and each is sent
		// unchanged in the submit request.
		hid=intent.getStringExtra("hid");
		buildingname=intent.getStringExtra("buildingname");
		gameid=intent.getStringExtra("gameid");
	}

	@Override
	protected void setListener() {
		selectClientTv.setOnClickListener(this);
		likeRoomLlyt.setOnClickListener(this);
		submitLlyt.setOnClickListener(this);
		likeAreaEt.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		buildingTv.setText(buildingname);
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_select_client:
			Intent intent = new Intent(context, CustManageActivity.class);
			intent.putExtra("hideSelected", 1);// 列表不更新已经选择用户数据
			startActivityForResult(intent, 1000);
			break;
		case R.id.llyt_like_room:
			Intent intent2 = new Intent(context, SelectListActivity.class);
			intent2.putExtra("curPage", 2);// 意向居室
			startActivityForResult(intent2, 1002);
			break;
		case R.id.tv_like_area:
			Intent intent1 = new Intent(context, SelectListActivity.class);
			intent1.putExtra("curPage", 21);// 意向面积
			startActivityForResult(intent1, 1001);
			break;
		case R.id.llyt_submit:
		// The name is read from the editable field, so a typed name passes this check even when no
		// customer was picked.
		String name=	userEt.getText().toString().trim();
		String tel= telEdtv.getText().toString().trim();
			if(TextUtils.isEmpty(name)){
				Toast.makeText(context, "请选择客户", Toast.LENGTH_SHORT).show();
			}else{
				// The phone check only counts characters: exactly 11 after trimming passes, and
				// the characters themselves are not checked.
				if(tel.length()!=11){
					Toast.makeText(context, "请有效手机号码", Toast.LENGTH_SHORT).show();
		} else {
			if (TextUtils.isEmpty(room)) {
				Toast.makeText(context, "请选择意向居室", Toast.LENGTH_SHORT).show();
			} else {
				if (TextUtils.isEmpty(area)) {
					Toast.makeText(context, "请输入意向面积", Toast.LENGTH_SHORT).show();
				} else {
					// Turns the first four room labels into "1" to "4", e.g. the two-room label
					// becomes "2". Any other label is sent as it is. room itself is overwritten,
					// so a later submit finds the digit and sends it unchanged.
					if (room.equals("一居室")) {
						room = "1";
					}
					if (room.equals("二居室")) {
						room = "2";
					}
					if (room.equals("三居室")) {
						room = "3";
					}
					if (room.equals("四居室")) {
						room = "4";
					}
					submitRecommend(name, tel, area);
				}
			}
		}
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode rather than requestCode, so a picker must return 1000, 10021 or
		// 1002 as its result to be stored. Each case reads data's extras without a null check.
		switch (resultCode) {
		case 1000:
			Bundle bundle = data.getExtras();
			String name = bundle.getString("name");
			cid=bundle.getString("cid");
			userEt.setText(name);
			telEdtv.setText(bundle.getString("tel"));
			break;
		case 10021:
			String costs = data.getExtras().getString("name");
			likeAreaEt.setText(costs);
			// The two boundary labels become ranges with "|" as the open end: "50以下" becomes
			// "|-50" and "300以上" becomes "300-|". Any other label is sent as shown.
			if(costs.equals("50以下")){
				area="|-50";
			}else{
				if(costs.equals("300以上")){
					area="300-|";
				}else{
					area=costs;
				}
			}
			break;
		case 1002:// 意向居室-----
			String likeroom = data.getExtras().getString("name");
			room = likeroom;
			likeroomTv.setText(likeroom);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 提交推荐
	 */
	private void submitRecommend(String cname,String ctel,String area){
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// room is sent in the form submit left it in, a digit for the four known labels.
			nameValuePairs.add(new BasicNameValuePair("cid", cid));
			nameValuePairs.add(new BasicNameValuePair("cname", cname));
			nameValuePairs.add(new BasicNameValuePair("ctel", ctel));
			nameValuePairs.add(new BasicNameValuePair("room", room));
			nameValuePairs.add(new BasicNameValuePair("area", area));
			nameValuePairs.add(new BasicNameValuePair("hid", hid));
			nameValuePairs.add(new BasicNameValuePair("gameid", gameid));
			HttpApi client = new HttpApi(context, HttpRequest.HttpMethod.POST);
			client.sendHttpRequest("http://api.crm-service.example/app/v1/referral/add",
					nameValuePairs, new HttpCallBack() {
						// Only success is overridden here; every other outcome falls to
						// HttpCallBack's own handlers and the screen stays open.
						@Override
						public void onSuccess(String data) {
							Toast.makeText(context, "添加推荐成功",Toast.LENGTH_SHORT).show();
							finish();
						}

					});
	}
}
