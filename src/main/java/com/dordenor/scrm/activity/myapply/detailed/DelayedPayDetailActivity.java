/*
 * Displays a late-payment application for a signing, read from the serialized MyApplyVo extra. It
 * shows the applicant, the reason, the reviewer and the state, plus the signed room and a time
 * formatted by StringUtil.getDayFor. It also shows the total price and down payment in units of
 * ten thousand yuan. initData sets the title, hides the top-right view, reads the record and hands
 * off to initPage, which needs the views from findAllViewById. Back finishes the activity.
 */
package com.dordenor.scrm.activity.myapply.detailed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.myapply.enbity.MyApplyVo;
import com.dordenor.scrm.entity.SignRoom;
import com.dordenor.scrm.utils.StringUtil;

public class DelayedPayDetailActivity extends BaseActivity {
	private ImageView backIv;
	private TextView titleTv;
	private TextView topTv;
	private TextView strTv;
	private MyApplyVo mapp;
	/**
	 * Indexed by getState() in initPage, so valid states are 0 to 3.
	 */
	private String[] strstate={"暂无","已批准","被驳回","审核中"};
    private TextView tv_user;
    private TextView tv_sh_user;
    private TextView tv_sh_state;
    private TextView tv_room;
    private TextView tv_total_price;
    private TextView tv_down_pay;
    private TextView tv_content;
    private TextView tv_time;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_delayed_pay_detail);
	}

	@Override
	protected void findAllViewById() {
		backIv=(ImageView)findViewById(R.id.ib_back);
		titleTv=(TextView)findViewById(R.id.tv_pagetitle);
		topTv=(TextView)findViewById(R.id.tv_my_pitch);
		
		tv_user=(TextView)findViewById(R.id.tv_user);
		tv_content=(TextView)findViewById(R.id.tv_content);
		tv_sh_user=(TextView)findViewById(R.id.tv_sh_user);
		tv_sh_state=(TextView)findViewById(R.id.tv_sh_state);
		tv_room=(TextView)findViewById(R.id.tv_room);
		tv_total_price=(TextView)findViewById(R.id.tv_total_price);
		tv_down_pay=(TextView)findViewById(R.id.tv_down_pay);
		tv_time=(TextView)findViewById(R.id.tv_time);
	}

	@Override
	protected void initData() {
		titleTv.setText("签约延时付款申请");
		topTv.setVisibility(View.GONE);
		mapp=(MyApplyVo) getIntent().getSerializableExtra("MyApplyVo");
		initPage();
	}

	public void initPage(){
		tv_user.setText(mapp.getRname());
		tv_content.setText(mapp.getAcontent());
		tv_sh_user.setText(mapp.getSusername());
		tv_sh_state.setText(strstate[mapp.getState()]);
		SignRoom sr=mapp.getRoom();
        if(sr!=null){
        	String namesr=sr.getHousename()+sr.getFbname()+"栋"+sr.getFuname()
	  				+"单元"+sr.getFlname()+"楼"+sr.getRoomnumber()+"号";
        	tv_room.setText(namesr);
        }
        // The raw time goes through StringUtil.getDayFor, which decides the displayed date format.
        tv_time.setText(StringUtil.getDayFor(mapp.getTime()));
        // Amounts carry the 万元 suffix, so 12.5 shows as "12.5万元"; a null amount becomes "0万元".
        tv_total_price.setText(mapp.getTotalprice()==null?"0万元":mapp.getTotalprice()+"万元");
        tv_down_pay.setText(mapp.getDownpay()==null?"0万元":mapp.getDownpay()+"万元");
	}
	
	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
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
		default:
			break;
		}
	}

}
