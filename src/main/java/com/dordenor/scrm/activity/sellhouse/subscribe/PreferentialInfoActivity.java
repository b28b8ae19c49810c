/*
 * Displays the discount details of a PreferentVo passed in the "preferentVo" extra. initPage fills
 * each label from one field and shows "暂无" when the value is null or empty. Tapping subscr3_7
 * opens PreferentialInfo2Activity.
 */
package com.dordenor.scrm.activity.sellhouse.subscribe;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.entity.PreferentVo;

public class PreferentialInfoActivity extends BaseActivity {
	private TextView tv_pagetitle; // 页面title名称
	private TextView tv_my_pitch; // 提交 信息
	private TextView subscr3_1; // 成交价格
	private TextView subscr3_3; // 网签服务
	private TextView subscr3_4;
	private TextView subscr3_6;
	private TextView subscr3_7;
	private ImageView backIv;
	private String date;
	private static final int PreferentialInfo = 1090;
	private String type;
	private PreferentVo preferentVo = null;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_preferential_info);

	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		subscr3_7 = (TextView) findViewById(R.id.subscr3_7);

		subscr3_1 = (TextView) findViewById(R.id.subscr3_1);

		subscr3_3 = (TextView) findViewById(R.id.subscr3_3);
		subscr3_4 = (TextView) findViewById(R.id.subscr3_4);
		subscr3_6 = (TextView) findViewById(R.id.subscr3_6);
		backIv = (ImageView) findViewById(R.id.ib_back);

	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("优惠信息");
		tv_my_pitch.setVisibility(View.GONE);

		preferentVo = (PreferentVo) getIntent().getSerializableExtra(
				"preferentVo");
		// initPage dereferences preferentVo, so it runs only when the extra was present. Without
		// it the labels keep their layout text.
		if (preferentVo != null) {
			initPage();
		}

	}

	public void initPage() {
		if (preferentVo.getcCountprice() != null
				&& !preferentVo.getcCountprice().equals("")) {
			// The price gets " 元" appended, so "1200" shows as "1200 元".
			subscr3_1.setText(preferentVo.getcCountprice() + " 元");
		} else {
			subscr3_1.setText("暂无");
		}

		if (preferentVo.getFhouse() != null
				&& preferentVo.getFhouse() != null
				&& !preferentVo.getFhouse().equals("")) {
			subscr3_4.setText(preferentVo.getFhouse());
		} else {
			subscr3_4.setText("暂无");
		}

		if (preferentVo.getNetworkuser() != null
				&& !preferentVo.getNetworkuser().equals("")) {
			// The network-signing label shows the "title" entry of the map returned by
			// getNetworkuser.
			subscr3_3.setText((CharSequence) preferentVo.getNetworkuser().get("title"));
		} else {
			subscr3_3.setText("暂无");
		}
		
		String dtype = "";
		String dvalue = "";
		// Missing "dtype" and "dvalue" entries stay "".
		if (preferentVo.getSpecial() != null
				&& preferentVo.getSpecial().get("dtype") != null) {
			dtype = preferentVo.getSpecial().get("dtype");
		}
		if (preferentVo.getSpecial() != null
				&& preferentVo.getSpecial().get("dvalue") != null) {
			dvalue = preferentVo.getSpecial().get("dvalue");
		}
		// dtype "2" shows dvalue as an amount in yuan and "1" as a percentage. For example, dtype
		// "1" with dvalue "5" gives "您的优惠比例是5%". Any other dtype, including the default "", shows
		// "暂无".
		if (dtype.equals("2")) {
			subscr3_6.setText("您的优惠金额是" + dvalue + "元");
		} else if (dtype.equals("1")) {
			subscr3_6.setText("您的优惠比例是" + dvalue + "%");
		} else {
			subscr3_6.setText("暂无");
		}

	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		tv_my_pitch.setOnClickListener(this);
		subscr3_7.setOnClickListener(this);

	}

	@Override
	protected void onClick(int id) {
		Intent intent;
		switch (id) {
		// 详细信息
		case R.id.subscr3_7: {
			// The detail screen is started with no extras, and it always shows an empty, read-only
			// box.
			intent = new Intent(this, PreferentialInfo2Activity.class);
			startActivity(intent);
			break;
		}
		case R.id.ib_back: {
			finish();
			break;
		}
		default:
			break;
		}

	}
}
