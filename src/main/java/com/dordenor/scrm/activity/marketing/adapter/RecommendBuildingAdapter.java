/*
 * Binds a list of RecommendBuilding entries to rows showing a building photo, name, price per
 * square meter, address and commission, and turns each row's recommend label into a launcher for
 * ImmediatelyReferralActivity. The ImageHelper comes from the caller rather than being built here,
 * so the host screen can share one instance. Rows are inflated once and then reused through a
 * ViewHolder kept as the view tag. Every bind rewrites all text, the image and the click listener,
 * so reused rows show the current building.
 */
package com.dordenor.scrm.activity.marketing.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.marketing.ImmediatelyReferralActivity;
import com.dordenor.scrm.activity.marketing.entity.RecommendBuilding;
import com.dordenor.scrm.utils.ImageHelper;
import com.dordenor.stlib.serverinterfaces.StImgUrl;

import java.util.List;

public class RecommendBuildingAdapter extends BaseAdapter {

	private List<RecommendBuilding> buildings;
	private LayoutInflater inflater;
	private Context context;
	private ImageHelper imageHelper;

	public RecommendBuildingAdapter(Context context, List<RecommendBuilding> buildings, ImageHelper imageHelper) {
		this.context = context;
		this.buildings = buildings;
		this.imageHelper = imageHelper;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return buildings.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflation and the findViewById lookups run only for a new row; reused rows read the
			// cached holder instead.
			convertView = inflater.inflate(R.layout.clientpitch_list, null);
			holder.buildingIv = (ImageView) convertView.findViewById(R.id.iv_building);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			holder.priceTv = (TextView) convertView.findViewById(R.id.tv_price);
			holder.areaTv = (TextView) convertView.findViewById(R.id.tv_area);
			holder.commissionTv = (TextView) convertView.findViewById(R.id.tv_commission);
			holder.recommendTv = (TextView) convertView.findViewById(R.id.tv_recommend_now);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RecommendBuilding building = buildings.get(position);
		// The stored image name is turned into a full URL by StImgUrl with the size argument 4,
		// and default_image1 is passed to the loader as the placeholder drawable.
		imageHelper.loadImg(holder.buildingIv,
				StImgUrl.getActImgUrl(building.getImg(), 4),
				context.getResources().getDrawable(R.drawable.default_image1));
		holder.nameTv.setText(building.getName());
		// Example: a price of 12000 displays as "12000元/㎡"; the address is wrapped in square
		// brackets and the commission is prefixed with its label.
		holder.priceTv.setText(building.getPrice() + "元/㎡");
		holder.areaTv.setText("[" + building.getAddress() + "]");
		holder.commissionTv.setText("佣金 " + building.getCommission());
		holder.recommendTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The building captured as final is the one bound at this position, so the
				// referral screen receives this row's hid, name and gameid under those extra keys.
				Intent intent = new Intent(context, ImmediatelyReferralActivity.class);
				intent.putExtra("hid", building.getHid());
				intent.putExtra("buildingname", building.getName());
				intent.putExtra("gameid", building.getGameid());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView buildingIv;
		TextView nameTv;
		TextView priceTv;
		TextView areaTv;
		TextView commissionTv;
		TextView recommendTv;
	}
}
