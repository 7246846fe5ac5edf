/*
 * Tests the participant-number lookup reached from the main menu. A known number starts
 * PlayResultActivity with it as the playerID extra, while an empty field is refused at once and an
 * unknown number only after the service answers, each with its own toast.
 */
package com.veltavo.cerop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.veltavo.cerop.AppRun;
import com.veltavo.cerop.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PlayerInfoActivityTest extends AppRun {

	@Test
	public void aParticipantNumberOpensThatPlayersResults() throws Exception {
		PlayerInfoActivity lookup = openFromMenu(R.id.btnPlayer, PlayerInfoActivity.class);
		((EditText) lookup.findViewById(R.id.edit_text)).setText("101");
		lookup.findViewById(R.id.button).performClick();
		waitFor(() -> shadowOf(lookup).peekNextStartedActivity() != null);
		assertEquals("101", next(lookup, PlayResultActivity.class).getIntent().getStringExtra("playerID"));
	}

	@Test
	public void anEmptyOrUnknownNumberIsToldApart() throws Exception {
		PlayerInfoActivity lookup = openFromMenu(R.id.btnPlayer, PlayerInfoActivity.class);
		lookup.findViewById(R.id.button).performClick();
		// The empty check needs no wait: its toast is there right after the click, before any call
		// to the service.
		assertEquals("Please enter the number of participants.", ShadowToast.getTextOfLatestToast());

		((EditText) lookup.findViewById(R.id.edit_text)).setText("999");
		lookup.findViewById(R.id.button).performClick();
		waitFor(() -> "Is the number of participants does not exist.".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing was started, so the unknown number leaves the user on the lookup screen.
		assertEquals(null, shadowOf(lookup).peekNextStartedActivity());
	}
}
