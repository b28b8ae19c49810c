/*
 * Shows the signed-in user's profile page: name, phone, pay account, sign-in state, avatar and the
 * personal and company certification states, all read from the User held by the application.
 * onResume copies fields from that User into the views and downloads the avatar in the background.
 * processLogic maps each certification code to a label and an icon. Taps open the matching
 * activity, send a check-in request or open an image picker. onActivityResult passes a picked or
 * captured image through dealImage (decode, compress, save) and then updateHeadImg (Base64
 * upload), whose reply writes the new avatar URL back to the User and its database row.
 */
package com.dordenor.scrm.activity.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseFragment;
import com.dordenor.scrm.activity.personal.AppSetActivity;
import com.dordenor.scrm.activity.personal.BaseInfoActivity;
import com.dordenor.scrm.activity.personal.CompanyCertifyActivity;
import com.dordenor.scrm.activity.personal.MyWalletActivity;
import com.dordenor.scrm.activity.personal.PersonalCertifyActivity;
import com.dordenor.scrm.activity.personal.account.AccountSafeActivity;
import com.dordenor.scrm.activity.personal.account.MyTakeCashAccountActivity;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.User;
import com.dordenor.scrm.utils.BitmapUtil;
import com.dordenor.scrm.utils.Constants;
import com.dordenor.scrm.utils.ImageDownloadUtil;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.dialog.DialogHelper;
import com.dordenor.scrm.utils.dialog.DialogSelectedListener;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.scrm.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：    个人中心页面
 */
public class PersonalFragment extends BaseFragment {
	private LinearLayout baseinfoLlyt;
	private RoundImageView headerRiv;
	private TextView nameTv,telTv,signinBtnTv,hadsinginTv,mywalletTv,myaccountTv;
	private TextView accountTv,mysigninTv,accountsafeTv,setTv;
	private TextView personalcertifyTv,companycertifyTv,personalcertifyStateTv,companycertifyStateTv;
	
	/**
	 * Copies of user's fields taken in onResume; headerUrl is also replaced by the upload reply,
	 * which lets a stale download be told apart from a current one.
	 */
	private String name,tel,account,headerUrl;
	private User user;
	/**
	 * 0 shows the sign-in button, while any other value shows the already-signed-in label; it is
	 * set to 1 after a successful check-in.
	 */
	private int signinflag;
	/**
	 * The bitmap currently shown in headerRiv; each path that replaces it recycles the previous
	 * bitmap before assigning the new one.
	 */
	private Bitmap headerBitmap;
	
	/**
	 * Shown only while the avatar upload runs, apart from the base class's loadingDialog; the
	 * onResume download checks both dialogs so it cannot overwrite an avatar that is still being
	 * processed or uploaded.
	 */
	private Dialog loadingDialog2;
	
	@Override
	protected void loadViewLayout() {
		toastStr = "图片处理中…";
		contentView = inflater.inflate(R.layout.fragment_personal,null);
	}

	@Override
	protected void findAllViewById() {
		baseinfoLlyt = (LinearLayout)contentView.findViewById(R.id.llyt_baseinfo);
		headerRiv = (RoundImageView)contentView.findViewById(R.id.riv_header);
		nameTv = (TextView)contentView.findViewById(R.id.tv_name);
		telTv = (TextView)contentView.findViewById(R.id.tv_tel);
		signinBtnTv = (TextView)contentView.findViewById(R.id.tv_signin);
		hadsinginTv = (TextView)contentView.findViewById(R.id.tv_hadsignin);
		mywalletTv = (TextView)contentView.findViewById(R.id.tv_my_wallet);
		myaccountTv = (TextView)contentView.findViewById(R.id.tv_my_account);
		accountTv = (TextView)contentView.findViewById(R.id.tv_account);
		mysigninTv = (TextView)contentView.findViewById(R.id.tv_my_signin);
		accountsafeTv = (TextView)contentView.findViewById(R.id.tv_account_safe);
		setTv = (TextView)contentView.findViewById(R.id.tv_set);
		personalcertifyTv = (TextView)contentView.findViewById(R.id.tv_personalcertify);
		companycertifyTv = (TextView)contentView.findViewById(R.id.tv_companycertify);
		personalcertifyStateTv = (TextView)contentView.findViewById(R.id.tv_personalcertify_state);
		companycertifyStateTv = (TextView)contentView.findViewById(R.id.tv_companycertify_state);
	}
	
