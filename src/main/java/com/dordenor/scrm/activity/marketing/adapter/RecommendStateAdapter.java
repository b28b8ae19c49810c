/*
 * Renders the states of a RecommendDetails as a vertical timeline, one row per State with its name
 * and formatted time. Connector lines above and below each row's marker are hidden at the ends of
 * the list, so the line starts at the first state and stops at the last. Rows are reused through a
 * ViewHodler stored in the view tag.
 */
package com.dordenor.scrm.activity.marketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.marketing.entity.RecommendDetails;
import com.dordenor.scrm.utils.StringUtil;

import java.util.List;

/**
 * 市场推荐详情界面
 *
 */
public class RecommendStateAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<RecommendDetails.State> states;

	public RecommendStateAdapter(Context context, List<RecommendDetails.State> states) {
		this.context = context;
		this.states = states;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return states.size();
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
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.marketing_details, null);
			hodler.toplineView = convertView.findViewById(R.id.view_topline);
			hodler.bottomlineView = convertView.findViewById(R.id.view_bottomline);
			hodler.tagIv = (ImageView) convertView.findViewById(R.id.iv_tag);
			hodler.statenameTv = (TextView) convertView.findViewById(R.id.tv_statename);
			hodler.statetimeTv = (TextView) convertView.findViewById(R.id.tv_statetime);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		RecommendDetails.State state = states.get(position);
		// Both branches are needed because rows are recycled: a view first used at position 0
		// would otherwise keep its top line hidden when reused further down the list.
		if (position == 0) {
			hodler.toplineView.setVisibility(View.INVISIBLE);
		} else {
			hodler.toplineView.setVisibility(View.VISIBLE);
		}
		// With a single state, position 0 is also the last, so both lines are hidden.
		if (position == states.size() - 1) {
			hodler.bottomlineView.setVisibility(View.INVISIBLE);
		} else {
			hodler.bottomlineView.setVisibility(View.VISIBLE);
		}

		hodler.statenameTv.setText(state.getStatename());
		// The state time is multiplied by 1000 and converted to a decimal string before
		// formatting, so a time of 60 is passed as "60000".
		hodler.statetimeTv.setText(StringUtil.getTimeType1(state.getTime() * 1000 + ""));
		return convertView;
	}

	class ViewHodler {
		// 顶部的线条
		View toplineView;
		// 底部的线条
		View bottomlineView;
		// 状态icon
		ImageView tagIv;
		// 状态名字
		TextView statenameTv;
		// 状态时间
		TextView statetimeTv;
	}

}
