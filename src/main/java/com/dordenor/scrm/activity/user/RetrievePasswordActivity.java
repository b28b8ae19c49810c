/*
 * Hosts the first password-recovery step. The "type" extra (1 recover, 2 reset, default 1) sets
 * the title and is passed to VerifyFragment, which is shown in flyt_verify. processLogic shows the
 * phone fragment at start, and checking rb_phone puts it back. The inherited next click is
 * forwarded to toNext on the fragment that matches retrieveType.
 */
package com.dordenor.scrm.activity.user;

import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;

/**
 * @desc 密码找回
 *
 */
public class RetrievePasswordActivity extends BaseActivity2{
	
	private RadioGroup typeRg;

	/** 手机找回密码 */
	private VerifyFragment phoneFragment;

	/** 邮箱找回密码 */
	private VerifyFragment emailFragment;

	/**
	 * A fresh transaction is begun each time because a FragmentTransaction can be committed only
	 * once.
	 */
	private FragmentTransaction transaction;
	
	/** 找回类型方式，1：电话，2：邮箱 */
	private int retrieveType = 1;
	
	/**找回密码类型，：1.找回密码，2.重置密码*/
	private int type = 1;
	
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_retrieve_password);
	}

	@Override
	protected void findAllViewById() {
		typeRg = (RadioGroup) findViewById(R.id.rg_retrievetype);
	}

	@Override
	protected void initData() {
		type = getIntent().getIntExtra("type", 1);
	}

	@Override
	protected void setListener() {
		typeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_phone:
					retrieveType = 1;
					transaction = getSupportFragmentManager().beginTransaction();

					// The fragment is created once and reused, so it keeps the type it was built
					// with.
					if (phoneFragment == null) {
						phoneFragment = new VerifyFragment(1,type);
						
					}
					transaction.replace(R.id.flyt_verify, phoneFragment);
					transaction.commit();
					break;
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		
		switch (type) {
		case 1:
			titleTv.setText("密码找回");
			break;
		case 2:
			titleTv.setText("重置密码");
			break;
		}
		
		transaction = getSupportFragmentManager().beginTransaction();

		if (phoneFragment == null) {
			phoneFragment = new VerifyFragment(1,type);
		}
		transaction.replace(R.id.flyt_verify, phoneFragment);
		transaction.commit();

	}
	
	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_next:
			// The null checks make the tap do nothing when no fragment exists for the current
			// retrieveType.
			if(retrieveType == 1 && phoneFragment!=null){
				phoneFragment.toNext();
			}else if(retrieveType == 2 && emailFragment!=null){
				emailFragment.toNext();
			}
			break;

		default:
			break;
		}
	}
	
}
