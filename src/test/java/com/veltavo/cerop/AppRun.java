package com.veltavo.cerop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import contestservice.ContestService;

/**
 * Runs the app under Robolectric against the contest service stand-in: starts the service, waits
 * for the app's network threads, and follows the activities that the app starts.
 */
public class AppRun {

	static ContestService service;

	/** Starts the service afresh from its seed, on the same port each time, and points the app at it. */
	public static void startService() throws Exception {
		int port = service == null ? 0 : service.port();
		if (service != null)
			service.stop();
		service = ContestService.start(port);
		System.setProperty("webservice.url", "http://127.0.0.1:" + service.port() + "/");
	}

	/** Runs the main looper until the condition holds, while the app's worker threads talk to the service. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Creates the activity that the given one started last, as Android would, and checks its class. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
