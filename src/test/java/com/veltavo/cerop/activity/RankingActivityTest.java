/*
 * Exercises the ranking screen reached from the main menu. ranking waits until the event spinner
 * is filled and no dialog shows; pick then sets spinners by id and position pairs, and shown waits
 * for the load dialog to close before reading the header and rows through the list's adapter. The
 * tests cover each event's columns, a tapped row, a filter changed during a load, search by
 * participant number and the next page loading on scroll.
 */
package com.veltavo.cerop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.veltavo.cerop.AppRun;
import com.veltavo.cerop.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contestservice.Rows;

public class RankingActivityTest extends AppRun {

	RankingActivity ranking() throws Exception {
		RankingActivity ranking = openFromMenu(R.id.btnRank, RankingActivity.class);
		Spinner event = ranking.findViewById(R.id.spinner_type4);
		// Waiting for both the filled event list and a closed dialog keeps the first pick from
		// racing the screen's first load.
		waitFor(() -> event.getCount() == 5 && !ShadowDialog.getLatestDialog().isShowing());
		return ranking;
	}

	/** Picks the spinners' entries in turn: spinner id, position, spinner id, position... */
	void pick(RankingActivity ranking, int... choices) {
		// Choices must come in pairs; an odd count reads past the end at choices[i + 1].
		for (int i = 0; i < choices.length; i += 2)
			select(ranking.findViewById(choices[i]), choices[i + 1]);
	}

