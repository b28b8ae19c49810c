/*
 * Decides at launch whether to show three guide pages or a short splash image, then opens the next
 * screen after a delay. onCreate compares the installed version name with the one saved in
 * preferences: on a mismatch it fills the pager, saves the new name and waits for a tap on the
 * last page; on a match it shows the image and starts the timer at once. run opens the login
 * screen after a version change and the main screen otherwise, and finishRun closes this activity.
 */
package com.dordenor.scrm.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.main.MainActivity;
import com.dordenor.scrm.activity.user.LoginActivity;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.utils.SpfHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GuidePagesActivity extends Activity {

	private ViewPager viewPager;
	private List<View> viewList;
	private myViewPagerAdapter pagerAdapter;
	private LayoutInflater lf;
	private View view3;
	private ImageView img;
	private int index = -1;
	private boolean isUpdating = false;
	private String versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_pages);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		img = (ImageView) findViewById(R.id.iv_guide);
		try {
			versionName = this.getPackageManager().getPackageInfo(
					this.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
			String  version= (String) SpfHelper
					.getParam(GuidePagesActivity.this, "versionName", "");
		
			if (!version.equals(versionName)) {
				// isUpdating marks that the guide ran, and later makes run pick the login screen
				// over the main one.
				isUpdating = true;
				addDate();
				listener();
				// The name is saved before the guide is finished, so the guide shows once per
				// version even if the user leaves early.
				SpfHelper.setParam(GuidePagesActivity.this, "versionName", versionName);
			} else {
				viewPager.setVisibility(View.GONE);
				img.setVisibility(View.VISIBLE);
				run();
			}
		} catch (PackageManager.NameNotFoundException e) {
			// When the package info cannot be read, neither the guide nor the timer starts, so no
			// next screen opens.
			e.printStackTrace();
		}

	}

	private void addDate() {
		lf = getLayoutInflater();
		view3 = lf.inflate(R.layout.guide_layout3, null);

		viewList = new ArrayList<View>();

		viewList.add(lf.inflate(R.layout.guide_layout1, null));
		viewList.add(lf.inflate(R.layout.guide_layout2, null));
		viewList.add(view3);
		pagerAdapter = new myViewPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
	}

	private void listener() {

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
				index = position;
				// Reaching the last page attaches the tap handler to view3; each scroll event
				// there sets it again, replacing the earlier one.
				if (index == pagerAdapter.getCount() - 1) {

					view3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							img.setVisibility(View.VISIBLE);
							viewPager.setVisibility(View.GONE);
							run();
						}

					});
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

	private void run() {
		final Timer timer = new Timer();
		// The task runs on the Timer's own thread 500 ms after scheduling, starts the next
		// activity and cancels its timer.
		TimerTask task = new TimerTask() {
			public void run() {
				if (isUpdating) {
					Intent it = new Intent(getApplicationContext(),
							LoginActivity.class);
					// The login screen gets the stored username and, only when the user object and
					// its head image exist, the head image too.
					it.putExtra("username", DordenorApplication.getInstance()
							.getUsername());
					if (DordenorApplication.getInstance().getUser_2() != null
							&& DordenorApplication.getInstance().getUser_2()
									.getHeadimg() != null) {
						it.putExtra("headimg", DordenorApplication.getInstance()
								.getUser_2().getHeadimg());
					}
					startActivity(it);
				} else {
					startActivity(new Intent(getApplicationContext(),
							MainActivity.class));
				}
				finishRun();
				timer.cancel();
			}
		};
		timer.schedule(task, 500);
	}
	private void finishRun() {
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				GuidePagesActivity.this.finish();
				timer.cancel();
			}
		};
		// finishRun is called from run's task, so the finish comes 510 ms after the next activity
		// was started.
		timer.schedule(task, 510);
	}
	/**
	 * Serves the prepared views by position; each page view is its own key object, added on
	 * instantiate and removed on destroy.
	 */
	class myViewPagerAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

	}
}
