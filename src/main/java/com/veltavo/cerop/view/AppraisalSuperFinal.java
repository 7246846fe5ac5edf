/*
 * Lets a judge look up a contestant by number in a super-final round, edit that contestant's list
 * of attempts, and submit them. A lookup runs two web-service calls on a worker thread and fills
 * the shared attempt list. It then sends a numbered message that handleMessage turns into a screen
 * state on the thread that created the view. bindRow draws one row per stored attempt, plus a
 * blank row for the next attempt when the last one is not marked finished. Adding or deleting an
 * attempt edits the list and redraws every row. Submitting deletes the contestant's stored scores
 * for the current question and re-inserts every list entry, so a lookup has to come before a
 * submit.
 */
package com.veltavo.cerop.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veltavo.cerop.R;
import com.veltavo.cerop.activity.AppraisalActivity;
import com.veltavo.cerop.object.PlayerInfoObject;
import com.veltavo.cerop.object.SuperFinalObject;
import com.veltavo.cerop.util.MyUtility;
import com.veltavo.cerop.util.Webservice;
import com.mdj.liblary.util.Utility;

import java.util.ArrayList;

public class AppraisalSuperFinal extends FrameLayout implements Handler.Callback {
	
	boolean isFinish;
	TextView text_title;
	public Button button_player_number, button_appraisal_ok;
	Context context;
	View appraisal_super_final;
	LinearLayout layout_content;
	EditText edit_text;
	TextView text_playerInfo, text_playerName, text_noPlayer;
	/**
	 * Built on the constructing thread, so its messages and posted runnables run on that thread's
	 * looper, the UI thread that inflates this view; the worker threads reach the views only
	 * through it.
	 */
	Handler handler = new Handler(this);
	/**
	 * Attempts of the looked-up contestant; the nth saved row drawn in layout_content reads and
	 * edits entry n, which bindRow and the Delete button rely on.
	 */
	ArrayList<SuperFinalObject> list = new ArrayList<SuperFinalObject>();
	/**
	 * Set on each lookup and reused by the submit thread, so a submit writes under the number last
	 * looked up even if the text field has changed since.
	 */
	String playerNumber = "";
	/**
	 * One-based number of the attempt last drawn; bindRow sets it to num + 1 and compares it with
	 * list.size() to spot the final saved row.
	 */
	int tryNumber = 1;
	Dialog dialog;
	
