/*
 * Shows the user's sales task for the month and year. processLogic starts one POST request, and
 * its callback parses the JSON reply into a SaleTaskVo, then fills the labels and a two-part
 * progress bar. The bar's full width, swidth, is worked out in initData from the screen metrics
 * and is read later by the callback, so it must be set before a reply arrives. Task type 1 shows
 * amounts in 元, type 2 shows counts in 套, and any other type shows 暂无 with an empty bar. getValue
 * formats every number without an exponent.
 */
package com.dordenor.scrm.activity.sellhouse;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.entity.SaleTaskVo;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 销售任务
 */
public class SaleTaskActivity extends BaseActivity {

	private ImageView backIv;

	private TextView tv_my_pitch, tv_pagetitle;

	/**
	 * sale_task_3 is the filled part of the progress bar and sale_task_4 the grey rest, so their
	 * widths add up to swidth when the task is not yet met.
	 */
	private TextView sale_task_1, sale_task_2, sale_task_3, sale_task_4, sale_task_5,sale_task_6;

	private int swidth; // 进度条的总宽度（屏幕宽度减去边距）

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_sale_task);
		context = this;
	}

	@Override
	protected void findAllViewById() {
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		backIv = (ImageView) findViewById(R.id.ib_back);
		// 本月任务
		sale_task_1 = (TextView) findViewById(R.id.sale_task_1);
		// 任务完成情况
		sale_task_2 = (TextView) findViewById(R.id.sale_task_2);
		// 已完成(跑动的)
		sale_task_3 = (TextView) findViewById(R.id.sale_task_3);
		// 灰色的
		sale_task_4 = (TextView) findViewById(R.id.sale_task_4);
		// 已完成
		sale_task_5 = (TextView) findViewById(R.id.sale_task_5);
		// 本年任务
		sale_task_6 = (TextView) findViewById(R.id.sale_task_6);
	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("销售任务");
		tv_my_pitch.setVisibility(View.GONE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		float density = dm.density;
		// Takes 8 dp, turned into pixels, off the screen width. For example, 1080 px at density
		// 3.0 gives 1080 - 24 = 1056.
		swidth = (int) (screenWidth - 8 * density);
	
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		getSaleTask();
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

	/**
	 * 获得我的销售任务
	 */
	private void getSaleTask() {
		// The request carries no parameters, and the dialog is closed in both onSuccess and
		// onFailure.
		loadingDialog.show();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.example/app/v1/user/taskinfo", nameValuePairs,
				new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						loadingDialog.dismiss();
						Type type = new TypeToken<SaleTaskVo>() {
						}.getType();
						Gson gson = new Gson();
						SaleTaskVo taskInfo = gson.fromJson(data,
								type);
						// Gson returns null for an empty reply; in that case every label keeps its
						// layout text.
						if (taskInfo != null) {
							// taskValue=任务额，soldValue=已售额
							float monthtarget = taskInfo.getTaskvalue();
							float monthcompete = taskInfo.getSoldvalue();
							float All = taskInfo.getTotalvalue();
							if (taskInfo.getTasktype() == 1) {
								// 本月任务
								sale_task_1.setText(getValue(monthtarget) + "元");
								// 已完成
								sale_task_3.setText("已完成"
										+ getValue(monthcompete) + "元");
								// 已完成
								sale_task_5.setText(getValue(monthcompete)
										+ "元");
								// 本年任务
								sale_task_6.setText(getValue(All)
										+ "元");
								// 还差完成
								if (monthcompete > monthtarget)// 超额完成
								{
									// Over target: the surplus is shown, and the filled bar takes
									// the whole width; sale_task_4 keeps whatever width it already
									// had.
									float sy = monthcompete - monthtarget;
									sale_task_2.setText("超额完成"
											+ getValue(sy) + "元！");
									sale_task_3.setWidth(swidth);
								} else if (monthcompete == monthtarget)// 已完成
								{
									// When both values are 0, no task was set for this month; it
									// is not shown as a finished task.
									if(monthtarget==0)
									{
										sale_task_2.setText("本月没有任务");
									}else
									{
										sale_task_2.setText("已成功完成本月任务");
									}
									sale_task_3.setWidth(swidth);
								} else {
									float sy = monthtarget - monthcompete;
									// This branch runs only when sold < target. For example, 25
									// sold of 100 gives 0.25; with swidth 1056 the filled bar gets
									// 264 px and the grey part gets 792 px.
									Double bl = (double) (monthcompete / monthtarget);
									sale_task_2.setText("还差"
											+ getValue(sy) + "元完成任务");
									sale_task_3.setWidth((int) (bl * swidth));

									sale_task_4
											.setWidth((int) ((1 - bl) * swidth));
								}

							} else if (taskInfo.getTasktype() == 2) {
								// 本月任务
								sale_task_1.setText(getValue(monthtarget) + "套");
								// 已完成
								sale_task_3.setText("已完成"
										+ getValue(monthcompete) + "套");
								// 已完成
								sale_task_5.setText(getValue(monthcompete)
										+ "套");
								// 本年任务
								sale_task_6.setText(getValue(All)
										+ "套");
								// 还差完成
								if (monthcompete > monthtarget) {
									// Same three cases as type 1, but counted in units (套) instead
									// of money.
									float sy = monthcompete - monthtarget;
									sale_task_2.setText("超额完成"
											+ getValue(sy) + "套！");
									sale_task_3.setWidth(swidth);
								} else if (monthcompete == monthtarget) {
									if(monthtarget==0)
									{
										sale_task_2.setText("本月没有任务");
									}else
									{
									sale_task_2.setText("已成功完成本月任务");
									}
									sale_task_3.setWidth(swidth);
								} else {
									float sy = monthtarget - monthcompete;
									Double bl = (double) (monthcompete / monthtarget);
									sale_task_2.setText("还差"
											+ getValue(sy) + "套完成任务");
									sale_task_3.setWidth((int) (bl * swidth));
									sale_task_4
											.setWidth((int) ((1 - bl) * swidth));
								}
							} else {
								// Unknown task type: placeholders everywhere, with the whole width
								// given to the grey part of the bar.
								sale_task_1.setText("暂无");
								sale_task_2.setText("暂无");
								sale_task_3.setWidth(0);
								sale_task_4.setWidth(swidth);
								sale_task_5.setText("暂无");
								// 本年任务
								sale_task_6.setText("暂无");
							}
						}
					}

					@Override
					public void onFailure() {
						// Closes the dialog before handing over to HttpCallBack's default failure
						// handling.
						loadingDialog.dismiss();
						super.onFailure();
					}
				});
	}
	/**
	 * 去掉E号
	 */
	private String getValue(float myMoney){
		// Parsing Float.toString keeps the shortest decimal form, and toPlainString prints it
		// without an exponent: 1.0E7f becomes "10000000" rather than "1.0E7".
		BigDecimal money=new BigDecimal(Float.toString(myMoney)).stripTrailingZeros();
		return money.toPlainString();
	}
}