	@Override
	protected void initData() {
		// Fetched once here; check-in and avatar upload mutate this same object, and processLogic
		// rereads it after a certification result.
		user = DordenorApplication.getInstance().getUser_2();
		
		loadingDialog2 = DialogHelper.getLoadingDialog(context,"头像上传中…");
	}

	@Override
	protected void setListener() {
		baseinfoLlyt.setOnClickListener(this);
		headerRiv.setOnClickListener(this);
		signinBtnTv.setOnClickListener(this);
		mywalletTv.setOnClickListener(this);
		myaccountTv.setOnClickListener(this);
		mysigninTv.setOnClickListener(this);
		accountsafeTv.setOnClickListener(this);
		setTv.setOnClickListener(this);
		personalcertifyTv.setOnClickListener(this);
		companycertifyTv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		
		if(user != null) {
			// Codes 1 to 4 map to not certified, in progress, certified and rejected, and any
			// other code leaves the label as it was. Each icon gets explicit 35x35 bounds because
			// setCompoundDrawables draws nothing for a drawable whose bounds are unset.
			switch(user.getPersonalcertify()) {
			case 1:
				personalcertifyStateTv.setText("未认证");
				Drawable nocertify = getResources().getDrawable(R.drawable.nocertify);
				nocertify.setBounds(0,0,35,35);
				personalcertifyStateTv.setCompoundDrawables(nocertify,null,null,null);
				break;
			case 2:
				personalcertifyStateTv.setText("认证中");
				Drawable underway = getResources().getDrawable(R.drawable.underway);
				underway.setBounds(0,0,35,35);
				personalcertifyStateTv.setCompoundDrawables(underway,null,null,null);
				break;
			case 3:
				personalcertifyStateTv.setText("已认证");
				Drawable confirm = getResources().getDrawable(R.drawable.confirm);
				confirm.setBounds(0,0,35,35);
				personalcertifyStateTv.setCompoundDrawables(confirm,null,null,null);
				break;
			case 4:
				personalcertifyStateTv.setText("被驳回");
				Drawable overrule = getResources().getDrawable(R.drawable.overrule);
				overrule.setBounds(0,0,35,35);
				personalcertifyStateTv.setCompoundDrawables(overrule,null,null,null);
				break;
			}
			// The same four-code mapping, applied to the company certification label.
			switch(user.getCompanycertify()) {
			case 1:
				companycertifyStateTv.setText("未认证");
				Drawable nocertify = getResources().getDrawable(R.drawable.nocertify);
				nocertify.setBounds(0,0,35,35);
				companycertifyStateTv.setCompoundDrawables(nocertify,null,null,null);
				break;
			case 2:
				companycertifyStateTv.setText("认证中");
				Drawable underway = getResources().getDrawable(R.drawable.underway);
				underway.setBounds(0,0,35,35);
				companycertifyStateTv.setCompoundDrawables(underway,null,null,null);
				break;
			case 3:
				companycertifyStateTv.setText("已认证");
				Drawable confirm = getResources().getDrawable(R.drawable.confirm);
				confirm.setBounds(0,0,35,35);
				companycertifyStateTv.setCompoundDrawables(confirm,null,null,null);
				break;
			case 4:
				companycertifyStateTv.setText("被驳回");
				Drawable overrule = getResources().getDrawable(R.drawable.overrule);
				overrule.setBounds(0,0,35,35);
				companycertifyStateTv.setCompoundDrawables(overrule,null,null,null);
				break;
			}
		}
	}

