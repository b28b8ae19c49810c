/*
 * Tests the start screen, GuidePagesActivity. On a first run it shows three guide pages, and the
 * enter click starts the log-in with the stored user's name and head image as extras. Once a
 * version name is stored, the pager is hidden and the main screen is started instead. nextFromApp
 * reads these starts from the application, polling until one appears.
 */
package com.dordenor.scrm.core;

import static com.dordenor.scrm.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.GuidePagesActivity;
import com.dordenor.scrm.activity.main.MainActivity;
import com.dordenor.scrm.activity.user.LoginActivity;
import com.dordenor.scrm.utils.SpfHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Application app;

	@Before
	public void setUp() {
		startServer();
		reset();
		app = RuntimeEnvironment.getApplication();
	}

	private Intent nextFromApp() {
		// Peeks first so the wait does not consume the intent; getNextStartedActivity then takes
		// it.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsGuideThenLoginWithTheStoredUser() {
		login("13800000001", "123456");
		// The user stored by this log-in survives reset, which is what the guide passes on to the
		// log-in screen.
		reset();
		GuidePagesActivity guide = open(GuidePagesActivity.class, null);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vPager);
		assertEquals(3, pager.getAdapter().getCount());
		// Jumps to the last page without animation. The one-pixel drag to the left then acts as a
		// swipe past the end.
		pager.setCurrentItem(2, false);
		pager.beginFakeDrag(); // the user's swipe on the last page
		pager.fakeDragBy(-1);
		pager.endFakeDrag();
		// The page holding the enter text is found by its visible text, not by child index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (visibleTexts(pager.getChildAt(i)).contains("点击进入")) {
				pager.getChildAt(i).performClick();
			}
		}
		// iv_guide is left visible after the enter click.
		assertEquals(View.VISIBLE, guide.findViewById(R.id.iv_guide).getVisibility());
		Intent next = nextFromApp();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13800000001", next.getStringExtra("username"));
		assertEquals("upload/head/1.png", next.getStringExtra("headimg"));
	}

	@Test
	public void laterStartShowsSplashThenMain() {
		// With a stored versionName of 1.0 the start counts as a later one, so the pager is gone
		// and the main screen follows.
		SpfHelper.setParam(app, "versionName", "1.0");
		GuidePagesActivity guide = open(GuidePagesActivity.class, null);
		assertEquals(View.GONE, guide.findViewById(R.id.vPager).getVisibility());
		assertEquals(MainActivity.class.getName(), nextFromApp().getComponent().getClassName());
	}
}
