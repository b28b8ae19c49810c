/*
 * Collects a personal certification form and submits it: photo, name, sex, city, ID number, both
 * sides of an ID card and a business card image. Images come back through onActivityResult: the
 * photo dialog uses request codes 200/201, and the city, card and business card screens are told
 * apart by result codes 300 to 302. dealImage compresses picked photos off the main thread. On
 * submit, onClick checks every item, and personalCertifyCommit Base64-encodes the bitmaps in the
 * background, posts them, and on success copies the server's certification into the cached User,
 * stores it and finishes with result 201. The back button and back key both pass through toFinish,
 * which asks before discarding entered data, and onDestroy recycles the held bitmaps.
 */
package com.dordenor.scrm.activity.personal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.User;
import com.dordenor.scrm.entity.UserCertify;
import com.dordenor.scrm.utils.BitmapUtil;
import com.dordenor.scrm.utils.Constants;
import com.dordenor.scrm.utils.ImageDownloadUtil;
import com.dordenor.scrm.utils.StringUtil;
import com.dordenor.scrm.utils.dialog.DialogHelper;
import com.dordenor.scrm.utils.dialog.DialogSelectedListener;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PersonalCertifyActivity extends BaseActivity2 {

	private TextView photoTv;
	private TextView cityTv;
	private TextView cardTv;
	private TextView businesscardTv;
	private ImageView photoIv;
	private EditText nameEdtv;
	private EditText cardnumEdtv;
	private RadioGroup sexRg;
	private TextView citystaeTv;
	private TextView cardstateTv;
	private TextView businesscardstateTv;
	/**
	 * Fixed file that each newly chosen photo overwrites.
	 */
	private static final String photoPath = Constants.IMG_CACHE_PATH
			+ "/photo.jpg";
	/**
	 * 1 for the boy option and 2 for the girl option, sent as text in the submit request.
	 */
	private int sex = 1;
	/**
	 * Shown only while a photo is being processed, separate from loadingDialog, which covers
	 * submission.
	 */
	private Dialog loadingDialog2;
	/**
	 * A null bitmap means that image has not been chosen yet; the submit checks and toFinish rely
	 * on this.
	 */
	private Bitmap photoBitmap;
	private Bitmap cardfrontBitmap;
	private Bitmap cardnegativeBitmap;
	private Bitmap businesscardBitmap;
	private String cityname;
	/**
	 * Both are set together from the city screen's result, and a submit needs both.
	 */
	private String citycode;

	@Override
	protected void loadViewLayout() {

		setContentView(R.layout.activity_personal_certify);
		isShowNextBtn = true;
		toastStr = "提交中，请耐心等待……";
	}

	@Override
	protected void findAllViewById() {

		photoTv = (TextView) findViewById(R.id.tv_photo);
		cityTv = (TextView) findViewById(R.id.tv_city);
		cardTv = (TextView) findViewById(R.id.tv_card);
		businesscardTv = (TextView) findViewById(R.id.tv_businesscard);
		photoIv = (ImageView) findViewById(R.id.iv_photo);
		nameEdtv = (EditText) findViewById(R.id.edtv_name);
		cardnumEdtv = (EditText) findViewById(R.id.edtv_cardnum);
		sexRg = (RadioGroup) findViewById(R.id.rg_contact_gen);
		citystaeTv = (TextView) findViewById(R.id.tv_city_state);
		cardstateTv = (TextView) findViewById(R.id.tv_card_state);
		businesscardstateTv = (TextView) findViewById(R.id.tv_businesscard_state);
	}

	@Override
	protected void initData() {
		titleTv.setText("个人认证");
		nextTv.setText("提交");
		loadingDialog2 = DialogHelper.getLoadingDialog(context, "图片处理中…");
	}

	@Override
	protected void setListener() {
		photoTv.setOnClickListener(this);
		cityTv.setOnClickListener(this);
		cardTv.setOnClickListener(this);
		businesscardTv.setOnClickListener(this);
		// Routed through toFinish so unsaved input triggers a confirmation instead of an immediate
		// close.
		backIb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toFinish();
			}
		});
		sexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.contact_gen_boy:
					sex = 1;
					break;

				case R.id.contact_gen_girl:
					sex = 2;
					break;
				}

			}
		});
	}

	@Override
	protected void processLogic() {

		photoIv.setDrawingCacheEnabled(false);
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.tv_businesscard:
			// 选择名片
			Intent businesscardSelectIntent = new Intent(context,
					BusinessCardSelectActivity.class);
			startActivityForResult(businesscardSelectIntent, 302);
			break;

		case R.id.tv_photo:
			// 选择头像
			DialogHelper.showSelectImgDialog(context, 200, 201,
					Constants.IMG_TEMP_PATH);
			break;

		case R.id.tv_city:
			// 选择城市
			Intent cityselectIntent = new Intent(context,
					CitySelectActivity.class);
			startActivityForResult(cityselectIntent, 300);
			break;

		case R.id.tv_card:
			// 选择身份证
			Intent cardselectIntent = new Intent(context,
					CardSelectActivity.class);
			startActivityForResult(cardselectIntent, 301);
			break;

		case R.id.tv_next:
			// 提交
			String name = nameEdtv.getText().toString().trim();
			String cardnum = cardnumEdtv.getText().toString().trim();
			if (photoBitmap == null) {
				Toast.makeText(context, "请选择照片", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(cityname) || TextUtils.isEmpty(citycode)) {
				Toast.makeText(context, "请选择城市", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(cardnum)) {
				Toast.makeText(context, "请输入身份证号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (cardfrontBitmap == null || cardnegativeBitmap == null) {
				Toast.makeText(context, "请选择身份证", Toast.LENGTH_SHORT).show();
				return;
			}
			if (businesscardBitmap == null) {
				Toast.makeText(context, "请选择名片", Toast.LENGTH_SHORT).show();
				return;
			}
			personalCertifyCommit(name, cardnum);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resulttCode, Intent data) {
		// A null Intent, such as a cancelled pick, skips both switches entirely.
		if (data != null) {
			switch (requestCode) {
			case 200:
				Uri uri = data.getData();
				// 没有URI时从extras中取图片
				if (uri == null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						photoBitmap = (Bitmap) bundle.get("data");
						ImageDownloadUtil.saveImg(photoPath, photoBitmap);
						photoIv.setImageBitmap(photoBitmap);
					}
				} else {
					dealImage(uri, photoPath);
				}

				break;
			case 201:
				Uri pickedUri = data.getData();
				if (pickedUri != null) {
					dealImage(pickedUri, photoPath);
				}

				break;

			}
			// This second switch reads the result code, so city, card and business card data are
			// recognised by the code their Intent came back with, whatever the request code was.
			switch (resulttCode) {
			case 300:
				cityname = data.getStringExtra("cityname");
				citycode = data.getStringExtra("citycode");
				citystaeTv.setText(cityname);
				break;
			case 301:
				String cardfrontPath = data.getStringExtra("cardfrontPath");
				String cardnegativePath = data
						.getStringExtra("cardnegativePath");
				// decodeFile yields null for a missing or unreadable path, which leaves the submit
				// check failing even though the state text says the selection succeeded.
				cardfrontBitmap = BitmapFactory.decodeFile(cardfrontPath);
				cardnegativeBitmap = BitmapFactory.decodeFile(cardnegativePath);
				cardstateTv.setText("选择成功");
				break;

			case 302:
				String businesscardPath = data
						.getStringExtra("businesscardPath");
				businesscardBitmap = BitmapFactory.decodeFile(businesscardPath);
				businesscardstateTv.setText("选择成功");
				break;
			}
		}

		super.onActivityResult(requestCode, resulttCode, data);
	}

	/**
	 * doInBackground builds the values in a fixed order that onPostExecute reads back by index: 0
	 * name, 1 ID number, 2 sex, 3 photo, 4 city code, 5 city name, 6 card front, 7 card back, 8
	 * business card. Reordering either side mismatches the request fields. Only the photo is
	 * compressed first; the other images are encoded as decoded.
	 */
	private void personalCertifyCommit(String name, String cardnum) {
		loadingDialog.show();
		new AsyncTask<String, Integer, List<String>>() {

			@Override
			protected List<String> doInBackground(String... params) {
				List<String> paramList = new ArrayList<String>();
				// 压缩照片
				Bitmap bitmap = BitmapUtil.compressImageBySize(photoBitmap);
				// 照片转Base64
				String idphoto = StringUtil.bitmapToBase64(bitmap);
				// 身份证正面
				String cardimgobverse = StringUtil
						.bitmapToBase64(cardfrontBitmap);
				// 身份证反面
				String cardimgreverse = StringUtil
						.bitmapToBase64(cardnegativeBitmap);
				// 名片
				String businesscard = StringUtil
						.bitmapToBase64(businesscardBitmap);
				paramList.add(params[0]);
				paramList.add(params[1]);
				paramList.add(sex + "");
				paramList.add(idphoto);
				paramList.add(citycode);
				paramList.add(cityname);
				paramList.add(cardimgobverse);
				paramList.add(cardimgreverse);
				paramList.add(businesscard);
				return paramList;
			}

			@Override
			protected void onPostExecute(List<String> result) {
				System.out.println("onPostExecute");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs
						.add(new BasicNameValuePair("realname", result.get(0)));
				nameValuePairs
						.add(new BasicNameValuePair("cardnum", result.get(1)));
				nameValuePairs.add(new BasicNameValuePair("sex", result.get(2)));
				nameValuePairs
						.add(new BasicNameValuePair("idphoto", result.get(3)));
				nameValuePairs.add(new BasicNameValuePair("citycode",
						result.get(4)));
				nameValuePairs
						.add(new BasicNameValuePair("cityname", result.get(5)));
				nameValuePairs.add(new BasicNameValuePair("cardimgobverse",
						result.get(6)));
				nameValuePairs.add(new BasicNameValuePair("cardimgreverse",
						result.get(7)));
				nameValuePairs.add(new BasicNameValuePair("businesscard",
						result.get(8)));
				HttpApi httpapi = new HttpApi(context, HttpRequest.HttpMethod.POST);
				httpapi.sendHttpRequest(
						"https://api.app.example/app/v1/user/personal/certified",
						nameValuePairs, new HttpCallBack() {

							@Override
							public void onSuccess(String data) {
								Toast.makeText(context, "提交成功",
										Toast.LENGTH_SHORT).show();
								// The response is parsed as a UserCertify. Its fields overwrite
								// the cached user, personalcertify is set to 2, and the row is
								// updated in the database. A database failure is only printed, and
								// the screen still finishes with result 201.
								final User user = DordenorApplication
										.getInstance().getUser_2();
								Type certifyInfo = new TypeToken<UserCertify>() {
								}.getType();
								UserCertify certity = new Gson().fromJson(data,
										certifyInfo);
								user.setPersonalcertify(2);
								user.setCardnum(certity.getCardnum());
								user.setSex(certity.getSex());
								user.setHeadimg(certity.getIdphoto());
								user.setCitycode(certity.getCitycode());
								user.setCity(certity.getCityname());
								user.setCardimgobverse(certity
										.getCardimgobverse());
								user.setCardimgreverse(certity
										.getCardimgreverse());
								user.setBusinesscard(certity.getBusinesscard());
								try {
									DordenorApplication.getInstance().getDbUtils()
											.update(user);
								} catch (DbException e) {
									e.printStackTrace();
								}
								setResult(201);
								finish();
							}

							@Override
							public void onFalse() {
								// Dismissed on both failure and finish so the submit dialog never
								// stays open.
								loadingDialog.dismiss();
								super.onFalse();
							}

							@Override
							public void onFinish() {
								loadingDialog.dismiss();
								super.onFinish();
							}
						});
				super.onPostExecute(result);
			}

			@Override
			protected void onCancelled() {
				loadingDialog.dismiss();
				super.onCancelled();
			}

		}.execute(name, cardnum);
	}

	@Override
	protected void onDestroy() {
		// Recycles all four image fields, any of which may still be null.
		BitmapUtil.recycleBitmap(photoBitmap);
		BitmapUtil.recycleBitmap(cardfrontBitmap);
		BitmapUtil.recycleBitmap(cardnegativeBitmap);
		BitmapUtil.recycleBitmap(businesscardBitmap);
		super.onDestroy();
	}

	/**
	 * Loads the bitmap from the URI, compresses it, saves it to savePath and returns it. A null
	 * result is reported as an over-size image, and photoBitmap is replaced only when a result
	 * comes back.
	 */
	private void dealImage(Uri uri, final String savePath) {
		// 加载对话框显示
		loadingDialog2.show();
		// 开启一个新线程，在新线程里执行耗时的方法
		new AsyncTask<Uri, Integer, Bitmap>() {

			@Override
			@SuppressLint("NewApi")
			protected Bitmap doInBackground(Uri... uri) {
				Bitmap originalBitmap = BitmapUtil.getPath(context, uri[0]);
				Bitmap bitmap = BitmapUtil.compressImageByDistance(originalBitmap);
				ImageDownloadUtil.saveImg(savePath, bitmap);
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// 图片处理失败时提示图片过大
				if (result == null) {
					Toast.makeText(PersonalCertifyActivity.this, "图片过大，请选择5M以内图片",
							Toast.LENGTH_SHORT).show();
					loadingDialog2.dismiss();
					return;
				}
				photoBitmap = result;
				photoIv.setImageBitmap(photoBitmap);
				loadingDialog2.dismiss();
				super.onPostExecute(result);
			}

			@Override
			protected void onCancelled() {
				loadingDialog2.dismiss();
				super.onCancelled();
			}

		}.execute(uri);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key gets the same confirmation as the title bar's back button.
			toFinish();
		}
		return false;
	}

	private void toFinish() {
		String name = nameEdtv.getText().toString().trim();
		String cardnum = cardnumEdtv.getText().toString().trim();
		// Closes at once only when every field is empty. Sex and citycode are not checked, since
		// cityname and citycode are set together.
		if (TextUtils.isEmpty(name) && TextUtils.isEmpty(cardnum)
				&& TextUtils.isEmpty(cityname) && photoBitmap == null
				&& cardfrontBitmap == null && cardnegativeBitmap == null
				&& businesscardBitmap == null) {
			finish();
		} else {
			DialogHelper.showVerifyDialog(context, "你还未提交，是否退出？", null,
					"退出", new DialogSelectedListener() {
						@Override
						public void onConfirm() {
							finish();
							super.onConfirm();
						}
					});
		}
	}
}
