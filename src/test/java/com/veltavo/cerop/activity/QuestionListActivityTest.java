/*
 * Checks the referee's question list. A referee with questions sees them listed by name, and
 * tapping one opens AppraisalActivity titled with that question and holding its matching scoring
 * view. A referee with none sees text_noData and no list.
 */
package com.veltavo.cerop.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavo.cerop.AppRun;
import com.veltavo.cerop.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionListActivityTest extends AppRun {

	@Test
	public void theRefereesQuestionsAndATappedOneOpensItsScoring() throws Exception {
		QuestionListActivity list = questions("1002", "5678");
		ListView listView = list.getListView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++)
			names.add(line(listView.getAdapter().getView(i, null, listView)));
		assertEquals(Arrays.asList("Boulder Qual 1", "Boulder Qual 2", "Boulder Semi 1", "Boulder Final 1", "Super Final",
				"Discovery 1", "Discovery 2"), names);

		// Index 4 is Super Final in the list above, and a Super Final question must put an
		// AppraisalSuperFinal view first in layout_content.
		listView.getAdapter().getView(4, null, listView).findViewById(R.id.text).performClick();
		AppraisalActivity appraisal = next(list, AppraisalActivity.class);
		assertEquals("Super Final", ((TextView) appraisal.findViewById(R.id.text_identify_question)).getText().toString());
		assertEquals("AppraisalSuperFinal", appraisal.layout_content.getChildAt(0).getClass().getSimpleName());
	}

	@Test
	public void aRefereeWithoutQuestionsSeesNoData() throws Exception {
		QuestionListActivity list = questions("1003", "9012");
		assertEquals(View.VISIBLE, list.findViewById(R.id.text_noData).getVisibility());
		assertEquals(View.GONE, list.getListView().getVisibility());
	}
}
