/*
 * Signs a referee into the selected contest. identify checks that both fields are filled, shows
 * the progress dialog and calls the web service on a worker thread, which turns the result code
 * into a handler message. handleMessage then runs on the UI thread, dismisses the dialog and
 * either opens the question list or shows an error toast.
 */
package com.veltavo.cerop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veltavo.cerop.R;
import com.veltavo.cerop.util.Webservice;
import com.mdj.liblary.util.Utility;

import org.apache.commons.lang3.StringUtils;

public class JudgeInsertActivity extends BaseActivity {
	
	EditText edit_id;
	EditText edit_pw;
	Button button;

	String sRefereeID;
	String sPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initUI();
		
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Dismissed first because every message ends a login attempt that identify started with
		// the dialog shown.
		dialog.dismiss();
		switch (msg.what) {
		case 0:
			Utility.failServerConnect(getBaseContext());
			break;
		case 1:
			// On success the ID goes both to the question list, as the sRefereeID extra, and onto
			// the application object.
			Intent intent = new Intent(this, QuestionListActivity.class);
			intent.putExtra("sRefereeID", sRefereeID);
			startActivity(intent);
			
			applycation.sRefereeID = sRefereeID;
			
			break;
		case 4:
			Utility.Toast(this, "존재하지 않는 심판 번호 입니다.");
			break;
		case 5:
			Utility.Toast(this, "비밀번호가 맞지 않습니다.");
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public void initUI() {
		setContentView(R.layout.judge_insert);
		
		edit_id = (EditText) findViewById(R.id.edit_id);
		edit_pw = (EditText) findViewById(R.id.edit_pw);
		
		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if(v == button) {
			identify();		
		}
	}
	
	private void identify() {
		
		sRefereeID = edit_id.getText().toString();
		sPassword = edit_pw.getText().toString();
		
		if (StringUtils.isEmpty(sRefereeID)) {
			Utility.Toast(this, "심판 번호를 입력하세요");
		} else if (StringUtils.isEmpty(sPassword)) {
			Utility.Toast(this, "비밀 번호를 입력하세요");
		} else {
			dialog.show();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					int result = Webservice.SetLogInReferee(applycation.contestObject.cs_ContestID, sRefereeID, sPassword);
					// Codes 1, 4 and 5 keep their value as the message; any other code becomes 0,
					// the connection failure case.
					if(result==1) {
						handler.sendEmptyMessage(1);
					}else if(result==4) {
						handler.sendEmptyMessage(4);
						
					}else if(result==5) {
						handler.sendEmptyMessage(5);
						
					}else {
						handler.sendEmptyMessage(0);
					}
				}
			}).start();
		}
	}
	
}
