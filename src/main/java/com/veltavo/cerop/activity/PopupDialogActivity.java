/*
 * Shows a title-less dialog-style screen with a fixed text from resources and closes itself when
 * its single button is tapped.
 */
package com.veltavo.cerop.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.veltavo.cerop.R;

public class PopupDialogActivity extends BaseActivity {
	TextView textView;
	Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this precedes
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		initUI();
	}

	@Override
	public void initUI() {

		setContentView(R.layout.dialog);
		textView = (TextView) findViewById(R.id.text_view);
		button = (Button) findViewById(R.id.button);

		textView.setText(getResources().getString(R.string.main_menu_spinner_prompt));
		
		button.setOnClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == button) {
			finish();
		}
	}

}
