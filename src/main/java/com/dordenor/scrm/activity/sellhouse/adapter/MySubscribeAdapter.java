/*
 * Shows one row per SubscrVo: the room address from its room map, the first customer's name, a
 * subscription type label and the payment state. Type labels come from the fixed sur array. The
 * room map is held in a field overwritten on each getView call, so it only reflects the row last
 * bound. Rows reuse a ViewHolder kept in the view tag.
 */
package com.dordenor.scrm.activity.sellhouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.entity.SubscrVo;

import java.util.List;
import java.util.Map;

public class MySubscribeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SubscrVo> dataList;
	/**
	 * Index 0 is the unknown label, and indexes 1 to 4 match subscriptype values 1 to 4.
	 */
	private String[] sur = { "未知", "小订", "认购", "签约", "失效" };
	private Map<String, String> map;

	public MySubscribeAdapter(Context context, List<SubscrVo> mdataList) {
		this.inflater = LayoutInflater.from(context);
		this.dataList = mdataList;
	}

	public void setList(List<SubscrVo> mdataList) {
		this.dataList = mdataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubscrVo svo = dataList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.my_subscribe_item, null);
			holder.tv_subscr_1 = (TextView) convertView.findViewById(R.id.tv_subscr_1);
			holder.tv_subscr_2 = (TextView) convertView.findViewById(R.id.tv_subscr_2);
			holder.tv_subscr_3 = (TextView) convertView.findViewById(R.id.tv_subscr_3);
			holder.tv_subscr_4 = (TextView) convertView.findViewById(R.id.tv_subscr_4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		map = svo.getRoom();
		String sname = "暂无";
		// Only a null map leaves the placeholder in place.
		if (map != null) {
			sname = map.get("housename") + map.get("fbname") + "栋" + map.get("funame") + "单元"
					+ map.get("flname") + "楼" + map.get("roomnumber") + "号";
		}
		holder.tv_subscr_1.setText(sname);
		String name = "暂无";
		// getCustomers must not be null. Only the first customer's cname is shown, so a record
		// with three customers shows one name.
		if (!svo.getCustomers().isEmpty()) {
			name = ((SubscrVo.CustItem) svo.getCustomers().get(0)).getCname();
		}
		holder.tv_subscr_2.setText(name);
		switch (svo.getSubscriptype()) {
		case 1:
			holder.tv_subscr_3.setText(sur[1]);
			break;
		case 2:
			holder.tv_subscr_3.setText(sur[2]);
			break;
		case 3:
			holder.tv_subscr_3.setText(sur[3]);
			break;
		case 4:
			holder.tv_subscr_3.setText(sur[4]);
			break;

		// Any other value, such as 0 or 5, shows the same text as sur[0].
		default:
			holder.tv_subscr_3.setText("未知");
			break;
		}
		holder.tv_subscr_4.setText(svo.getPaystate() ? "已支付" : "未支付");
		return convertView;
	}

	class ViewHolder {
		TextView tv_subscr_1, tv_subscr_2, tv_subscr_3, tv_subscr_4;
	}

}
