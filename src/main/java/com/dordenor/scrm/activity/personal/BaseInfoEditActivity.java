/*
 * Lets the user change the nickname while phone and account are shown read-only. On the next
 * button the trimmed nickname is validated, then posted together with the displayed phone and
 * account. On success the user object and its nickname column in the local database are updated,
 * and the screen closes with result 200, the code BaseInfoActivity redraws on.
 */
package com.dordenor.scrm.activity.personal;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.User;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 资料-编辑
 */
public class BaseInfoEditActivity extends BaseActivity2 {

	private TextView telTv, accountTv;
	private EditText nicknameEdtv;

	private User user;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_personal_baseinfo_edit);
		isShowNextBtn = true;
	}

	@Override
	protected void findAllViewById() {
		telTv = (TextView) findViewById(R.id.tv_tel);
		accountTv = (TextView) findViewById(R.id.tv_account);
		nicknameEdtv = (EditText) findViewById(R.id.edtv_nickname);
	}

	@Override
	protected void initData() {
		titleTv.setText("资料");
		nextTv.setText("完成");
		user = DordenorApplication.getInstance().getUser_2();
	}

	@Override
	protected void setListener() {
		// Phone and account are filled here, and updateBaseInfo later reads them back from these
		// views as the newtel and newusername values; with no user both are sent as empty text.
		if (user != null) {
			telTv.setText(user.getTel());
			accountTv.setText(user.getUsername());
		}
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_next:
			final String nickname = nicknameEdtv.getText().toString().trim();
			// Two inputs are rejected before any request: a nickname that is empty after trimming,
			// and one equal to the current nickname.
			if (TextUtils.isEmpty(nickname)) {
				Toast.makeText(context, "请输入昵称", Toast.LENGTH_SHORT).show();
				break;
			}
			if (nickname.equals(user.getNickname())) {
				Toast.makeText(context, "昵称不能和以前一样", Toast.LENGTH_SHORT).show();
				break;
			}
			updateBaseInfo(nickname);
			break;
		default:
			break;
		}
	}

	private void updateBaseInfo(final String nickname) {
		String tel = telTv.getText().toString().trim();
		String account = accountTv.getText().toString().trim();
		// 显示进度框
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<>();
		nameValuePairs.add(new BasicNameValuePair("newnickname", nickname));
		nameValuePairs.add(new BasicNameValuePair("newusername", account));
		nameValuePairs.add(new BasicNameValuePair("newtel", tel));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.scrm-service.example/app/v1/user/userinfo/update", nameValuePairs,
				new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				// The in-memory user is changed first, so updating only the nickname column writes
				// the new value. A DbException is only printed; the success toast, result and
				// finish still follow.
				user.setNickname(nickname);
				try {
					DordenorApplication.getInstance().getDbUtils().update(user, "nickname");
				} catch (DbException e) {
					e.printStackTrace();
				}
				Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
				setResult(200);
				finish();
			}

			@Override
			public void onFinish() {
				// Hides the progress dialog opened before the request.
				loadingDialog.dismiss();
				super.onFinish();
			}
		});
	}
}
