/*
 * Provides the entry panel where a referee looks up a player by number and records an elapsed time
 * and, for question types other than "1", a win or loss for the current question. The lookup runs
 * on a worker thread, posts the player's name back, then sends a status message that handleMessage
 * maps to a restored, reset or hidden form. The OK button checks the win/loss choice, stores it in
 * FlagWin and calls insertAppraisal, which confirms and uploads on another worker thread.
 * AppraisalActivity.instance must already hold the contest and question.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.veltavo.cerop.R;
import com.veltavo.cerop.activity.AppraisalActivity;
import com.veltavo.cerop.activity.TimePickerActivity;
import com.veltavo.cerop.object.KAFSpeedObject;
import com.veltavo.cerop.object.PlayerInfoObject;
import com.veltavo.cerop.util.MyUtility;
import com.veltavo.cerop.util.Webservice;
import com.mdj.liblary.util.Utility;

import java.util.ArrayList;

public class AppraisalKAFSpeed extends FrameLayout implements
		Handler.Callback {

	/**
	 * Bound to the constructing thread's Looper; worker threads send their results through it to
	 * handleMessage.
	 */
	Handler handler = new Handler(this);
	
	ArrayList<KAFSpeedObject> list = new ArrayList<KAFSpeedObject>();
	
	/**
	 * Time parts joined on submit as two minute, two second and three millisecond digits, e.g.
	 * "01" "23" "045" gives "0123045".
	 */
	public String millisecond = "000";
	public String minute = "00";
	public String playerNumber = "";
	/**
	 * Sent as the win/loss value: "1" win, "0" loss, or "-1" when nothing is chosen on a type "1"
	 * question, since the OK handler copies GetRbgFlagWinValue unchanged.
	 */
	public String FlagWin = "0";
	public String second = "00";
	int tryNumber = 1;
	public String use = "";
	
	EditText edit_text;
	LinearLayout layout_content;
	
	TextView text_noPlayer, text_playerName, text_playerInfo;
	TableLayout table;
	TextView text_title;
	Context context;
	View appraisal_kaf_speed;
	Dialog dialog;
	
	public Button button_appraisal_ok;
	
	public Button button_player_number;
	
	public Button button_time;

	public AppraisalKAFSpeed(final Context context) {
		this(context, null);
	}

	public AppraisalKAFSpeed(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		
		dialog = Utility.DefaultProgressDialog(context);
		
		this.context = context;
		
		appraisal_kaf_speed = ((Activity)context).getLayoutInflater().inflate(R.layout.appraisal_kaf_speed, null);
		addView(appraisal_kaf_speed);
		edit_text = (EditText) appraisal_kaf_speed.findViewById(R.id.edit_text);
		layout_content = (LinearLayout) appraisal_kaf_speed.findViewById(R.id.layout_content);
		button_appraisal_ok = (Button) appraisal_kaf_speed.findViewById(R.id.button_appraisal_ok);
		button_player_number = (Button) appraisal_kaf_speed.findViewById(R.id.button_player_number);
		button_time = (Button) appraisal_kaf_speed.findViewById(R.id.button_time);
		text_noPlayer = (TextView) appraisal_kaf_speed.findViewById(R.id.text_noPlayer);
		text_playerName = (TextView) appraisal_kaf_speed.findViewById(R.id.text_playerName);
		text_playerInfo = (TextView) appraisal_kaf_speed.findViewById(R.id.text_playerInfo);
		
		layout_content.setVisibility(View.GONE);
		
		// 스피드 승패
		RadioGroup rbg_FlagWin = (RadioGroup) appraisal_kaf_speed.findViewById(R.id.rbg_FlagWin);
		// The win/loss group is shown only when the question type is not "1"; the OK handler
		// applies the same test before requiring a choice.
		if (AppraisalActivity.instance.judgeQuestionObject.q_Type.equals("1")){
			rbg_FlagWin.setVisibility(View.GONE);
		}
		else{	
			rbg_FlagWin.setVisibility(View.VISIBLE);
		}
		
		
		this.button_player_number.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Clears the previous player's form and notice while the new lookup runs.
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
							
							AppraisalKAFSpeed.this.list.clear();
							
							// Network calls stay off the UI thread; the speed score list is
							// fetched as page 1 with up to 100 rows.
							final PlayerInfoObject pio = Webservice.GetContestPlayerDetail(AppraisalActivity.instance.contestObject.cs_ContestID, playerNumber);
							
							ArrayList<KAFSpeedObject> list = Webservice.GetPlayerQuestionSpeedScoreList(AppraisalActivity.instance.contestObject.cs_ContestID,
									AppraisalActivity.instance.judgeQuestionObject.q_ID,
									playerNumber, 1, 100);
							
							// Queued before the status message, so the name is set before the form
							// changes.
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
							
							// Empty list sends 0 (server failure); isComplete "1" gives 2 (saved
							// time), "0" gives 4 (no time yet), anything else gives 5 (no player).
							if(list.size() < 1){
								handler.sendEmptyMessage(0);
							} else if(list.get(0).isComplete.equals("1")){
								AppraisalKAFSpeed.this.list.addAll(list);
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
		
		this.button_appraisal_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 스피드 승,패 Availability 확인
				int iFlagWin = GetRbgFlagWinValue();
				// A choice is required only when the group is visible; -1 covers both the
				// placeholder item and no selection.
				if (iFlagWin == -1 && !AppraisalActivity.instance.judgeQuestionObject.q_Type.equals("1")){
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					 
					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
					alert.setMessage("승패를 선택하여 주십시요.");
					alert.show();
				}
				else{	
					// Stored in the field before insertAppraisal so the upload thread reads it.
					FlagWin = String.valueOf(iFlagWin);
					insertAppraisal();
				}
			}
		});
		
		this.button_time.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TimePickerActivity.class);
				intent.putExtra("minute", minute);
				intent.putExtra("second", second);
				intent.putExtra("millisecond", millisecond);
				((Activity)context).startActivityForResult(intent, 1);
			}
		});
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message ends a lookup or submit that showed the progress dialog.
		dialog.dismiss();
		switch (msg.what) {
		case 1:
			Utility.Toast(this.context, "Registration has been completed.");
			AppraisalActivity.instance.bindData();
			break;
		case 2:
			this.layout_content.setVisibility(View.VISIBLE);
			this.text_noPlayer.setVisibility(View.GONE);
			
			// Only the time is restored, cut from qs_Time in 2-2-3 digit widths, since this panel
			// has no score fields.
			String timeStr = this.list.get(0).qs_Time ;
			minute = timeStr.substring(0, 2);
			second = timeStr.substring(2, 4);
			millisecond = timeStr.substring(4, 7);
			this.button_time.setText(MyUtility.timeString(this.list.get(0).qs_Time));
			break;
		case 4:
			this.layout_content.setVisibility(View.VISIBLE);
			this.text_noPlayer.setVisibility(View.GONE);
			
			this.list.clear();
			// With no saved time, the list keeps one blank object and the time resets to zero.
			this.list.add(new KAFSpeedObject());
			minute = "00";
			second = "00";
			millisecond = "000";
			this.button_time.setText("00:00:000");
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

		// No checks happen here; the upload sends whatever the time fields and FlagWin hold when
		// the worker thread runs.
		new AlertDialog.Builder(context)
				.setMessage("Would you finish the evaluation?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						AppraisalKAFSpeed.this.dialog.show();
						
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								
								String refereeID = AppraisalActivity.instance.applycation.sRefereeID;
								String questionID = AppraisalActivity.instance.judgeQuestionObject.q_ID;
								String playerNo = playerNumber;
								String flagWin = FlagWin;
								String time = String.format("%s%s%s", minute, second, millisecond);
								
								// Only a result of 1 counts as success (message 1); anything else
								// sends message 0.
								int result = Webservice.InsertQuestionSpeedScore(questionID, playerNo, time, flagWin, refereeID);

								if(result == 1)
									handler.sendEmptyMessage(1);
								else
									handler.sendEmptyMessage(0);
							}
						}).start();
					}
				}).setNegativeButton("Cancel", null).show();
		
	}
	
	//스피드 승,패 선택값 리턴(승:1, 패:0)
	public int GetRbgFlagWinValue() {
		// Starts at -1, so an id matching no case, including the -1 returned when no button is
		// checked, yields -1.
		int iFlagWin = -1;

		// Looked up on each call, so it reflects the group's current checked state.
		RadioGroup rbg_Flag = (RadioGroup) appraisal_kaf_speed.findViewById(R.id.rbg_FlagWin);
		switch (rbg_Flag.getCheckedRadioButtonId()) {
		case R.id.rb_ItemSelect:
			iFlagWin = -1;
			break;
		case R.id.rb_ItemWin:
			iFlagWin = 1;
			break;
		case R.id.rb_ItemLoss:
			iFlagWin = 0;
			break;
		}

		return iFlagWin;
	}

}