	public AppraisalSuperFinal(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.dialog = Utility.DefaultProgressDialog(context);

		this.context = context;
		// The cast requires the view to be created with an Activity context.
		appraisal_super_final = ((Activity)context).getLayoutInflater().inflate(R.layout.appraisal_super_final, null);
		addView(appraisal_super_final);

		layout_content = (LinearLayout) appraisal_super_final.findViewById(R.id.layout_content);
		edit_text = (EditText) appraisal_super_final.findViewById(R.id.edit_text);
		button_player_number = (Button) appraisal_super_final.findViewById(R.id.button_player_number);
		button_appraisal_ok = (Button) appraisal_super_final.findViewById(R.id.button_appraisal_ok);
		text_noPlayer = (TextView) appraisal_super_final.findViewById(R.id.text_noPlayer);
		text_playerName = (TextView) appraisal_super_final.findViewById(R.id.text_playerName);
		text_playerInfo = (TextView) appraisal_super_final.findViewById(R.id.text_playerInfo);
		
		// Content stays hidden until a lookup returns attempts (message 2) or an empty record
		// (message 5).
		layout_content.setVisibility(View.GONE);
		
		button_player_number.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hidden before the new lookup so the previous contestant's rows do not stay on
				// screen while it loads.
				layout_content.setVisibility(View.GONE);
				text_noPlayer.setVisibility(View.GONE);
				playerNumber = edit_text.getText().toString();
				
				if (playerNumber.length() < 1)
					Utility.Toast(AppraisalSuperFinal.this.context, "Please enter the number of players.");
				
				else {
					dialog.show();
					
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Reset per lookup so attempts of the previous contestant are not
							// carried into the new one.
							tryNumber = 1;
							list.clear();
							// The detail call and the score list call below run one after the
							// other on this worker; the name and info update is posted on its own
							// and does not dismiss the progress dialog, which only handleMessage
							// does.
							final PlayerInfoObject playerInfo = Webservice.GetContestPlayerDetail(AppraisalActivity.instance.contestObject.cs_ContestID, playerNumber);
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (playerInfo.isComplete.equals("1")) {
										text_playerName.setText(playerInfo.cp_Name);
										
										// Builds "| sex | age | sector |"; the sex field is
										// compared with one literal and any other value shows as
										// Female.
										String info = String.format("| %s | %s | %s |", "남".equals(playerInfo.cp_Sex) ? "Male" : "Female", playerInfo.Age, playerInfo.cp_TakeSector);
										text_playerInfo.setText(info);

									}else
										text_playerName.setText("Participants are nonexistent.");
								}
							});
							
							// The result code of the first element picks the message: "1" keeps
							// the entries and redraws (2), "0" starts an empty sheet (5), "4"
							// shows the no-player text (4), and an empty list or any other code
							// goes to the server-failure branch (0).
							ArrayList<SuperFinalObject> objects = Webservice.GetPlayerQuestionScoreSuperFinalList(AppraisalActivity.instance.contestObject.cs_ContestID, playerNumber);
							if (objects.size() < 1)
								handler.sendEmptyMessage(0);
							
							else if (objects.get(0).isComplete.equals("1")){
								list.addAll(objects);
								handler.sendEmptyMessage(2);
								
							}else if (objects.get(0).isComplete.equals("0"))
								handler.sendEmptyMessage(5);
							
							else if (objects.get(0).isComplete.equals("4"))
								handler.sendEmptyMessage(4);
							
							else
								handler.sendEmptyMessage(0);
						}
					}).start();
				}
			}
		});
		
		button_appraisal_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				button_appraisal_ok();
			}
		});
	}
	
	public AppraisalSuperFinal(Context context) {
		this(context, null);
	}
	
	private void button_appraisal_ok() {
		// Nothing to submit until an attempt has been added; the blank entry row alone is not in
		// the list.
		if (list.size() < 1)
			Utility.Toast(context, "Not rated input.");
		
		else {
			new AlertDialog.Builder(context)
			.setMessage("Would you finish the evaluation?")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					AppraisalSuperFinal.this.dialog.show();
					
					new Thread(new Runnable() {
						@Override
						public void run() {
							String sRefereeID = AppraisalActivity.instance.applycation.sRefereeID;
							
							// Stored scores for this question and contestant are removed first so
							// the inserts below replace them instead of adding to them; if the
							// delete does not return 1, nothing is inserted.
							int result = Webservice.DeleteQuestionBoulderingScoreSuperFinal(AppraisalActivity.instance.judgeQuestionObject.q_ID, playerNumber);
							
							if (result == 1) {	
								// Entries are inserted in list order, and the loop stops at the
								// first insert that does not return 1; earlier inserts are not
								// undone here, and failure is reported.
								for (SuperFinalObject object : list) {
									result = Webservice.InsertQuestionBoulderingScoreSuperFinal(AppraisalActivity.instance.judgeQuestionObject.q_ID, playerNumber, object.qbf_Hold, object.qbf_Plus, object.qbf_FlagFin, sRefereeID);
									if (result != 1)
										break;
								}
								
								if (result == 1) {
									handler.sendEmptyMessage(1);
								} else
									handler.sendEmptyMessage(0);
								
							} else
								handler.sendEmptyMessage(0);
						}
					}).start();
				}
			})
			.setNegativeButton("Cancel", null).show();
		}
	}
	
	/**
	 * Draws entry num as a read-only row with a Delete button, or, with num == -1, an empty entry
	 * row titled for attempt list.size() + 1. Every call ends by scrolling the activity to the
	 * end.
	 */
	public void bindRow(final int num) {
		View appraisal_super_final_row = inflate(context, R.layout.appraisal_super_final_row, null);
		layout_content.addView(appraisal_super_final_row);

		final TextView text_title = (TextView) appraisal_super_final_row.findViewById(R.id.text_title);
		final EditText text_score = (EditText) appraisal_super_final_row.findViewById(R.id.text_score);
		final ToggleButton button_use = (ToggleButton) appraisal_super_final_row.findViewById(R.id.button_use);
		final ToggleButton button_finish = (ToggleButton) appraisal_super_final_row.findViewById(R.id.button_finish);
		final Button button_ok = (Button) appraisal_super_final_row.findViewById(R.id.button_ok);
		
		if (num != -1) {
			text_score.setEnabled(false);
			button_use.setEnabled(false);
			button_finish.setEnabled(false);
			
			// Records which attempt this row shows, for the last-row check below.
			tryNumber = num + 1;
			
			text_title.setText(MyUtility.getTryNumber(tryNumber));
			
			SuperFinalObject superFinalObject = list.get(num);
			
			text_score.setText(superFinalObject.qbf_Hold);
			button_use.setTag(superFinalObject.qbf_Plus);
			
			// Initial states are set before the listeners below are attached, so these setChecked
			// calls do not write back into the entry.
			if ("1".equals(superFinalObject.qbf_FlagFin))
				button_finish.setChecked(true);
			else
				button_finish.setChecked(false);
			
			if ("1".equals(superFinalObject.qbf_Plus)){
				button_use.setChecked(true);
				text_score.setText(String.format("%s+", text_score.getText()));

			}else
				button_use.setChecked(false);
			
			button_ok.setText("Delete");
			
			// Example: with three entries and the third not finished, binding index 2 sets
			// tryNumber to 3, which equals list.size(), so a blank row for attempt 4 is appended;
			// if the third is finished, no blank row follows.
			if (tryNumber == list.size() && !"1".equals(superFinalObject.qbf_FlagFin))
				bindRow(-1);
		}
		else
			text_title.setText(MyUtility.getTryNumber(list.size() + 1));
		
		button_use.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The "+" is display text only; it is stripped before being re-applied so toggling
				// never stacks markers and the stored hold never carries it.
				String score = text_score.getText().toString().replace("+", "");
				
				if (isChecked) {
					if (num != -1)
						list.get(num).qbf_Plus = "1";
					
					text_score.setText(String.format("%s+", score));

				}else {
					if (num != -1)
						list.get(num).qbf_Plus = "0";
					
					text_score.setText(score);
				}
			}
		});
		
		text_score.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// An unknown key is accepted alongside Enter as a commit.
				if (keyCode == KeyEvent.KEYCODE_UNKNOWN || keyCode == KeyEvent.KEYCODE_ENTER) {
					// Same stripping as above; only saved rows write the hold back, while the
					// blank row's text is read when its button is pressed. Returning true consumes
					// the key.
					String score = text_score.getText().toString().replace("+", "");
					
					if (num != -1)
						list.get(num).qbf_Hold = score;
					
					if (button_use.isChecked())
						text_score.setText(String.format("%s+", score));
					
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(text_score.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});
		
		button_finish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (num != -1)
						list.get(num).qbf_FlagFin = "0";
					
				} else {
					if (num != -1)
						list.get(num).qbf_FlagFin = "1";
				}
			}
		});
		
		button_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete: removing entry num shifts later indices, so all rows are rebuilt from
				// the list; an empty list gets a fresh blank row because the loop draws none.
				if (num != -1) {
					list.remove(num);
					
					layout_content.removeAllViews();
					for (int i = 0; i < list.size(); i++)
						bindRow(i);
					
					if (list.size() == 0)
						bindRow(-1);

				} else {
					// Add: a finished attempt may have an empty hold, which is stored as "0",
					// while an unfinished one needs a hold. Example: finish checked with empty
					// text gives hold "0" and FlagFin "1", so the redraw appends no blank row
					// after it.
					String score = text_score.getText().toString().replace("+", "").trim();
					
					if (score.length() < 1 && !button_finish.isChecked())
						Utility.Toast(context, "Please enter a Hold rating.");
					
					else {
						if (button_finish.isChecked() && score.length() < 1)
							score = "0";
						
						String qbf_FlagFin = button_finish.isChecked() ? "1" : "0";
						String qbf_Plus = button_use.isChecked() ? "1" : "0";
						
						SuperFinalObject superFinalObject = new SuperFinalObject();
						superFinalObject.qbf_Hold = score;
						superFinalObject.qbf_FlagFin = qbf_FlagFin;
						superFinalObject.qbf_Plus = qbf_Plus;
						
						list.add(superFinalObject);
						layout_content.removeAllViews();
						
						// Redrawing from index 0 lets the last saved row decide whether a new
						// blank row follows.
						for (int i = 0; i < list.size(); i++) {
							if (i >= list.size()) {
								if (button_finish.isChecked())
									tryNumber++;
								
							}else
								bindRow(i);
						}
					}
				}
			}
		});
		
		// Keeps the newest row in view.
		AppraisalActivity.instance.scrollEnd();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Each message ends a background task that was started with the progress dialog shown, so
		// it is dismissed before any code is handled.
		dialog.dismiss();

		switch (msg.what) {
		case 1:
			Utility.Toast(context, "Registration has been completed.");
			// Lets the activity reload its data after a successful submit.
			AppraisalActivity.instance.bindData();
			break;

		case 2:
			layout_content.removeAllViews();
			button_appraisal_ok.setVisibility(View.VISIBLE);
			layout_content.setVisibility(View.VISIBLE);
			
			for (int i = 0; i < list.size(); i++)
				bindRow(i);
			
			break;
			
		case 3:
			Utility.Toast(context, "Registration has been completed.");
			layout_content.removeAllViews();
			
			for (int i = 0; i < list.size(); i++)
				bindRow(i);
			break;

		case 4:
			layout_content.setVisibility(View.GONE);
			text_noPlayer.setVisibility(View.VISIBLE);
			break;

		// Empty record from the service: clear leftovers and offer one blank entry row.
		case 5:
			list.clear();
			layout_content.removeAllViews();
			button_appraisal_ok.setVisibility(View.VISIBLE);
			layout_content.setVisibility(View.VISIBLE);
			bindRow(-1);
			break;

		// Code 0 and any unrecognized code are treated as a failed server call.
		default:
			Utility.failServerConnect(context);
			break;
		}
		return true;
	}

}
