package com.dordenor.scrm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start on its host: starts the API stand-in, launches the manifest's launcher activity
 * (with the manifest's Application) and prints the screen shown.
 * Run: mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(launcher, launch).setup().get();
		View root = shown.getWindow().getDecorView();
		System.out.println("Application: " + shown.getApplication().getClass().getName());
		System.out.println("Screen: " + shown.getClass().getName());
		System.out.println("Texts: " + TestSupport.visibleTexts(root));
	}
}