	@Override
	protected void onClick(final int id) {
		switch(id) {
		case R.id.riv_header:
			// Request codes 200 and 201 match the camera and local-file branches of
			// onActivityResult.
			DialogHelper.showSelectImgDialog(context, 200, 201, null);
			break;
		case R.id.tv_personalcertify:
			// Not certified (1) or rejected (4) opens the form directly; in progress (2) or
			// certified (3) asks for confirmation first.
			switch(user.getPersonalcertify()) {
			case 1:
			case 4:
				startActivityForResult(new Intent(context,PersonalCertifyActivity.class),201);
				break;
			case 2:
			case 3:
				DialogHelper.showVerifyDialog(context, "是否重新认证", "取消", "确认", new DialogSelectedListener(){
					@Override
					public void onConfirm() {
						startActivityForResult(new Intent(context,PersonalCertifyActivity.class),201);
						super.onConfirm();
					}
				});
				break;
			}
			break;
		case R.id.tv_companycertify:
			// Company certification is refused while personal certification is still 1 (not
			// certified).
			if(user.getPersonalcertify() == 1){
				Toast.makeText(context, "企业认证提交个人认证信息", Toast.LENGTH_SHORT).show();
				break;
			}
			switch(user.getCompanycertify()) {
			case 1:
			case 4:
				startActivityForResult(new Intent(context,CompanyCertifyActivity.class),202);
				break;
			case 2:
			case 3:
				DialogHelper.showVerifyDialog(context, "是否重新认证", "取消", "确认", new DialogSelectedListener(){
					@Override
					public void onConfirm() {
						startActivityForResult(new Intent(context,CompanyCertifyActivity.class),202);
						super.onConfirm();
					}
				});
				break;
			}
			break;
		case R.id.llyt_baseinfo:
			startActivity(new Intent(context,BaseInfoActivity.class));
			break;
		// Both the list entry and the header button send the same check-in request.
		case R.id.tv_my_signin:
		case R.id.tv_signin:
			toSignIn();
			break;
		case R.id.tv_my_wallet:
			startActivity(new Intent(context,MyWalletActivity.class));
			break;
		case R.id.tv_my_account:
			startActivityForResult(new Intent(context,MyTakeCashAccountActivity.class),202);
			break;
		case R.id.tv_account_safe:
			startActivityForResult(new Intent(context,AccountSafeActivity.class),10086);
			break;
		case R.id.tv_set:
			startActivity(new Intent(context,AppSetActivity.class));
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// When user is null, no text view is filled and headerUrl keeps its last value (null on
		// the first resume), which is still passed to the download.
		if(user != null) {
			headerUrl = user.getHeadimg();
			name = user.getNickname();
			// Falls back to the username when no nickname is set.
			if(TextUtils.isEmpty(name)) {
				name = user.getUsername();
			}
			tel = user.getTel();
			account = user.getPayaccount();
			signinflag = user.getCheckflag();
			
			nameTv.setText(name);
			telTv.setText(tel);
			accountTv.setText(account);
			
			if(signinflag == 0) {
				signinBtnTv.setVisibility(View.VISIBLE);
				hadsinginTv.setVisibility(View.GONE);
			}else {
				signinBtnTv.setVisibility(View.GONE);
				hadsinginTv.setVisibility(View.VISIBLE);
			}
		}
		
		// url captures the address this download was started for. onPostExecute compares it with
		// headerUrl, so a reply made stale by an upload that changed headerUrl is dropped.
		final String url = headerUrl;
		new AsyncTask<String,Integer,Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... params) {
				return ImageDownloadUtil.getImgByUrl(params[0]);
			}
			@Override
			protected void onPostExecute(Bitmap result) {
				// Skipped while either loading dialog is showing, so an avatar being processed or
				// uploaded is not replaced by the server copy.
				if(result != null && !loadingDialog.isShowing() && !loadingDialog2.isShowing()
						&& TextUtils.equals(url, headerUrl)) {
					// The old bitmap is recycled only once a new one has arrived, so a failed
					// download, or one overtaken by a local avatar, leaves the current header on screen.
					BitmapUtil.recycleBitmap(headerBitmap);
					
					headerRiv.setImageBitmap(result);
					headerRiv.invalidate();
					headerBitmap = result;
				}
				super.onPostExecute(result);
			}
		}.execute(new String[]{url});
	}
	
	/** 签到 */
	private void toSignIn() {
		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		// Posted with no parameters. On success the flag is set in memory, on user and in the
		// database, so later resumes keep showing the signed-in label.
		httpApi.sendHttpRequest("https://api.sales.example/app/v1/user/checkin", null, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				signinflag = 1;
				
				user.setCheckflag(1);
				try {
					// Only the checkflag column is written; a database error is printed and the
					// views still switch.
					DordenorApplication.getInstance().getDbUtils().update(user, "checkflag");
				} catch (DbException e) {
					e.printStackTrace();
				}
				signinBtnTv.setVisibility(View.GONE);
				hadsinginTv.setVisibility(View.VISIBLE);
			}
			@Override
			public void onFinish() {
				loadingDialog.dismiss();
				super.onFinish();
			}
		});
	}

	/** 头像选择回调 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the picker returns nothing; the image branches are then skipped, but
		// the resultCode refresh below still runs.
		if(null != data) {
			switch(requestCode) {
			case 200:// 拍照
				Uri u = data.getData();
				// A capture with no Uri carries a bitmap under the "data" extra. That bitmap is
				// saved to the temp path and uploaded directly, skipping dealImage.
				if(u == null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						BitmapUtil.recycleBitmap(headerBitmap);
						headerBitmap = (Bitmap) bundle.get("data");
						ImageDownloadUtil.saveImg(Constants.IMG_TEMP_PATH, headerBitmap);
						headerRiv.setImageBitmap(headerBitmap);
						updateHeadImg();
					}
				}else {
					// A capture that does return a Uri goes through the same decode-and-compress
					// path as a local file.
					dealImage(u,Constants.IMG_TEMP_PATH);
				}
				break;
			case 201:// 本地文件
				Uri uri = data.getData();
		        if(uri != null) {
		        	dealImage(uri,Constants.IMG_TEMP_PATH);
		        }			
				break;
			default:
				break;
			}
		}	
		// Result 201 (personal certification) or 202 (company certification, pay account) refreshes
		// the labels and the pay account from user.
		switch(resultCode){
		case 201:
		case 202:
			processLogic();
			// The pay account view is refreshed here because processLogic only updates the
			// certification labels.
			accountTv.setText(user.getPayaccount());
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode,resultCode, data);
	}
	
	private void dealImage(Uri uri,final String savePath) {
    	// loadingDialog stays up until the decode fails, succeeds or is cancelled; while it shows,
    	// the onResume download cannot replace the header.
    	loadingDialog.show();
        new AsyncTask<Uri,Integer,Bitmap>() {
			@Override
			protected Bitmap doInBackground(Uri... params) {
				// Decodes the Uri, shrinks the bitmap and writes it to savePath off the main
				// thread; onPostExecute treats a null result as an image that is too large.
				Bitmap b1 = BitmapUtil.getPath(context, params[0]);
				b1 = BitmapUtil.compressImageByDistance(b1);
				ImageDownloadUtil.saveImg(savePath,b1);
				return b1;
			}
			@Override
			protected void onPostExecute(Bitmap result) {
				if(result == null) {
					Toast.makeText(getActivity(), "图片过大，请选择5M以内图片", Toast.LENGTH_SHORT).show();
					loadingDialog.dismiss();
				}else {
					BitmapUtil.recycleBitmap(headerBitmap);
					headerRiv.setImageBitmap(result);
					headerBitmap = result;
					loadingDialog.dismiss();
					// The upload reads headerBitmap, which now holds the new image.
					updateHeadImg();
					super.onPostExecute(result);
				}
			}
			@Override
			protected void onCancelled() {
				loadingDialog.dismiss();
				super.onCancelled();
			}
        }.execute(new Uri[]{uri});
    }
	
	/** 头像更新 */
	private void updateHeadImg() {
		// loadingDialog2 is dismissed in onFailure, onFinish and onCancelled.
		loadingDialog2.show();
		new AsyncTask<Integer,Integer,String>() {
			@Override
			protected String doInBackground(Integer... params) {
				// Base64-encodes the current headerBitmap off the main thread; the request itself
				// is built and sent from onPostExecute on the main thread.
				return StringUtil.bitmapToBase64(headerBitmap);
			}
			@Override
			protected void onPostExecute(String result) {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("headimg",result));
				
				HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
				httpApi.sendHttpRequest("https://api.sales.example/app/v1/user/headimg/update", nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						String headimg;
						try {
							// The reply's "headimg" becomes the new headerUrl, so any in-flight
							// download for the old URL fails its url check. A JSON or database
							// error is printed, but the success toast still appears.
							headimg = new JSONObject(data).getString("headimg");
							headerUrl = headimg;
							user.setHeadimg(headimg);
							DordenorApplication.getInstance().getDbUtils().update(user,"headimg");
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (DbException e) {
							e.printStackTrace();
						}
						Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onFailure() {
						loadingDialog2.dismiss();
						
						Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						loadingDialog2.dismiss();
						super.onFinish();
					}
				});
				super.onPostExecute(result);
			}
			@Override
			protected void onCancelled() {
				loadingDialog2.dismiss();
				super.onCancelled();
			}
		}.execute(0);
	}
}
