package com.veltavo.cerop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltavo.cerop.activity.JudgeInsertActivity;
import com.veltavo.cerop.activity.MainMenuActivity;
import com.veltavo.cerop.activity.QuestionListActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import contestservice.ContestService;

/**
 * Runs the app under Robolectric against the contest service stand-in: starts the service afresh
 * before each run, waits for the app's network threads, and follows the activities that the app
 * starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

	protected static ContestService service;

	/** Starts the service from its seed, on the same port each time, and points the app at it. */
	@Before
	public void startService() throws Exception {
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

	/** The texts of the shown text views in the view and below it, joined by "|": one row's cells. */
	public static String line(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		StringBuilder line = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String cell = line(((ViewGroup) view).getChildAt(i));
			if (!cell.isEmpty())
				line.append(line.length() > 0 ? "|" : "").append(cell);
		}
		return line.toString();
	}

	/** The lines of the rows of a table or list. */
	public static List<String> rows(ViewGroup table) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++)
			rows.add(line(table.getChildAt(i)));
		return rows;
	}

	/**
	 * Picks a spinner entry once, as a tap in its drop-down does (Robolectric's setSelection(int)
	 * would tell the listener twice).
	 */
	public static void select(Spinner spinner, int position) {
		spinner.setSelection(position, false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the main menu, picks the first contest and taps the button, as a user begins. */
	public <T extends Activity> T openFromMenu(int button, Class<T> type) throws InterruptedException {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		Spinner spinner = menu.findViewById(R.id.spinner);
		waitFor(() -> spinner.getCount() > 1);
		select(spinner, 1);
		menu.findViewById(button).performClick();
		return next(menu, type);
	}

	/** Logs a referee in from the main menu, with the first contest, and returns the login screen. */
	public JudgeInsertActivity login(String id, String password) throws InterruptedException {
		JudgeInsertActivity login = openFromMenu(R.id.btnJudge, JudgeInsertActivity.class);
		((EditText) login.findViewById(R.id.edit_id)).setText(id);
		((EditText) login.findViewById(R.id.edit_pw)).setText(password);
		login.findViewById(R.id.button).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return login;
	}

	/** Logs the referee in and returns their question list once it has loaded. */
	public QuestionListActivity questions(String id, String password) throws InterruptedException {
		QuestionListActivity list = next(login(id, password), QuestionListActivity.class);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return list;
	}

	/** Creates the activity that the given one started last, as Android would, and checks its class. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
