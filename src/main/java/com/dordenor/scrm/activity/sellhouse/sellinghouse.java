/*
 * Sales menu screen. Each of the seven feature buttons opens its own sub-screen, and the back
 * arrow closes the menu. setListener registers the activity itself as the click listener for all
 * eight views, and onClick(int) routes by view id, so a new entry needs a field, a findViewById
 * lookup, a listener and a switch case.
 */
package com.dordenor.scrm.activity.sellhouse;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.building.HouseSourceActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.CustManageActivity;
import com.dordenor.scrm.activity.sellhouse.mynumeral.MyNumeralActivity;
import com.dordenor.scrm.activity.sellhouse.mysigned.MySignedActivity;
import com.dordenor.scrm.activity.sellhouse.subscribe.MySubscribeActivity;

/**
 * 卖房功能菜单
 */
public class sellinghouse extends BaseActivity {
	private Button btn_houses, btn_my_numeral, btn_my_signing, btn_my_subscribe,
			btn_my_apply, New_cust_manage,btn_task;

	private ImageView backIv;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_sellinghouse);

	}

	@Override
	protected void findAllViewById() {
		btn_houses = (Button) findViewById(R.id.btn_houses);
		btn_my_numeral = (Button) findViewById(R.id.btn_my_numeral);
		btn_my_signing = (Button) findViewById(R.id.btn_my_signing);
		btn_my_subscribe = (Button) findViewById(R.id.btn_my_subscribe);
		btn_my_apply = (Button) findViewById(R.id.btn_my_apply);
		btn_task = (Button) findViewById(R.id.btn_task);
		New_cust_manage = (Button) findViewById(R.id.New_cust_manage);
		backIv = (ImageView) findViewById(R.id.ib_back);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		// Without these registrations the switch in onClick is never reached for that view.
		btn_houses.setOnClickListener(this);
		btn_my_numeral.setOnClickListener(this);
		btn_my_signing.setOnClickListener(this);
		btn_my_subscribe.setOnClickListener(this);
		btn_my_apply.setOnClickListener(this);
		New_cust_manage.setOnClickListener(this);
		btn_task.setOnClickListener(this);
		backIv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		// 查看楼盘列表，显示楼盘信息列表
		case R.id.btn_houses:
			// Every target is started with the same request code 100, so a returned result cannot
			// be told apart by its code alone.
			startActivityForResult(new Intent(context,
					HouseSourceActivity.class), 100);
			break;
			//任务
		case R.id.btn_task:
			startActivityForResult(new Intent(context,
					SaleTaskActivity.class), 100);
			break;
		// 已带看数量（个人带客）
		case R.id.btn_my_numeral:
			startActivityForResult(new Intent(context,
					MyNumeralActivity.class), 100);
			break;
		// 已售楼盘数量
		case R.id.btn_my_signing:
			startActivityForResult(new Intent(context,
					MySignedActivity.class), 100);
			break;
		// 我的预约
		case R.id.btn_my_subscribe:
			startActivityForResult(new Intent(context,
					MySubscribeActivity.class), 100);
			break;
		// 抢单
		case R.id.btn_my_apply:
			startActivityForResult(new Intent(context,
					PinCrownActivity.class), 100);
			break;
		// 客户管理
		case R.id.New_cust_manage:
			startActivityForResult(new Intent(context,
					CustManageActivity.class), 100);
			break;
		// Finishing returns control to whichever screen opened this menu.
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}

}
