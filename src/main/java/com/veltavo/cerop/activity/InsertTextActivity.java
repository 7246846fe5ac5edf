/*
 * Lets the user edit a single text. The screen opens with the text extra in an edit field and
 * shows the soft keyboard. On the Enter key it returns the edited text as the text extra, with
 * result code 1, and closes.
 */
package com.veltavo.cerop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.veltavo.cerop.R;

public class InsertTextActivity extends BaseActivity implements
		View.OnKeyListener {

	EditText edit_text;
	String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which initUI calls; the platform refuses window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initUI();
		
	}

	@Override
	public void initUI() {
		setContentView(R.layout.insert_text);
		
		edit_text = (EditText) findViewById(R.id.edit_text);
		edit_text.setOnKeyListener(this);
		edit_text.setText(getIntent().getStringExtra("text"));
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		
		
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			text = edit_text.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("text", text);
			setResult(1, intent);
			finish();
		}
		// Returning false lets the key event go on to the field's default handling.
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Delayed 100 ms so the keyboard request comes after the window is shown and the field can
		// take input.
		edit_text.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(edit_text, 0);
			}
		}, 100);
		
	}
}
