/*
 * Provides the entry panel where a referee looks up a player by number and records a level score,
 * an elapsed time, a plus flag and a finish flag for the current question. Tapping the lookup
 * button fetches the player's details and saved score list on a worker thread and posts the
 * player's name back. It then sends a numbered message that handleMessage turns into a filled-in,
 * reset or hidden form. The time fields are shared by the time button, which hands them to the
 * picker, and insertAppraisal, which joins them for upload. AppraisalActivity.instance must
 * already hold the contest and question before any lookup or submit.
 */
package com.veltavo.cerop.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veltavo.cerop.R;
import com.veltavo.cerop.activity.AppraisalActivity;
import com.veltavo.cerop.activity.TimePickerActivity;
import com.veltavo.cerop.object.KAFDifficultyObject;
import com.veltavo.cerop.object.PlayerInfoObject;
import com.veltavo.cerop.util.MyUtility;
import com.veltavo.cerop.util.Webservice;
import com.mdj.liblary.util.Utility;

import java.util.ArrayList;

public class AppraisalKAFDifficulty extends FrameLayout implements
		Handler.Callback {

	/**
	 * Built without a Looper argument, so it binds to the thread that constructs the view; worker
	 * threads use it to hand results back to handleMessage on that thread.
	 */
	Handler handler = new Handler(this);
	
	/**
	 * Saved score rows for the looked-up player; cleared on the worker thread before each lookup
	 * and read at index 0 by message 2.
	 */
	ArrayList<KAFDifficultyObject> list = new ArrayList<KAFDifficultyObject>();
	
	/**
	 * The three time parts form a seven-character string of two minute digits, two second digits
	 * and three millisecond digits; e.g. "01", "23", "045" upload as "0123045" and are cut back
	 * out of qs_Time in the same widths.
	 */
	public String millisecond = "000";
	public String minute = "00";
	public String playerNumber = "";
	public String score = "";
	public String second = "00";
	int tryNumber = 1;
	public String use = "";
	
	EditText edit_text;
	LinearLayout layout_content;
	
	ToggleButton button_finish;
	TextView text_noPlayer, text_playerName, text_playerInfo;
	ToggleButton button_use;
	EditText text_score;
	TableLayout table;
	TextView text_title;
	Context context;
	View appraisal_kaf_difficulty;
	Dialog dialog;
	
	public Button button_appraisal_ok;
	
	public Button button_player_number;
	
	public Button button_time;

	public AppraisalKAFDifficulty(final Context context) {
		this(context, null);
	}

	public AppraisalKAFDifficulty(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		
		// One progress dialog serves both lookup and submit; handleMessage dismisses it for every
		// message.
		dialog = Utility.DefaultProgressDialog(context);
		
		this.context = context;
		
		// The cast requires the context to be an Activity; the same cast later starts the time
		// picker for a result.
		appraisal_kaf_difficulty = ((Activity)context).getLayoutInflater().inflate(R.layout.appraisal_kaf_difficulty, null);
		addView(appraisal_kaf_difficulty);
		edit_text = (EditText) appraisal_kaf_difficulty.findViewById(R.id.edit_text);
		layout_content = (LinearLayout) appraisal_kaf_difficulty.findViewById(R.id.layout_content);
		button_appraisal_ok = (Button) appraisal_kaf_difficulty.findViewById(R.id.button_appraisal_ok);
		button_player_number = (Button) appraisal_kaf_difficulty.findViewById(R.id.button_player_number);
		button_finish = (ToggleButton) appraisal_kaf_difficulty.findViewById(R.id.button_finish);
		button_use = (ToggleButton) appraisal_kaf_difficulty.findViewById(R.id.button_use);
		text_score = (EditText) appraisal_kaf_difficulty.findViewById(R.id.text_score);
		button_time = (Button) appraisal_kaf_difficulty.findViewById(R.id.button_time);
		text_noPlayer = (TextView) appraisal_kaf_difficulty.findViewById(R.id.text_noPlayer);
		text_playerName = (TextView) appraisal_kaf_difficulty.findViewById(R.id.text_playerName);
		text_playerInfo = (TextView) appraisal_kaf_difficulty.findViewById(R.id.text_playerInfo);
		
		// The score form stays hidden until a lookup yields message 2 or 4.
		layout_content.setVisibility(View.GONE);
		
		this.button_player_number.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Hides both the form and the no-player notice so the previous player's result is
				// not shown while the new lookup runs.
				layout_content.setVisibility(View.GONE);
				text_noPlayer.setVisibility(View.GONE);
				playerNumber = edit_text.getText().toString();

				if(playerNumber.length() < 1){
					Utility.Toast(context, "Please enter the number of players.");
				} else {
					
					dialog.show();
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							
							AppraisalKAFDifficulty.this.list.clear();
							
							// Both requests use the contest and question held by the activity; the
							// score list asks for page 1 with up to 100 rows.
							final PlayerInfoObject pio = Webservice.GetContestPlayerDetail(AppraisalActivity.instance.contestObject.cs_ContestID, playerNumber);
							
							ArrayList<KAFDifficultyObject> list = Webservice.GetPlayerQuestionLevelScoreList(AppraisalActivity.instance.contestObject.cs_ContestID,
									AppraisalActivity.instance.judgeQuestionObject.q_ID,
									playerNumber, 1, 100);
							
							// Posting the name update before sending the status message keeps them
							// in that order on the handler's queue, so the name is set before the
							// form is shown or hidden.
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									if(pio.isComplete.equals("1")){
										text_playerName.setText(pio.cp_Name);
										String info = String.format("| %s | %s | %s |", "남".equals(pio.cp_Sex)?"Male": "Female", pio.Age, pio.cp_TakeSector);
										text_playerInfo.setText(info);
									} else {
										text_playerName.setText("Participants are nonexistent.");
									}
								}
							});
							
							if(list.size() > 0){
								Log.i("", String.format("isComplete : %s", list.get(0).isComplete));
							}
							
							// An empty list sends 0, treated as a server failure; isComplete "1"
							// means a saved score exists (2), "0" means none yet (4), and any
							// other value shows the no-player notice (5).
							if(list.size() < 1){
								handler.sendEmptyMessage(0);
							} else if(list.get(0).isComplete.equals("1")){
								AppraisalKAFDifficulty.this.list.addAll(list);
								handler.sendEmptyMessage(2);
							} else if(list.get(0).isComplete.equals("0")){
								handler.sendEmptyMessage(4);
							} else {
								handler.sendEmptyMessage(5);
							}
						}
					}).start();
				}
			}
		});
		
		this.text_score.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				boolean is = false;
				
				// Enter, or a key reported as unknown, commits the score: "+" is stripped and
				// re-added only if the plus toggle is on, then the keyboard closes and the event
				// is consumed.
				if(keyCode == KeyEvent.KEYCODE_UNKNOWN || keyCode == KeyEvent.KEYCODE_ENTER){
					String score = text_score.getText().toString().replace("+", "");
					if(button_use.isChecked()){
						text_score.setText(String.format("%s+", score));
					}
					InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(text_score.getWindowToken(), 0);
					is = true;
				}
				
				return is;
			}
		});
		
		this.button_appraisal_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				insertAppraisal();
			}
		});
		
		this.button_time.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker opens on the current time parts; request code 1 identifies its result
				// to the hosting activity.
				Intent intent = new Intent(context, TimePickerActivity.class);
				intent.putExtra("minute", minute);
				intent.putExtra("second", second);
				intent.putExtra("millisecond", millisecond);
				((Activity)context).startActivityForResult(intent, 1);
			}
		});
		
		this.button_use.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				
				// Stripping "+" first stops repeated toggling from stacking suffixes; e.g. "7+"
				// becomes "7", then "7+" again when checked.
				String score = text_score.getText().toString().replace("+", "");
				
				if(isChecked){
					text_score.setText(String.format("%s+", score));
				} else {
					text_score.setText(score);
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		dialog.dismiss();
		switch (msg.what) {
		case 1:
			Utility.Toast(this.context, "Registration has been completed.");
			AppraisalActivity.instance.bindData();
			break;
		case 2:
			this.layout_content.setVisibility(View.VISIBLE);
			this.text_noPlayer.setVisibility(View.GONE);
			
			// Splits the saved qs_Time into its 2-2-3 digit parts so the picker and a later submit
			// reuse it unchanged.
			String timeStr = this.list.get(0).qs_Time ;
			minute = timeStr.substring(0, 2);
			second = timeStr.substring(2, 4);
			millisecond = timeStr.substring(4, 7);
			
			this.text_score.setText(this.list.get(0).qs_Score);
			this.button_time.setText(MyUtility.timeString(this.list.get(0).qs_Time));
			
			if (this.list.get(0).qs_FlagFin.equals("1"))
				this.button_finish.setChecked(true);
			else 
				this.button_finish.setChecked(false);
			
			// The plus flag both checks the toggle and appends "+" to the shown score, matching
			// what the toggle listener displays.
			if (this.list.get(0).qs_Plus.equals("1")){
				this.button_use.setChecked(true);
				this.text_score.setText(String.format("%s+", this.list.get(0).qs_Score));
			}
			else {
				this.button_use.setChecked(false);
			}
			break;
		case 4:
			this.layout_content.setVisibility(View.VISIBLE);
			this.text_noPlayer.setVisibility(View.GONE);
			
			// With no saved score, the list keeps one blank object and every field resets to zero
			// time, an empty score and both toggles off.
			this.list.clear();
			this.list.add(new KAFDifficultyObject());
			this.score = "";
			minute = "00";
			second = "00";
			millisecond = "000";
			this.text_score.setText("");
			this.button_time.setText("00:00:000");
			this.button_use.setChecked(false);
			this.button_finish.setChecked(false);
			break;
		case 5:
			this.layout_content.setVisibility(View.GONE);
			this.text_noPlayer.setVisibility(View.VISIBLE);
			break;
		// Message 0 and any unknown code report a failed server connection.
		default:
			Utility.failServerConnect(context);
			break;
		}
		return true;
	}
	
	public void insertAppraisal(){

		// The "+" suffix is only a display marker, so it is removed before the length check and
		// upload.
		this.score = this.text_score.getText().toString().replace("+", "").trim();
		
		if(this.score.length() < 1 && !button_finish.isChecked()){
			Utility.Toast(context, "Please enter a score.");
			text_score.requestFocus();
		} else {
			
			// A finished attempt may be submitted without a score; it is then sent as "0".
			if(button_finish.isChecked() && this.score.length() < 1){
				this.score = "0";
			}
			
			new AlertDialog.Builder(context)
					.setMessage("Would you finish the evaluation?")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							AppraisalKAFDifficulty.this.dialog.show();
							
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									
									String refereeID = AppraisalActivity.instance.applycation.sRefereeID;
									String questionID = AppraisalActivity.instance.judgeQuestionObject.q_ID;
									String playerNo = playerNumber;
									String score = AppraisalKAFDifficulty.this.score;
									String time = String.format("%s%s%s", minute, second, millisecond);
									
									// Both toggles are read on the worker thread at submit time
									// and sent as "1" or "0".
									String plus;
									if(button_use.isChecked()){
										plus = "1";
									} else {
										plus = "0";
									}
									
									String finish = "0";
									if(button_finish.isChecked()){
										finish = "1";
									}
									
									
									// Only a result of 1 counts as success (message 1); anything
									// else sends the failure message 0.
									int result = Webservice.InsertQuestionLevelScore(questionID, playerNo, score, time, plus, finish, refereeID);

									if(result == 1)
										handler.sendEmptyMessage(1);
									else
										handler.sendEmptyMessage(0);
								}
							}).start();
						}
					}).setNegativeButton("Cancel", null).show();
		}
	}


}
