/*
 * Scores one bouldering problem: a participant number is entered, the view fetches that
 * participant's five-attempt score record and profile from Webservice on a background thread,
 * shows them as finish, fail and bonus toggles, and after confirmation sends the toggle states
 * back with the referee ID. Results return to the UI through Handler messages or posts, and each
 * Handler message dismisses the progress dialog shown before its request. The field object is
 * replaced by every lookup and rewritten from the toggles before submission. Question, contest and
 * referee IDs are read from the static AppraisalActivity.instance.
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
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veltavo.cerop.R;
import com.veltavo.cerop.activity.AppraisalActivity;
import com.veltavo.cerop.object.DiscoveryBoulderingObject;
import com.veltavo.cerop.object.PlayerInfoObject;
import com.veltavo.cerop.util.Webservice;
import com.mdj.liblary.util.Utility;

import org.apache.commons.lang3.StringUtils;

/**
 * Registers itself as the checked-change listener so that the finish and fail toggles of the same
 * attempt can be kept from both being checked.
 */
public class AppraisalDiscoveryBouldering extends FrameLayout implements
		CompoundButton.OnCheckedChangeListener {
	Context context;
	View appraisal_discovery_bouldering;
	EditText edit_text;
	Button button_player_number;
	Button button_appraisal_ok;
	LinearLayout layout_content;
	/**
	 * Created with no Looper argument during construction, so runnables posted to it run on the
	 * thread that built the view; used to show the player profile.
	 */
	Handler handler = new Handler();
	TextView text_playerName;
	TextView text_playerInfo;
	TextView text_noPlayer;
	/**
	 * Bonus toggles for attempts 1 to 5; they have no listener and change independently of the
	 * finish and fail toggles.
	 */
	ToggleButton button_bonus1;
	ToggleButton button_bonus2;
	ToggleButton button_bonus3;
	ToggleButton button_bonus4;
	ToggleButton button_bonus5;
	/**
	 * Finish toggles for attempts 1 to 5; a checked one is sent as try value "1".
	 */
	ToggleButton button_finish1;
	ToggleButton button_finish2;
	ToggleButton button_finish3;
	ToggleButton button_finish4;
	ToggleButton button_finish5;
	/**
	 * Fail toggles for attempts 1 to 5; a checked one is sent as try value "2" unless finish for
	 * that attempt is also checked.
	 */
	ToggleButton button_fail1;
	ToggleButton button_fail2;
	ToggleButton button_fail3;
	ToggleButton button_fail4;
	ToggleButton button_fail5;
	/**
	 * Progress dialog shown before each network request and dismissed by the two message handlers
	 * below.
	 */
	Dialog dialog;
	/**
	 * Set only when the lookup button is clicked, and the submit thread sends it as the
	 * participant ID, so a submission uses the last looked-up number even if the text box was
	 * edited since.
	 */
	String playerNumber = "";

	View selectedView;
	/**
	 * Starts with every try and bonus field at "0"; replaced by the record returned from each
	 * lookup.
	 */
	DiscoveryBoulderingObject object = new DiscoveryBoulderingObject();

	public AppraisalDiscoveryBouldering(Context context) {
		this(context, null);
	}

	public AppraisalDiscoveryBouldering(Context context, AttributeSet attrs) {
		super(context, attrs);
		dialog = Utility.DefaultProgressDialog(context);
		this.context = context;
		// The context must be an Activity, because its layout inflater is used to build the child
		// view.
		appraisal_discovery_bouldering = ((Activity) context)
				.getLayoutInflater().inflate(
						R.layout.appraisal_discovery_bouldering, null);
		addView(appraisal_discovery_bouldering);
		edit_text = (EditText) appraisal_discovery_bouldering
				.findViewById(R.id.edit_text);
		layout_content = (LinearLayout) appraisal_discovery_bouldering
				.findViewById(R.id.layout_content);
		button_appraisal_ok = (Button) appraisal_discovery_bouldering
				.findViewById(R.id.button_appraisal_ok);
		button_player_number = (Button) appraisal_discovery_bouldering
				.findViewById(R.id.button_player_number);

		text_noPlayer = (TextView) appraisal_discovery_bouldering
				.findViewById(R.id.text_noPlayer);
		text_playerName = (TextView) appraisal_discovery_bouldering
				.findViewById(R.id.text_playerName);
		text_playerInfo = (TextView) appraisal_discovery_bouldering
				.findViewById(R.id.text_playerInfo);

		button_bonus1 = (ToggleButton) appraisal_discovery_bouldering
				.findViewById(R.id.button_bonus1);
		button_bonus2 = (ToggleButton) appraisal_discovery_bouldering
				.findViewById(R.id.button_bonus2);
		button_bonus3 = (ToggleButton) appraisal_discovery_bouldering
				.findViewById(R.id.button_bonus3);
		button_bonus4 = (ToggleButton) appraisal_discovery_bouldering
				.findViewById(R.id.button_bonus4);
		button_bonus5 = (ToggleButton) appraisal_discovery_bouldering
				.findViewById(R.id.button_bonus5);
		button_finish1 = (ToggleButton) appraisal_discovery_bouldering
				.findViewById(R.id.button_finish1);
		button_finish2 = (ToggleButton) appraisal_discovery_bouldering
				.findViewById(R.id.button_finish2);
		button_finish3 = (ToggleButton) appraisal_discovery_bouldering
				.findViewById(R.id.button_finish3);
		button_finish4 = (ToggleButton) appraisal_discovery_bouldering
				.findViewById(R.id.button_finish4);
		button_finish5 = (ToggleButton) appraisal_discovery_bouldering
				.findViewById(R.id.button_finish5);
		button_fail1 = (ToggleButton) appraisal_discovery_bouldering
				.findViewById(R.id.button_fail1);
		button_fail2 = (ToggleButton) appraisal_discovery_bouldering
				.findViewById(R.id.button_fail2);
		button_fail3 = (ToggleButton) appraisal_discovery_bouldering
				.findViewById(R.id.button_fail3);
		button_fail4 = (ToggleButton) appraisal_discovery_bouldering
				.findViewById(R.id.button_fail4);
		button_fail5 = (ToggleButton) appraisal_discovery_bouldering
				.findViewById(R.id.button_fail5);

		// onCheckedChanged depends on these registrations to clear the opposite toggle of the same
		// attempt.
		button_finish1.setOnCheckedChangeListener(this);
		button_finish2.setOnCheckedChangeListener(this);
		button_finish3.setOnCheckedChangeListener(this);
		button_finish4.setOnCheckedChangeListener(this);
		button_finish5.setOnCheckedChangeListener(this);
		button_fail1.setOnCheckedChangeListener(this);
		button_fail2.setOnCheckedChangeListener(this);
		button_fail3.setOnCheckedChangeListener(this);
		button_fail4.setOnCheckedChangeListener(this);
		button_fail5.setOnCheckedChangeListener(this);


		button_player_number.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the previous result before the new lookup so old toggles are not shown
				// while another participant loads.
				layout_content.setVisibility(View.GONE);
				text_noPlayer.setVisibility(View.GONE);

				playerNumber = edit_text.getText().toString();
				// An empty entry stops here with a toast and starts no request or progress dialog.
				if (StringUtils.isEmpty(playerNumber)) {
					Utility.Toast(context, "Please enter the number of players.");
				} else {
					dialog.show();
					// The question and contest IDs are captured on the UI thread before the worker
					// thread starts.
					final String lNQID = AppraisalActivity.instance.judgeQuestionObject.q_ID;
					final String lContestID = AppraisalActivity.instance.contestObject.cs_ContestID;
					final String lCPVID = playerNumber;
					new Thread(new Runnable() {

						@Override
						public void run() {
							// Runs off the UI thread; the returned record replaces the shared
							// object field that bindData and submission read.
							object = Webservice
									.GetPlayerQuestionDiscoveryBoulderingScoreList(
											lNQID, lContestID, lCPVID);
							// Both "1" and "0" count as a valid reply, so the panel is shown with
							// whatever the record holds; any other value, including null, is
							// reported as a server failure.
							if ("1".equals(object.isComplete)
									|| "0".equals(object.isComplete)) {
								button_player_numberHandler.sendEmptyMessage(1);
							} else
								button_player_numberHandler.sendEmptyMessage(0);

							// The profile request runs whatever the score outcome was, and this
							// local object shadows the score field inside the posted Runnable.
							final PlayerInfoObject object = Webservice
									.GetContestPlayerDetail(
											AppraisalActivity.instance.contestObject.cs_ContestID,
											playerNumber);
							// Posted through handler so the text views are updated on the thread
							// that created the view.
							handler.post(new Runnable() {

								@Override
								public void run() {
									if (object.isComplete.equals("1")) {// 데이타 있음.
										text_playerName.setText(object.cp_Name);
										// For cp_Sex "남", Age "25" and sector "A" this yields "|
										// Male | 25 | A |"; any other cp_Sex value prints Female.
										String info = String.format(
												"| %s | %s | %s |",
												("남".equals(object.cp_Sex)) ? "Male"
														: "Female",
												object.Age, object.cp_TakeSector);
										text_playerInfo.setText(info);
									} else { // 데이타 없음.
										// Any isComplete other than "1" puts this message in the
										// name field and leaves the info line unchanged.
										text_playerName
												.setText("Participants are nonexistent.");
									}
								}
							});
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
	 * Copies every toggle into object before asking for confirmation, so a cancelled dialog still
	 * leaves object rewritten but sends nothing.
	 */
	private void button_appraisal_ok() {
		// 평가를 완료하겠습니까? 예 아니오.
		if (button_bonus1.isChecked()) {
			// Each bonus maps to "1" when its toggle is checked and "0" otherwise.
			object.nqs_Bonus1 = "1";
		} else
			object.nqs_Bonus1 = "0";

		if (button_bonus2.isChecked()) {
			object.nqs_Bonus2 = "1";
		} else
			object.nqs_Bonus2 = "0";

		if (button_bonus3.isChecked()) {
			object.nqs_Bonus3 = "1";
		} else
			object.nqs_Bonus3 = "0";

		if (button_bonus4.isChecked()) {
			object.nqs_Bonus4 = "1";
		} else
			object.nqs_Bonus4 = "0";

		if (button_bonus5.isChecked()) {
			object.nqs_Bonus5 = "1";
		} else
			object.nqs_Bonus5 = "0";

		// Each try becomes "1" for finish, "2" for fail and "0" when neither is checked; finish is
		// tested first, so it wins if both are checked.
		if (button_finish1.isChecked()) {
			object.nqs_Try1 = "1";
		} else if (button_fail1.isChecked()) {
			object.nqs_Try1 = "2";
		} else
			object.nqs_Try1 = "0";

		if (button_finish2.isChecked()) {
			object.nqs_Try2 = "1";
		} else if (button_fail2.isChecked()) {
			object.nqs_Try2 = "2";
		} else
			object.nqs_Try2 = "0";

		if (button_finish3.isChecked()) {
			object.nqs_Try3 = "1";
		} else if (button_fail3.isChecked()) {
			object.nqs_Try3 = "2";
		} else
			object.nqs_Try3 = "0";

		if (button_finish4.isChecked()) {
			object.nqs_Try4 = "1";
		} else if (button_fail4.isChecked()) {
			object.nqs_Try4 = "2";
		} else
			object.nqs_Try4 = "0";

		if (button_finish5.isChecked()) {
			object.nqs_Try5 = "1";
		} else if (button_fail5.isChecked()) {
			object.nqs_Try5 = "2";
		} else
			object.nqs_Try5 = "0";
		
		// Only the OK button starts the submission; Cancel closes the dialog with no further
		// action.
		new AlertDialog.Builder(context).setMessage(
				"Would you finish the evaluation?").setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The outer class reference is needed because the parameter named dialog
						// shadows the progress dialog field.
						AppraisalDiscoveryBouldering.this.dialog.show();
						new Thread(new Runnable() {

							@Override
							public void run() {
								String lNQID = AppraisalActivity.instance.judgeQuestionObject.q_ID;
								String lCPVID = playerNumber;
								// The referee ID is read from the activity's applycation object at
								// submit time, not when the view was built.
								String sRefereeID = AppraisalActivity.instance.applycation.sRefereeID;

								int result = Webservice
										.InsertQuestionDiscoveryBoulderingScore(
												lNQID, lCPVID,
												object.nqs_Try1,
												object.nqs_Bonus1,
												object.nqs_Try2,
												object.nqs_Bonus2,
												object.nqs_Try3,
												object.nqs_Bonus3,
												object.nqs_Try4,
												object.nqs_Bonus4,
												object.nqs_Try5,
												object.nqs_Bonus5,
												sRefereeID
										);
								// Only a return value of 1 counts as success; any other value is
								// reported as a server failure.
								if (result == 1) {
									insertQuestionDiscoveryBoulderingScoreHandler
											.sendEmptyMessage(1);
								} else {
									insertQuestionDiscoveryBoulderingScoreHandler
											.sendEmptyMessage(0);
								}

							}
						}).start();
					}
				}).setNegativeButton("Cancel", null).show();
	}

	/**
	 * Created during construction, so handleMessage runs on the constructing thread; message 1
	 * means the score was stored, 0 means the call failed.
	 */
	private Handler insertQuestionDiscoveryBoulderingScoreHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed before branching so the progress dialog closes on success, on failure and
			// on unknown codes alike.
			dialog.dismiss();
			switch (msg.what) {
			case 0:
				Utility.failServerConnect(context);
				break;
			case 1:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Success path: shows a toast and asks AppraisalActivity to rebind its own data; this panel's
	 * toggles are not reset here.
	 */
	private void finish() {
		Utility.Toast(context, "Registration has been completed.");
		AppraisalActivity.instance.bindData();
	}

	/**
	 * Receives the lookup outcome: 1 shows the loaded record through bindData, 0 reports a server
	 * failure.
	 */
	private Handler button_player_numberHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The worker sends this message before requesting the profile, so the dialog can close
			// before the profile text arrives.
			dialog.dismiss();
			switch (msg.what) {
			case 0:
				Utility.failServerConnect(context);
				break;
			case 1:
				bindData();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Mirrors the record onto the toggles, the reverse of the mapping in button_appraisal_ok.
	 */
	private void bindData() {
		// Made visible only here, so a failed lookup keeps the panel hidden after the click
		// handler hid it.
		layout_content.setVisibility(View.VISIBLE);

		// Checking finish or fail fires onCheckedChanged, which unchecks the partner toggle, so
		// only the neither case clears both directly; for example nqs_Try1 "2" checks fail1 and
		// the listener clears finish1.
		if ("1".equals(object.nqs_Try1)) {
			button_finish1.setChecked(true);
		} else if ("2".equals(object.nqs_Try1)) {
			button_fail1.setChecked(true);
		} else {
			button_finish1.setChecked(false);
			button_fail1.setChecked(false);
		}

		if ("1".equals(object.nqs_Try2)) {
			button_finish2.setChecked(true);
		} else if ("2".equals(object.nqs_Try2)) {
			button_fail2.setChecked(true);
		} else {
			button_finish2.setChecked(false);
			button_fail2.setChecked(false);
		}

		if ("1".equals(object.nqs_Try3)) {
			button_finish3.setChecked(true);
		} else if ("2".equals(object.nqs_Try3)) {
			button_fail3.setChecked(true);
		} else {
			button_finish3.setChecked(false);
			button_fail3.setChecked(false);
		}

		if ("1".equals(object.nqs_Try4)) {
			button_finish4.setChecked(true);
		} else if ("2".equals(object.nqs_Try4)) {
			button_fail4.setChecked(true);
		} else {
			button_finish4.setChecked(false);
			button_fail4.setChecked(false);
		}

		if ("1".equals(object.nqs_Try5)) {
			button_finish5.setChecked(true);
		} else if ("2".equals(object.nqs_Try5)) {
			button_fail5.setChecked(true);
		} else {
			button_finish5.setChecked(false);
			button_fail5.setChecked(false);
		}

		// Any bonus value other than "1", including null, leaves the toggle unchecked.
		if ("1".equals(object.nqs_Bonus1)) {
			button_bonus1.setChecked(true);
		} else
			button_bonus1.setChecked(false);

		if ("1".equals(object.nqs_Bonus2)) {
			button_bonus2.setChecked(true);
		} else
			button_bonus2.setChecked(false);

		if ("1".equals(object.nqs_Bonus3)) {
			button_bonus3.setChecked(true);
		} else {
			button_bonus3.setChecked(false);
		}
		if ("1".equals(object.nqs_Bonus4)) {
			button_bonus4.setChecked(true);
		} else {
			button_bonus4.setChecked(false);
		}
		if ("1".equals(object.nqs_Bonus5)) {
			button_bonus5.setChecked(true);
		} else {
			button_bonus5.setChecked(false);
		}
	}

	/**
	 * Keeps each attempt's finish and fail toggles from both being checked: checking one unchecks
	 * its partner for the same attempt.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking does nothing, so an attempt can go back to neither, which submits as "0"; the
		// setChecked(false) calls below come back here with isChecked false and stop.
		if (isChecked) {

			if (buttonView == button_finish1) {
				button_fail1.setChecked(false);
			} else if (buttonView == button_finish2) {
				button_fail2.setChecked(false);
			} else if (buttonView == button_finish3) {
				button_fail3.setChecked(false);
			} else if (buttonView == button_finish4) {
				button_fail4.setChecked(false);
			} else if (buttonView == button_finish5) {
				button_fail5.setChecked(false);
			} else if (buttonView == button_fail1) {
				button_finish1.setChecked(false);
			} else if (buttonView == button_fail2) {
				button_finish2.setChecked(false);
			} else if (buttonView == button_fail3) {
				button_finish3.setChecked(false);
			} else if (buttonView == button_fail4) {
				button_finish4.setChecked(false);
			} else if (buttonView == button_fail5) {
				button_finish5.setChecked(false);
			}
		}
	}
}
