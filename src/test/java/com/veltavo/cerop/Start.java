package com.veltavo.cerop;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;

import com.veltavo.cerop.activity.MainMenuActivity;
import com.veltavo.cerop.object.ContestObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start command: starts the contest service stand-in, launches the app as the launcher
 * would, runs the intro on to the main menu and prints the contests in its spinner.
 */
public class Start extends AppRun {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity intro = Robolectric.buildActivity(launcher, launch).setup().get();

		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		MainMenuActivity menu = next(intro, MainMenuActivity.class);
		Spinner spinner = menu.findViewById(R.id.spinner);
		waitFor(() -> spinner.getCount() > 1);

		System.out.println("Main menu, contests in the spinner:");
		for (int i = 0; i < spinner.getCount(); i++)
			System.out.println("  " + ((ContestObject) spinner.getItemAtPosition(i)).cs_Name);
	}
}
