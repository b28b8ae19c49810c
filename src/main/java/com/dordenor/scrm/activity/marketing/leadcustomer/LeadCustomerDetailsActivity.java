/*
 * Loads one lead customer's details by task id, shows them in an editable form and posts the edits
 * back to the server. initData picks the lookup endpoint from the "fromActivity" extra,
 * processLogic fetches the record, then setData fills the form and setCanChange locks name, phone
 * and sex for ordered customers reached by scan. Entering an 11-character phone runs a second
 * lookup that fills name and sex. The radio listeners keep the sex and level codes in step with
 * the form, and save sends the form fields plus these two codes. The phone lookup reads task id
 * and hid from the loaded record in custDetails, so it needs the first load to have finished.
 */
package com.dordenor.scrm.activity.marketing.leadcustomer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.marketing.entity.LeadCustomerDetails;
import com.dordenor.scrm.utils.dialog.DialogHelper;
import com.dordenor.scrm.utils.dialog.DialogSelectedListener;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 带看客户信息界面
 */

public class LeadCustomerDetailsActivity extends BaseActivity {
	
	private TextView tv_pagetitle,tv_my_pitch;
	private ImageView backIv,topTv;
	private EditText cust_info1,cust_info3,
			cust_info4,cust_info5,cust_info6,cust_info7;
	private RadioGroup cust_info2,cust_info8;
	private RadioButton cust_info2_sl,cust_info2_sr;
	private Button saveInfo;
	
	/**
	 * Task id from the "guid" extra, sent as "taskId" when loading and when saving.
	 */
	private String guid = "";
	private String fromActivity = "";
	/**
	 * Lookup endpoint chosen once in initData and used only by getLeadCustomerDetails.
	 */
	private String API = "";
	
	/**
	 * Sex code sent on save: 77 for male and 70 for female, per the listener comments; it stays 1
	 * until loaded data or a radio change sets it.
	 */
	int sex = 1;
	/**
	 * Intention level code sent on save: 65 to 68 for the four level radio buttons, 78 when none
	 * of them is the checked one.
	 */
	private int level = 78;
	
	/**
	 * Last parsed server response; set by the initial load and replaced again by a non-empty save
	 * response.
	 */
	private LeadCustomerDetails custDetails;
	
	private int orderedCus = 0;	//为 1 时扫码过来的客户信息不可编辑
	
	/**
	 * Save only goes ahead while this is true, and only setData sets it, when the loaded level is
	 * none of 65 to 68.
	 */
	private boolean firstLevel = false;//第一次意向等级为空 true
	
