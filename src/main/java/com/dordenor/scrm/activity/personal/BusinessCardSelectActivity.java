/*
 * Lets the user pick a photo of the front of a business card, shows it, and returns the saved file
 * path as result 302 in the "businesscardPath" extra. Tapping the image opens DialogHelper's image
 * picker with request codes 200 and 201. A returned Bitmap in the "data" extra is saved directly;
 * a returned Uri goes to dealImage, which decodes, compresses and saves it on a background thread.
 * The latest bitmap is kept in businesscardBitmap, checked before finishing and passed to
 * BitmapUtil.recycleBitmap in onDestroy.
 */
package com.dordenor.scrm.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.utils.BitmapUtil;
import com.dordenor.scrm.utils.Constants;
import com.dordenor.scrm.utils.ImageDownloadUtil;
import com.dordenor.scrm.utils.dialog.DialogHelper;

/**
 * 选择名片
 */
public class BusinessCardSelectActivity extends BaseActivity2 {

	/**
	 * Each picked image is written to this one file, so a new pick overwrites the previous one.
	 */
	private static final String businesscardPath = Constants.IMG_CACHE_PATH + "/businesscard.jpg";

	private ImageView businesscardIv;

	private Bitmap businesscardBitmap;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_businesscard_select);
		isShowNextBtn = true;
		toastStr = "图片处理中…";
	}

	@Override
	protected void findAllViewById() {
		businesscardIv = (ImageView) findViewById(R.id.ib_businesscard);
	}

	@Override
	protected void initData() {
		titleTv.setText("选择名片");
		nextTv.setText("完成");
	}

	@Override
	protected void setListener() {
		businesscardIv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// 禁用缓存
		businesscardIv.setDrawingCacheEnabled(false);
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_businesscard:
			DialogHelper.showSelectImgDialog(context, 200, 201, Constants.IMG_CACHE_PATH + "/businesscard.png");
			break;
		case R.id.tv_next:
			// Finishing needs a bitmap from an earlier pick. Only the saved file's path is handed
			// back, not the image itself.
			if (businesscardBitmap == null) {
				Toast.makeText(context, "请选择名片正面照", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("businesscardPath", businesscardPath);
			setResult(302, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a non-null data Intent and the request code are checked; the result code is
		// ignored.
		if (data != null) {
			switch (requestCode) {
			case 200:
				Uri uri = data.getData();
				// With no Uri, the image comes as a Bitmap under the "data" extra and is saved and
				// shown on the main thread without compression.
				if (uri == null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						businesscardBitmap = (Bitmap) bundle.get("data");
						ImageDownloadUtil.saveImg(businesscardPath, businesscardBitmap);
						businesscardIv.setScaleType(ImageView.ScaleType.FIT_XY);
						businesscardIv.setImageBitmap(businesscardBitmap);

					}
				} else {
					dealImage(uri, businesscardPath);

				}
				break;
			case 201:
				Uri imgUri = data.getData();
				if (imgUri != null) {
					dealImage(imgUri, businesscardPath);
				}
				break;
			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		BitmapUtil.recycleBitmap(businesscardBitmap);
		System.gc();
		super.onDestroy();
	}

	private void dealImage(Uri imgUri, final String savePath) {
		loadingDialog.show();
		new AsyncTask<Uri, Integer, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Uri... params) {
				// Decoding, compressing and writing the file run off the main thread; whatever
				// bitmap these helpers return, null included, is passed to onPostExecute.
				Bitmap tempBitmap = BitmapUtil.getPath(context, params[0]);
				tempBitmap = BitmapUtil.compressImageByDistance(tempBitmap);
				ImageDownloadUtil.saveImg(savePath, tempBitmap);
				return tempBitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// A null bitmap is reported as an image over 5M, and the previously shown picture
				// stays.
				if (bitmap == null) {
					Toast.makeText(BusinessCardSelectActivity.this, "图片过大，请选择5M以内图片", Toast.LENGTH_SHORT).show();
					loadingDialog.dismiss();
				} else {
					businesscardBitmap = bitmap;
					businesscardIv.setScaleType(ImageView.ScaleType.FIT_XY);
					businesscardIv.setImageBitmap(businesscardBitmap);
					loadingDialog.dismiss();
					System.gc();
					super.onPostExecute(bitmap);
				}
			}

			@Override
			protected void onCancelled() {
				loadingDialog.dismiss();
				super.onCancelled();
			}
		}.execute(imgUri);
	}

}