	/** The header and the rows of the list once the service has answered. */
	List<String> shown(RankingActivity ranking) throws Exception {
		ListView list = ranking.findViewById(R.id.list_view);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		List<String> rows = new ArrayList<String>();
		// A hidden list yields no rows, so an empty result stands for a hidden list as well as an
		// empty one.
		for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++)
			rows.add(line(list.getAdapter().getView(i, null, list)));
		return rows;
	}

	void pickDifficultyQualificationElementaryMen(RankingActivity ranking) {
		pick(ranking, R.id.spinner_type4, 1, R.id.spinner_type1, 1, R.id.spinner_type2, 1, R.id.spinner_type3, 1);
	}

	@Test
	public void rankingOfAnEventAndRoundAndATappedRowOpensThePlayersResults() throws Exception {
		RankingActivity ranking = ranking();
		pickDifficultyQualificationElementaryMen(ranking);
		// Row 0 is the header; the rows follow in rank order, with a 32 ahead of a 30+.
		assertEquals(Arrays.asList("Rank | Name | No. | Q1 score | Q1 time | Q2 score | Q2 time | Score",
				"Lee Seojun (Busan)|102|25|0300000|32|0250000|32", "Kim Minjun (Seoul)|101|30|0230500|28|0210000|30+"), shown(ranking));

		ListView list = ranking.findViewById(R.id.list_view);
		// Position 2 is the second ranked row, the one for participant 101.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		waitFor(() -> shadowOf(ranking).peekNextStartedActivity() != null);
		assertEquals("101", next(ranking, PlayResultActivity.class).getIntent().getStringExtra("playerID"));
	}

	@Test
	public void eachEventRanksWithItsOwnColumns() throws Exception {
		RankingActivity ranking = ranking();
		pick(ranking, R.id.spinner_type4, 3, R.id.spinner_type1, 1, R.id.spinner_type2, 1, R.id.spinner_type3, 1);
		assertEquals(Arrays.asList("Rank | Name | No. | BA | B | TA | T | CB", "Kim Minjun (Seoul)|101|2|1|2|1",
				"Lee Seojun (Busan)|102|1|1|0|0"), shown(ranking));

		pick(ranking, R.id.spinner_type2, 4);
		assertEquals(Arrays.asList("Rank | Name | No. | Hold | Team", "Kim Minjun (Seoul)|101|12+|Alpine"), shown(ranking));

		// Speed picks its round with spinner_type5 rather than spinner_type2.
		pick(ranking, R.id.spinner_type4, 2, R.id.spinner_type1, 1, R.id.spinner_type5, 1, R.id.spinner_type3, 1);
		assertEquals(Arrays.asList("Rank | No. | Name | Team | Time", "101|Kim Minjun (Seoul)|Alpine|0008450",
				"102|Lee Seojun (Busan)|Granite|0009120"), shown(ranking));

		// the speed round picked before is no round of the next event: its list waits for one
		pick(ranking, R.id.spinner_type4, 1, R.id.spinner_type1, 1, R.id.spinner_type3, 1);
		assertEquals(Arrays.asList(), shown(ranking));
		// The empty list is not a no-data result, so text_noData stays gone.
		assertEquals(View.GONE, ranking.findViewById(R.id.text_noData).getVisibility());
	}

	@Test
	public void aFilterChangedWhileAPageLoadsDropsThatPage() throws Exception {
		RankingActivity ranking = ranking();
		// Both picks happen inside a block synchronized on the service. The test relies on this
		// holding back the first filter's page until the event has already moved on, and expects
		// that page to be dropped.
		synchronized (service) {
			pickDifficultyQualificationElementaryMen(ranking);
			pick(ranking, R.id.spinner_type4, 3);
		}
		assertEquals(Arrays.asList(), shown(ranking));
		// Once the filters are picked for the new event, its rows load normally: the header plus
		// two players make 3.
		pick(ranking, R.id.spinner_type1, 1, R.id.spinner_type2, 1, R.id.spinner_type3, 1);
		assertEquals(3, shown(ranking).size());
	}

	@Test
	public void discoveryRanksPlayersAndTeams() throws Exception {
		RankingActivity ranking = ranking();
		pick(ranking, R.id.spinner_type4, 4, R.id.spinner_type1, 2, R.id.spinner_type2, 1, R.id.spinner_type3, 1);
		assertEquals(Arrays.asList("Rank | Name | No. | Team | Score", "Kim Minjun (Seoul)|101|Alpine|1.5"), shown(ranking));

		// Position 3 of spinner_type1 switches to teams, which hides spinner_type2 and lists each
		// team with its score.
		pick(ranking, R.id.spinner_type1, 3);
		assertEquals(View.GONE, ranking.findViewById(R.id.spinner_type2).getVisibility());
		assertEquals(Arrays.asList("Rank | Team | Score", "Alpine (Seoul)|2.5"), shown(ranking));
	}

	@Test
	public void searchByParticipantNumber() throws Exception {
		RankingActivity ranking = ranking();
		pickDifficultyQualificationElementaryMen(ranking);
		// The list is loaded first so that the search runs against the chosen filters.
		shown(ranking);
		ranking.findViewById(R.id.btn_search).performClick();
		assertEquals("Please enter the part number.", ShadowToast.getTextOfLatestToast());

		((EditText) ranking.findViewById(R.id.edit_text)).setText("101");
		ranking.findViewById(R.id.btn_search).performClick();
		assertEquals(Arrays.asList("Rank | Name | No. | Q1 score | Q1 time | Q2 score | Q2 time | Score",
				"Kim Minjun (Seoul)|101|30+"), shown(ranking));

		pick(ranking, R.id.spinner_type4, 2, R.id.spinner_type1, 1, R.id.spinner_type5, 1, R.id.spinner_type3, 1);
		shown(ranking);
		((EditText) ranking.findViewById(R.id.edit_text)).setText("102");
		ranking.findViewById(R.id.btn_search).performClick();
		assertEquals(Arrays.asList("Rank | No. | Name | Team | Time", "102|Lee Seojun (Busan)|Granite|0009120"), shown(ranking));
	}

	@Test
	public void theNextPageLoadsAtTheEndOfTheListWhileRowsFollow() throws Exception {
		for (int i = 0; i < 60; i++) {
			String number = "" + (500 + i);
			Rows.add(service, "Player", "cs_ContestID", "1", "cp_CPVID", number, "cp_Name", "P" + number, "cp_Sex", "남",
					"cp_SectorID", "201", "cp_SoSocSido", "", "cp_SoSocTeam", "");
			// With these 60 and the two seeded players there are 62 ranked: the first page of 60
			// plus the header shows 61, and the next page adds the last 2 for 63.
			Rows.add(service, "LevelScore", "q_ID", "1", "cp_CPVID", number, "qs_Score", "" + i, "qs_Time", "0100000");
		}
		RankingActivity ranking = ranking();
		pickDifficultyQualificationElementaryMen(ranking);
		assertEquals(61, shown(ranking).size());

		// First 50 plus 11 visible equals the total of 61, so the end of the list is reached and
		// the next page loads.
		ranking.onScroll(ranking.findViewById(R.id.list_view), 50, 11, 61);
		assertEquals(63, shown(ranking).size());
		// 52 plus 11 reaches the end at 63 again, but no rows follow, so no load dialog opens and
		// the count stays at 63.
		ranking.onScroll(ranking.findViewById(R.id.list_view), 52, 11, 63);
		assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
		assertEquals(63, shown(ranking).size());
	}
}
