/*
 * Base for the app's activities: each subclass handles its own clicks and handler messages and
 * builds its screen in initUI. onCreate prepares a progress dialog and the application object, so
 * subclasses call super.onCreate before using either.
 */
package com.veltavo.cerop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veltavo.cerop.MyApplycation;
import com.mdj.liblary.util.Utility;

public abstract class BaseActivity extends Activity implements View.OnClickListener,
		Handler.Callback {
	/**
	 * Uses this activity as callback, so messages sent from worker threads reach handleMessage on
	 * the thread that built the activity.
	 */
	public Handler handler = new Handler(this);
	public Dialog dialog;
	public MyApplycation applycation;

	@Override
	abstract public boolean handleMessage(Message msg);

	@Override
	abstract public void onClick(View v);

	abstract public void initUI();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dialog = Utility.DefaultProgressDialog(this);
		applycation = (MyApplycation) getApplicationContext();
	}

}
