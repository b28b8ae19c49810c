/*
 * Edits a queue-number record passed as the "numDetail" extra and posts changes to the server. The
 * intended-type fields are picked through SelectListActivity, and a RangeSeekbar sets the floor
 * range. "Complete" copies budget and floors into numDetail, validates it, then sends its getter
 * values via reflection to the update endpoint. The "失效" button confirms and posts the record's
 * nid to the cancel endpoint. Both successful requests set result 10 and finish, which the detail
 * screen forwards. numDetail is shared state, changed both by picker results in onActivityResult
 * and by onClick before sending.
 */
package com.dordenor.scrm.activity.sellhouse.mynumeral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.sellhouse.custmanage.SelectListActivity;
import com.dordenor.scrm.entity.NumeralDetalVo;
import com.dordenor.scrm.entity.SignRoom;
import com.dordenor.scrm.utils.dialog.DialogHelper;
import com.dordenor.scrm.utils.dialog.DialogSelectedListener;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.scrm.view.RangeSeekbar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 编辑我的排号_Activity
 * 
 */
public class MyNumeralEditActivity extends BaseActivity {
	private ImageView backIv;
	private Button numeral3_11;
	private TextView numeral3_1;// 客户名称
	private TextView numeral3_2;// 意向户型
	private TextView numeral3_12;// 意向户型2
	private TextView numeral3_13;// 意向户型3
	private TextView numeral3_14;// 房屋类型
	private TextView numeral3_3;// 意向房源
	private EditText numeral3_4;// 预算
	private TextView numeral3_7;// 楼层限制
	private RangeSeekbar numeral3_7s;
	private TextView tv_my_pitch;
	private TextView tv_pagetitle;
	private RelativeLayout numeral3_6;
	private NumeralDetalVo numDetail;
	private String industry="";
	/**
	 * Room label shown in numeral3_3; updateCommentItem sends it as the "intentionroom" field in
	 * place of the object getter it skips.
	 */
	private String iroom="";
	private String[] arr = new String[50];
	/**
	 * Indexed directly by type code: 0 is "其它", 1 to 4 are the room counts, unlike the detail
	 * screen, which subtracts one.
	 */
	private String[] in_puttin = new String[] { "其它","一居室", "二居室", "三居室", "四居室" };
	// 标识
	private static final int MyNumeralEdit_CODE = 1150;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_numeral_edit);
	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		backIv = (ImageView) findViewById(R.id.ib_back);
		numeral3_1 = (TextView) findViewById(R.id.numeral3_1);
		numeral3_2 = (TextView) findViewById(R.id.numeral3_2);
        numeral3_12= (TextView) findViewById(R.id.numeral3_12);
        numeral3_13= (TextView) findViewById(R.id.numeral3_13);
		numeral3_14 = (TextView) findViewById(R.id.numeral3_14);
		numeral3_3 = (TextView) findViewById(R.id.numeral3_3);
		numeral3_4 = (EditText) findViewById(R.id.numeral3_4);
		numeral3_6 = (RelativeLayout) findViewById(R.id.numeral3_6);
		numeral3_7 = (TextView) findViewById(R.id.numeral3_7);
		numeral3_11 = (Button) findViewById(R.id.numeral3_11);
		numeral3_7s = (RangeSeekbar) findViewById(R.id.numeral3_7s);
	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("编辑我的排号");
		tv_my_pitch.setText(R.string.complete);
		// Builds the 50 floor marks; floors 1 to 9 get a leading space (" 7"), 10 to 50 are plain
		// ("10").
		for (int i = 1; i <= 50; i++) {
			if (i < 10) {
				arr[i - 1] = " " + i;
			} else {
				arr[i - 1] = i + "";
			}
		}
		numeral3_7s.setTextMarks(arr);
		// arr.length is 50, so the initial label reads "1~50".
		numeral3_7.setText("1~" + arr.length);
		setclickAble(true);

		// 查询详情数据
		numDetail = (NumeralDetalVo) getIntent().getSerializableExtra("numDetail");
		// Seeds rid from the current intended room, so an update still carries it when no new room
		// is picked.
		if (numDetail != null && numDetail.getIntentionroom() != null && numDetail.getIntentionroom().getRoomid() != null) {
			numDetail.setRid(numDetail.getIntentionroom().getRoomid());
		}
		
		// 初始化界面
		initPage();
	}

	public void initPage() {
		numeral3_1.setText(numDetail.getName());
		// Codes must lie within 0 to 4, as in_puttin has five entries.
		numeral3_2.setText(in_puttin[numDetail.getIntentiontype()]);
		
		numeral3_12.setText(in_puttin[numDetail.getIntentiontype2()]);
		numeral3_13.setText(in_puttin[numDetail.getIntentiontype3()]);

		// 意向房源
		SignRoom sr = numDetail.getIntentionroom();
		iroom = "暂无";
		if (sr != null) {
			iroom = (sr.getFbname() + "栋" + sr.getFuname() + "单元" + sr.getFlname() + "楼" + sr.getRoomnumber() + "号");
		}
		numeral3_3.setText(iroom);

		// 预算
		numeral3_4.setText(numDetail.getBudget());

        // 房屋类型
        String[] strType = getResources().getStringArray(R.array.RoomType);
		// htype indexes the RoomType resource array; industry keeps the same code as text.
		numeral3_14.setText(strType[numDetail.getHtype()]);
		industry=numDetail.getHtype()+"";
	}

	@Override
	protected void setListener() {
		tv_my_pitch.setOnClickListener(this);
		backIv.setOnClickListener(this);
		numeral3_11.setOnClickListener(this);

		// 楼层限制滚动条事件
		numeral3_7s.setOnCursorChangeListener(new RangeSeekbar.OnCursorChangeListener() {
			// Keeps the last mark of each cursor so either move can redraw the full range; the
			// starting values match the label set in initData.
			String RightIndex = "50";
			String leftIndex = "1";

			@Override
			public void onRightCursorChanged(int location, String textMark) {
				RightIndex = textMark;
				numeral3_7.setText(leftIndex + "~" + RightIndex);
			}

			@Override
			public void onLeftCursorChanged(int location, String textMark) {
				leftIndex = textMark;
				numeral3_7.setText(leftIndex + "~" + RightIndex);
			}
		});
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_my_pitch:// 编辑完成
			// Cursor indices are zero-based positions in arr; adding one gives the floor, e.g.
			// index 0 is floor 1, index 49 is floor 50.
			int min = numeral3_7s.getLeftCursorIndex();
			int max = numeral3_7s.getRightCursorIndex();
			min += 1;
			max += 1;
			numDetail.setBudget(numeral3_4.getText().toString().trim());
			numDetail.setLowfloor(min + "");
			numDetail.setTopfloor(max + "");
			// 将数据更新到服务器
			
			if("".equals(numDetail.getCid()) || numDetail.getIntentiontype() == 0){
				Toast.makeText(context, "客户和意向户型不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			// Reflection errors are only printed; in that case no request is sent and the screen
			// stays open.
			try {
				updateCommentItem(numDetail);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			
			break;
			case R.id.numeral3_11:// 取消排号
			// On confirm, posts the current record's nid to the cancel endpoint.
			DialogHelper.showVerifyDialog(context, "是否取消当前排号", "取消", "确认", new DialogSelectedListener(){
				@Override
				public void onConfirm () {
					String nid = numDetail.getNid();
					cancelPh(nid);
					super.onConfirm();
				}
			});
			break;
			case R.id.ib_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * With true, also shows the floor section and wires the three type pickers. Each picker opens
	 * SelectListActivity with a different curPage (2, 10, 11). onActivityResult maps result codes
	 * 1002, 10020 and 10021 back to the three fields.
	 */
	public void setclickAble(Boolean bool) {
		numeral3_4.setEnabled(bool);
		if (bool) {
			numeral3_6.setVisibility(View.VISIBLE);
			numeral3_11.setText("失效");

			// 意向户型选择
			numeral3_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, SelectListActivity.class);
					intent.putExtra("curPage", 2);
					startActivityForResult(intent, MyNumeralEdit_CODE);
				}
			});

			// 意向户型选择2
			numeral3_12.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, SelectListActivity.class);
					intent.putExtra("curPage", 10);
					startActivityForResult(intent, MyNumeralEdit_CODE);
				}
			});

			// 意向户型选择3
			numeral3_13.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, SelectListActivity.class);
					intent.putExtra("curPage", 11);
					startActivityForResult(intent, MyNumeralEdit_CODE);
				}
			});
		}
	}

	/**
	 * 将Integer或String值转为字符串，其它类型返回空串
	 * 
	 * @param c
	 * @return
	 */
	public  String getThisStr(Object c) {
		String s="";
		if (c != null) {
			if (c instanceof Integer ) {
				s=c+"";
			}else if (c instanceof String ) {
				s=c.toString();
			} else {
				s="";
			}
		}
		return s;
	}

	// 更新编辑＝＝＝＝＝＝＝＝＝＝＝≈

	private void updateCommentItem (NumeralDetalVo sub) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {

		// Each public getter starting with "get", inherited ones included, becomes a parameter
		// named by the lowercased rest, e.g. getLowfloor gives "lowfloor". The names class,
		// paystate and intentionroom are skipped. Values pass through getThisStr, so only Integer
		// and String values arrive non-empty.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		Method[] sourceMethods = sub.getClass().getMethods();
		for (int i = 0; i < sourceMethods.length; i++) {
			if (sourceMethods[i].getName().startsWith("get")) {
				String lsName = sourceMethods[i].getName().substring(3).toLowerCase();
				Object loValue = sourceMethods[i].invoke(sub, null);
				if ("class".equals(lsName) || lsName.equals("paystate") || lsName.equals("intentionroom")) {
					continue;
				}
				
				nameValuePairs.add(new BasicNameValuePair(lsName + "", getThisStr(loValue)));

			}
		}
		// Shown before the request and dismissed in each of the three callbacks.
		loadingDialog.show();
		nameValuePairs.add(new BasicNameValuePair("intentionroom", iroom));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.scrm.example/app/v1/user/linenumber/update", nameValuePairs, new HttpCallBack() {
			
			@Override
			public void onSuccess (String data) {
				Toast.makeText(context, "编辑成功", Toast.LENGTH_LONG).show();
				loadingDialog.dismiss();
				Intent intent = new Intent();
				setResult(10, intent);
				MyNumeralEditActivity.this.finish();
			}
			
			@Override
			public void onFalse() {
				Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
				loadingDialog.dismiss();
				super.onFalse();
			};
			
			@Override
			public void onFailure () {
				Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
				loadingDialog.dismiss();
				super.onFailure();
			}
		});

	}
	// 取消排号===================
	private void cancelPh(String nid) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		loadingDialog.show();
		nameValuePairs.add(new BasicNameValuePair("nid", nid));
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.scrm.example/app/v1/user/linenumber/cancel", nameValuePairs, new HttpCallBack() {
			
			@Override
			public void onSuccess (String data) {
				Toast.makeText(context, "已成功取消排号", Toast.LENGTH_LONG).show();
				loadingDialog.dismiss();
				Intent intent = new Intent();
				setResult(10, intent);
				MyNumeralEditActivity.this.finish();
			}
			@Override
			public void onFalse() {
				Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
				loadingDialog.dismiss();
				super.onFalse();
			}
			@Override
			public void onFailure () {
				Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
				loadingDialog.dismiss();
				super.onFailure();
			}
		});
	}
	
	/*
	 * 页面跳转返回数据时回调(改名称和类型)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker results carry a display "name" and a numeric code in "name2"; Integer.parseInt
		// throws if that code is not numeric. Code 1008 sets the house type and remark, 1060 sets
		// the room id and label, and 1050 sets only the remark.
		if (MyNumeralEdit_CODE == requestCode) {
			switch (resultCode) {
			case 1002: // 意向户型
				Bundle bundle = data.getExtras();
				String name = bundle.getString("name");
				numeral3_2.setText(name);
				numDetail.setIntentiontype(Integer.parseInt(bundle.getString("name2")));
				break;
			case 10020:
				bundle = data.getExtras();
				 name = bundle.getString("name");
				numeral3_12.setText(name);
				numDetail.setIntentiontype2(Integer.parseInt(bundle.getString("name2")));
				break;
			case 10021:
				bundle = data.getExtras();
				name = bundle.getString("name");
				numeral3_13.setText(name);
				numDetail.setIntentiontype3(Integer.parseInt(bundle.getString("name2")));
				break;
			case 1008:  //意向说明
				bundle = data.getExtras();
				name = bundle.getString("name");
				industry=bundle.getString("name2");
				numeral3_14.setText(name);
				name=data.getExtras().getString("remark");
				numDetail.setRemark(name);
				break;
			case 1060:
				/**
				 * 返回意向房源数据
				 */
				 bundle=data.getExtras();
				name=bundle.getString("name");
				String rid=bundle.getString("rid");
				numDetail.setRid(rid);
				numeral3_3.setText(name);
				break;
			case 1050:
				name=data.getExtras().getString("remark");
				numDetail.setRemark(name);
				break;
			default:
				break;
			}
		}
	};

}