	private boolean isLoadingData = true;//是否是加载数据
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_lead_details_customer);
	}

	@Override
	protected void findAllViewById() {
		tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
		tv_my_pitch = (TextView) findViewById(R.id.tv_my_pitch);
		backIv = (ImageView) findViewById(R.id.ib_back);
		topTv = (ImageView) findViewById(R.id.add_btn);
		cust_info1 = (EditText) findViewById(R.id.cust_info1);
		cust_info2 = (RadioGroup) findViewById(R.id.cust_info2);
		cust_info2_sl = (RadioButton) findViewById(R.id.cust_info2_sl);
		cust_info2_sr = (RadioButton) findViewById(R.id.cust_info2_sr);
		cust_info3 = (EditText) findViewById(R.id.cust_info3);
		cust_info4 = (EditText) findViewById(R.id.cust_info4);
		cust_info5 = (EditText) findViewById(R.id.cust_info5);
		cust_info6 = (EditText) findViewById(R.id.cust_info6);
		cust_info7 = (EditText) findViewById(R.id.cust_info7);
		cust_info8 = (RadioGroup) findViewById(R.id.cust_info8);
		
		saveInfo = (Button) findViewById(R.id.save_info);
		
		//输入满 11 位电话后根据电话获取客户信息
		cust_info3.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Fires only at exactly 11 characters, so typing a 12th character starts no
				// lookup, while deleting back to 11 starts another one.
				if(s.toString().length() == 11) {
					getUserInfoByTel(s.toString());
				}
			}
		});
	}

	@Override
	protected void initData() {
		tv_pagetitle.setText("带看客户信息");
		topTv.setVisibility(View.GONE);
		tv_my_pitch.setVisibility(View.GONE);
		// The caller must supply both "guid" and "fromActivity", since fromActivity.equals is
		// called below without a null check.
		Bundle bundle = getIntent().getExtras();
		guid = bundle.getString("guid");
		fromActivity = bundle.getString("fromActivity");
		
		// Only the value "scan" selects the task-id user endpoint; every other source uses the
		// detail endpoint.
		if(fromActivity.equals("scan")) {
			API = "https://api.example/app/v1/take/people/getuserbytaskid";
		} else {
			API = "https://api.example/app/v1/take/people/getuserdetailbytaskid";
		}
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		if(custDetails != null) {
			cust_info1.setText(custDetails.getName());
			// The record's sex is kept as is; a value other than 70 or 77 leaves both radio
			// buttons unchecked but is still sent on save.
			sex = custDetails.getSex();
			switch (sex) {
			//女
			case 70:
				cust_info2_sr.setChecked(true);
				break;
			//男
			case 77:
				cust_info2_sl.setChecked(true);
				break;
			default:
				break;
			}
			if(custDetails.getTel() != null) {
				// Setting the phone text runs the watcher above, so a stored 11-character phone
				// immediately starts a phone lookup as well.
				cust_info3.setText(custDetails.getTel());
			}
			if(custDetails.getArea() != null) {
				cust_info4.setText(custDetails.getArea());
			}
			if(custDetails.getHousetype() != null) {
				cust_info5.setText(custDetails.getHousetype());
			}
			if(custDetails.getRemark() != null) {
				cust_info6.setText(custDetails.getRemark());
			}
			
			// Each missing driver part shows as 暂无; for example driver null, number "A1" and tel
			// null give "暂无( A1 )暂无".
			cust_info7.setText((custDetails.getDriver() == null ? "暂无" : custDetails.getDriver()) + 
					 "( " + (custDetails.getDrivernumber() == null ? "暂无" : custDetails.getDrivernumber()) + " )" +
					 (custDetails.getDrivertel() == null ? "暂无" : custDetails.getDrivertel()));
			
			// A level of 65 to 68 checks its matching radio button and greys the save button; any
			// other level marks the record as having no level yet.
			level = custDetails.getLevel();
			if(level == 65) {
				saveInfo.setBackgroundResource(R.drawable.btn_gray_shape1);
				((RadioButton)findViewById(R.id.jz_item1)).setChecked(true);
			}else if(level == 66) {
				saveInfo.setBackgroundResource(R.drawable.btn_gray_shape1);
				((RadioButton)findViewById(R.id.jz_item2)).setChecked(true);
			}else if(level == 67) {
				saveInfo.setBackgroundResource(R.drawable.btn_gray_shape1);
				((RadioButton)findViewById(R.id.jz_item3)).setChecked(true);
			}else if(level == 68) {
				saveInfo.setBackgroundResource(R.drawable.btn_gray_shape1);
				((RadioButton)findViewById(R.id.jz_item4)).setChecked(true);
			}else {
				((RadioButton)findViewById(R.id.jz_item4)).setChecked(false);
				// This is the only place firstLevel becomes true, which is what lets onClick run a
				// save.
				firstLevel = true;
			}
			
		}
	}
	
	/**
	 * 判断数据是否可编辑
	 */
	private void setCanChange() {
		// Locking needs both conditions: opened from scan, and the server reports orderedcus as 1.
		if(fromActivity.equals("scan") && orderedCus == 1) {
			//客户姓名
			cust_info1.setFocusable(false);  
			cust_info1.setInputType(InputType.TYPE_NULL);
			cust_info1.setEnabled(false);
			cust_info1.addTextChangedListener(null);
			
			//电话
			cust_info3.setFocusable(false);
			cust_info3.setInputType(InputType.TYPE_NULL);
			cust_info3.setEnabled(false);
			cust_info3.addTextChangedListener(null);
			
			//性别
			cust_info2.setOnCheckedChangeListener(null);
			cust_info2.setEnabled(false);
			cust_info2.setFocusable(false);//不能再获得焦点
			
			cust_info2_sl.setEnabled(false);
			cust_info2_sl.setFocusable(false);//不能再获得焦点
			
			cust_info2_sr.setEnabled(false);
			cust_info2_sr.setFocusable(false);//不能再获得焦点
			
			// The area field stays editable even when name, phone and sex are locked.
			cust_info4.setFocusable(true);
		}
	}

	@Override
	protected void setListener() {
		tv_my_pitch.setOnClickListener(this);
		backIv.setOnClickListener(this);
		saveInfo.setOnClickListener(this);
		
		cust_info2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				//男
				case R.id.cust_info2_sl:
					sex = 77;
					break;
				//女
				case R.id.cust_info2_sr:
					sex = 70;
					break;
				default:
					// Any other checked id, including none at all, falls back to the male code.
					sex = 77;
					break;
				}
			}
		});
		cust_info8.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
                case R.id.jz_item1:
                	level = 65;
                    break;
                case R.id.jz_item2:
                	level = 66;
                    break;
                case R.id.jz_item3:
                	level = 67;
                    break;
                case R.id.jz_item4:
                	level = 68;
                    break;
                default:
                	// When no level button is checked, for example after the group is cleared, the
                	// code becomes 78.
                	level = 78;
                    break;
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		getLeadCustomerDetails();
	}
	
	private void showDialog(String msg) {
		// The dialog has only a confirm button, and both confirm and quit close the activity, so
		// every error shown through it ends this screen.
		DialogHelper.showVerifyDialog(context, msg, null, "确认", false, false,
				new DialogSelectedListener(){
			@Override
			public void onConfirm() {
				super.onConfirm();
				finish();
			}
			@Override
			public void onQuit() {
				super.onQuit();
				finish();
			};
		});
	}
	
	
	//通过电话获得客户信息
	private void getUserInfoByTel(String tel) {
		loadingDialog.show();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("tel", tel));
		// Task id and hid come from the record loaded by getLeadCustomerDetails, so this must run
		// after that load.
		nameValuePairs.add(new BasicNameValuePair("taskId", custDetails.getTaskid()));
		nameValuePairs.add(new BasicNameValuePair("hid", custDetails.getHid()));
		HttpApi httpApi = new HttpApi(context,HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.example/app/v1/take/people/getuserbytel", 
				nameValuePairs, new HttpCallBack() {
			
			@Override
			public void onSuccess(String data) {
				Type type = new TypeToken<LeadCustomerDetails>() {
				}.getType();
				Gson gs = new Gson();
				// This local variable hides the field, so the loaded record, and the task id and
				// hid later lookups send, stay as they were.
				LeadCustomerDetails custDetails = gs.fromJson(data,type);
				// Error codes 1 to 4 each show a message that closes the screen; any other code is
				// treated as a found user.
				if (custDetails.getErrorcode() == 1) {//未认证
					String msg = "请先认证";
					showDialog(msg);
				} else if (custDetails.getErrorcode() == 2) {//没有楼盘权限
					String msg = "你没有楼盘权限";
					showDialog(msg);
				} else if (custDetails.getErrorcode() == 3) {
					String msg = "此功能未开放";
					showDialog(msg);
				} else if (custDetails.getErrorcode() == 4) {
					String msg = "用户信息获取错误";
					showDialog(msg);
				} else {
					if(custDetails != null) {
						LeadCustomerDetailsActivity.this.cust_info1.setText(custDetails.getName());
						sex = custDetails.getSex();
						// This endpoint codes sex as 1 or 2, and the code maps it to the form's
						// codes; for example 2 checks the female button and sets sex to 70.
						switch (sex) {
						//男
						case 1:
							LeadCustomerDetailsActivity.this.cust_info2_sl.setChecked(true);
							sex = 77;
							break;
						//女
						case 2:
							LeadCustomerDetailsActivity.this.cust_info2_sr.setChecked(true);
							sex = 70;
							break;
						// For any other value sex keeps the raw value from the response and
						// neither button changes.
						default:
							break;
						}
					}
					loadingDialog.dismiss();
				}
			}
			
			@Override
			public void onFalse() {
				super.onFalse();
				loadingDialog.dismiss();
			}
			
			@Override
			public void onFailure() {
				loadingDialog.dismiss();
				showDialog("网络访问失败");
				super.onFailure();
			}
			
			@Override
			public void onFinish() {
				loadingDialog.dismiss();
				super.onFailure();
			}
			
			@Override
			public void onCancelled() {
				loadingDialog.dismiss();
				super.onCancelled();
			}
		});
	}
	
	/**
	 * 获得带看客户信息
	 */
	private void getLeadCustomerDetails() {
		loadingDialog.show();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The load always sends handleType "2" together with the task id.
		nameValuePairs.add(new BasicNameValuePair("handleType", "2"));
		nameValuePairs.add(new BasicNameValuePair("taskId", guid));
		HttpApi httpApi = new HttpApi(context,HttpMethod.POST);
		httpApi.sendHttpRequest(API, 
				nameValuePairs, new HttpCallBack() {
			
			@Override
			public void onSuccess(String data) {
				Type type = new TypeToken<LeadCustomerDetails>() {
				}.getType();
				Gson gs = new Gson();
				// Stored in the field because setData, the phone lookup and the error checks below
				// all read this record.
				custDetails = gs.fromJson(data,type);
				if (custDetails.getErrorcode() == 1) {//未认证
					String msg = "请先认证";
					showDialog(msg);
				} else if (custDetails.getErrorcode() == 2) {//没有楼盘权限
					String msg = "你没有楼盘权限";
					showDialog(msg);
				} else if (custDetails.getErrorcode() == 3) {
					String msg = "此功能未开放";
					showDialog(msg);
				} else if (custDetails.getErrorcode() == 4) {
					String msg = "用户信息获取错误";
					showDialog(msg);
				} else {
					// orderedCus must be set before setCanChange, which reads it to decide whether
					// to lock fields.
					orderedCus = custDetails.getOrderedcus();
					setData();
					setCanChange();
					loadingDialog.dismiss();
				}
			}
			
			@Override
			public void onFalse() {
				super.onFalse();
				loadingDialog.dismiss();
			}
			
			@Override
			public void onFailure() {
				loadingDialog.dismiss();
				showDialog("网络访问失败");
				super.onFailure();
			}
			
			@Override
			public void onFinish() {
				loadingDialog.dismiss();
				super.onFailure();
			}
			
			@Override
			public void onCancelled() {
				loadingDialog.dismiss();
				super.onCancelled();
			}
		});
	}

	@Override
	protected void onClick(int id) {
		switch(id) {
		case R.id.ib_back:
			Intent it = new Intent();
			// Back returns result code 82 with an empty intent whatever the source.
			setResult(82, it);
			finish();
			break;
		case R.id.save_info:
			// checkData only runs when firstLevel is true, so a record loaded with level 65 to 68
			// makes save do nothing and shows no message.
			if(firstLevel && checkData()) {
				updateLeadCustomerDetails();
			}
			break;
		}
	}
	
	/**
	 * 核对要修改的信息
	 */
	private boolean checkData() {
		// Checks name first, then phone; only the first empty field gets a toast, and the method
		// returns false.
		if(cust_info1.getText() == null || cust_info1.getText().toString().equals("")) {
			Toast.makeText(context, "请输入用客户姓名", 1000).show();
		}else if(cust_info3.getText() == null || cust_info3.getText().toString().equals("")) {
			Toast.makeText(context, "请输入客户电话", 1000).show();
		}else {
			return true;
		}
		return false;
	}
	
	//更新带看客户信息
	private void updateLeadCustomerDetails() {
		loadingDialog.show();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("taskId", guid));
		nameValuePairs.add(new BasicNameValuePair("name", 
				cust_info1.getText().toString()));
		// Codes are sent as decimal text, for example 77 becomes "77" and level 66 becomes "66".
		nameValuePairs.add(new BasicNameValuePair("sex", sex+""));
		nameValuePairs.add(new BasicNameValuePair("tel", 
				cust_info3.getText().toString()));
		nameValuePairs.add(new BasicNameValuePair("area", 
				cust_info4.getText().toString()));
		nameValuePairs.add(new BasicNameValuePair("housetype", 
				cust_info5.getText().toString()));
		nameValuePairs.add(new BasicNameValuePair("remark", 
				cust_info6.getText().toString()));
		nameValuePairs.add(new BasicNameValuePair("level", level+""));
		
		HttpApi httpApi = new HttpApi(context,HttpMethod.POST);
		httpApi.sendHttpRequest("https://api.example/app/v1/take/people/edituser", 
				nameValuePairs, new HttpCallBack() {
			
			@Override
			public void onSuccess(String data) {
				loadingDialog.dismiss();
				// An empty body, an empty string or the text "null" counts as a successful save.
				if(data == null || data.equals("") || data.equals("null")) {
					//不是扫码过来的客户才返回结果
					if(!fromActivity.equals("scan")) {
						Intent it = new Intent();
						setResult(82, it);
					}
					finish();
				}else {
					// A non-empty body is parsed for error codes; codes 1 to 4 show a closing
					// dialog, and any other code leaves the screen open.
					Type type = new TypeToken<LeadCustomerDetails>() {
					}.getType();
					Gson gs = new Gson();
					custDetails = gs.fromJson(data,type);
					if (custDetails.getErrorcode() == 1) {//未认证
						String msg = "请先认证";
						showDialog(msg);
					} else if (custDetails.getErrorcode() == 2) {//没有楼盘权限
						String msg = "你没有楼盘权限";
						showDialog(msg);
					} else if (custDetails.getErrorcode() == 3) {
						String msg = "此功能未开放";
						showDialog(msg);
					} else if (custDetails.getErrorcode() == 4) {
						String msg = "用户信息获取错误";
						showDialog(msg);
					}
				}
			}
			
			@Override
			public void onFalse() {
				loadingDialog.dismiss();
				Toast.makeText(LeadCustomerDetailsActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				super.onFalse();
			}
			
			@Override
			public void onFailure() {
				loadingDialog.dismiss();
				// A network failure while saving closes the screen without a message, unlike the
				// two lookups, which show one.
				finish();
				super.onFailure();
			}
			
			@Override
			public void onFinish() {
				loadingDialog.dismiss();
				super.onFailure();
			}
			
			@Override
			public void onCancelled() {
				loadingDialog.dismiss();
				super.onCancelled();
			}
		});
	}

}
