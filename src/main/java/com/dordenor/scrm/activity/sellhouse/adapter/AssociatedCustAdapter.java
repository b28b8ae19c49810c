/*
 * Feeds a list view with one row per AssociatVo, showing the customer name, the linked consultant,
 * a date span and a remark. Wherever the name or remark is null or empty, a placeholder is shown
 * instead. The list is held by reference and swapped with setList, and rows are recycled through a
 * ViewHolder kept in each row's tag.
 */
package com.dordenor.scrm.activity.sellhouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.entity.AssociatVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AssociatedCustAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<AssociatVo> dataList;
	
	public AssociatedCustAdapter(Context context,List<AssociatVo> mdataList){
		 this.inflater = LayoutInflater.from(context);
		 this.dataList = mdataList;
	}
	
	/**
	 * This only swaps the reference, so the list view shows the new data only after the caller
	 * calls notifyDataSetChanged.
	 */
	public void setList(List<AssociatVo> mdataList){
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
		String sName = "暂无";
		AssociatVo avo = dataList.get(position);
		ViewHolder holder;
		// A recycled row already carries its holder in its tag, so the findViewById lookups run
		// once per inflated row rather than on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.associated_item, null);
			holder.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
			holder.tv_gl_user = (TextView) convertView.findViewById(R.id.tv_gl_user);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_user.setText(avo.getCname());
		if(!(avo.getName() == null || "".equals(avo.getName()))){
			sName = avo.getName();
		}
		holder.tv_gl_user.setText("关联置业顾问:"+sName);
		// opentime and oldtime must be numeric strings of whole seconds, and a non-numeric value
		// makes Long.parseLong throw. Each is multiplied by 1000 into milliseconds, so "1500"
		// becomes 1,500,000 ms, then formatted as year.month.day. The two dates are joined by a
		// separator character.
		holder.tv_time.setText(new SimpleDateFormat("yyyy.MM.dd",Locale.CHINA).format(new Date(Long.parseLong(avo.getOpentime())*1000))+"至"+new SimpleDateFormat("yyyy.MM.dd",Locale.CHINA).format(new Date(Long.parseLong(avo.getOldtime())*1000)));
		holder.tv_remark.setText((avo.getRemark() == null || "".equals(avo.getRemark()))?"暂无":avo.getRemark());
		return convertView;
	}

	class ViewHolder{
		TextView tv_user,tv_gl_user,tv_time,tv_remark;
	}

}
