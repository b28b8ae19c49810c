/*
 * Shows a discount application from the serialized MyApplyVo extra: the applicant, the room, the
 * reason, the discount value and the review state. The discount type decides whether the value is
 * shown as an amount in yuan or as a percentage. initPage stores the built room name in the namesr
 * field so onClick can pass it on. The submit row, whose click opens AddSubscribeActivity with
 * room and customer data, is hidden once the page is filled. Back closes the page.
 */
package com.dordenor.scrm.activity.myapply.detailed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.myapply.enbity.MyApplyVo;
import com.dordenor.scrm.activity.sellhouse.subscribe.AddSubscribeActivity;
import com.dordenor.scrm.entity.SignRoom;

public class PreferentialDetailedActivity extends BaseActivity {

	private ImageView backIv;
	private TextView titleTv;
	private TextView topTv;
	private MyApplyVo mapp;
	private String[] strstate = { "暂无", "已批准", "被驳回", "审核中" };
	private TextView tv_user;
	private TextView tv_room;
	private TextView tv_sh_user;
	private TextView tv_sh_state;
	private TextView tv_content;
	private TextView tv_zhekou_V;
	private TextView tv_zhekou;
	private LinearLayout tv_submit;
	/**
	 * Room address text shared between initPage and the submit handler; it stays "" when the
	 * record has no room.
	 */
	String namesr="";
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_preferential_detailed);
	}

	@Override
	protected void findAllViewById() {
		backIv = (ImageView) findViewById(R.id.ib_back);
		titleTv = (TextView) findViewById(R.id.tv_pagetitle);
		topTv = (TextView) findViewById(R.id.tv_my_pitch);

		tv_user = (TextView) findViewById(R.id.tv_user);
		tv_room = (TextView) findViewById(R.id.tv_room);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_zhekou_V = (TextView) findViewById(R.id.tv_zhekou_V);
		tv_zhekou = (TextView) findViewById(R.id.tv_zhekou);
		tv_sh_user = (TextView) findViewById(R.id.tv_sh_user);
		tv_sh_state = (TextView) findViewById(R.id.tv_sh_state);
		tv_submit=(LinearLayout)findViewById(R.id.tv_submit);
	}

	@Override
	protected void initData() {
		titleTv.setText("优惠申请详情");
		topTv.setVisibility(View.INVISIBLE);
		mapp = (MyApplyVo) getIntent().getSerializableExtra("MyApplyVo");
		initPage();
	}

	public void initPage() {
		tv_user.setText(mapp.getRname());
		SignRoom sr = mapp.getRoom();
		if (sr != null) {
			namesr = sr.getHousename() + sr.getFbname() + "栋" + sr.getFuname()
					+ "单元" + sr.getFlname() + "楼" + sr.getRoomnumber() + "号";
			tv_room.setText(namesr);
		}
		tv_content.setText(mapp.getAcontent());
		String s = mapp.getDtype();
		// Dtype "2" sets the label to 金额 and suffixes 元. Any other type, including null, keeps the
		// layout label and shows a percentage, e.g. 95 gives "95%" and null gives "0%".
		if("2".equals(s)){
			tv_zhekou.setText("金额");
			tv_zhekou_V.setText(mapp.getDvalue() == null ? "0元" : mapp
					.getDvalue() + "元");
		}else{
			tv_zhekou_V.setText(mapp.getDvalue() == null ? "0%" : mapp
					.getDvalue() + "%");
		}
		tv_sh_user.setText(mapp.getSusername());
		tv_sh_state.setText(strstate[mapp.getState()]);
		// The submit row is hidden after filling, so although setListener registers its click, it
		// cannot be tapped while GONE.
		tv_submit.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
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
		case R.id.tv_submit:
			// Opens the subscription form, passing the room id, the formatted room name, the
			// applicant name and the customer id under the keys rid, rname, cname and cid.
			Intent intent = new Intent(context,AddSubscribeActivity.class);
			Bundle bd=new Bundle();
			// Requires the record to have a room, since getRoomid() is called on getRoom()
			// directly.
			intent.putExtra("rid", mapp.getRoom().getRoomid());
			intent.putExtra("rname", namesr);
			intent.putExtra("cname", mapp.getRname());
			intent.putExtra("cid", mapp.getCid());
			intent.putExtras(bd);
			startActivity(intent); 
			break;
		default:
			break;
		}
	}

}
