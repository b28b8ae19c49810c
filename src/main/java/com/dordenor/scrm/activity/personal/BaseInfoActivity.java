/*
 * Shows the user's phone, account name and nickname, plus the personal and company certification
 * states, each drawn as a label with a 35x35 icon to its left. The user is taken from
 * DordenorApplication in initData, and processLogic paints the views from it. Tapping a
 * certification row opens the matching certify screen (request 201 or 202), first asking for
 * confirmation when that state is 2 or 3. The next button opens BaseInfoEditActivity (request
 * 200). A returned result code of 200, 201 or 202 runs processLogic again, redrawing from the same
 * user reference.
 */
package com.dordenor.scrm.activity.personal;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.User;
import com.dordenor.scrm.utils.dialog.DialogHelper;
import com.dordenor.scrm.utils.dialog.DialogSelectedListener;

/**
 * 资料
 */
public class BaseInfoActivity extends BaseActivity2 {

	private TextView telTv, accountTv, nicknameTv;
	private TextView personalcertifyTv, companycertifyTv;
	private TextView personalcertifyStateTv, companycertifyStateTv;

	private User user;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_personal_baseinfo);
		isShowNextBtn = true;
	}

	@Override
	protected void findAllViewById() {
		telTv = (TextView) findViewById(R.id.tv_tel);
		accountTv = (TextView) findViewById(R.id.tv_account);
		nicknameTv = (TextView) findViewById(R.id.tv_nickname);
		personalcertifyTv = (TextView) findViewById(R.id.tv_personalcertify);
		companycertifyTv = (TextView) findViewById(R.id.tv_companycertify);
		personalcertifyStateTv = (TextView) findViewById(R.id.tv_personalcertify_state);
		companycertifyStateTv = (TextView) findViewById(R.id.tv_companycertify_state);
	}

	@Override
	protected void initData() {
		titleTv.setText("资料");
		nextTv.setText("编辑");
		// The user is fetched once here; later redraws reuse this reference rather than asking the
		// application again.
		user = DordenorApplication.getInstance().getUser_2();
	}

	@Override
	protected void setListener() {
		personalcertifyTv.setOnClickListener(this);
		companycertifyTv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// With no user, every text view keeps its layout default and no icon is set.
		if (user != null) {
			telTv.setText(user.getTel());
			accountTv.setText(user.getUsername());
			nicknameTv.setText(user.getNickname());
			Drawable drawable;
			// Codes map to labels: 1 未认证, 2 认证中, 3 已认证, 4 被驳回. Any other value leaves the label
			// and icon untouched, so on a redraw the earlier state stays on screen.
			switch (user.getPersonalcertify()) {
			case 1:
				personalcertifyStateTv.setText("未认证");
				drawable = getResources().getDrawable(R.drawable.nocertify);
				// setCompoundDrawables sizes the icon from the drawable's own bounds, so without
				// setBounds it would not appear.
				drawable.setBounds(0, 0, 35, 35);
				personalcertifyStateTv.setCompoundDrawables(drawable, null, null, null);
				break;
			case 2:
				personalcertifyStateTv.setText("认证中");
				drawable = getResources().getDrawable(R.drawable.underway);
				drawable.setBounds(0, 0, 35, 35);
				personalcertifyStateTv.setCompoundDrawables(drawable, null, null, null);
				break;
			case 3:
				personalcertifyStateTv.setText("已认证");
				drawable = getResources().getDrawable(R.drawable.confirm);
				drawable.setBounds(0, 0, 35, 35);
				personalcertifyStateTv.setCompoundDrawables(drawable, null, null, null);
				break;
			case 4:
				personalcertifyStateTv.setText("被驳回");
				drawable = getResources().getDrawable(R.drawable.overrule);
				drawable.setBounds(0, 0, 35, 35);
				personalcertifyStateTv.setCompoundDrawables(drawable, null, null, null);
				break;
			default:
				break;
			}
			// Same four codes, labels and icons as the personal row, applied to the company row.
			switch (user.getCompanycertify()) {
			case 1:
				companycertifyStateTv.setText("未认证");
				drawable = getResources().getDrawable(R.drawable.nocertify);
				drawable.setBounds(0, 0, 35, 35);
				companycertifyStateTv.setCompoundDrawables(drawable, null, null, null);
				break;
			case 2:
				companycertifyStateTv.setText("认证中");
				drawable = getResources().getDrawable(R.drawable.underway);
				drawable.setBounds(0, 0, 35, 35);
				companycertifyStateTv.setCompoundDrawables(drawable, null, null, null);
				break;
			case 3:
				companycertifyStateTv.setText("已认证");
				drawable = getResources().getDrawable(R.drawable.confirm);
				drawable.setBounds(0, 0, 35, 35);
				companycertifyStateTv.setCompoundDrawables(drawable, null, null, null);
				break;
			case 4:
				companycertifyStateTv.setText("被驳回");
				drawable = getResources().getDrawable(R.drawable.overrule);
				drawable.setBounds(0, 0, 35, 35);
				companycertifyStateTv.setCompoundDrawables(drawable, null, null, null);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_personalcertify:
			// States 1 and 4 go straight to the personal certify screen; states 2 and 3 first show
			// a dialog asking whether to certify again, and only its confirm button opens the
			// screen. Other values do nothing.
			switch (user.getPersonalcertify()) {
			case 1:
			case 4:
				startActivityForResult(new Intent(context, PersonalCertifyActivity.class), 201);
				break;
			case 2:
			case 3:
				DialogHelper.showVerifyDialog(context, "是否重新认证", "取消", "确认", new DialogSelectedListener() {
					@Override
					public void onConfirm() {
						startActivityForResult(new Intent(context, PersonalCertifyActivity.class), 201);
						super.onConfirm();
					}
				});
				break;
			default:
				break;
			}
			break;
		case R.id.tv_companycertify:
			// Company certification is offered only once personal certification has left state 1;
			// while it is 1, a toast appears instead. For example, personal 2 with company 1 opens
			// CompanyCertifyActivity at once.
			if (user.getPersonalcertify() != 1) {
				switch (user.getCompanycertify()) {
				case 1:
				case 4:
					startActivityForResult(new Intent(context, CompanyCertifyActivity.class), 202);
					break;
				case 2:
				case 3:
					DialogHelper.showVerifyDialog(context, "是否重新认证", "取消", "确认", new DialogSelectedListener() {
						@Override
						public void onConfirm() {
							startActivityForResult(new Intent(context, CompanyCertifyActivity.class), 202);
							super.onConfirm();
						}
					});
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(context, "企业认证提交个人认证信息", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_next:
			startActivityForResult(new Intent(context, BaseInfoEditActivity.class), 200);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on the result code, not the request code, so any child finishing with 200,
		// 201 or 202 triggers a redraw. Other results, including a cancelled screen, leave the
		// view as it is.
		switch (resultCode) {
		case 200:
		case 201:
		case 202:
			processLogic();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
