/*
 * Settings screen with links to the about page, update check, app recommendations and an image
 * cache cleaner. initData measures the image cache folder into cachestate, which processLogic then
 * writes to cachestateTv. The text views register the activity itself as click listener, and
 * onClick(int) dispatches on the view id.
 */
package com.dordenor.scrm.activity.personal;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.utils.Constants;
import com.dordenor.scrm.utils.ImageHelper;
import com.dordenor.scrm.utils.PublicHelper;
import com.dordenor.scrm.utils.dialog.DialogHelper;
import com.dordenor.scrm.utils.dialog.DialogSelectedListener;

/**
 * 设置页
 * 
 */
public class AppSetActivity extends BaseActivity2 {

	private TextView aboutTv;//关于
	private TextView checkupdateTv;//检测更新
	private TextView gradeTv;//给好评
	private TextView cleancacheTv;//清除缓存
	private TextView apprecommendTv;//应用推荐
	private TextView cachestateTv;

	private RadioGroup pushvoiceRg;
	private RadioGroup pushvibrateRg;

	private String cachestate;

	private ImageHelper imageHelper;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_app_set);
		isShowNextBtn = false;
	}

	@Override
	protected void findAllViewById() {
		aboutTv = (TextView) findViewById(R.id.tv_about);
		checkupdateTv = (TextView) findViewById(R.id.tv_check_update);
		gradeTv = (TextView) findViewById(R.id.tv_grade);
		cleancacheTv = (TextView) findViewById(R.id.tv_clean_cache);
		apprecommendTv = (TextView) findViewById(R.id.tv_app_recommend);
		cachestateTv = (TextView) findViewById(R.id.tv_cache_state);

		pushvoiceRg = (RadioGroup) findViewById(R.id.rg_pushvoice);
		pushvibrateRg = (RadioGroup) findViewById(R.id.rg_pushvibrate);

	}

	@Override
	protected void initData() {
		titleTv.setText("设置");

		imageHelper = new ImageHelper(context);
		// The size text is the helper's value with an M suffix; it is kept in a field so the clear
		// dialog can report it.
		cachestate = imageHelper.getAutoFileOrFilesSize(Constants.IMG_CACHE_PATH) + "M";
	}

	@Override
	protected void setListener() {
		aboutTv.setOnClickListener(this);
		checkupdateTv.setOnClickListener(this);
		gradeTv.setOnClickListener(this);
		cleancacheTv.setOnClickListener(this);
		apprecommendTv.setOnClickListener(this);

		pushvoiceRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_pushvoiceon:
					break;
				case R.id.rb_pushvoiceoff:
					break;
				}
			}
		});
		pushvibrateRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_pushvibrateon:
					break;
				case R.id.rb_pushvibrateoff:
					break;
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		// Uses the value measured in initData, so it shows the cache size as of screen creation.
		cachestateTv.setText(cachestate);
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		// Opens AboutActivity, whose page can close itself through the JavaScript bridge.
		case R.id.tv_about:
			startActivity(new Intent(context, AboutActivity.class));
			break;
		case R.id.tv_check_update:
			PublicHelper.checkUpdate(context, true);
			break;
		case R.id.tv_grade:
			break;
		case R.id.tv_clean_cache:
			// Nothing is removed until the user confirms in the dialog.
			DialogHelper.showVerifyDialog(context, "是否清除所有缓存？", "取消", "清除",
					new DialogSelectedListener() {
						@Override
						public void onConfirm() {
							imageHelper.clearCache();
							// The toast reports cachestate as measured before clearing, i.e. the
							// amount freed; it is read before the next line replaces it.
							Toast.makeText(context, "清除缓存成功,共计" + cachestate,
									Toast.LENGTH_SHORT).show();
							// Re-measures after clearing and refreshes the label with the new
							// size.
							cachestate = imageHelper.getAutoFileOrFilesSize(Constants.IMG_CACHE_PATH) + "M";
							cachestateTv.setText(cachestate);
							super.onConfirm();
						}
					});
			break;
		case R.id.tv_app_recommend:
			// Opens AppDownloadActivity, the recommended-app list.
			startActivity(new Intent(context, AppDownloadActivity.class));
			break;
		}

	}

}
