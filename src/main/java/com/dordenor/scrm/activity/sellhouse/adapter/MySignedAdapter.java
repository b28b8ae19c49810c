/*
 * Shows one row per SignVo with the signed room's address, its payment type name and paid or
 * unpaid text. Payment type names come from the list held by DordenorApplication, read once in the
 * constructor and indexed by each record's paytype. The my_subscribe_item layout is reused with
 * only its first three text views.
 */
package com.dordenor.scrm.activity.sellhouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.entity.SignRoom;
import com.dordenor.scrm.entity.SignVo;
import com.dordenor.scrm.utils.PayTypeStruct;

import java.util.List;

public class MySignedAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SignVo> dataList;
	private List<PayTypeStruct> payTypeList;

	public MySignedAdapter(Context context, List<SignVo> mdataList) {
		this.inflater = LayoutInflater.from(context);
		this.dataList = mdataList;
		payTypeList = DordenorApplication.getInstance().getPayType();
	}

	public void setList(List<SignVo> mdataList) {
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
		SignVo svo = dataList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.my_subscribe_item,
					null);
			holder.tv_subscr_1 = (TextView) convertView
					.findViewById(R.id.tv_subscr_1);
			holder.tv_subscr_2 = (TextView) convertView
					.findViewById(R.id.tv_subscr_2);
			holder.tv_subscr_3 = (TextView) convertView
					.findViewById(R.id.tv_subscr_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SignRoom sr = svo.getSignroom();
		String namesr = "暂无";
		// Without a sign room the row shows the placeholder instead of the joined address.
		if(sr != null){
			namesr = sr.getHousename() + sr.getFbname() + "栋" + sr.getFuname() + "单元"
					+ sr.getFlname() + "楼" + sr.getRoomnumber()+"号";
		}
		int st = svo.getPaytype();
		// paytype is 1-based against payTypeList and capped at 3. Type 1 reads entry 0 and type 3
		// reads entry 2, while type 7 is capped to 3 and also reads entry 2. Any type of 3 or more
		// therefore needs at least three entries in the list.
		if(st >3){
			st = 3;
		}
		holder.tv_subscr_2.setText(payTypeList.get(st-1).getPyname());
		holder.tv_subscr_3.setText(svo.getPaystate() ? "已支付" : "未支付");
		holder.tv_subscr_1.setText(namesr);

		return convertView;
	}

	class ViewHolder {
		TextView tv_subscr_1, tv_subscr_2, tv_subscr_3;
	}

}
