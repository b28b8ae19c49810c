/*
 * Shows SeletCustomerSCRM records as rows with customer name, follow-up state, entry day and
 * return-visit day. getItem returns the record at the position and getItemId the position itself,
 * so click handlers can read the selected customer from the adapter. Rows are built once and
 * reused through a SelectCustomerHolder kept in the view tag.
 */
package com.dordenor.scrm.activity.marketing.adapter;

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

public class SelectCustomerAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<SeletCustomerSCRM> scrms;

	public SelectCustomerAdapter(Context context, List<SeletCustomerSCRM> scrms) {
		this.context = context;
		this.scrms = scrms;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return scrms.size();
	}

	@Override
	public Object getItem(int position) {
		return scrms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectCustomerHolder holder = null;
		if (convertView == null) {
			holder = new SelectCustomerHolder();
			convertView = inflater.inflate(R.layout.selsect_customer_item, null);
			holder.userNameTv = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.enteringTimeTv = (TextView) convertView.findViewById(R.id.tv_entering_time);
			holder.stataTv = (TextView) convertView.findViewById(R.id.tv_stata);
			holder.returnTimeTv = (TextView) convertView.findViewById(R.id.tv_return_time);
			convertView.setTag(holder);
		} else {
			holder = (SelectCustomerHolder) convertView.getTag();
		}
		SeletCustomerSCRM scrm = scrms.get(position);
		holder.userNameTv.setText(scrm.getCname());
		holder.stataTv.setText(scrm.getFollowstate());
		 // Both timestamps are converted to strings and formatted by StringUtil.getDay; the suffix
		 // marking entry or return visit is appended only when the result is not null, otherwise
		 // that label is not touched.
		 String enter = StringUtil.getDay(scrm.getAddtime()+"");
		 String retun=StringUtil.getDay(scrm.getReturntime()+"");
		if (enter!=null) {
			holder.enteringTimeTv.setText(enter+"录入");
		}
		if (retun!=null) {
			holder.returnTimeTv.setText(retun+"回访");
		}
		return convertView;
	}

	class SelectCustomerHolder {
		private TextView userNameTv;
		private TextView enteringTimeTv;
		private TextView stataTv;
		private TextView returnTimeTv;
	}

}
