/*
 * Adapts a list of string-keyed maps to list rows whose layout and bound keys are chosen by the
 * page number given at construction. getView switches on that number. Each case inflates its
 * layout once per new row, stores the found views in a ViewHolder tag, and fixes which optional
 * views are shown. It then fills the texts, and on two pages an image through imgHelper, from the
 * row's map. Because curPage is set only in the constructor, every row the list recycles back was
 * built by the same case, so reading its tag as that case's holder holds.
 */
package com.dordenor.scrm.activity.sellhouse.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.utils.ImageDownloadUtil;
import com.dordenor.scrm.utils.ImageHelper;
import com.dordenor.scrm.utils.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 选择列表
 */
public class SelectListAdapter extends BaseAdapter {
	/**
	 * Created once from the constructor's context and reused for every row inflated.
	 */
	private LayoutInflater inflater;
	/**
	 * Each map is read by key in getView, and which keys must be present and non-null depends on
	 * curPage; every page reads "name" with toString, so a missing "name" throws
	 * NullPointerException.
	 */
	private List<Map<String, Object>> dataList;
	/**
	 * Used only to fetch the default_ico drawable on pages 9 and 14, on every bind of those rows.
	 */
	private Context cxt;
	/**
	 * One ImageHelper shared by all rows of this adapter.
	 */
	private ImageHelper imgHelper;
	/**
	 * Pages 1, 2, 5, 7, 8, 9, 10, 11, 14, 15 and 16 have their own case; any other value, such as
	 * 3, falls to the default layout with only the first text shown.
	 */
	private int curPage;

	/**
	 * The list reference is kept as passed, so later changes the caller makes to that same list
	 * show on the next getView.
	 */
	public SelectListAdapter(Context context, List<Map<String, Object>> list,
			int mcurPage) {
		this.cxt = context;
		inflater = LayoutInflater.from(context);
		this.dataList = list;
		this.curPage = mcurPage;
		imgHelper = new ImageHelper(context);
	}

