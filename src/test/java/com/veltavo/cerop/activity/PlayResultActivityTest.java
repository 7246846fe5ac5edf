/*
 * Checks the per-player results screen, reached by entering a participant number on
 * PlayerInfoActivity. results drives that lookup, and show picks an event in the type spinner and
 * waits until the result frame holds a new single child, so each event's view is read only after
 * the service has answered. The tests read the header, then each event's tables as joined row
 * text. For a player with no scores they check that every event shows text_noData in place of its
 * content.
 */
package com.veltavo.cerop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.veltavo.cerop.AppRun;
import com.veltavo.cerop.R;

import org.junit.Test;

import java.util.Arrays;

public class PlayResultActivityTest extends AppRun {

	PlayResultActivity results(String number) throws Exception {
		PlayerInfoActivity lookup = openFromMenu(R.id.btnPlayer, PlayerInfoActivity.class);
		((EditText) lookup.findViewById(R.id.edit_text)).setText(number);
		lookup.findViewById(R.id.button).performClick();
		// The lookup answers from a worker thread, so the started activity is only peeked here and
		// next takes it afterwards.
		waitFor(() -> shadowOf(lookup).peekNextStartedActivity() != null);
		return next(lookup, PlayResultActivity.class);
	}

	/** Picks an event in the type spinner and returns the result view once it is shown. */
	View show(PlayResultActivity activity, int position) throws Exception {
		FrameLayout result = activity.findViewById(R.id.layout_result);
		// The old child is kept so the wait can tell a replaced view from the one already shown.
		View before = result.getChildAt(0);
		select(activity.findViewById(R.id.spinner_type), position);
		// The child count must be exactly one, which rules out a moment when the new view has been
		// added but the old one not yet removed.
		waitFor(() -> result.getChildCount() == 1 && result.getChildAt(0) != before);
		return result.getChildAt(0);
	}

	@Test
	public void headerAndTheResultsOfEachEvent() throws Exception {
		PlayResultActivity activity = results("101");
		assertEquals("Spring Open Climbing Championship", line(activity.findViewById(R.id.text_play_name)));
		assertEquals("Kim Minjun", line(activity.findViewById(R.id.text_player_name)));
		assertEquals(" | Seoul | Alpine | Male | 11 | ", line(activity.findViewById(R.id.text_player_info)));

		View bouldering = show(activity, 1);
		assertEquals(Arrays.asList("Boulder Qual 1|2|1|2|1", "Total|2|1|2|1"),
				rows((ViewGroup) bouldering.findViewById(R.id.preliminary).findViewById(R.id.table_content)));
		assertEquals("Qual'", line(bouldering.findViewById(R.id.preliminary).findViewById(R.id.text_title)));
		// This participant has no semifinal, so that section is hidden rather than shown empty.
		assertEquals(View.GONE, bouldering.findViewById(R.id.semifinal).getVisibility());
		assertEquals(Arrays.asList("1st|12+"), rows((ViewGroup) bouldering.findViewById(R.id.super_final)));

		View difficulty = show(activity, 2);
		assertEquals(Arrays.asList("Qual'", "Difficulty Qual 1|30+|02:30:500", "Difficulty Qual 2|28|02:10:000"),
				rows((ViewGroup) difficulty.findViewById(R.id.table_content)));

		View speed = show(activity, 3);
		assertEquals(Arrays.asList("Qual", "Speed Qual A|00:08:450|-"), rows((ViewGroup) speed.findViewById(R.id.table_content)));

		View discovery = show(activity, 4);
		assertEquals(Arrays.asList("Discovery 1|1.5"), rows((ViewGroup) discovery.findViewById(R.id.table)));
		assertEquals("1.5", line(discovery.findViewById(R.id.text_single_score)));
		assertEquals("2.5", line(discovery.findViewById(R.id.text_team_score)));
	}

	@Test
	public void aPlayerWithoutScoresSeesNoData() throws Exception {
		PlayResultActivity activity = results("104");
		// Positions 1 to 4 are the four events read one by one in the test above.
		for (int position = 1; position <= 4; position++) {
			View result = show(activity, position);
			assertEquals(View.VISIBLE, result.findViewById(R.id.text_noData).getVisibility());
			assertTrue(result.findViewById(R.id.layout_content).getVisibility() != View.VISIBLE);
		}
	}
}
