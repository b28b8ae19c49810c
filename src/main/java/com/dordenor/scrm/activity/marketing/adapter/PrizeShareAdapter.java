/*
 * Lists PrizeSharevO activities as prize_share_item rows and lets the user share each one through
 * MyShare. Tapping a row's share text opens the share dialog, and the platform callbacks post
 * numbered messages to the handler, which shows a toast for failure, success or cancel. Only on
 * success does the handler call subServiceShare with the item's aid, which sends it to the server
 * as pid. The handler is created along with the adapter, so its messages run on the thread that
 * built the adapter.
 */
package com.dordenor.scrm.activity.marketing.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.marketing.entity.PrizeSharevO;
import com.dordenor.scrm.utils.ImageHelper;
import com.dordenor.scrm.utils.MyShare;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;
import com.dordenor.stlib.serverinterfaces.StImgUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PrizeShareAdapter extends BaseAdapter {
	private List<PrizeSharevO> listData;
	private Context context;
	private LayoutInflater inflater;
	private MyShare shareApi;
	private ImageHelper imgHelper;

	public PrizeShareAdapter(Context context, List<PrizeSharevO> mlistData,
			MyShare shareApi) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listData = mlistData;
		this.shareApi = shareApi;
		imgHelper = new ImageHelper(context);
	}

	public void setList(List<PrizeSharevO> mlistData) {
		this.listData = mlistData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Message codes are 1 for failure, 2 for success with the aid string in obj, and 3 for
	 * cancelled; other codes are ignored. Routing the results through this handler lets the toasts
	 * run on its thread, whichever thread the share callbacks arrive on.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				subServiceShare((String) msg.obj);
				break;
			case 3:
				Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		};
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		prizeShareHolder holder = null;
		final PrizeSharevO pvo = listData.get(position);
		if (convertView == null) {
			holder = new prizeShareHolder();
			convertView = inflater.inflate(R.layout.prize_share_item, null);
			holder.imgIv = (ImageView) convertView
					.findViewById(R.id.im_house_pic);
			holder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_house_name);
			holder.nowShareTv = (TextView) convertView
					.findViewById(R.id.tv_prize_now);
			holder.privzeTv = (TextView) convertView
					.findViewById(R.id.tv_prize_);
			convertView.setTag(holder);
		} else {
			holder = (prizeShareHolder) convertView.getTag();
		}
		// The row image URL is built by StImgUrl.getActImgUrl from the item's img, while the share
		// dialog below receives the raw img value.
		imgHelper.loadImg(holder.imgIv,StImgUrl.getActImgUrl(pvo.getImg(), 4),context.getResources().getDrawable(R.drawable.default_image1) );
		holder.nameTv.setText(pvo.getHname());
		// Uses the same span layout as the share list: gray over the first four label characters,
		// the colon at index 4 untinted, and red from index 5 to the end.
		SpannableString ss = new SpannableString("活动奖励:" + pvo.getAward());
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.COLOR_TEXT_GRAY2)), 0, 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.COLOR_SYS_RED)), 4 + 1,
				ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.privzeTv.setText(ss);
		// Stores the item on the view so the click handler reads this row's item from the tag
		// rather than looking it up by position.
		holder.nowShareTv.setTag(pvo);
		holder.nowShareTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final PrizeSharevO pvos = (PrizeSharevO) v.getTag();
				// Shares with the property name as the title, the item's share url, the raw image
				// value and the award line as the text.
				shareApi.showShare(pvos.getHname(), pvos.getShareurl(),
						pvos.getImg(), "活动奖励:" + pvos.getAward(),
						new PlatformActionListener() {

							@Override
							public void onError(Platform platform, int action,
									Throwable t) {
								System.out.println("=============arg2:::"
										+ t.getMessage());
								handler.sendEmptyMessage(1);
							}

							@Override
							public void onComplete(Platform platform,
									int action,
									HashMap<String, Object> res) {
								// The aid travels in obj so the success branch can report which
								// activity was shared.
								Message msg = new Message();
								msg.what = 2;
								msg.obj = pvos.getAid();
								handler.sendMessage(msg);
							}

							@Override
							public void onCancel(Platform platform, int action) {
								handler.sendEmptyMessage(3);
							}
						});
			}
		});
		return convertView;
	}

	class prizeShareHolder {
		private ImageView imgIv;
		private TextView nameTv;
		private TextView privzeTv;
		private TextView nowShareTv;
	}

	// 分享服务器记录
	public void subServiceShare(String pid) {
		// Sends the activity id as a single pid form field in a POST request. The callbacks only
		// call their super methods, so the outcome is not shown to the user and nothing is
		// retried.
		List<NameValuePair> nameValuePairs = new ArrayList<>();
		nameValuePairs.add(new BasicNameValuePair("pid", pid));

		HttpApi httpApi = new HttpApi(context, HttpRequest.HttpMethod.POST);
		httpApi.sendHttpRequest("http://api.crm.example/app/v1/shared/success/submit",
				nameValuePairs, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
					}

					@Override
					public void onFailure() {
						super.onFailure();
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
}
