/*
 * Tests the referee login screen through AppRun.login. A valid id and password start
 * QuestionListActivity with the id as its sRefereeID extra and store it on the application object,
 * while an empty id or password, an unknown id and a wrong password each show their own toast and
 * start nothing.
 */
package com.veltavo.cerop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.veltavo.cerop.AppRun;
import com.veltavo.cerop.MyApplycation;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import contestservice.Rows;

public class JudgeInsertActivityTest extends AppRun {

	@Test
	public void aRefereeLogsInToTheirQuestionList() throws Exception {
		JudgeInsertActivity login = login("1001", "1234");
		assertEquals("1001", next(login, QuestionListActivity.class).getIntent().getStringExtra("sRefereeID"));
		assertEquals("1001", ((MyApplycation) login.getApplication()).sRefereeID);

		// The new referee's password holds &, =, + and %, which change meaning in a URL-encoded
		// query or form if sent unescaped.
		Rows.add(service, "Referee", "cs_ContestID", "1", "sRefereeID", "1004", "sPassword", "a&b=c+d%");
		assertEquals("1004", next(login("1004", "a&b=c+d%"), QuestionListActivity.class).getIntent().getStringExtra("sRefereeID"));
	}

	@Test
	public void emptyFieldsUnknownRefereeAndWrongPasswordAreToldApart() throws Exception {
		String[][] cases = { { "", "1234", "심판 번호를 입력하세요" }, { "1001", "", "비밀 번호를 입력하세요" },
				{ "9999", "1234", "존재하지 않는 심판 번호 입니다." }, { "1001", "4321", "비밀번호가 맞지 않습니다." } };
		for (String[] c : cases) {
			JudgeInsertActivity login = login(c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(login).getNextStartedActivity());
		}
	}
}
