/*
 * Drives the referee scoring screen end to end through the service: each test logs a referee in,
 * opens one question from their list, looks a participant up, changes the shown score and saves it
 * through the confirm dialog. It then looks the participant up again and reads the stored rows and
 * the rank list back through Webservice. open, lookup and save must run in that order, since
 * lookup reads the view that the opened question put first in layout_content. AppRun restarts the
 * service from its seed before each test, so every test starts from the same rows.
 */
package com.veltavo.cerop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavo.cerop.AppRun;
import com.veltavo.cerop.R;
import com.veltavo.cerop.object.DiscoveryBoulderingObject;
import com.veltavo.cerop.object.KAFBoulderingObject;
import com.veltavo.cerop.object.KAFDifficultyObject;
import com.veltavo.cerop.object.KAFSpeedObject;
import com.veltavo.cerop.object.SuperFinalObject;
import com.veltavo.cerop.util.Webservice;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppraisalActivityTest extends AppRun {

	/** Logs the referee in and taps the question in their list. */
	AppraisalActivity open(String id, String password, String question) throws Exception {
		QuestionListActivity list = questions(id, password);
		ListView listView = list.getListView();
		// Each row is built straight from the adapter with no recycled view and matched on its
		// whole joined text; a match clicks its text view, which starts the scoring screen.
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			View row = listView.getAdapter().getView(i, null, listView);
			if (line(row).equals(question))
				row.findViewById(R.id.text).performClick();
		}
		// next asserts the class of the started activity and builds it from that intent, so a
		// question name that matches no row fails here with "no activity started".
		return next(list, AppraisalActivity.class);
	}

	/** Looks the player up on the scoring screen and returns the scoring view once it has answered. */
	View lookup(AppraisalActivity appraisal, String number) throws Exception {
		// The opened question's scoring view is the first child of layout_content, and every field
		// is looked up inside it.
		View content = appraisal.layout_content.getChildAt(0);
		((EditText) content.findViewById(R.id.edit_text)).setText(number);
		content.findViewById(R.id.button_player_number).performClick();
		// The name check makes an unknown number end in AppRun's ten-second "timed out" error
		// rather than an assertion against blank fields.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()
				&& ((TextView) content.findViewById(R.id.text_playerName)).getText().length() > 0);
		return content;
	}

	void save(View content) throws Exception {
		// The count is taken before the tap, so the wait below matches only a toast from this save
		// and not one left by an earlier save in the same test.
		int toasts = ShadowToast.shownToastCount();
		content.findViewById(R.id.button_appraisal_ok).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts
				&& "Registration has been completed.".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The player's attempts on Boulder Qual 1 as the service holds them: the app saves them one by one. */
	static List<KAFBoulderingObject> attempts(String number) {
		// Only the first page, of up to 100 rows, is read, which is enough for the few attempts
		// these tests make.
		return Webservice.GetPlayerQuestionBoulderingScoreList("1", "21", number, 1, 100);
	}

	static boolean checked(View content, int id) {
		// The cast means the id must name a checkable view; any other view throws
		// ClassCastException.
		return ((CompoundButton) content.findViewById(id)).isChecked();
	}

	@Test
	public void difficultyScoreIsLoadedSavedAndShownAgain() throws Exception {
		AppraisalActivity appraisal = open("1001", "1234", "Difficulty Qual 1");
		View content = lookup(appraisal, "101");
		assertEquals("Kim Minjun", line(content.findViewById(R.id.text_playerName)));
		assertEquals("| Male | 11 | Elementary |", line(content.findViewById(R.id.text_playerInfo)));
		assertEquals("30+", line(content.findViewById(R.id.text_score)));
		assertEquals("02:30:500", line(content.findViewById(R.id.button_time)));
		// The loaded score has use ticked and finish not, which the taps below reverse.
		assertTrue(checked(content, R.id.button_use) && !checked(content, R.id.button_finish));

		// Tapping use clears it and tapping finish ticks it, as the reload below shows.
		content.findViewById(R.id.button_use).performClick();
		((EditText) content.findViewById(R.id.text_score)).setText("35");
		content.findViewById(R.id.button_finish).performClick();
		save(content);

		content = lookup(appraisal, "101");
		assertEquals("35", line(content.findViewById(R.id.text_score)));
		assertEquals("02:30:500", line(content.findViewById(R.id.button_time)));
		assertTrue(!checked(content, R.id.button_use) && checked(content, R.id.button_finish));
		// The stored time 0230500 is the shown 02:30:500 with the colons dropped, and it is
		// unchanged because the save left the time alone.
		KAFDifficultyObject result = (KAFDifficultyObject) Webservice.GetPlayerQuestionScoreList("301", "1", "101", 1, 100).get(0);
		assertEquals("35|0230500|1", result.qs_Score + "|" + result.qs_Time + "|" + result.qs_FlagFin);
		// With 35 saved, this participant now heads the rank list for the same filters.
		KAFDifficultyObject first = (KAFDifficultyObject) Webservice.GetRankList("301", "1", "201", "1", "1", 1, 60).get(0);
		assertEquals("101|35", first.cp_CPVID + "|" + first.RealScore);
	}

	@Test
	public void speedTimeFromThePickerIsSavedWithTheWin() throws Exception {
		AppraisalActivity appraisal = open("1001", "1234", "Speed 1st Round");
		View content = lookup(appraisal, "105");
		assertEquals("00:00:000", line(content.findViewById(R.id.button_time)));

		content.findViewById(R.id.button_time).performClick();
		// The request is peeked before next removes it from the queue, so receiveResult below can
		// answer that same request.
		Intent request = shadowOf(appraisal).peekNextStartedActivityForResult().intent;
		TimePickerActivity picker = next(appraisal, TimePickerActivity.class);
		((EditText) picker.findViewById(R.id.edit_minute)).setText("0");
		((EditText) picker.findViewById(R.id.edit_second)).setText("7");
		((EditText) picker.findViewById(R.id.edit_milliSecond)).setText("8");
		picker.findViewById(R.id.button_ok).performClick();
		// receiveResult routes the picker's result code and data to the scoring screen's
		// onActivityResult, as Android would once the picker finishes.
		shadowOf(appraisal).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Minute 0, second 7 and millisecond 8 come back as 00:07:008, each part zero-padded.
		assertEquals("00:07:008", line(content.findViewById(R.id.button_time)));

		content.findViewById(R.id.rb_ItemWin).performClick();
		save(content);

		assertEquals("00:07:008", line(lookup(appraisal, "105").findViewById(R.id.button_time)));
		// Index 1 is this participant's Speed 1st Round row, the second in the list; its time is
		// the picked one with the colons dropped.
		KAFSpeedObject result = (KAFSpeedObject) Webservice.GetPlayerQuestionScoreList("302", "1", "105", 1, 100).get(1);
		assertEquals("Speed 1st Round|0007008|1", result.q_Name + "|" + result.qs_Time + "|" + result.qs_FlagWin);
		KAFSpeedObject first = (KAFSpeedObject) Webservice.GetRankList("302", "1", "", "2", "1", 1, 60).get(0);
		assertEquals("105|0007008", first.cp_CPVID + "|" + first.qs_Time);
	}

	@Test
	public void theTimeHandedBackIsPaddedToTwoTwoAndThreeDigits() throws Exception {
		AppraisalActivity appraisal = open("1001", "1234", "Difficulty Qual 1");
		View time = appraisal.layout_content.getChildAt(0).findViewById(R.id.button_time);
		// Worked case: 7, 5 and 42 become 07:05:042, with minutes and seconds padded to two digits
		// and milliseconds to three; the second case already has full width.
		String[][] cases = { { "7", "5", "42", "07:05:042" }, { "12", "34", "567", "12:34:567" } };
		for (String[] c : cases) {
			appraisal.onActivityResult(1, 1, new Intent().putExtra("minute", c[0]).putExtra("second", c[1]).putExtra("millisecond", c[2]));
			assertEquals(c[3], line(time));
		}
		// A result code of 0 with no data leaves the time that was shown last.
		appraisal.onActivityResult(1, 0, null);
		assertEquals("12:34:567", line(time));
	}

	@Test
	public void boulderingAttemptIsAddedSavedAndShownAgain() throws Exception {
		AppraisalActivity appraisal = open("1002", "5678", "Boulder Qual 1");
		ViewGroup rows = lookup(appraisal, "102").findViewById(R.id.layout_content);
		// The loaded attempt has bonus and fail ticked and a Delete button; the second row is an
		// empty new attempt with no Delete.
		assertEquals(Arrays.asList("1st|Bonus ✓|Top|Fail ✓|Delete", "2nd|Bonus|Top|Fail"), rows(rows));

		rows.getChildAt(1).findViewById(R.id.button_finish).performClick();
		rows.getChildAt(1).findViewById(R.id.button_ok).performClick();
		// Confirming ticks top on the new attempt and gives it a Delete button.
		assertEquals(Arrays.asList("1st|Bonus ✓|Top|Fail ✓|Delete", "2nd|Bonus|Top ✓|Fail|Delete"), rows(rows));
		save(appraisal.layout_content.getChildAt(0));

		rows = lookup(appraisal, "102").findViewById(R.id.layout_content);
		assertEquals(Arrays.asList("1st|Bonus ✓|Top|Fail ✓|Delete", "2nd|Bonus|Top ✓|Fail|Delete"), rows(rows));
		KAFBoulderingObject result = (KAFBoulderingObject) Webservice.GetPlayerQuestionScoreList("303", "1", "102", 1, 100).get(0);
		// The stored row counts one bonus in one attempt and one top in two attempts: the loaded
		// attempt gave the bonus and the new one the top.
		assertEquals("1|1|1|2", result.qs_B + "|" + result.qs_BA + "|" + result.qs_T + "|" + result.qs_TA);
		KAFBoulderingObject first = (KAFBoulderingObject) Webservice.GetRankList("303", "1", "201", "1", "1", 1, 60).get(0);
		assertEquals("102|1|2", first.cp_CPVID + "|" + first.qs_T + "|" + first.qs_TA);
	}

	@Test
	public void boulderingSaveSendsBonusAttemptsUpToTheFirstBonusAndTopAttemptsOnAll() throws Exception {
		AppraisalActivity appraisal = open("1002", "5678", "Boulder Qual 1");
		ViewGroup rows = lookup(appraisal, "104").findViewById(R.id.layout_content);
		// Three attempts: a plain fail, a bonus then a fail, and a top.
		int[][] attempts = { { R.id.button_fail }, { R.id.button_bonus, R.id.button_fail }, { R.id.button_finish } };
		for (int i = 0; i < attempts.length; i++) {
			for (int button : attempts[i])
				rows.getChildAt(i).findViewById(button).performClick();
			rows.getChildAt(i).findViewById(R.id.button_ok).performClick();
		}
		save(appraisal.layout_content.getChildAt(0));

		List<String> sent = new ArrayList<String>();
		for (KAFBoulderingObject attempt : attempts("104"))
			sent.add(attempt.qs_BA + attempt.qs_B + attempt.qs_TA + attempt.qs_T);
		shadowOf(Looper.getMainLooper()).idle();
		// The main looper is idled again before counting, so the check shows this one save gave a
		// single toast and not one per attempt.
		assertEquals(1, ShadowToast.shownToastCount());
		// Each string is BA, B, TA, T: "1010" for the fail, "1110" for the bonus and "0011" for
		// the top, where bonus attempts stop at the first bonus and the top attempt counts every
		// try.
		assertEquals(Arrays.asList("1010", "1110", "0011"), sent);

		// the loaded attempt with the bonus and the top is deleted: the one left counts neither
		rows = lookup(appraisal, "101").findViewById(R.id.layout_content);
		rows.getChildAt(1).findViewById(R.id.button_del).performClick();
		save(appraisal.layout_content.getChildAt(0));
		KAFBoulderingObject left = attempts("101").get(0);
		// "1:0000" means one attempt is left and all four of its counters are zero.
		assertEquals("1:0000", attempts("101").size() + ":" + left.qs_BA + left.qs_B + left.qs_TA + left.qs_T);
	}

	@Test
	public void superFinalAttemptIsAddedSavedAndShownAgain() throws Exception {
		AppraisalActivity appraisal = open("1002", "5678", "Super Final");
		ViewGroup rows = lookup(appraisal, "101").findViewById(R.id.layout_content);
		// The loaded attempt shows its score 12+ with plus ticked; the empty second row offers OK
		// instead of Delete.
		assertEquals(Arrays.asList("1st|12+|Plus ✓|Top|Delete", "2nd|Plus|Top|OK"), rows(rows));

		((EditText) rows.getChildAt(1).findViewById(R.id.text_score)).setText("15");
		rows.getChildAt(1).findViewById(R.id.button_finish).performClick();
		rows.getChildAt(1).findViewById(R.id.button_ok).performClick();
		assertEquals(Arrays.asList("1st|12+|Plus ✓|Top|Delete", "2nd|15|Plus|Top ✓|Delete"), rows(rows));
		save(appraisal.layout_content.getChildAt(0));

		rows = lookup(appraisal, "101").findViewById(R.id.layout_content);
		assertEquals(Arrays.asList("1st|12+|Plus ✓|Top|Delete", "2nd|15|Plus|Top ✓|Delete"), rows(rows));
		SuperFinalObject first = (SuperFinalObject) Webservice.GetRankList("303", "1", "", "4", "1", 1, 60).get(0);
		// The 15 saved on the new attempt becomes the participant's RealScore at the top of the
		// Super Final rank list.
		assertEquals("101|15", first.cp_CPVID + "|" + first.RealScore);
	}

	@Test
	public void discoveryTriesAreSavedAndShownAgain() throws Exception {
		AppraisalActivity appraisal = open("1002", "5678", "Discovery 1");
		View content = lookup(appraisal, "103");
		// The loaded tries have finish1 ticked and fail2 not.
		assertTrue(checked(content, R.id.button_finish1) && !checked(content, R.id.button_fail2));

		for (int button : new int[] { R.id.button_fail2, R.id.button_bonus2, R.id.button_finish3 })
			content.findViewById(button).performClick();
		save(content);

		content = lookup(appraisal, "103");
		for (int button : new int[] { R.id.button_finish1, R.id.button_fail2, R.id.button_bonus2, R.id.button_finish3 })
			assertTrue(checked(content, button));
		assertTrue(!checked(content, R.id.button_finish2) && !checked(content, R.id.button_bonus1));
		DiscoveryBoulderingObject result = (DiscoveryBoulderingObject) Webservice.GetPlayerQuestionScoreList("304", "1", "103", 1, 100).get(0);
		// The score comes from the loaded finish1 together with the fail2, bonus2 and finish3
		// ticked here.
		assertEquals("2.5", result.sScore);
		DiscoveryBoulderingObject first = (DiscoveryBoulderingObject) Webservice.GetRankListByDiscoveryBouldering("1", "401", "201", "0", 1, 60).get(0);
		// The discovery ranking read back shows the same 2.5 for this participant first.
		assertEquals("103|2.5", first.cp_CPVID + "|" + first.sScore);
	}
}
