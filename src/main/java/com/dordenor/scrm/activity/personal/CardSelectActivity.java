/*
 * Collects two images, one for each side of a card, and returns the paths where they were stored.
 * Tapping either image opens a picker dialog with a pair of request codes: 200/201 for the front,
 * 300/301 for the back. onActivityResult then takes the picture in one of two ways: as a Bitmap
 * from the result extras, or, when a Uri is present, through dealImage, which decodes, compresses
 * and saves it off the main thread. Each accepted image is written to its fixed cache path and
 * kept in a field. The finish button returns only once both fields are non-null.
 */
package com.dordenor.scrm.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.utils.BitmapUtil;
import com.dordenor.scrm.utils.Constants;
import com.dordenor.scrm.utils.ImageDownloadUtil;
import com.dordenor.scrm.utils.dialog.DialogHelper;

/**
 * 选择身份证
 * 
 */
public class CardSelectActivity extends BaseActivity2 {

	/** 身份证正面文件路径 **/
	private static final String cardfrontPath = Constants.IMG_CACHE_PATH
			+ "/cardfront.jpg";
	/** 身份证反面文件路径 **/
	private static final String cardnegativePath = Constants.IMG_CACHE_PATH
			+ "/cardnegative.jpg";

	private ImageView frontcardIv;
	private ImageView negativecardIv;

	/**
	 * Set when a front image has been loaded; the finish button refuses to return while it is
	 * null.
	 */
	private Bitmap cardfrontBitmap;
	private Bitmap cardnegativeBitmap;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_card_select);
		isShowNextBtn = true;
		toastStr = "图片处理中…";
	}

	@Override
	protected void findAllViewById() {
		frontcardIv = (ImageView) findViewById(R.id.ib_card_front);
		negativecardIv = (ImageView) findViewById(R.id.ib_card_negative);
	}

	@Override
	protected void initData() {
		titleTv.setText("选择身份证");
		nextTv.setText("完成");
	}

	@Override
	protected void setListener() {
		frontcardIv.setOnClickListener(this);
		negativecardIv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		frontcardIv.setDrawingCacheEnabled(false);
		negativecardIv.setDrawingCacheEnabled(false);
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_card_front:
			DialogHelper.showSelectImgDialog(context, 200, 201,
					Constants.IMG_CACHE_PATH + "/cardfront.png");
			break;
		case R.id.ib_card_negative:
			DialogHelper.showSelectImgDialog(context, 300, 301,
					Constants.IMG_CACHE_PATH + "/cardnegative.png");
			break;
		case R.id.tv_next:
			if (cardfrontBitmap == null) {
				Toast.makeText(context, "请选择身份证正面照", Toast.LENGTH_SHORT).show();
				break;
			}

			if (cardnegativeBitmap == null) {
				Toast.makeText(context, "请选择身份证反面照", Toast.LENGTH_SHORT).show();
				break;
			}

			// The caller gets the two fixed cache paths, not the bitmaps, so it must read the
			// files that saveImg wrote.
			Intent intent = new Intent();
			intent.putExtra("cardfrontPath", cardfrontPath);
			intent.putExtra("cardnegativePath", cardnegativePath);
			setResult(301, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resulttCode, Intent data) {
		// A null result Intent leaves both images unchanged. resultCode itself is not examined, so
		// only the request code chooses the side.
		if (data != null) {
			switch (requestCode) {
			case 200:
				// 得到图片的全路径
				Uri uri = data.getData();
				// Without a Uri, the picture is taken as a Bitmap under the "data" extra. It is
				// saved and shown directly on the main thread, without the compression that
				// dealImage applies.
				if (uri == null) {
					// 没有Uri时从extras中取图片
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						cardfrontBitmap = (Bitmap) bundle.get("data");
						ImageDownloadUtil.saveImg(cardfrontPath,
								cardfrontBitmap);
						frontcardIv.setScaleType(ScaleType.FIT_XY);
						frontcardIv.setImageBitmap(cardfrontBitmap);
					}
				} else {
					dealImage(uri, cardfrontPath);
				}
				break;
			// Unlike 200, this code has no extras fallback, so a result without a Uri is dropped.
			case 201:
				// 得到图片的全路径
				uri = data.getData();
				if (uri != null) {
					dealImage(uri, cardfrontPath);
				}
				break;

			case 300:
				// 得到图片的全路径
				uri = data.getData();
				if (uri == null) {
					// 没有Uri时从extras中取图片
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						cardnegativeBitmap = (Bitmap) bundle.get("data");
						ImageDownloadUtil.saveImg(cardnegativePath,
								cardnegativeBitmap);
						negativecardIv.setScaleType(ScaleType.FIT_XY);
						negativecardIv.setImageBitmap(cardnegativeBitmap);
					}
				} else {
					dealImage(uri, cardnegativePath);
				}
				break;
			case 301:
				// 得到图片的全路径
				uri = data.getData();
				if (uri != null) {
					dealImage(uri, cardnegativePath);
				}
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resulttCode, data);
	}

	@Override
	protected void onDestroy() {
		BitmapUtil.recycleBitmap(cardfrontBitmap);
		BitmapUtil.recycleBitmap(cardnegativeBitmap);
		System.gc();
		super.onDestroy();
	}

	/**
	 * 处理图片压缩、存储等操作
	 */
	private void dealImage(final Uri uri, final String savePath) {
		// The dialog is dismissed in every AsyncTask outcome: null result, success or
		// cancellation.
		loadingDialog.show();
		new AsyncTask<Uri, Integer, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Uri... params) {
				// 得到图片
				Bitmap tempBitmap = BitmapUtil.getPath(context, params[0]);

				// 对图片进行处理
				final Bitmap tbitmap = BitmapUtil
						.compressImageByDistance(tempBitmap);

				// 把处理好的图片存起来
				ImageDownloadUtil.saveImg(savePath, tbitmap);

				return tbitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// A null result keeps any earlier image for this side and only shows the size
				// message.
				if (result == null) {
					Toast.makeText(CardSelectActivity.this, "图片过大，请选择5M以内图片",
							Toast.LENGTH_SHORT).show();
					loadingDialog.dismiss();
				} else {
					// savePath, captured from dealImage's argument, decides which side receives
					// the result; it is compared by value with the two constants.
					if (cardfrontPath.equals(savePath)) {
						cardfrontBitmap = result;
						frontcardIv.setScaleType(ScaleType.FIT_XY);
						frontcardIv.setImageBitmap(cardfrontBitmap);

					} else if (cardnegativePath.equals(savePath)) {
						cardnegativeBitmap = result;
						negativecardIv.setScaleType(ScaleType.FIT_XY);
						negativecardIv.setImageBitmap(cardnegativeBitmap);

					}

					loadingDialog.dismiss();

					System.gc();
					super.onPostExecute(result);
				}
			}

			@Override
			protected void onCancelled() {
				loadingDialog.dismiss();
				super.onCancelled();
			}
		}.execute(uri);

	}
}
