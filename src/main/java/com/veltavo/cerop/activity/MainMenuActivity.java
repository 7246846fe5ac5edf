/*
 * Main menu: loads the contest list and the banner list on a worker thread, shows the contests in
 * a spinner whose first row is a prompt, and fills up to three banner images. Choosing any row
 * except the prompt stores that contest on the application object and sets selected. The player,
 * ranking and judge buttons open their screens only while selected is true, and otherwise open
 * PopupDialogActivity. Each banner image carries its link as the view tag, which BannerClick
 * opens.
 */
package com.veltavo.cerop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltavo.cerop.R;
import com.veltavo.cerop.object.BannerObject;
import com.veltavo.cerop.object.ContestObject;
import com.veltavo.cerop.util.Webservice;
import com.mdj.liblary.imagedownloader.ImageDownloader;
import com.mdj.liblary.util.Utility;

import java.util.ArrayList;

public class MainMenuActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
	private ImageView btn_Banner1;
	private ImageView btn_Banner2;
	private ImageView btn_Banner3;
	
	private Spinner spinner;
	private Button btnPlayer;
	private Button btnRank;
	private Button btnJudge;
	/**
	 * True once a real contest row is chosen; the three buttons check it.
	 */
	private boolean selected = false;
	private PlayListAdapter adapter;
	ArrayList<ContestObject> contestObjects = new ArrayList<ContestObject>();
	ArrayList<BannerObject> bannerObjects = new ArrayList<BannerObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The worker's replies go through the UI thread's message queue and cannot be handled
		// until onCreate returns, so the prompt added below ends up at index 0, ahead of the
		// fetched contests.
		getData();
		initUI();
		// Replaces any contest chosen on an earlier visit with an empty object until a row is
		// picked.
		applycation.contestObject = new ContestObject();
		ContestObject contestObject = new ContestObject();
		
		contestObject.cs_Name = getResources().getString(R.string.main_menu_spinner_prompt);
		contestObjects.add(0,contestObject);
		// Dismissed in handleMessage when a reply arrives.
		dialog.show();
		
	}

	@Override
	public void initUI() {
		setContentView(R.layout.main_menu);

		spinner = (Spinner)findViewById(R.id.spinner);
		btnPlayer = (Button)findViewById(R.id.btnPlayer);
		btnRank = (Button)findViewById(R.id.btnRank);
		btnJudge = (Button)findViewById(R.id.btnJudge);
		btn_Banner1 = (ImageView)findViewById(R.id.btn_Banner1);
		btn_Banner2 = (ImageView)findViewById(R.id.btn_Banner2);
		btn_Banner3 = (ImageView)findViewById(R.id.btn_Banner3);
		
		btnPlayer.setOnClickListener(this);
		btnRank.setOnClickListener(this);
		btnJudge.setOnClickListener(this);
		btn_Banner1.setOnClickListener(BannerClick);
		btn_Banner2.setOnClickListener(BannerClick);
		btn_Banner3.setOnClickListener(BannerClick);

		adapter = new PlayListAdapter();
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
		
	}
	private void getData() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				
				
				ArrayList<ContestObject> tempList = Webservice.GetContestList(1, 100);
				
				ArrayList<BannerObject> tempList2 = Webservice.GetBannerList();
				
				// The contest and banner lists each send their own message: -1 when empty, 0
				// otherwise, with the rows, which join their list on the UI thread (arg1 0 the
				// contests, 1 the banners). Up to two messages arrive, and each dismisses the dialog.
				if(tempList.size() < 1) {
					handler.sendEmptyMessage(-1);
				} else {
					handler.obtainMessage(0, 0, 0, tempList).sendToTarget();
				}
				if(tempList2.size() < 1) {
					handler.sendEmptyMessage(-1);
				} else {
					handler.obtainMessage(0, 1, 0, tempList2).sendToTarget();
				}
				

			}
		}).start();
		
		
	}


	@Override
	public boolean handleMessage(android.os.Message msg) {
		// Each reply dismisses the dialog, so it closes on the first one.
		dialog.dismiss();
		switch (msg.what) {
		case -1:
			Utility.failServerConnect(getBaseContext());
			break;
		case 0:
			// arg1 tells the lists apart: 0 adds contests after the prompt row, 1 adds banners.
			// Refreshing the adapter redraws the spinner, and that redraw is also what binds the
			// banners.
			if(msg.arg1 == 0) {
				contestObjects.addAll((ArrayList<ContestObject>) msg.obj);
			} else {
				bannerObjects.addAll((ArrayList<BannerObject>) msg.obj);
			}
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
		return true;
	}

	// Button Click Event Handler
	@Override
	public void onClick(View v) {
		if(v == btnPlayer){
			// Without a chosen contest, each button opens the popup instead of its screen.
			if(!selected) {
				startActivity(new Intent(MainMenuActivity.this, PopupDialogActivity.class));
			} else {
				startActivity(new Intent(MainMenuActivity.this, PlayerInfoActivity.class));
			}
		}else if(v == btnRank){
			if(!selected) {
				startActivity(new Intent(MainMenuActivity.this, PopupDialogActivity.class));
			} else {
				startActivity(new Intent(MainMenuActivity.this, RankingActivity.class));
			}			
		}else if(v == btnJudge){
			if(!selected) {
				startActivity(new Intent(MainMenuActivity.this, PopupDialogActivity.class));
			} else {
				startActivity(new Intent(MainMenuActivity.this, JudgeInsertActivity.class));
			}
			
		}
	}
	
	View.OnClickListener BannerClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A banner view without a tag, which happens when fewer banners were fetched, does
			// nothing when tapped.
			if (v.getTag() == null) {
				return;
			}
			String sLink = v.getTag().toString();
			
			if (sLink != "") {
				Intent i = new Intent(Intent.ACTION_VIEW);
				Uri urUrl = Uri.parse(sLink);
				
				// Only links with an authority are opened; a value without a scheme, such as a
				// bare host name, parses with no authority and is ignored.
				if (urUrl.getAuthority() != null && !urUrl.getAuthority().equals("")) {
					i.setData(urUrl);

					startActivity(i);
				}
			}
		}
	};
	
	// spinner selection event
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long lng) {
		// Position 0 is the prompt row; for example, position 2 stores the second fetched contest.
		if(pos != 0) {
			selected = true;
			applycation.contestObject = contestObjects.get(pos);
		} else {
			selected = false;

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	// spinner adapter
	class PlayListAdapter extends BaseAdapter {


		/**
		 * Shared by both view methods; it only holds the text view of the row currently being
		 * bound.
		 */
		private TextView textView;

		@Override
		public int getCount() {
			return contestObjects.size();
		}

		@Override
		public Object getItem(int position) {
			return contestObjects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						R.layout.spinner_row, null);

			ContestObject object = contestObjects.get(position);

			textView = (TextView)convertView.findViewById(R.id.text_view);
			textView.setText(object.cs_Name);
			
			// Banners are bound whenever the closed spinner draws position 0, the prompt, as it
			// does on first display and after each refresh until a contest is chosen. Banners that
			// arrive after the contests therefore still appear. Only the first three are used,
			// each by its index.
			if(position == 0) {
				if(bannerObjects.size() > 0) {
					ImageDownloader.download("http://www.contest-portal.example" + bannerObjects.get(0).bn_ImageUrl, btn_Banner1);
					btn_Banner1.setTag(bannerObjects.get(0).bn_Link);
				}
				if(bannerObjects.size() > 1) {
					ImageDownloader.download("http://www.contest-portal.example" + bannerObjects.get(1).bn_ImageUrl, btn_Banner2);
					btn_Banner2.setTag(bannerObjects.get(1).bn_Link);
				}
				if(bannerObjects.size() > 2) {
					ImageDownloader.download("http://www.contest-portal.example" + bannerObjects.get(2).bn_ImageUrl, btn_Banner3);
					btn_Banner3.setTag(bannerObjects.get(2).bn_Link);
				}
			}

			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			// Drop-down rows use the platform's drop-down item layout and its text1 field, styled
			// in code.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						android.R.layout.simple_spinner_dropdown_item, null);
			ContestObject object = contestObjects.get(position);

			textView = (TextView)convertView.findViewById(android.R.id.text1);
			textView.setTextAppearance(getBaseContext(),R.style.black_text_14);
			textView.setText(object.cs_Name);

			return convertView;
		}


	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the touch still goes on to the view's own handling.
		selected = true;
		adapter.notifyDataSetChanged();
		return false;
	}


}
