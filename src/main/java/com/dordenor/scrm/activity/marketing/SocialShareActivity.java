/*
 * Lets the user write share text, pick an image from the camera or the album, and share both
 * through MyShare, with toasts reporting the result. Tapping the image slot opens a picker dialog
 * with request codes 200 and 201. onActivityResult turns the returned data into shareBitmap and
 * shows it as a preview. The tv_next button checks that both text and bitmap are present before it
 * calls showShareImage.
 */
package com.dordenor.scrm.activity.marketing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity2;
import com.dordenor.scrm.utils.BitmapUtil;
import com.dordenor.scrm.utils.Constants;
import com.dordenor.scrm.utils.MyShare;
import com.dordenor.scrm.utils.dialog.DialogHelper;

import java.util.HashMap;

/**
 * 营销:社交分享页
 * 
 */
public class SocialShareActivity extends BaseActivity2 {

	private EditText sharecontentEdtv;
	private ImageView addimgIv;

	private MyShare shareApi;
	/**
	 * Stays null until an image comes back from the picker, and sharing is refused while it is
	 * null.
	 */
	private Bitmap shareBitmap;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_social_share);
		isShowNextBtn = true;
	}

	@Override
	protected void findAllViewById() {
		sharecontentEdtv = (EditText) findViewById(R.id.edtv_sharecontent);
		addimgIv = (ImageView) findViewById(R.id.iv_addimg);
	}

	@Override
	protected void initData() {
		titleTv.setText("社交分享");
		nextTv.setText("分享");
		shareApi = new MyShare(this);
	}

	@Override
	protected void setListener() {
		addimgIv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void onClick(int id) {
		switch (id) {

		case R.id.iv_addimg:
			// Request codes 200 and 201 must match the cases in onActivityResult, or the chosen
			// image is never picked up.
			DialogHelper.showSelectImgDialog(context, 200, 201,
					Constants.IMG_CACHE_PATH + "/temp.png");
			break;
		case R.id.tv_next:
			String shareImgContent = sharecontentEdtv.getText().toString()
					.trim();
			if (TextUtils.isEmpty(shareImgContent)) {
				Toast.makeText(context, "请输入分享内容", Toast.LENGTH_SHORT).show();
				return;
			}

			if (shareBitmap == null) {
				Toast.makeText(context, "请选择分享图片", Toast.LENGTH_SHORT).show();
				return;
			}
			// The share result arrives through the three listener callbacks, each of which only
			// shows a toast.
			shareApi.showShareImage("示例分享", "www.cd.example",
					shareBitmap, shareImgContent, new PlatformActionListener() {

						@Override
						public void onError(Platform arg0, int arg1, Throwable arg2) {
							Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onComplete(Platform arg0, int arg1,HashMap<String, Object> arg2) {
							Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onCancel(Platform arg0, int arg1) {
							Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
						}

					});
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results without a data intent are passed to the superclass only.
		if (data != null) {
			switch (requestCode) {
			case 200:
				Uri uriCamera = data.getData();
				// When the camera result has no URI, the image is taken from the "data" extra as a
				// Bitmap; otherwise it is decoded from the URI.
				if (uriCamera == null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						shareBitmap = (Bitmap) bundle.get("data");
						addimgIv.setScaleType(ImageView.ScaleType.FIT_XY);
						addimgIv.setImageBitmap(shareBitmap);
					}
				} else {
					shareBitmap = BitmapUtil.getBitmapFromUri(context, uriCamera);
					addimgIv.setScaleType(ImageView.ScaleType.FIT_XY);
					addimgIv.setImageBitmap(shareBitmap);
				}
				break;

			case 201:
				Uri uriAlbum = data.getData();
				// An album result without a URI leaves any earlier bitmap and preview in place.
				if (uriAlbum != null) {
					shareBitmap = BitmapUtil.getBitmapFromUri(context, uriAlbum);
					addimgIv.setScaleType(ImageView.ScaleType.FIT_XY);
					addimgIv.setImageBitmap(shareBitmap);
				}
				break;
			}
		}

		// Called after local handling, for every request code.
		super.onActivityResult(requestCode, resultCode, data);

	}
}
