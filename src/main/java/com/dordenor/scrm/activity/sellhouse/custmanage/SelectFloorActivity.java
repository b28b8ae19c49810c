/*
 * Lets the user pick a floor range from 1 to 50 on a two-cursor seek bar and updates a label as
 * either cursor moves. On done, it returns the range as one-based strings with its result code.
 */
package com.dordenor.scrm.activity.sellhouse.custmanage;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.view.RangeSeekbar;

/**
 * 选择意向楼层（1~50 层）。完成时以结果码 1008 返回字符串 "min"、"max"。
 */
public class SelectFloorActivity extends BaseActivity {
	/** 结果码：AddMoreCustomerInfoActivity、CustomerEditActivity 据此读取楼层 */
	private static final int SelectFloorCode = 1008;
	private TextView tv_pagetitle;
	private TextView tv_my_pitch;
	private ImageView backIv;
	private TextView labz;
	private RangeSeekbar seekbar;
	/**
	 * One text mark per floor; the array length also sets the top floor shown in the first label.
	 */
	private String[] arr = new String[50];

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.select_floor);
	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		backIv = (ImageView) findViewById(R.id.ib_back);
		labz = (TextView) findViewById(R.id.labz);
		seekbar = (RangeSeekbar) findViewById(R.id.seekbar);
	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("意向楼层");
		tv_my_pitch.setText("完成");
		for (int i = 1; i <= 50; i++) {
			// Index i-1 holds floor i, so arr[0] is 1 and arr[49] is 50.
			arr[i - 1] = i + "";
		}
		// 游标下标 i 对应第 i+1 层
		seekbar.setTextMarks(arr);
		// Shows the full range until the first cursor move, when showFloor replaces this text.
		labz.setText("1~" + arr.length + "层");
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		tv_my_pitch.setOnClickListener(this);
		seekbar.setOnCursorChangeListener(new RangeSeekbar.OnCursorChangeListener() {
			@Override
			public void onLeftCursorChanged(int location, String textMark) {
				showFloor();
			}

			@Override
			public void onRightCursorChanged(int location, String textMark) {
				showFloor();
			}
		});
	}

	private void showFloor() {
		// Cursor indices are zero-based, so a left index of 0 and a right index of 9 show 1~10层.
		labz.setText((seekbar.getLeftCursorIndex() + 1) + "~" + (seekbar.getRightCursorIndex() + 1) + "层");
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
		case R.id.tv_my_pitch:
			Intent intent = new Intent();
			// Uses the same one-based conversion as the label, sent as strings; for example, a
			// left index of 4 gives min "5".
			intent.putExtra("min", (seekbar.getLeftCursorIndex() + 1) + "");
			intent.putExtra("max", (seekbar.getRightCursorIndex() + 1) + "");
			setResult(SelectFloorCode, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
