/*
 * Shows one house-change application as read-only text. The application arrives as a serialized
 * MyApplyVo under the intent key "MyApplyVo". It shows the applicant, the reason, the reviewer and
 * the review state, and for both the old and the new room the room, total price and down payment
 * in yuan. initData reads the record and calls initPage, which fills the views that
 * findAllViewById looked up, so those lookups must already have run. The back button closes the
 * page.
 */
package com.dordenor.scrm.activity.myapply.detailed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.myapply.enbity.MyApplyVo;
import com.dordenor.scrm.entity.SignRoom;

/**
 * 换房申请详情页面
 */
public class ChangeHouseDetailActivity extends BaseActivity {
	private ImageView backIv;
	private TextView titleTv;
	private TextView topTv;
	private MyApplyVo mapp;
	/**
	 * Review-state labels are indexed directly by MyApplyVo.getState(), so the state must be 0 to
	 * 3: 0 none, 1 approved, 2 rejected, 3 under review.
	 */
	private String[] strstate={"暂无","已批准","被驳回","审核中"};
	private TextView tv_user;
    private TextView tv_sh_user;
    private TextView tv_sh_state;
    private TextView tv_new_room;
    private TextView tv_new_total_price;
    private TextView tv_new_money;
    private TextView tv_old_room;
    private TextView tv_old_total_price;
    private TextView tv_old_money;
    private TextView tv_content;


	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_apply_changehouse_detail);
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
		tv_new_room=(TextView)findViewById(R.id.tv_new_room);
		tv_new_total_price=(TextView)findViewById(R.id.tv_new_total_price);
		tv_new_money=(TextView)findViewById(R.id.tv_new_money);
		tv_old_room=(TextView)findViewById(R.id.tv_old_room);
		tv_old_total_price=(TextView)findViewById(R.id.tv_old_total_price);
		tv_old_money=(TextView)findViewById(R.id.tv_old_money);

	}

	@Override
	protected void initData() {
		titleTv.setText("换房申请详情");
		// GONE removes the top-right view from the layout entirely, so it takes no space in the
		// title bar.
		topTv.setVisibility(View.GONE);
		mapp=(MyApplyVo) getIntent().getSerializableExtra("MyApplyVo");
		initPage();
	}

	public void initPage(){
		tv_user.setText(mapp.getRname());
		tv_content.setText(mapp.getAcontent());
		tv_sh_user.setText(mapp.getSusername());
		tv_sh_state.setText(strstate[mapp.getState()]);
		SignRoom sr=mapp.getOldroom();
        if(sr!=null){
        	// Builds the address from the room's parts with building, unit, floor and room
        	// suffixes; e.g. parts "A", "3", "2", "5", "501" give "A3栋2单元5楼501号". When the old
        	// room is null the view keeps its layout text.
        	String namesr=sr.getHousename()+sr.getFbname()+"栋"+sr.getFuname()
	  				+"单元"+sr.getFlname()+"楼"+sr.getRoomnumber()+"号";
        	tv_old_room.setText(namesr);
        }
        // A null amount shows as "0元" instead of the "null元" that string concatenation would give;
        // 80 shows as "80元".
        tv_old_total_price.setText(mapp.getOldtotalprice()==null?"0元":mapp.getOldtotalprice()+"元");
        tv_old_money.setText(mapp.getOlddownpay()==null?"0元":mapp.getOlddownpay()+"元");
        
        // Reuses sr for the new room and formats it the same way as the old one.
        sr=mapp.getNewroom();
        if(sr!=null){
        	String namesr=sr.getHousename()+sr.getFbname()+"栋"+sr.getFuname()
	  				+"单元"+sr.getFlname()+"楼"+sr.getRoomnumber()+"号";
        	tv_new_room.setText(namesr);
        }
        tv_new_total_price.setText(mapp.getTotalprice()==null?"0元":mapp.getTotalprice()+"元");
        tv_new_money.setText(mapp.getDownpay()==null?"0元":mapp.getDownpay()+"元");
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
			// Back simply finishes the activity, since the page holds nothing to save.
			finish();
			break;
		default:
			break;
		}
	}

}
