/*
 * Checks that InsertTextActivity shows the "text" extra it was started with and, on Enter, sets
 * result code 1 with the edited text under the same key.
 */
package com.veltavo.cerop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.veltavo.cerop.AppRun;
import com.veltavo.cerop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InsertTextActivityTest extends AppRun {

	@Test
	public void prefilledTextIsHandedBackOnEnter() {
		InsertTextActivity activity = Robolectric.buildActivity(InsertTextActivity.class, new Intent().putExtra("text", "Route A")).setup().get();
		EditText edit = activity.findViewById(R.id.edit_text);
		assertEquals("Route A", edit.getText().toString());

		edit.setText("Route B");
		// Only a key-down Enter is sent, and the result is already set after it.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals("Route B", shadowOf(activity).getResultIntent().getStringExtra("text"));
	}
}
