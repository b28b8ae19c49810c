/*
 * Displays a rename application from the serialized MyApplyVo extra. It shows the current and new
 * name, the reason, the reviewer, the review state, the room, and the total price and down payment
 * in ten thousand yuan. initData reads the record and calls initPage, which depends on the views
 * found in findAllViewById. Back is the only action.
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
 * 更名申请详情
 */
public class RenameDetailActivity extends BaseActivity {
	private ImageView backIv;
	private TextView titleTv;
	private TextView topTv;
	private MyApplyVo mapp;
	private String[] strstate={"暂无","已批准","被驳回","审核中"};
	private TextView tv_user;
    private TextView tv_new_user;
    private TextView tv_sh_user;
    private TextView tv_sh_state;
    private TextView tv_room;
    private TextView tv_total_price;
    private TextView tv_down_pay;
    private TextView tv_content;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_rename_detail);
	}

	@Override
	protected void findAllViewById() {
		backIv=(ImageView)findViewById(R.id.ib_back);
		titleTv=(TextView)findViewById(R.id.tv_pagetitle);
		topTv=(TextView)findViewById(R.id.tv_my_pitch);
		
		tv_user=(TextView)findViewById(R.id.tv_user);
		tv_new_user=(TextView)findViewById(R.id.tv_new_user);
		tv_content=(TextView)findViewById(R.id.tv_content);
		tv_sh_user=(TextView)findViewById(R.id.tv_sh_user);
		tv_sh_state=(TextView)findViewById(R.id.tv_sh_state);
		tv_room=(TextView)findViewById(R.id.tv_room);
		tv_total_price=(TextView)findViewById(R.id.tv_total_price);
		tv_down_pay=(TextView)findViewById(R.id.tv_down_pay);
	}

	@Override
	protected void initData() {
		titleTv.setText("更名申请详情");
		topTv.setVisibility(View.INVISIBLE);
		mapp=(MyApplyVo) getIntent().getSerializableExtra("MyApplyVo");
		initPage();
	}

	public void initPage(){
		tv_user.setText(mapp.getRname());
		tv_new_user.setText(mapp.getNewcname());
		// An empty reason or reviewer string is shown as 暂无, the same text as state 0. Both
		// getters must return non-null because equals is called on their results.
		tv_content.setText(mapp.getAcontent().equals("")?"暂无":mapp.getAcontent());
		tv_sh_user.setText(mapp.getSusername().equals("")?"暂无":mapp.getSusername());
		// getState() must be 0 to 3 to index strstate.
		tv_sh_state.setText(strstate[mapp.getState()]);
		SignRoom sr=mapp.getRoom();
        // Local room text, assigned and shown only when the record has a room; otherwise the view
        // keeps its layout text.
        String namesr;
        if(sr!=null){
        	 namesr=sr.getHousename()+sr.getFbname()+"栋"+sr.getFuname()
  				+"单元"+sr.getFlname()+"楼"+sr.getRoomnumber()+"号";
        	tv_room.setText(namesr);
        }
        // A null amount becomes "0万元"; e.g. 150 shows as "150万元".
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
