/*
 * Sales home grid of eight buttons, each opening a different sales activity with request code 100.
 * Every tap first requires a logged-in session and a personal certification state of 3
 * (certified). Otherwise it shows a toast or hands off to the application's certificate check
 * instead of opening anything.
 */
package com.dordenor.scrm.activity.main;

import android.content.Intent;
import android.widget.Toast;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseFragment;
import com.dordenor.scrm.activity.myapply.MyApplyActivity;
import com.dordenor.scrm.activity.sellhouse.PinCrownActivity;
import com.dordenor.scrm.activity.sellhouse.building.HouseSourceActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.AssociatedCustActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.CustManageActivity;
import com.dordenor.scrm.activity.sellhouse.mynumeral.MyNumeralActivity;
import com.dordenor.scrm.activity.sellhouse.mysigned.MySignedActivity;
import com.dordenor.scrm.activity.sellhouse.subscribe.MySubscribeActivity;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.view.ScaleButtonView;

/**
 * 功能：    卖房页面
 */
public class SaleHouseFragment extends BaseFragment {
	/**
	 * Eight buttons, all registered to this fragment's onClick in setListener.
	 */
	private ScaleButtonView managerpeopleSbv,buySbv,saletableSbv,mysignSbv,
						myapplySbv,myrawnumberSbv,buildingSbv,aboutpeopleSbv;

	@Override
	protected void loadViewLayout() {
		contentView = inflater.inflate(R.layout.fragment_salehouse,null);
	}

	@Override
	protected void findAllViewById() {
		managerpeopleSbv = (ScaleButtonView)contentView.findViewById(R.id.sbv_manager_people);
		buySbv = (ScaleButtonView)contentView.findViewById(R.id.sbv_buy);
		saletableSbv = (ScaleButtonView)contentView.findViewById(R.id.sbv_sale_table);
		mysignSbv = (ScaleButtonView)contentView.findViewById(R.id.sbv_my_sign);
		myapplySbv = (ScaleButtonView)contentView.findViewById(R.id.sbv_my_apply);
		myrawnumberSbv = (ScaleButtonView)contentView.findViewById(R.id.sbv_my_rawnumber);
		buildingSbv = (ScaleButtonView)contentView.findViewById(R.id.sbv_building);
		aboutpeopleSbv = (ScaleButtonView)contentView.findViewById(R.id.sbv_about_people);
	}
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		managerpeopleSbv.setOnClickListener(this);
		buySbv.setOnClickListener(this);
		saletableSbv.setOnClickListener(this);
		mysignSbv.setOnClickListener(this);
		myapplySbv.setOnClickListener(this);
		myrawnumberSbv.setOnClickListener(this);
		buildingSbv.setOnClickListener(this);
		aboutpeopleSbv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void onClick(int id) {
		// The login check comes first, so the certification check below only reads the user of a
		// logged-in session.
		if(!DordenorApplication.isbLogin()){
			Toast.makeText(getActivity(), "您当前未登录，请重新登录", Toast.LENGTH_SHORT).show();
			return;
		}
		// Any value other than 3 (certified, as in the personal page's labels) blocks every button
		// and calls checkAndShowCertificatePage instead.
		if(DordenorApplication.getInstance().getUser_2().getPersonalcertify() != 3){
			DordenorApplication.checkAndShowCertificatePage();
			return;
		}
		Intent intent = null;
		switch(id) {
		case R.id.sbv_manager_people:
			intent = new Intent(context,CustManageActivity.class);
			break;
		case R.id.sbv_buy:
			intent = new Intent(context,MySubscribeActivity.class);
			break;
		case R.id.sbv_sale_table:
			intent = new Intent(context,PinCrownActivity.class);
			break;
		case R.id.sbv_my_sign:
			intent = new Intent(context,MySignedActivity.class);
			break;
		case R.id.sbv_my_apply:
			intent = new Intent(context,MyApplyActivity.class);
			break;
		case R.id.sbv_my_rawnumber:
			intent = new Intent(context,MyNumeralActivity.class);
			break;
		case R.id.sbv_about_people:
			intent = new Intent(context,AssociatedCustActivity.class);
			break;
		case R.id.sbv_building:
			intent = new Intent(context,HouseSourceActivity.class);
			break;
		}
		// intent stays null for an id that is not listed, so such a click does nothing.
		if(intent != null) {
			// Every destination is started with request code 100, and this fragment does not
			// override onActivityResult.
			startActivityForResult(intent, 100);
		}
	}
}
