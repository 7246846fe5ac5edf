/*
 * A view for looking up a player by the number typed in, loading that player's stored attempts
 * from a web service, letting the user add or delete attempts, and saving the full list back. Web
 * calls run on plain threads and report back through the shared handler, either with posted
 * runnables or with message codes. handleMessage turns each code into rows by calling bindRow,
 * which reads and writes the shared list by index. Adding an attempt calls next() and deleting one
 * rebuilds rows in place, so each row's captured index keeps matching the list.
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
import android.view.View;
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
import com.veltavo.cerop.object.KAFBoulderingObject;
import com.veltavo.cerop.object.PlayerInfoObject;
import com.veltavo.cerop.util.MyUtility;
import com.veltavo.cerop.util.Webservice;
import com.mdj.liblary.util.Utility;

import java.util.ArrayList;

public class AppraisalKAFBouldering extends FrameLayout implements Handler.Callback {

	View appraisal_kaf_bouldering;
	Context context;
	Dialog dialog;
	TableLayout table;

	public AppraisalKAFBouldering(Context context) {
		this(context, null);
	}

	public AppraisalKAFBouldering(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The one progress dialog is shown before each background call and is dismissed at the
		// start of handleMessage, whatever the message code.
		dialog = Utility.DefaultProgressDialog(context);

		this.context = context;
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		appraisal_kaf_bouldering = ((Activity) context).getLayoutInflater().inflate(R.layout.appraisal_kaf_bouldering, null);

		addView(appraisal_kaf_bouldering);

		edit_text = (EditText) appraisal_kaf_bouldering.findViewById(R.id.edit_text);
		layout_content = (LinearLayout) appraisal_kaf_bouldering.findViewById(R.id.layout_content);
		button_appraisal_ok = (Button) appraisal_kaf_bouldering.findViewById(R.id.button_appraisal_ok);
		button_player_number = (Button) appraisal_kaf_bouldering.findViewById(R.id.button_player_number);
		text_noPlayer = (TextView) appraisal_kaf_bouldering.findViewById(R.id.text_noPlayer);
		text_playerName = (TextView) appraisal_kaf_bouldering.findViewById(R.id.text_playerName);
		text_playerInfo = (TextView) appraisal_kaf_bouldering.findViewById(R.id.text_playerInfo);

		button_player_number.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				layout_content.setVisibility(View.GONE);
				text_noPlayer.setVisibility(View.GONE);
				button_appraisal_ok.setVisibility(View.GONE);

				playerNumber = edit_text.getText().toString();
				// With empty input only a toast appears, and the content, no-player text and
				// confirm button stay hidden from the lines above.
				if (playerNumber.length() < 1) {
					Utility.Toast(context, "Please enter the number of players.");
				}
				else {
					dialog.show();
					// Rows and the list are cleared before the thread starts, so a previous
					// player's attempts never mix with the new lookup.
					layout_content.removeAllViews();
					list.clear();
					new Thread(new Runnable() {

						@Override
						public void run() {

							// The header result is posted back as a runnable, while the score list
							// result below is sent as a message code.
							final PlayerInfoObject object = Webservice.GetContestPlayerDetail(AppraisalActivity.instance.contestObject.cs_ContestID, playerNumber);

							handler.post(new Runnable() {

								@Override
								public void run() {

									if (object.isComplete.equals ("1") ){
										text_playerName.setText(object.cp_Name);

										// Any cp_Sex other than "남", including null, shows Female;
										// for example "남", age 25 and sector A give "| Male | 25 |
										// A |".
										String info = String.format("| %s | %s | %s |", "남".equals(object.cp_Sex) ? "Male" : "Female", object.Age, object.cp_TakeSector);
										text_playerInfo.setText(info);
									}else{
										text_playerName.setText("Participants are nonexistent.");
									}

								}
							});

							// The status of the first element picks the message: an empty list
							// gives 0, "1" gives 2 after copying the rows into list, "0" gives 4,
							// "4" gives 5, and anything else gives 3.
							ArrayList<KAFBoulderingObject> temp = Webservice.GetPlayerQuestionBoulderingScoreList(AppraisalActivity.instance.contestObject.cs_ContestID, AppraisalActivity.instance.judgeQuestionObject.q_ID, playerNumber, 1, 100);
							if (temp.size() < 1) {
								handler.sendEmptyMessage(0);
							}
							else {
								if (temp.get(0).isComplete.equals("1")) {
									list.addAll(temp);
									handler.sendEmptyMessage(2);
								}
								else if (temp.get(0).isComplete.equals("0")) {
									handler.sendEmptyMessage(4);
								}
								else if (temp.get(0).isComplete.equals("4")) {
									handler.sendEmptyMessage(5);
								}
								else {
									handler.sendEmptyMessage(3);
								}
							}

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

	/**
	 * Built during construction, so the handler uses that thread's looper, and handleMessage and
	 * posted runnables run there.
	 */
	Handler handler = new Handler(this);
	EditText edit_text;
	LinearLayout layout_content;
	Button button_appraisal_ok, button_player_number;
	TextView text_noPlayer, text_playerName, text_playerInfo;
	ArrayList<KAFBoulderingObject> list = new ArrayList<KAFBoulderingObject>();
	String playerNumber = "";
	/**
	 * The 1-based number of the attempt row bound most recently, shown as the row title.
	 */
	int tryNumber = 1;

	/**
	 * The finish toggle of the row bound last, read by next().
	 */
	ToggleButton btnLastFinish;

	/**
	 * With num -1 this adds a blank editable row for a new attempt; otherwise it shows list entry
	 * num, locked, with a delete button. A stored non-top entry that is last in the list adds a
	 * blank row after it, e.g. three entries with the third qs_T "0": binding index 2 gives
	 * tryNumber 3, equal to the size, so row 4 appears.
	 */
	private void bindRow(final int num) {

		View view = inflate(context, R.layout.appraisal_kaf_bouldering_row, null);
		layout_content.addView(view);

		final TextView text_title = (TextView) view.findViewById(R.id.text_title);
		final ToggleButton button_bonus = (ToggleButton) view.findViewById(R.id.button_bonus);
		final ToggleButton button_finish = (ToggleButton) view.findViewById(R.id.button_finish);
		final ToggleButton button_fail = (ToggleButton) view.findViewById(R.id.button_fail);
		final Button button_ok = (Button) view.findViewById(R.id.button_ok);
		final Button button_del = (Button) view.findViewById(R.id.button_del);

		this.btnLastFinish = button_finish;

		if (num == -1) {
			// The blank row is numbered one past the stored attempts, e.g. two stored attempts
			// give try 3.
			tryNumber = list.size() + 1;
			text_title.setText(MyUtility.getTryNumber(tryNumber));
			button_ok.setVisibility(View.GONE);
			// Only one bonus can be recorded per player
			for (KAFBoulderingObject object : list) {
				if (object.qs_B.equals("1")) {
					button_bonus.setEnabled(false);
					break;
				}
			}
		}
		else {
			// The setChecked calls in this branch run before the listeners below are attached, so
			// they neither write into list nor reveal button_ok.
			button_bonus.setEnabled(false);
			button_finish.setEnabled(false);
			button_fail.setEnabled(false);
			button_ok.setVisibility(View.GONE);
			button_del.setVisibility(View.VISIBLE);

			tryNumber = num + 1;
			text_title.setText(MyUtility.getTryNumber(tryNumber));

			if (list.get(num).qs_B.equals("1")) {
				button_bonus.setChecked(true);
			}
			if (list.get(num).qs_T.equals("1")) {
				button_finish.setChecked(true);
				button_fail.setChecked(false);
			}
			else {
				button_finish.setChecked(false);
				button_fail.setChecked(true);

				if (tryNumber == list.size()){
					bindRow(-1);
				}
			}
		}
		button_bonus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A blank row's bonus choice is not stored here; its OK button reads the toggle
				// instead.
				if (num != -1) {
					if (isChecked) {
						list.get(num).qs_B = "1";
					}
					else {
						list.get(num).qs_B = "0";
					}
				}
			}
		});

		button_finish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// On the very first attempt, checking finish also checks bonus.
					if(list.size() < 1){
						button_bonus.setChecked(true);
					}
					// Finish and fail are kept opposite; the echoed change sets this toggle to the
					// state it already has, so no further change event fires.
					button_fail.setChecked(false);
					if (num != -1) {
						list.get(num).qs_T = "1";
					}

				}
				else {
					button_fail.setChecked(true);
				}
				// OK is revealed only after finish or fail changes, so a blank row can't be
				// confirmed by choosing bonus alone.
				button_ok.setVisibility(View.VISIBLE);
			}
		});
		button_fail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					button_finish.setChecked(false);
					if (num != -1) {
						list.get(num).qs_T = "0";
					}
				}
				else {
					button_finish.setChecked(true);
				}
				button_ok.setVisibility(View.VISIBLE);
			}
		});

		button_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				selectedView = view;

				// All four fields start at "0"; qs_BA and qs_TA are only worked out when the
				// evaluation is confirmed.
				KAFBoulderingObject object = new KAFBoulderingObject();
				object.qs_BA = "0";
				object.qs_B = "0";
				object.qs_TA = "0";
				object.qs_T = "0";

				if (button_bonus.isChecked()) {
					object.qs_B = "1";
				}
				if (button_finish.isChecked()) {
					object.qs_T = "1";
				}

				list.add(object);
				next();
			}
		});

		button_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// All rows are rebuilt so each row's captured index matches the shortened list; an
				// emptied list gets one blank row.
				list.remove(num);
				layout_content.removeAllViews();
				for (int i = 0; i < list.size(); i++) {
					bindRow(i);
				}
				if (list.size() < 1)
					bindRow(-1);
			}
		});

		// The activity scrolls to the end after every bound row, so the newest row stays in view.
		AppraisalActivity.instance.scrollEnd();

	}

	/**
	 * Rebuilds every row from list; through bindRow a blank row follows only when the last attempt
	 * is not a top, so no row is offered after a top.
	 */
	private void next() {
		layout_content.removeAllViews();
		for (int i = 0; i < list.size(); i++) {

			if (!btnLastFinish.isChecked()) {
				tryNumber++;
			}
			bindRow(i);
		}
	}

	/**
	 * Code 1 follows a finished save, 2 shows loaded rows, 4 starts one blank row with an empty
	 * list, 5 shows the no-player text, and any other code shows the server failure notice.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		dialog.dismiss();

		switch (msg.what) {
		case 1:
			finish();
			break;
		case 2:
			for (int i = 0; i < list.size(); i++) {
				bindRow(i);
			}
			layout_content.setVisibility(View.VISIBLE);
			button_appraisal_ok.setVisibility(View.VISIBLE);
			break;
		case 4:
			list.clear();
			bindRow(-1);
			layout_content.setVisibility(View.VISIBLE);
			button_appraisal_ok.setVisibility(View.VISIBLE);
			break;

		case 5:
			layout_content.setVisibility(View.GONE);
			text_noPlayer.setVisibility(View.VISIBLE);
			break;
		default:
			Utility.failServerConnect(context);
			break;
		}

		return true;
	}

	View selectedView;

	/**
	 * Asks the activity to bind its data again after a successful save.
	 */
	private void finish() {
		Utility.Toast(context, "Registration has been completed.");
		AppraisalActivity.instance.bindData();
	}

	/**
	 * An empty list only shows a toast; otherwise a confirmation dialog starts the save, and
	 * Cancel does nothing.
	 */
	private void button_appraisal_ok() {
		if (list.size() < 1) {
			Utility.Toast(context, "Not rated input.");
		}
		else {
			new AlertDialog.Builder(context).setMessage("Would you finish the evaluation?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					dialog.show();

					new Thread(new Runnable() {

						@Override
						public void run() {

							boolean bonus = false;
							boolean top = false;
							int bonusCount = 0;
							for (int i = 0; i < list.size(); i++) {
								if ("1".equals(list.get(i).qs_T)){
									top = true;
									break;
								}
							}

							// Once any attempt is a top, every attempt gets qs_TA set to "1".
							// Otherwise every attempt gets "0", whatever was loaded.
							for (int i = 0; i < list.size(); i++) {
								list.get(i).qs_TA = top ? "1" : "0";
							}

							// bonusCount is the 1-based position of the first bonus, e.g. qs_B
							// values 0, 1, 0 give 2, so qs_BA becomes 1, 1, 0.
							for (int i = 0; i < list.size(); i++) {
								if ("1".equals(list.get(i).qs_B)){
									bonus = true;
									bonusCount = i + 1;
									break;
								}
							}

							// Every attempt up to and including the first bonus counts toward bonus
							// attempts, and those after it or without any bonus do not
							for (int i = 0; i < list.size(); i++) {
								list.get(i).qs_BA = bonus && i < bonusCount ? "1" : "0";
							}

							// The referee id is read from the activity's application object and
							// sent with every insert.
							String refereeId = AppraisalActivity.instance.applycation.sRefereeID;
							// Stored scores are deleted first and then the full list is inserted
							// again. If the delete fails, nothing is inserted. If an insert fails,
							// the loop stops and the earlier inserts stay stored. One message
							// follows: 1 once every attempt is stored, else 0.
							int result = Webservice.DeleteQuestionBoulderingScore(AppraisalActivity.instance.judgeQuestionObject.q_ID, playerNumber);

							if (result == 1) {
								for (KAFBoulderingObject object : list) {
									result = Webservice.InsertQuestionBoulderingScore(object, AppraisalActivity.instance.judgeQuestionObject.q_ID, playerNumber, refereeId);
									if (result != 1) {
										break;
									}
								}
							}
							// Result 1 leads to finish() on the handler's thread; 0 reaches the
							// default branch and its failure notice.
							handler.sendEmptyMessage(result == 1 ? 1 : 0);
						}
					}).start();

				}
			}).setNegativeButton("Cancel", null).show();

		}
	}

}
