/*
 * Splash screen: shows the intro drawable over the whole window, then after two seconds opens the
 * main menu and finishes itself, so Back does not return here.
 */
package com.veltavo.cerop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltavo.cerop.R;

public class IntroActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		// Posted on the shared handler so onDestroy can cancel it.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent(getBaseContext(), MainMenuActivity.class);
				startActivity(intent);
				finish();
			}
		}, 2000);
		
	}

	@Override
	protected void onDestroy() {
		// Back during the delay closes the splash, and the main menu then does not open.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void initUI() {
		// Built in code without a layout file; the drawable is set as the background so it
		// stretches to fill the view.
		ImageView logo = new ImageView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		logo.setLayoutParams(params);
		logo.setBackgroundResource(R.drawable.intro);
		
		setContentView(logo);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		
		
	}

}
