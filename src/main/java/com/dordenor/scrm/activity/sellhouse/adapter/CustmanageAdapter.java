/*
 * Shows one row per SeletCustomerSCRM: a display name, a status label from the cust_status string
 * array, and when the customer was added and last revisited. Both times are turned into text by
 * StringUtil.getDays. The status labels are loaded in the constructor and reloaded in getView if
 * they are found null or empty. Rows reuse a ViewHolder stored in the view tag.
 */
package com.dordenor.scrm.activity.sellhouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.marketing.entity.SeletCustomerSCRM;
import com.dordenor.scrm.utils.StringUtil;

import java.util.List;

public class CustmanageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SeletCustomerSCRM> mcustList;
	private Context context;
	private String[] states;

	public CustmanageAdapter(Context mcontext,
			List<SeletCustomerSCRM> custList) {
		this.mcustList = custList;
		this.context = mcontext;
		this.inflater = LayoutInflater.from(this.context);
		// The labels are read here so that getView can index them directly by the customer's
		// cstate.
		states = context.getResources().getStringArray(R.array.cust_status);
	}

	public void setList(List<SeletCustomerSCRM> custList) {
		this.mcustList = custList;
	}

	@Override
	public int getCount() {
		return mcustList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		/** 加载布局为一个视图 **/
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.cust_manage_item, null);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv_house_name);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv_house_name1);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv_house_name2);
			holder.tv4 = (TextView) convertView.findViewById(R.id.tv_house_name3);
		    convertView.setTag(holder); 
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The name falls back from cname to name and then to a fixed placeholder. An empty cname
		// with a non-empty name shows the name, and both empty shows the placeholder.
		String name = mcustList.get(position).getCname();
		if (name == null || "".equals(name)) {
			name = mcustList.get(position).getName();
		}
		if (name == null || "".equals(name)) {
			name = "暂无";
		}
		holder.tv1.setText(name);
        int state = mcustList.get(position).getCstate();
        if (states == null || states.length == 0) {
        	states = context.getResources().getStringArray(R.array.cust_status);
		}
        // An out-of-range status shows the first label. With nine labels, state 9 or -1 becomes
        // index 0.
        if (state<0 || state>=states.length) {
        	state = 0;
		}
		holder.tv2.setText(states[state]);
		// getDays turns the stored add time into display text. A null or empty result shows an
		// unknown marker; otherwise a suffix marking it as the entry time is appended.
		String addtime = StringUtil.getDays(mcustList.get(position).getAddtime());
		if (addtime == null || "".equals(addtime)) {
			addtime = "未知";
		}else {
			addtime += " 录入";
		}
		holder.tv3.setText(addtime);
		// This follows the same pattern for the last return visit, with its own placeholder when
		// no visit text comes back.
		String returntime = StringUtil.getDays(mcustList.get(position).getReturntime());
		if (returntime == null || "".equals(returntime)) {
			returntime = "暂无回访";
		}else {
			returntime += " 回访";
		}
		holder.tv4.setText(returntime);
		     
		return convertView;
	}

    class ViewHolder
    {
    	TextView tv1,tv2,tv3,tv4;
    	
    }

}
