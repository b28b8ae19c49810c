/*
 * A ListView that paints a pinned section header over its rows. It registers itself as its own
 * scroll listener, so every scroll runs refreshView. refreshView reads the catalog TextViews in
 * the first two visible rows, then picks a header state, offset and text. configureHeaderView
 * positions the header from that state, and dispatchDraw paints it after the rows. The header
 * exists only after setPinnedHeaderView, and setHeaderViewTextAndState lets outside code force the
 * text and state.
 */
package com.dordenor.scrm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class CWAddressListView extends ListView implements AbsListView.OnScrollListener {
	private View mHeaderView;
	/**
	 * Decides whether dispatchDraw paints the header.
	 */
	private boolean mHeaderViewVisible = false;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	private int mHeaderViewId;
	/**
	 * The header's top offset, either zero or negative. For example, with a first-row bottom of 30
	 * and a header height of 50, it is -20.
	 */
	private int mHeaderViewY = 0;
	private int mHeaderViewAlpha = 255;
	/**
	 * The previous mHeaderViewY, kept to tell the scroll direction. It is updated only when the
	 * header's top differs from the new offset.
	 */
	private int lastBottom = 0;
	private String mHeaderViewText="A";
	private int mHeaderViewstate=1;//记录当前headview状态，0不显示，1手指拉到顶部状态，2手指上滑顶起状态，3手指下滑推出状态常量
	
	//记录当前触摸状态常量
	public static final int PINNED_HEADER_GONE = 0;
	public static final int PINNED_HEADER_VISIBLE = 1;
	public static final int PINNED_HEADER_PUSHED_UP = 2;
	public static final int PINNED_HEADER_PUSHED_DOWN = 3;

	public CWAddressListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public CWAddressListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public CWAddressListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	/**
	 * 设置浮头部布局
	 * @param context
	 * @param layout 头部布局
	 * @param tvlid 列表项中分类文本的id
	 */
	public void setPinnedHeaderView(Context context, int layout,int tvlid) {
		// The header is inflated with this list as its parent but is not attached, so it gets
		// ListView layout params without becoming a child. That is why it is measured, laid out
		// and drawn by hand.
		mHeaderView = LayoutInflater.from(context).inflate(layout,this,false);
		mHeaderViewId = tvlid;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {//测量浮动头部布局
			// The header is measured with the list's own specs, because the normal child pass
			// never sees it.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {//给浮动头部布局
			// Each layout pass resets the header to the top, and configureHeaderView may then
			// shift it by mHeaderViewY.
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {//绘制头部，在父类dispatchDraw之后，头部会被绘制在其他所有列表内容，最上面
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible && mHeaderView != null) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	/**
	 * No case matches an unknown state code, so such a code leaves position and visibility
	 * unchanged.
	 */
	public void configureHeaderView() {//配置头部布局，状态为手指释放，划动，下滑三种根据状态进行不同处理
		if (mHeaderView == null){
			return;
		}
		switch (mHeaderViewstate){
			case PINNED_HEADER_GONE:{//头部不显示
				mHeaderViewVisible = false;
				break;
			}
			case PINNED_HEADER_VISIBLE:{//头部在手指所在列表的第一位显示时，此头部不在刷新，保留当前状态
				configurePinnedHeader(mHeaderView, 255);//配置头部文本
				if (mHeaderView.getTop() != 0) {//若原位置不在显示区，重置位置，显示在列表顶部
					mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
				}
				mHeaderViewVisible = true;
				break;
			}
			case PINNED_HEADER_PUSHED_UP:{//手指继续向上划，头部逐渐向上推举出现在屏幕顶部
				// The PUSHED_UP and PUSHED_DOWN states lay the header out identically and differ
				// only in how they were chosen. With an offset of -20 and a height of 50, the
				// header spans -20 to 30, so its upper 20 pixels lie above the list.
				mHeaderView.layout(0, mHeaderViewY, mHeaderViewWidth,mHeaderViewHeight + mHeaderViewY);//根据头部高度和相对其他布局位置，将其显示出来
				mHeaderViewVisible = true;
				break;
			}
			case PINNED_HEADER_PUSHED_DOWN:{//手指由上划状态，到下划状态，头部逐渐向下推举，并消失
				mHeaderView.layout(0, mHeaderViewY, mHeaderViewWidth,mHeaderViewHeight + mHeaderViewY);//根据头部高度和相对其他布局位置，将其显示出来
				mHeaderViewVisible = true;
				break;
			}
		}
	}

	/**
	 * 手动设置HeaderView的显示文本和状态，显示文本不同，更新显示。用于侧边栏翻页更新。
	 * @param text 显示文本，若与原值不同，显示在headview上
	 * @param hvstate 更新状态码。并直接更新
	 */
	public void setHeaderViewTextAndState(String text,int hvstate){
		mHeaderViewText = text;
		mHeaderViewstate=hvstate;
		// refreshView replaces the text with the first row's catalog text whenever two rows and
		// both catalog views are found. The passed text survives only on the other branches.
		refreshView(this.getChildCount());
	}
	
	public void setmHeaderViewVisible(boolean mHeaderViewVisible) {
		this.mHeaderViewVisible = mHeaderViewVisible;
	}

	/**
	 * 设置头部显示文本，alpha未使用。
	 * @param header
	 * @param alpha
	 */
	public void configurePinnedHeader(View header, int alpha) {
		// The inflated header layout's root must be a TextView, or this cast throws.
		TextView lSectionHeader = (TextView) header;
		lSectionHeader.setText(mHeaderViewText);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		refreshView(visibleItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * 根据滚动状态，刷新headview状态，状态相关参见static final常量定义
	 * @param visibleItemCount 当前可见列表长度
	 * 1.判断第一和第二位置列表可见状态，若第二不在显示区域，则第一在顶部显示时显示。若第二在显示区域，则进行接下来步骤。
	 * 2.第二位置列表滑动到headview显示区域内，设置状态码为PushedUp，根据滚动位置规定头部View移动到上面的坐标。
	 */
	private void refreshView(int visibleItemCount) {
		View firstView = getChildAt(0);
		View secondView = null;
		// The second row is read only when more than two rows are visible. With exactly two, the
		// header simply keeps its current state.
		if(visibleItemCount>2){
			secondView = getChildAt(1);
		}
		if (secondView == null) {//以下是控制效果，当前一个listView项时效果
			configureHeaderView();
		}else {
			// findViewById returns null when a row lacks the catalog id, and that sends the method
			// to the plain reconfigure at the end.
			TextView tvCatalogfirst = (TextView) firstView.findViewById(mHeaderViewId);
			TextView tvCatalogsecond = (TextView) secondView.findViewById(mHeaderViewId);
			if(tvCatalogsecond!=null&&tvCatalogfirst!=null){
				// When neither row shows a catalog label, both rows lie inside one section, so the
				// header stays pinned.
				if (tvCatalogsecond.getVisibility() == View.GONE && tvCatalogfirst.getVisibility() == View.GONE) {//两个列表分类都不可见时，头部保持显示状态
					this.mHeaderViewstate = PINNED_HEADER_VISIBLE;
				}
				if (firstView != null) {//第一列表可见才进行以下处理
					mHeaderViewText = (String) tvCatalogfirst.getText();
					int firstBottom = firstView.getBottom();
					int headerHeight = mHeaderView.getHeight();
					// With a first-row bottom of 30 and a header height of 50, the offset becomes
					// -20 and the alpha becomes (30*255)/50 = 153.
					if (firstBottom < headerHeight) {//第一列表底部在列表头部高度以上，更新头部widget的相对布局位置
						mHeaderViewY = firstBottom - headerHeight;
						mHeaderViewAlpha = ((mHeaderViewY + headerHeight)* 255) / headerHeight;
					} else {//第一列表底部在列表头部高度以下，更新头部位置为顶部已，并设置透明度最高
						mHeaderViewY = 0;
						mHeaderViewAlpha = 255;
					}
					if (tvCatalogsecond.getVisibility() == View.VISIBLE) {//第二个列表可见再进行以下处理
						if (this.mHeaderView.getTop() != mHeaderViewY) {//若headview与相对于列表底部的位置不一致，说明手指滑动列表变换了位置在上下滑动
							//比较本次和上次相对位置，判断滑动方向，手指上滑推出headview，从底部来；手指下滑，headview归位
							if (lastBottom > mHeaderViewY) {
								mHeaderViewstate = PINNED_HEADER_PUSHED_UP;
							}else if(lastBottom < mHeaderViewY){
								mHeaderViewstate = PINNED_HEADER_PUSHED_DOWN;
							}
							lastBottom = mHeaderViewY;
						}else if(headerHeight == firstBottom){//若头部高度与第一列表底部位置一致，保持设置状态为最上层
							mHeaderViewstate = PINNED_HEADER_VISIBLE;
						}
					}
					// These checks run last, so they override the direction-based state whenever
					// the first row starts a section.
					if(tvCatalogfirst.getVisibility() == View.VISIBLE){
						if(firstView.getTop() == 0){//手指放开滚动后，刚停下时刷新。若第一个列表顶部有放在顶部有空显现，对headview状态进行更新
							mHeaderViewstate = PINNED_HEADER_VISIBLE;
						}
						if(tvCatalogsecond.getVisibility() == View.GONE){//此处是当两个及以上列表相互交叉显示时发生。若第一可见，第二不可见，则滑动中可能发生的情况写入此处
							mHeaderViewstate = PINNED_HEADER_VISIBLE;
						}
					}
					//最终刷新状态。有滑动效果，相对应位置和头部高度更新。并配置头部内容布局刷新头部状态
					configurePinnedHeader(mHeaderView, mHeaderViewAlpha);
					configureHeaderView();
				}
			}else {
				configureHeaderView();
			}
		}
	}
}
