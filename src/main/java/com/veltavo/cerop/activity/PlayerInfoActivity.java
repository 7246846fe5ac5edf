/*
 * Asks for a participant number, looks that participant up for the current contest on a background
 * thread and opens the result screen when the lookup succeeds. The worker thread reports only
 * through handler message codes, and handleMessage turns each code into a toast or the next
 * screen. On success the player is stored in the application before the result screen reads it.
 */
package com.veltavo.cerop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veltavo.cerop.R;
import com.veltavo.cerop.object.PlayerInfoObject;
import com.veltavo.cerop.util.Webservice;
import com.mdj.liblary.util.Utility;

public class PlayerInfoActivity extends BaseActivity {

	EditText editText;
	Button button;
	boolean isData;
	/**
	 * Set on the main thread by identify and read by the worker thread and by handleMessage, which
	 * passes it on as the "playerID" extra.
	 */
	String cpID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initUI();

	}

	@Override
	public void initUI() {
		this.setContentView(R.layout.player_info);

		editText = (EditText) findViewById(R.id.edit_text);
		button = (Button) findViewById(R.id.button);

		button.setOnClickListener(this);
	}

	private void identify() {
		cpID = editText.getText().toString();

		// An empty entry only shows a toast and sends no request.
		if (cpID.length()<1) {
			Utility.Toast(this, "Please enter the number of participants.");
		} else {
			login();
		}

	}

	private void login() {
		dialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {

				PlayerInfoObject playerInfoObject = Webservice
						.GetContestPlayerDetail(
								applycation.contestObject.cs_ContestID, cpID);

				// The reply becomes a code: null sends -1, isComplete "1" stores the player and
				// sends 0, and any other status sends 1.
				if (playerInfoObject != null) {
					if (playerInfoObject.isComplete.equals("1")) {
						applycation.playerInfoObject = playerInfoObject;
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	@Override
	public boolean handleMessage(Message msg) {

		// The dialog is dismissed for every message code before the code is examined.
		dialog.dismiss();
		switch (msg.what) {

		case -1:
			Utility.failServerConnect(getBaseContext());
			break;
		case 0:

			Intent intent = new Intent(this, PlayResultActivity.class);
			intent.putExtra("playerID", cpID);
			startActivity(intent);
			break;
		case 1:
			Utility.Toast(getBaseContext(),
					"Is the number of participants does not exist.");
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {

		if (v == button) {
			identify();
		}
	}
}