	/**
	 * Only swaps the reference; getCount sees the new size at once, but the list view redraws only
	 * after the caller calls notifyDataSetChanged.
	 */
	public void setListData(List<Map<String, Object>> mdataList) {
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
		// The id is the position, so ids follow row order rather than content and shift when the
		// list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// the layout and bound fields depend on the page this list is shown for
		switch (curPage) {
		// Page 1 shows the check image and hides the second text.
		case 1:
			// Visibility is set only when a row is first inflated; recycled rows keep it, which is
			// correct because curPage never changes for this adapter.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.cust_lyrics, null);
				holder.tv = (TextView) convertView.findViewById(R.id.budget);
				holder.tv2=(TextView)convertView.findViewById(R.id.PuttingItem);
				holder.che=(ImageView)convertView.findViewById(R.id.lyrics_ischeck);
				holder.tv2.setVisibility(View.GONE);
				holder.che.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Set on every bind rather than only on inflate, so a recycled row does not keep the
			// previous row's check state; "visible" must hold a non-null Boolean or the cast or
			// unboxing throws.
			holder.che.setSelected((Boolean) dataList.get(position).get("visible"));
			holder.tv.setText(dataList.get(position).get("name").toString());
			break;
		// Pages 2, 10, 11, 15 and 16 bind alike: the second text is shown from "data" and the
		// check image is hidden.
		case 2:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.cust_lyrics, null);
				holder.tv = (TextView) convertView.findViewById(R.id.budget);
				holder.tv2=(TextView)convertView.findViewById(R.id.PuttingItem);
				holder.che=(ImageView)convertView.findViewById(R.id.lyrics_ischeck);
				holder.tv2.setVisibility(View.VISIBLE);
				holder.che.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(dataList.get(position).get("name").toString());
			holder.tv2.setText(dataList.get(position).get("data").toString());
			break;
		// Both optional views are hidden here, yet the second text is still filled from "name2",
		// so each map on this page must hold a non-null "name2".
		case 5:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.cust_lyrics, null);
				holder.tv = (TextView) convertView.findViewById(R.id.budget);
				holder.tv2=(TextView)convertView.findViewById(R.id.PuttingItem);
				holder.che=(ImageView)convertView.findViewById(R.id.lyrics_ischeck);
				holder.tv2.setVisibility(View.GONE);
				holder.che.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(dataList.get(position).get("name").toString());
			holder.tv2.setText(dataList.get(position).get("name2").toString());
			break;
		// Uses the three-text zoom_item layout. The second text gets a fixed label prefix, and
		// "name3" is shown as stored, without the rescaling ZoomSourceAdapter applies.
		case 7:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.zoom_item, null);
				holder.tv = (TextView) convertView.findViewById(R.id.zoom_budget);
				holder.tv2=(TextView)convertView.findViewById(R.id.zoom_putting_item);
				holder.tv3=(TextView)convertView.findViewById(R.id.zoom_putting_items);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(dataList.get(position).get("name").toString());
			holder.tv2.setText("有意向客户："+dataList.get(position).get("name2").toString());
			holder.tv3.setText(dataList.get(position).get("name3").toString());
			break;
		// "name" must be a decimal long string, for example "1500000000000" becomes
		// 1500000000000L. Long.parseLong throws NumberFormatException for anything else, and the
		// parsed value is shown only after passing through StringUtil.getDays.
		case 8:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.interaction_item, null);
				holder.tv = (TextView) convertView.findViewById(R.id.interaction1);
				holder.tv2=(TextView)convertView.findViewById(R.id.interaction2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv2.setText(dataList.get(position).get("name2").toString());
			holder.tv.setText(StringUtil.getDays(Long.parseLong(dataList.get(position).get("name").toString())));
			break;
		// Shows a name and a picture: the "headimg" string and the default drawable are handed to
		// imgHelper.loadImg each time the row is bound, including on recycled rows.
		case 9:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.consultant_item, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_consu_name);
				holder.imgs=(ImageView)convertView.findViewById(R.id.im_consu_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(dataList.get(position).get("name").toString());
			imgHelper.loadImg(holder.imgs, dataList.get(position).get("headimg").toString(), 
					cxt.getResources().getDrawable(R.drawable.default_ico));
			break;
		case 10:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.cust_lyrics, null);
				holder.tv = (TextView) convertView.findViewById(R.id.budget);
				holder.tv2=(TextView)convertView.findViewById(R.id.PuttingItem);
				holder.che=(ImageView)convertView.findViewById(R.id.lyrics_ischeck);
				holder.tv2.setVisibility(View.VISIBLE);
				holder.che.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(dataList.get(position).get("name").toString());
			holder.tv2.setText(dataList.get(position).get("data").toString());
			break;
		case 11:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.cust_lyrics, null);
				holder.tv = (TextView) convertView.findViewById(R.id.budget);
				holder.tv2=(TextView)convertView.findViewById(R.id.PuttingItem);
				holder.che=(ImageView)convertView.findViewById(R.id.lyrics_ischeck);
				holder.tv2.setVisibility(View.VISIBLE);
				holder.che.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(dataList.get(position).get("name").toString());
			holder.tv2.setText(dataList.get(position).get("data").toString());
			break;
		// Uses other_source_item, whose image view is oth_sour_1. The texts come from "name" and
		// "name2" and the image path from "name3".
		case 14:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.other_source_item, null);
				holder.tv = (TextView) convertView.findViewById(R.id.oth_sour_2);
				holder.tv2=(TextView)convertView.findViewById(R.id.oth_sour_3);
				holder.imgs=(ImageView)convertView.findViewById(R.id.oth_sour_1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(dataList.get(position).get("name").toString());
			holder.tv2.setText(dataList.get(position).get("name2").toString());
			// The image is loaded through imgHelper with default_ico as the fallback drawable, as on
			// page 9, so binding a row does not download on the UI thread.
			imgHelper.loadImg(holder.imgs, dataList.get(position).get("name3").toString(),
					cxt.getResources().getDrawable(R.drawable.default_ico));
			break;
		case 15:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.cust_lyrics, null);
				holder.tv = (TextView) convertView.findViewById(R.id.budget);
				holder.tv2=(TextView)convertView.findViewById(R.id.PuttingItem);
				holder.che=(ImageView)convertView.findViewById(R.id.lyrics_ischeck);
				holder.tv2.setVisibility(View.VISIBLE);
				holder.che.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(dataList.get(position).get("name").toString());
			holder.tv2.setText(dataList.get(position).get("data").toString());
			break;
		case 16:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.cust_lyrics, null);
				holder.tv = (TextView) convertView.findViewById(R.id.budget);
				holder.tv2=(TextView)convertView.findViewById(R.id.PuttingItem);
				holder.che=(ImageView)convertView.findViewById(R.id.lyrics_ischeck);
				holder.tv2.setVisibility(View.VISIBLE);
				holder.che.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(dataList.get(position).get("name").toString());
			holder.tv2.setText(dataList.get(position).get("data").toString());
			break;
		// Same layout as page 1 with both the second text and the check image hidden.
		default:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.cust_lyrics, null);
				holder.tv = (TextView) convertView.findViewById(R.id.budget);
				holder.tv2=(TextView)convertView.findViewById(R.id.PuttingItem);
				holder.che=(ImageView)convertView.findViewById(R.id.lyrics_ischeck);
				holder.tv2.setVisibility(View.GONE);
				holder.che.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(dataList.get(position).get("name").toString());
			break;
		}
		// Never null: each branch inflates a row whenever convertView is null.
		return convertView;
	}

	/**
	 * Caches the looked-up views so findViewById runs once per inflated row. Each page fills only
	 * its fields: tv3 only on page 7, imgs on pages 9 and 14, and che on the cust_lyrics pages, so
	 * the others stay null.
	 */
	class ViewHolder {
		private TextView tv;
		private TextView tv2;
		private TextView tv3;
		private ImageView imgs;
		private ImageView che;
	}
}
