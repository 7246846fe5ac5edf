/*
 * Covers the intro and the main menu. The intro shows the intro drawable as its first content
 * child and starts the menu after two seconds. The menu's contest spinner starts on a prompt entry
 * that makes each of the three buttons open a popup, and once a real contest is picked they open
 * the player, ranking and judge screens. A banner's tag becomes the link of a view intent.
 */
package com.veltavo.cerop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.veltavo.cerop.AppRun;
import com.veltavo.cerop.MyApplycation;
import com.veltavo.cerop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class MainMenuActivityTest extends AppRun {

	@Test
	public void introShowsItsImageThenOpensTheMainMenuAfterTwoSeconds() throws Exception {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		View logo = intro.findViewById(android.R.id.content);
		assertEquals(R.drawable.intro, shadowOf(((android.view.ViewGroup) logo).getChildAt(0).getBackground()).getCreatedFromResId());

		// Idling 1900 ms and then 100 more pins the delay: nothing has started at 1.9 s, and the
		// menu has started by 2.0 s.
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(intro).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		next(intro, MainMenuActivity.class);
		// The intro finishes itself once it has started the menu.
		assertTrue(intro.isFinishing());
	}

	@Test
	public void mainMenuAsksForAContestBeforeOpeningAScreen() throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		Spinner spinner = menu.findViewById(R.id.spinner);
		// Three entries are the prompt plus the two contests the service seeds.
		waitFor(() -> spinner.getCount() == 3);
		assertEquals(0, spinner.getSelectedItemPosition());
		assertEquals("Please select a contest.", ((android.widget.TextView) spinner.getSelectedView().findViewById(R.id.text_view)).getText().toString());

		for (int button : new int[] { R.id.btnPlayer, R.id.btnRank, R.id.btnJudge }) {
			menu.findViewById(button).performClick();
			PopupDialogActivity popup = next(menu, PopupDialogActivity.class);
			assertEquals("Please select a contest.", ((android.widget.TextView) popup.findViewById(R.id.text_view)).getText().toString());
			popup.findViewById(R.id.button).performClick();
			// The popup's button closes it.
			assertTrue(popup.isFinishing());
		}

		// Selecting position 2 stores that contest in MyApplycation.contestObject, after which
		// each button opens its own screen instead of the popup.
		select(spinner, 2);
		assertEquals("Autumn Youth Climbing Cup", ((MyApplycation) menu.getApplication()).contestObject.cs_Name);
		menu.findViewById(R.id.btnPlayer).performClick();
		next(menu, PlayerInfoActivity.class);
		menu.findViewById(R.id.btnRank).performClick();
		next(menu, RankingActivity.class);
		menu.findViewById(R.id.btnJudge).performClick();
		next(menu, JudgeInsertActivity.class);
	}

	@Test
	public void aTappedBannerOpensItsLink() throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		View banner = menu.findViewById(R.id.btn_Banner2);
		// The test waits until the banner has a tag, then expects the click to start an
		// ACTION_VIEW intent with that link as its data.
		waitFor(() -> banner.getTag() != null);
		banner.performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.contest-portal.example/notice/2", intent.getDataString());
	}
}
