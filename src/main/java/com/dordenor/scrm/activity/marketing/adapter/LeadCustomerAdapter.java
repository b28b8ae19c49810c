/*
 * Binds a list of LeadCustomer entries to rows of the lead_customer_list layout and reuses
 * recycled rows through a ViewHolder kept in each row's tag. getView fills in the name, sex,
 * phone, property name, viewing time and driver details. It then compares the watchtype string
 * from setWatchtype to decide whether the arrow or the level badge is shown. setWatchtype has to
 * be called before the first row is bound, because getView calls equals on it. Tapping a row's
 * call icon opens the phone dialer with that entry's driver phone.
 */
package com.dordenor.scrm.activity.marketing.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.marketing.entity.LeadCustomer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 客户列表
 */

public class LeadCustomerAdapter extends BaseAdapter {
	private List<LeadCustomer> myRecommends;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Display mode checked in getView: "82" makes the arrow visible and "85" hides the arrow and
	 * shows the level badge. With any other value neither view's visibility is changed, so each
	 * keeps whatever it had before.
	 */
	private String watchtype;
	public LeadCustomerAdapter(Context context,
			List<LeadCustomer> myRecommends) {
		super();
		this.context = context;
		this.myRecommends = myRecommends;
		inflater = LayoutInflater.from(context);
	}
	public void setWatchtype(String watchtype) {
		this.watchtype = watchtype;
	}
	@Override
	public int getCount() {
		return myRecommends.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated, not on
	 * every rebind.
	 */
	class ViewHolder
	{
		private TextView name;
		private TextView sex;
		private TextView tel;
		private TextView housename;
		private TextView watchtime;
		private TextView driver;
		private TextView notlevel;
		private ImageView levle;
		private ImageView call;
		private ImageView arrow;
		private TextView tv_drivernumber;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lead_customer_list, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.sex =  (TextView) convertView.findViewById(R.id.tv_usersex);
			holder.tel =  (TextView) convertView.findViewById(R.id.tv_userphone);
			holder.housename =  (TextView) convertView.findViewById(R.id.housename);
			holder.watchtime =  (TextView) convertView.findViewById(R.id.tv_watchtime);
			holder.driver =  (TextView) convertView.findViewById(R.id.tv_driver);
			holder.notlevel =  (TextView) convertView.findViewById(R.id.tv_notlevel);
			holder.levle =  (ImageView) convertView.findViewById(R.id.iv_level);
			holder.call =  (ImageView) convertView.findViewById(R.id.call);
			holder.tv_drivernumber =  (TextView) convertView.findViewById(R.id.tv_drivernumber);
			holder.arrow =  (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LeadCustomer recommend = (LeadCustomer) myRecommends.get(position);
		holder.name.setText(recommend.getName());
		// A sex code of 77 shows 男 and every other value shows 女.
		holder.sex.setText(recommend.getSex()==77?"男":"女");
		holder.tel.setText(recommend.getTel());
		// A null or empty property name falls back to 无楼盘.
		String housename ="无楼盘";
		if(recommend.getHousename()!=null&&!recommend.getHousename().equals("")){
			housename = recommend.getHousename();
		}
		holder.housename.setText(housename);
		// An empty watchtime gives 暂无时间 and a negative number gives 暂无数据. Otherwise the value is
		// read as seconds and multiplied by 1000, because Date takes milliseconds.
		String time = "暂无时间";
		if(!recommend.getWatchtime().isEmpty()){
			if(Long.parseLong(recommend.getWatchtime())<0){
				time = "暂无数据";
			}else{
				SimpleDateFormat sdf= new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
				time = sdf.format(new Date(Long.parseLong(recommend.getWatchtime())*1000));
			}
		}
		holder.watchtime.setText(time);
		// Builds the text as name( number )phone and puts 暂无 in place of any null part; for
		// example, a null driver, number 5 and phone 123 give 暂无( 5 )123.
		holder.driver.setText((recommend.getDriver()==null?"暂无":recommend.getDriver())+"( "+(recommend.getDrivernumber()==null?"暂无":recommend.getDrivernumber())+" )"+(recommend.getDrivertel()==null?"暂无":recommend.getDrivertel()));  
		// This view shows the driver's phone, not the driver number.
		holder.tv_drivernumber.setText(recommend.getDrivertel());
		if(watchtype.equals("82"))
		{
			holder.arrow.setVisibility(View.VISIBLE);
		}
		else if(watchtype.equals("85"))
		{
			holder.arrow.setVisibility(View.INVISIBLE);
			holder.levle.setVisibility(View.VISIBLE);
			
			// Level codes 65 to 68 map to the badges a_p to d_p. Any other code is rewritten to 68
			// on the entity itself and shown with d_p, so the item in the list keeps that change.
			if( recommend.getLevel().equals("65"))
			{
				holder.levle.setBackgroundResource(R.drawable.a_p);
			}else if( recommend.getLevel().equals("66"))
			{
				holder.levle.setBackgroundResource(R.drawable.b_p);
			}else if( recommend.getLevel().equals("67"))
			{
				holder.levle.setBackgroundResource(R.drawable.c_p);
			}else if( recommend.getLevel().equals("68"))
			{
				holder.levle.setBackgroundResource(R.drawable.d_p);
			}else{
				recommend.setLevel("68");
				holder.levle.setBackgroundResource(R.drawable.d_p);
			}
		}
		holder.call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the item at this position when the icon is clicked, not when the row is
				// bound. ACTION_DIAL only fills in the dialer, and the user still places the call.
				Uri uri = Uri.parse("tel:"+myRecommends.get(position).getDrivertel());
				Intent it = new Intent(Intent.ACTION_DIAL, uri);  
				context.startActivity(it);
			}
		});
		return convertView;
	}
}
