/*
 * Shows one row per NumeralVo: the cname, a room address built from the room map, and the number,
 * with a placeholder for missing values. changeNull turns each field into text, and rows reuse a
 * ViewHolder from the view tag.
 */
package com.dordenor.scrm.activity.sellhouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.entity.NumeralVo;

import java.util.List;
import java.util.Map;

public class MyNumeralAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<NumeralVo> dataList;
	
	public MyNumeralAdapter(Context context,List<NumeralVo> mdataList){
		 this.inflater = LayoutInflater.from(context);
		 this.dataList = mdataList;
	}
	
	public void setList(List<NumeralVo> mdataList){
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
		NumeralVo numVo = dataList.get(position);
		    Map<String, String> map;
		    // The name stays as this placeholder when the room map is null or empty.
		    String name = "暂无";
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.my_numeral_item, null);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv_numeral_1);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv_numeral_3);
			holder.tv4 = (TextView) convertView.findViewById(R.id.tv_numeral_4);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		map = numVo.getRoom();
		// This joins the map's housename, fbname, funame, flname and roomnumber values with label
		// characters between them. For example, A, 3, 2, 5 and 501 give A:3栋2单元5楼501号.
		if(map != null && !map.isEmpty())
			name = map.get("housename")+":"+map.get("fbname")+"栋"+map.get("funame")+"单元"+map.get("flname")+"楼"+map.get("roomnumber")+"号";
		holder.tv1.setText(changeNull(numVo.getCname()));
		holder.tv3.setText(name);
		holder.tv4.setText(changeNull(numVo.getNumber()));
		return convertView;
	}
	
	/**
	 * Returns the placeholder for null or an empty string, and otherwise the object's text. An
	 * Integer 0 gives "0", so zero is shown rather than replaced.
	 */
	public String changeNull(Object obj){
		String s = "暂无";
		if(obj != null && !"".equals(obj)){
			if(obj instanceof Integer){
				s = ""+obj;
			}else{
				s = obj.toString();
			}
		}
		return s;
	}
	
	

	class ViewHolder{
		TextView tv1,tv3,tv4;
	}

}
