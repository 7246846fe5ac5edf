/*
 * Shows one player's contest details and, for each result type picked in a spinner, loads that
 * player's scores on a background thread and swaps a matching result view into the result
 * container. The spinner listener maps a position to a type code, bindData fetches into the
 * application-wide lists playResultList and superFinalObjects, and then a posted runnable builds
 * the view on the handler's thread. The lists are refilled before that post, so any view reading
 * them when it is built sees the current selection. The player header is filled once in onCreate
 * from the player already stored in the application.
 */
package com.veltavo.cerop.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltavo.cerop.R;
import com.veltavo.cerop.adapter.Type2Adapter;
import com.veltavo.cerop.object.PlayerInfoObject;
import com.veltavo.cerop.object.SuperFinalObject;
import com.veltavo.cerop.util.Webservice;
import com.veltavo.cerop.view.ResultBouldering;
import com.veltavo.cerop.view.ResultDifficulty;
import com.veltavo.cerop.view.ResultDiscovery;
import com.veltavo.cerop.view.ResultSpeed;
import com.mdj.liblary.imagedownloader.ImageDownloader;

import java.util.ArrayList;

public class PlayResultActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener {

	TextView text_play_name;
	TextView text_player_name;
	TextView text_player_info;
	ImageView image_play;
	ImageView image_profile;

	public FrameLayout layout_result;

	Spinner spinner_type;

	String lCategoryID;
	PlayerInfoObject playerInfoObject;

	/**
	 * Assigned in the constructor, so it always refers to the most recently constructed instance
	 * of this activity.
	 */
	public static PlayResultActivity instance;

	public PlayResultActivity() {
		instance = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initUI();

		// The player must be copied from the application before bindPlayerInfo, which dereferences
		// this field.
		playerInfoObject = applycation.playerInfoObject;
		bindPlayerInfo();

	}

	@Override
	public void initUI() {
		this.setContentView(R.layout.play_result);

		image_play = (ImageView) findViewById(R.id.image_play);

		text_play_name = (TextView) findViewById(R.id.text_play_name);
		text_player_name = (TextView) findViewById(R.id.text_player_name);
		text_player_info = (TextView) findViewById(R.id.text_player_info);
		layout_result = (FrameLayout) findViewById(R.id.layout_result);
		spinner_type = (Spinner) findViewById(R.id.spinner_type);

		ImageDownloader.download("http://www.results.example"
				+ applycation.contestObject.cs_Logo1File, image_play);

		Type2Adapter adapter = new Type2Adapter(this, getResources()
				.getStringArray(R.array.type_list));
		spinner_type.setAdapter(adapter);
		spinner_type.setOnItemSelectedListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 only empties the container; positions 1 to 4 each pass a type code, e.g.
		// position 2 sends "301", which later builds ResultDifficulty.
		switch (position) {
		case 0:
			layout_result.removeAllViews();
			break;
		case 1:
			bindData("303");
			break;
		case 2:
			bindData("301");
			break;
		case 3:
			bindData("302");
			break;
		case 4:
			bindData("304");
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	private void bindData(final String typeCode) {
		// The progress dialog stays up until the posted runnable dismisses it after both requests
		// finish.
		dialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {
				

				String lContestID = applycation.contestObject.cs_ContestID;
				String sCpID = getIntent().getStringExtra("playerID");

				// Both shared lists are emptied first, so a failed or incomplete super-final reply
				// leaves no rows from an earlier selection.
				applycation.playResultList.clear();
				applycation.superFinalObjects.clear();
				ArrayList<Object> list = Webservice
						.GetPlayerQuestionScoreList(typeCode, lContestID, sCpID, 1,
								100);
				applycation.playResultList.addAll(list);
				
				ArrayList<SuperFinalObject> superFinalObjects=Webservice.GetPlayerQuestionScoreSuperFinalList(lContestID, sCpID);
				
				// Super-final rows are kept only when the reply is non-empty and its first row has
				// isComplete "1"; otherwise the list stays empty.
				if(superFinalObjects.size()>0&&"1".equals(superFinalObjects.get(0).isComplete))
				applycation.superFinalObjects.addAll(superFinalObjects);

				// The view work runs through handler.post because views must be changed on the
				// handler's thread, not this worker thread.
				handler.post(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();

						// Each branch empties the container and then adds exactly one view; only
						// the "303" view also gets bindSuperFinal, which runs after the
						// super-final list was filled above.
						if ("301".equals(typeCode)) {
							layout_result.removeAllViews();
							ResultDifficulty v = new ResultDifficulty(
									PlayResultActivity.this);
							layout_result.addView(v);
						}
						else if ("303".equals(typeCode)) {
							layout_result.removeAllViews();
							ResultBouldering v = new ResultBouldering(
									PlayResultActivity.this);
							layout_result.addView(v);
							
							v.bindSuperFinal();
						} else if ("302".equals(typeCode)) {
							layout_result.removeAllViews();
							ResultSpeed v = new ResultSpeed(
									PlayResultActivity.this);
							layout_result.addView(v);
						} else if ("304".equals(typeCode)) {
							layout_result.removeAllViews();
							ResultDiscovery v = new ResultDiscovery(
									PlayResultActivity.this);
							layout_result.addView(v);
						}
					}
				});
			}
		}).start();
	}

	private void bindPlayerInfo() {

		text_play_name.setText(applycation.contestObject.cs_Name);

		text_player_name.setText(playerInfoObject.cp_Name);
		String sex = "Male";
		// The comparison is made on the literal, so a null or any other cp_Sex value yields
		// "Female".
		if (!"남".equals(playerInfoObject.cp_Sex)) {
			sex = "Female";
		}

		String age = playerInfoObject.Age;
		String cp_SoSocSido = playerInfoObject.cp_SoSocSido;
		String cp_SoSocTeam = playerInfoObject.cp_SoSocTeam;

		String team = "";

		// Team text uses whichever of the two fields is non-empty, e.g. "A" and "B" give "A | B",
		// "A" and "" give "A", and two empty fields give "Individual".
		if (cp_SoSocSido.length() > 0 && cp_SoSocTeam.length() > 0) {
			team = String.format("%s | %s", cp_SoSocSido, cp_SoSocTeam);
		} else if (cp_SoSocSido.length() > 0) {
			team = String.format("%s", cp_SoSocSido);
		} else if (cp_SoSocTeam.length() > 0) {
			team = String.format("%s", cp_SoSocTeam);
		} else {
			team = "Individual";
		}

		StringBuilder builder = new StringBuilder();
		// With team "A | B", sex "Male" and age "25", the result is " | A | B | Male | 25 | ".
		builder.append(" | ").append(team).append(" | ").append(sex)
				.append(" | ").append(age).append(" | ");

		text_player_info.setText(builder);
	}

	@Override
	public void onClick(View v) {

	}
}
