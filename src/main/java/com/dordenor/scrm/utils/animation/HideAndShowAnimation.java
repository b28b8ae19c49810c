/*
 * Slides one view out and back in, using two animations loaded once in the constructor and reused
 * on every call. Hiding keeps the view visible while it slides and sets it GONE only when the
 * animation ends. Showing sets it VISIBLE as soon as the slide starts, since a GONE view is not
 * drawn and the slide would not be seen.
 */
package com.dordenor.scrm.utils.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dordenor.scrm.R;

public class HideAndShowAnimation {
	/**
	 * Flips as soon as hideView or showView is called, not when the animation ends.
	 */
	public boolean isVisible = true;

	private View mView;
	private Context mContext;
	private Animation mSlideTopUpAnimation;
	private Animation mSlideTopDownAnimation;
	private int hideId = R.anim.newhouse_slide_top_up;
	private int showId = R.anim.newhouse_slide_top_down;

	public HideAndShowAnimation(Context context, View view, int hideid, int showid) {
		mContext = context;
		mView = view;
		// Ids of 10 or less keep the default slide resources.
		if (hideid > 10)
			hideId = hideid;
		if (showid > 10)
			showId = showid;
		initAnimations();
	}

	private void initAnimations() {
		mSlideTopUpAnimation = AnimationUtils.loadAnimation(mContext, hideId);
		mSlideTopUpAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mView.setVisibility(View.GONE);
			}
		});
		mSlideTopDownAnimation = AnimationUtils.loadAnimation(mContext, showId);
		mSlideTopDownAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				mView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mView.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hideView() {
		mView.startAnimation(mSlideTopUpAnimation);
		isVisible = false;
	}

	public void showView() {
		mView.startAnimation(mSlideTopDownAnimation);
		isVisible = true;
	}
}
