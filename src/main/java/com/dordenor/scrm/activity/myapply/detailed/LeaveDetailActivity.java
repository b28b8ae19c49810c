/*
 * Shows a leave application from the serialized MyApplyVo extra: the leave type, the reason, the
 * reviewer, the review state, and start and end dates formatted by StringUtil.getDayFor. initPage
 * turns the numeric leave-type code into a label and fills the views that findAllViewById looked
 * up. The back button is the only action and finishes the page.
 */
package com.dordenor.scrm.activity.myapply.detailed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.myapply.enbity.MyApplyVo;
import com.dordenor.scrm.utils.StringUtil;

/**
 * 请假申请详情
 */
public class LeaveDetailActivity extends BaseActivity {

	private ImageView backIv;
	private TextView titleTv;
	private TextView topTv;
	private TextView strTv;
	private MyApplyVo mapp;
	/**
	 * Leave labels: codes 1 to 3 map to the first three entries and code 9 to the fourth.
	 */
	private String[] typeStr={"病假","事假","婚假","调休"};
	private String[] strstate={"暂无","已批准","被驳回","审核中"};
    private TextView tv_type;
    private TextView tv_sh_user;
    private TextView tv_sh_state;
    private TextView tv_stime;
    private TextView tv_etime;
    private TextView tv_content;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_leave_detail);
	}

	@Override
	protected void findAllViewById() {
		backIv=(ImageView)findViewById(R.id.ib_back);
		titleTv=(TextView)findViewById(R.id.tv_pagetitle);
		topTv=(TextView)findViewById(R.id.tv_my_pitch);
		
		tv_type=(TextView)findViewById(R.id.tv_type);
		tv_content=(TextView)findViewById(R.id.tv_content);
		tv_sh_user=(TextView)findViewById(R.id.tv_sh_user);
		tv_sh_state=(TextView)findViewById(R.id.tv_sh_state);
		tv_stime=(TextView)findViewById(R.id.tv_stime);
		tv_etime=(TextView)findViewById(R.id.tv_etime);
	}

	@Override
	protected void initData() {
		titleTv.setText("请假申请详情");
		// INVISIBLE hides the view but keeps its space in the title bar, unlike GONE.
		topTv.setVisibility(View.INVISIBLE);
		mapp=(MyApplyVo) getIntent().getSerializableExtra("MyApplyVo");
		initPage();
	}

	public void initPage(){
		// The leave type arrives as a string and must parse as an integer, or parseInt throws
		// NumberFormatException.
		int type=Integer.parseInt(mapp.getLeavetype());
		switch (type) {
		case 1:
		case 2:
		case 3:
			// Codes 1 to 3 shift down by one, so "2" gives index 1, 事假.
			tv_type.setText(typeStr[type-1]);
			break;
		case 9:
			tv_type.setText(typeStr[3]);
			break;
		default:
			// Any other code, e.g. 0 or 5, falls back to the first label.
			tv_type.setText(typeStr[0]);
			break;
		}
		tv_content.setText(mapp.getAcontent());
		tv_sh_user.setText(mapp.getSusername());
		// getState() must be 0 to 3 to index strstate.
		tv_sh_state.setText(strstate[mapp.getState()]);
		tv_stime.setText(StringUtil.getDayFor(mapp.getStime()));
		tv_etime.setText(StringUtil.getDayFor(mapp.getEtime()));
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
