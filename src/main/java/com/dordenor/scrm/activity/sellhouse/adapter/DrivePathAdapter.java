/*
 * Lists the steps of a Baidu Maps driving route as a vertical timeline: each row has an icon,
 * connector lines above and below, and the step's instruction text. The step list is fixed at
 * construction, and getView picks the icon and line visibility from the row's position alone.
 */
package com.dordenor.scrm.activity.sellhouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.dordenor.scrm.R;

import java.util.List;

public class DrivePathAdapter extends BaseAdapter {

	private List<DrivingRouteLine.DrivingStep> steps;
	private Context context;
    private LayoutInflater inflater;

	public DrivePathAdapter(Context context,List<DrivingRouteLine.DrivingStep> steps) {
		this.context = context;
		this.steps = steps;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return steps.size();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
		    convertView = inflater.inflate(R.layout.drivepath_list_item, null); 
		    holder.toplineView =  convertView.findViewById(R.id.view_topline);
		    holder.bottomlineView = convertView.findViewById(R.id.view_bottomline);
		    holder.stepIv = (ImageView) convertView.findViewById(R.id.iv_step);
		    holder.stepTv = (TextView) convertView.findViewById(R.id.tv_step);
		    convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The icon is reset to the middle one first because a recycled row may still carry the
		// start or end icon from its earlier position.
		holder.stepIv.setImageResource(R.drawable.point_middle);
		if (position == 0) {
			holder.toplineView.setVisibility(View.INVISIBLE);
			holder.stepIv.setImageResource(R.drawable.point_start);
		}else {
			holder.toplineView.setVisibility(View.VISIBLE);
		}
		// This is checked after the first-row test so the end icon wins on a one-step route.
		// There, position 0 is also the last, so both lines are hidden and the end icon shows.
		if (position == steps.size()-1) {
			holder.bottomlineView.setVisibility(View.INVISIBLE);
			holder.stepIv.setImageResource(R.drawable.point_end);
		}else {
			holder.bottomlineView.setVisibility(View.VISIBLE);
		}
		holder.stepTv.setText(steps.get(position).getInstructions());
		return convertView;
	}

	class ViewHolder {
		public View toplineView;
		public View bottomlineView;
		public ImageView stepIv;
		public TextView stepTv;
	}



}
