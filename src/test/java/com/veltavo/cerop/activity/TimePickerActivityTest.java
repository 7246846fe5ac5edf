/*
 * Runs the time picker with minute, second and millisecond extras, checks what its three fields
 * show, then edits the second field, clicks OK and checks the result code and extras.
 */
package com.veltavo.cerop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.veltavo.cerop.AppRun;
import com.veltavo.cerop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TimePickerActivityTest extends AppRun {

	static String text(TimePickerActivity picker, int id) {
		return ((EditText) picker.findViewById(id)).getText().toString();
	}

	@Test
	public void zeroFieldsShowEmptyAndEmptyFieldsComeBackAsZeros() {
		Intent intent = new Intent().putExtra("minute", "00").putExtra("second", "05").putExtra("millisecond", "000");
		TimePickerActivity picker = Robolectric.buildActivity(TimePickerActivity.class, intent).setup().get();
		// The "00" and "000" extras show as empty fields while "05" stays, so the three fields
		// joined by bars read "|05|".
		assertEquals("|05|", text(picker, R.id.edit_minute) + "|" + text(picker, R.id.edit_second) + "|" + text(picker, R.id.edit_milliSecond));

		((EditText) picker.findViewById(R.id.edit_second)).setText("5");
		picker.findViewById(R.id.button_ok).performClick();
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(1, shadowOf(picker).getResultCode());
		// The empty fields come back zero-filled as "00" and "000", while the typed "5" comes back
		// unpadded.
		assertEquals("00|5|000", result.getStringExtra("minute") + "|" + result.getStringExtra("second") + "|"
				+ result.getStringExtra("millisecond"));
	}
}
