/*
 * Screen for adding one follow-up record for a customer. The overridden setup methods set the
 * layout, find the views, read the customer id and wire the clicks. The next button opens a second
 * screen whose returned text fills the content field. Tapping done trims the content and rejects
 * empty text with a toast. Otherwise it POSTs cid, content and a type code, showing a loading
 * dialog while the request runs. On success it returns its result code and closes.
 */
package com.dordenor.scrm.activity.sellhouse.custmanage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 给客户（extra "cid"）添加一条跟进交互：类型（接待或回访）和内容，内容在 InteractionAdd2Activity 中填写。
 * 添加成功以结果码 1020 返回，交互列表据此刷新。
 */
public class InteractionAddActivity extends BaseActivity {
	/** 结果码：SelectListActivity 收到后重新加载交互列表 */
	private static final int InteractionAddCode = 1020;
	/** InteractionAdd2Activity 返回内容时的结果码 */
	private static final int InteractionAdd2Code = 1030;
	private TextView tv_pagetitle;
	private TextView tv_my_pitch;
	private ImageView backIv;
	private TextView interation_next;
	private TextView interation_nr;
	private RadioGroup rg_mtype;
	private String cid;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activit_interaction_add);
	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		backIv = (ImageView) findViewById(R.id.ib_back);
		interation_next = (TextView) findViewById(R.id.interation_next);
		interation_nr = (TextView) findViewById(R.id.interation_nr);
		rg_mtype = (RadioGroup) findViewById(R.id.rg_mtype);
	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("添加交互");
		tv_my_pitch.setText("完成");
		// cid can be null if the caller left out the extra; it is sent as is.
		cid = getIntent().getStringExtra("cid");
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		tv_my_pitch.setOnClickListener(this);
		interation_next.setOnClickListener(this);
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
		case R.id.interation_next:
			// The second screen reports back through its own result code, which onActivityResult
			// checks, not through the request code passed here.
			startActivityForResult(new Intent(context, InteractionAdd2Activity.class), InteractionAdd2Code);
			break;
		case R.id.tv_my_pitch:
			// Because of trim, content made only of whitespace counts as empty and is rejected.
			String content = interation_nr.getText().toString().trim();
			if ("".equals(content)) {
				Toast.makeText(context, "交互内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				addMutual(content);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches on resultCode, not requestCode, so any screen that returns 1030 with data fills
		// the field. The text is read from the extra named type.
		if (resultCode == InteractionAdd2Code && data != null) {
			interation_nr.setText(data.getStringExtra("type"));
		}
	}

	private void addMutual(String content) {
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("cid", cid));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		// mtype 2 回访，1 接待
		nameValuePairs.add(new BasicNameValuePair("mtype", rg_mtype.getCheckedRadioButtonId() == R.id.rb_revisit ? "2" : "1"));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.crm.example/app/v1/clientele/mutual/add",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
						// An empty Intent is enough, because the caller only checks the result
						// code before it reloads.
						setResult(InteractionAddCode, new Intent());
						finish();
					}

					@Override
					public void onFinish() {
						loadingDialog.dismiss();
					}

					@Override
					public void onFailure() {
						// The dialog is dismissed both here and in onFinish, so it closes
						// whichever of the two the callback invokes; dismissing a dialog that is
						// already closed does nothing.
						loadingDialog.dismiss();
						Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
