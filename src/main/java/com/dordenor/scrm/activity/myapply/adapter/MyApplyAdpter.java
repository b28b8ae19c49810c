/*
 * Renders a list of MyApplyVo applications; each row shows a title, the kind of application, and
 * its approval state with an icon. getView derives array indexes from the record's atype,
 * leavetype and state fields and looks them up in fixed string and drawable arrays. setList swaps
 * the backing list but does not refresh the view by itself.
 */
package com.dordenor.scrm.activity.myapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.myapply.enbity.MyApplyVo;

import java.util.List;

public class MyApplyAdpter extends BaseAdapter {
	/**
	 * Indexed by atype minus 1, so atype must be 1 to 5.
	 */
	private String[] str=new String[]{"优惠申请","换房","延时付款申请","更名申请","请假申请"};
	/**
	 * Indexed directly by state, so state must be 0 to 3.
	 */
	private String[] strstate=new String[]{"暂无","已批准","被驳回","审核中"};
	/**
	 * Indexed by state minus 1; states 0 and 1 both map to the first image.
	 */
	private int[] statImg=new int[]{R.drawable.confirm,R.drawable.overrule,R.drawable.underway};

	private Context context;
	private List<MyApplyVo> dataList;
	private LayoutInflater inflater;
	private String[] typeStr = { "病假", "事假", "婚假", "调休" };
	
	public MyApplyAdpter(Context context, List<MyApplyVo> mdataList) {
		this.context=context;
		dataList=mdataList;
		inflater=LayoutInflater.from(context);		
	}

	public void setList(List<MyApplyVo> mdataList) {
		this.dataList=mdataList;
	}
	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		myApplyHolder holder=null;
		MyApplyVo mpo=dataList.get(position);
		if(convertView==null){
			holder=new myApplyHolder();
			convertView=inflater.inflate(R.layout.my_apply_item, null);
			holder.goIv=(ImageView) convertView.findViewById(R.id.iv_stata);
			holder.stataIv=(ImageView) convertView.findViewById(R.id.iv_stata);
			holder.nameTv=(TextView) convertView.findViewById(R.id.tv_room_name);
			holder.applyTv=(TextView) convertView.findViewById(R.id.tv_apply_);
			holder.stataTv=(TextView) convertView.findViewById(R.id.tv_stata);

			convertView.setTag(holder);
		}else{
			holder=(myApplyHolder) convertView.getTag();
		}
		// A null record leaves the recycled row's previous texts and image in place.
		if(mpo!=null){
			// For example, atype 5 gives type 4, the leave branch; atype 1 to 4 give 0 to 3, which
			// all use the room name.
			int type=mpo.getAtype()-1;
			String titleName="暂无";
			switch (type) {
			case 0:
			case 1:
				titleName=mpo.getRname();
				break;
			case 2:
				titleName=mpo.getRname();
				break;
			case 3:
				titleName=mpo.getRname();
				break;
			case 4:
				// Leave type must parse as an integer, or parseInt throws NumberFormatException.
				// Codes 1, 2 and 3 map to the first three typeStr entries, 9 maps to the fourth,
				// and any other code maps to the first.
				int typea = Integer.parseInt(mpo.getLeavetype());
				switch(typea){
				case 1:
				case 2:
				case 3: titleName = typeStr[typea-1];break;
				case 9: titleName = typeStr[3];break;
				default:
					titleName = typeStr[0];
				}
				break;
			}
			String pDescribe=str[type];
			int pstate=mpo.getState();
			holder.nameTv.setText(titleName);
			holder.applyTv.setText(pDescribe);
			holder.stataTv.setText(strstate[pstate]);
			// Trace: state 3 shows strstate[3] and becomes 2, selecting statImg[2]; state 2
			// becomes 1 and selects statImg[1]; states 1 and 0 become 0 or -1 and fall through to
			// statImg[0].
			pstate=pstate-1;
			if(pstate>0){
				holder.goIv.setImageResource(statImg[pstate]);
			}else{
				holder.goIv.setImageResource(statImg[0]);
			}
		}
		return convertView;
	}
	class myApplyHolder{
		private ImageView goIv;
		private ImageView stataIv;
		private TextView nameTv;
		private TextView applyTv;
		private TextView stataTv;
	}
}
