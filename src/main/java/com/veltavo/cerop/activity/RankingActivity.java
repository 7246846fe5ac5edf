/*
 * Shows a contest ranking filtered by five spinners, loading it page by page from Webservice on
 * worker threads. onCreate builds the spinners, each with a placeholder at position 0, and fetches
 * the category lists that fill them. onItemSelected turns the spinner choices into the filter
 * strings type1 to type4, where type4 holds the chosen event's code and picks the adapters, the
 * list header and the row class. Once every needed spinner is past position 0, page 1 is fetched,
 * and scrolling to the end fetches the next page. Workers send result codes through handler, and
 * handleMessage applies them, dropping answers from outdated requests; tapping a row fetches that
 * player's details and opens PlayResultActivity.
 */
package com.veltavo.cerop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltavo.cerop.R;
import com.veltavo.cerop.adapter.RankAdapter;
import com.veltavo.cerop.adapter.Type2Adapter;
import com.veltavo.cerop.adapter.Type3Adapter;
import com.veltavo.cerop.object.CategoryObject;
import com.veltavo.cerop.object.DiscoveryBoulderingObject;
import com.veltavo.cerop.object.KAFBoulderingObject;
import com.veltavo.cerop.object.KAFDifficultyObject;
import com.veltavo.cerop.object.KAFSpeedObject;
import com.veltavo.cerop.object.PlayerInfoObject;
import com.veltavo.cerop.object.SuperFinalObject;
import com.veltavo.cerop.util.Webservice;
import com.mdj.liblary.util.Utility;

import java.util.ArrayList;

public class RankingActivity extends BaseActivity implements
		OnItemSelectedListener, OnScrollListener, OnItemClickListener {

	
	Button btn_search;
	Spinner spinner_type1, spinner_type2, spinner_type3, spinner_type4, spinner_type5;
	ListView list_view;
	EditText edit_text;
	View header;
	/**
	 * type1Adapter, type4Adapter and type5Adapter show partTypeList, playTypeList and
	 * colorTypeList, so their numbers don't match the spinners they sit on; see initUI and the
	 * event 304 swap in onItemSelected.
	 */
	CategoryAdapter type1Adapter, type4Adapter, type5Adapter;
	Type2Adapter type2Adapter, type6Adapter, typeSpeedAdapter;
	Type3Adapter type3Adapter;
	RankAdapter rankAdapter;
	TextView text_noData;
	
	/**
	 * Rows of the current ranking, shared with rankAdapter. Their class depends on type4, so every
	 * cast below must take the same type4 branch that fetched them.
	 */
	ArrayList<Object> list = new ArrayList<Object>();
	/**
	 * Index 0 of each list is the placeholder added in initUI, so a spinner position is the list
	 * index and position 0 means nothing chosen.
	 */
	ArrayList<CategoryObject> playTypeList = new ArrayList<CategoryObject>();
	ArrayList<CategoryObject> partTypeList = new ArrayList<CategoryObject>();
	ArrayList<CategoryObject> colorTypeList = new ArrayList<CategoryObject>();
	
	/**
	 * Filter codes sent to Webservice: type4 is the event code from spinner_type4, and the meaning
	 * of the others changes with the event.
	 */
	String type1 = "", type2 = "", type3 = "", type4 = "", searchText = "";
	String cp_CPVID = ""; // 선수번호
	/**
	 * iPageIndex is the next page to fetch, starting at 1, and is reset only when a filter change
	 * starts a new list; each page asks for 60 rows.
	 */
	int iPageIndex = 1, iPageSize = 60;
	/**
	 * True while a fetch is pending or after a page without more to come; onScroll fetches only
	 * while it is false.
	 */
	boolean listLock;
	/**
	 * Counts the fetches and the filter changes. A fetch's answer carries its number, and one that a
	 * later fetch or a changed filter has replaced is dropped.
	 */
	int request;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		initUI();
		getCategoryList();
	}

	@Override
	public void initUI() {
		setContentView(R.layout.ranking);
		
		spinner_type1 = (Spinner)findViewById(R.id.spinner_type1);
		spinner_type2 = (Spinner)findViewById(R.id.spinner_type2);
		spinner_type3 = (Spinner)findViewById(R.id.spinner_type3);
		spinner_type4 = (Spinner)findViewById(R.id.spinner_type4);
		spinner_type5 = (Spinner)findViewById(R.id.spinner_type5);
		edit_text = (EditText)findViewById(R.id.edit_text);
		btn_search = (Button)findViewById(R.id.btn_search);
		text_noData = (TextView)findViewById(R.id.text_noData);
		btn_search.setOnClickListener(this);
		
		CategoryObject partObject = new CategoryObject();
		partObject.cg_Name = "Type2";
		partTypeList.add(partObject);
		
		CategoryObject playObject = new CategoryObject();
		playObject.cg_Name = "Game";
		playTypeList.add(playObject);
		
		CategoryObject colorObject = new CategoryObject();
		colorObject.cg_Name = "Type1";
		colorTypeList.add(colorObject);
		
		// These adapters wrap the same lists getCategoryList appends to later, so
		// notifyDataSetChanged is enough to show the new entries.
		type4Adapter = new CategoryAdapter(this, 0, playTypeList);
		type2Adapter = new Type2Adapter(this, getResources().getStringArray(R.array.type2));
		type1Adapter = new CategoryAdapter(this, 0, partTypeList);
		type3Adapter = new Type3Adapter(this);
		type5Adapter = new CategoryAdapter(this, 0, colorTypeList);
		type6Adapter = new Type2Adapter(this, getResources().getStringArray(R.array.type6));
		
		typeSpeedAdapter = new Type2Adapter(this, getResources().getStringArray(R.array.type7));
		
		spinner_type4.setAdapter(type4Adapter);
		spinner_type2.setAdapter(type2Adapter);
		spinner_type1.setAdapter(type1Adapter);
		spinner_type3.setAdapter(type3Adapter);
		// spinner_type5 shows the speed rounds and takes the place of spinner_type2 only for event
		// 302.
		spinner_type5.setAdapter(typeSpeedAdapter);
		
		spinner_type1.setOnItemSelectedListener(this);
		spinner_type2.setOnItemSelectedListener(this);
		spinner_type3.setOnItemSelectedListener(this);
		spinner_type4.setOnItemSelectedListener(this);
		spinner_type5.setOnItemSelectedListener(this);
		spinner_type5.setVisibility(View.GONE);
		
		list_view = (ListView)findViewById(R.id.list_view);
		list_view.setOnScrollListener(this);
		list_view.setOnItemClickListener(this);
		list_view.setDivider(null);
		
		edit_text.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Hide the keyboard on the "enter" key (or an unknown key)
		        if ((keyCode == KeyEvent.KEYCODE_UNKNOWN) ||
		             (keyCode == KeyEvent.KEYCODE_ENTER)) {
		          
		          InputMethodManager imm = (InputMethodManager)getSystemService(
		              Context.INPUT_METHOD_SERVICE); 
		          imm.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
		          // Returning true consumes the key, so enter goes no further than this listener.
		          return true;
		        }
		        return false;
			} 
		});
	}
	
	/**
	 * 스피너 종목 선택 필터 리스트 
	 */
	private void getCategoryList(){
		// Dismissed in getCategoryListHandler when message 1 arrives.
		dialog.show();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The three requests run one after another on this worker: p fills playTypeList, s
				// partTypeList and c colorTypeList.
				ArrayList<CategoryObject> temp1 = 
						Webservice.GetCategoryList("p");
				
				ArrayList<CategoryObject> temp2 = 
						Webservice.GetCategoryList("s");
				
				ArrayList<CategoryObject> temp3 = 
						Webservice.GetCategoryList("c");
				
				// Appended on the main thread, where the spinners read these lists, just before
				// getCategoryListHandler tells the adapters of the change.
				getCategoryListHandler.post(new Runnable() {
					
					@Override
					public void run() {
						playTypeList.addAll(temp1);
						partTypeList.addAll(temp2);
						colorTypeList.addAll(temp3);
					}
				});
				
				// Sent after the post on the same handler, so the adapters are notified only after
				// the lists were appended.
				getCategoryListHandler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	/**
	 * Rebuilds the header and rankAdapter for the current event and round before a new list is
	 * fetched. For example type4 303 with type2 4 takes the super final header, and 303 with any
	 * other round the bouldering header.
	 */
	public void setAdapter(){
		if(header != null) list_view.removeHeaderView(header);
		if(type4.equals("303") && type2.equals("4"))
			header = getLayoutInflater().inflate(
					R.layout.rank_row_superfinal_header, null);
		
		else if(type4.equals("303"))
			header = getLayoutInflater().inflate(
					R.layout.rank_row_bouldering_header, null);
		else if(type4.equals("301") && type2.equals("1"))
			header = getLayoutInflater().inflate(
					R.layout.rank_row_difficulty_first_header, null);
		
		else if(type4.equals("301"))
			header = getLayoutInflater().inflate(
					R.layout.rank_row_difficulty_header, null);
		
		else if(type4.equals("304") && "2".equals(type3)){
			header = getLayoutInflater().inflate(
					R.layout.rank_row_discovery_team_header, null);
		}
		else if(type4.equals("304"))
			header = getLayoutInflater().inflate(
					R.layout.rank_row_discovery_header, null);
		else if(type4.equals("302"))
			header = getLayoutInflater().inflate(
					R.layout.rank_row_speed_header, null);
		
		// Added before setAdapter, so the header is list position 0, which onItemClick skips; it
		// stays hidden until rows arrive.
		list_view.addHeaderView(header);
		header.setVisibility(View.GONE);
		
		// Discovery rows depend on the group type in type3, the other events on the round in
		// type2.
		if(type4.equals("304"))
			rankAdapter = new RankAdapter(type4, type3, this, 0, list);
		else 
			rankAdapter = new RankAdapter(type4, type2, this, 0, list);
		list_view.setAdapter(rankAdapter);
	}
	
	private Handler getCategoryListHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			dialog.dismiss();
			switch (msg.what) {
			case 1:
				type1Adapter.notifyDataSetChanged();
				type4Adapter.notifyDataSetChanged();
				type5Adapter.notifyDataSetChanged();
				break;
			}
		}
		
	};
	
	/**
	 * Codes: 0 empty answer, 1 a page of rows, 2 an answer not marked complete, 3 player detail
	 * ready, 4 search rows, 5 refresh type2Adapter, 6 player detail failed.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		dialog.dismiss();
		String FlagMore = "";
		
		// Codes 1, 2 and 4 carry the request stamp in arg1; one that differs from request belongs
		// to an older fetch or filter and is ignored.
		if ((msg.what == 1 || msg.what == 2 || msg.what == 4) && msg.arg1 != request)
			return true;
		
		switch (msg.what) {
		case 0:
			Utility.failServerConnect(getBaseContext());
			list_view.setVisibility(View.GONE);
			text_noData.setVisibility(View.VISIBLE);

			break;
			
		case 1: //list가 남아있곳에서는 초기화 하지않고 더해나간다.
			
			list.addAll((ArrayList<Object>) msg.obj);
			edit_text.setText("");
			list_view.setVisibility(View.VISIBLE);
			text_noData.setVisibility(View.GONE);
			header.setVisibility(View.VISIBLE);
			
			rankAdapter.notifyDataSetChanged();
			
			// FlagMore is read from the last row, which after addAll belongs to the page just
			// received.
			if (type4.equals("303") && type2.equals("4")) {
				SuperFinalObject object = (SuperFinalObject) list.get(list.size()-1);
				FlagMore = object.FlagMore;
			} else if (type4.equals("303")) {
				KAFBoulderingObject object = (KAFBoulderingObject) list.get(list.size()-1);
				FlagMore = object.FlagMore;
			} else if (type4.equals("301")) {
				KAFDifficultyObject object = (KAFDifficultyObject) list.get(list.size()-1);
				FlagMore = object.FlagMore;
			} else if (type4.equals("304")) {
				DiscoveryBoulderingObject object = (DiscoveryBoulderingObject) list.get(list.size()-1);
				FlagMore = object.FlagMore;
			} else if (type4.equals("302")) {
				KAFSpeedObject object = (KAFSpeedObject) list.get(list.size()-1);
				FlagMore = object.FlagMore;
			}
			
			// Only "1" advances to the next page and unlocks onScroll; any other value leaves
			// listLock true, so no more pages are fetched.
			if("1".equals(FlagMore))
			{
				iPageIndex++;
				listLock = false;
			}
			break;
			
		case 2:
			// The answer was not complete, so the rows are dropped and the no-data text is shown
			// instead.
			list.clear();
			rankAdapter.notifyDataSetChanged();
			
			list_view.setVisibility(View.GONE);
			text_noData.setVisibility(View.VISIBLE);
			break;

		case 3:
			Intent intent = new Intent(this, PlayResultActivity.class);
			intent.putExtra("playerID", cp_CPVID);
			// isData tells PlayResultActivity whether applycation.playResultList has entries.
			intent.putExtra("isData", applycation.playResultList.size() > 0);
			startActivity(intent);
			break;
			
		case 4:
			// Search rows are added like a page, but iPageIndex and listLock stay as they are, so
			// a search result does not page on scroll.
			list.addAll((ArrayList<Object>) msg.obj);
			list_view.setVisibility(View.VISIBLE);
			text_noData.setVisibility(View.GONE);
			header.setVisibility(View.VISIBLE);
			
			rankAdapter.notifyDataSetChanged();
			
			break;
		case 5:
			type2Adapter.notifyDataSetChanged();
			break;
		case 6:
			Utility.failServerConnect(getBaseContext());
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		
		if(v == btn_search){
			
			// A search needs a number, and the team ranking of event 304 (type3 "2") cannot be
			// searched.
			searchText = edit_text.getText().toString();
			
			if (searchText.length() < 1) {
				Utility.Toast(getBaseContext(), "Please enter the part number.");
				return ;
			}
			
			if ("304".equals(type4)  && "2".equals(type3)) {
				Utility.Toast(getBaseContext(), "This is not a search for groups.");
				return ;
			}
			

			if ("304".equals(type4) && "2".equals(type3)) {
				if (spinner_type1.getSelectedItemPosition() == 0
						|| spinner_type3.getSelectedItemPosition() == 0
						|| spinner_type4.getSelectedItemPosition() == 0) {
					
					Utility.Toast(getBaseContext(), "Please select type");
					return ;
				}
			} else {
				// Besides the part, type3 and event spinners, either the round spinner or the
				// speed spinner must be past its placeholder.
				if (spinner_type1.getSelectedItemPosition() == 0 
						|| (spinner_type2.getSelectedItemPosition() == 0 && spinner_type5.getSelectedItemPosition() == 0)
						|| spinner_type3.getSelectedItemPosition() == 0
						|| spinner_type4.getSelectedItemPosition() == 0) {
					Utility.Toast(getBaseContext(), "Please select type.");
					return ;
				}
			}
			
			// Starts a fresh list; bindData(true) calls the player search instead of the paged
			// ranking.
			list.clear();
			setAdapter();
			bindData(true);
		}
	}

	/**
	 * Maps a spinner choice to the filter codes, resets the shown list and fetches page 1 once
	 * every needed spinner has a choice.
	 */
	@Override
	public void onItemSelected(AdapterView<?> av, View view, int pos, long id) {

		//part
		if (av == spinner_type1) {
			// For event 304 this spinner holds type6Adapter, and its text sets the group type:
			// Female "0", Male "1", Group "2". Position 3 hides the round spinner.
			if("304".equals(type4)) {	// Discovery Bouldering Type 선택시 GroupType 설정
				if ("Female".equals(av.getSelectedItem().toString())) {
					type3 = "0";
				}
				else if ("Male".equals(av.getSelectedItem().toString())) {
					type3 = "1";
				}
				else if ("Group".equals(av.getSelectedItem().toString())) {
					type3 = "2";
				} 
				
				if (pos == 3) {
					spinner_type2.setVisibility(View.GONE);
				} else {
					spinner_type2.setVisibility(View.VISIBLE);
				}
				
			} else if ("302".equals(type4)) { // speed climbing일 경우에는 spinner_type5를 표시
				// For speed, spinner_type5 stands in for spinner_type2; type1 is left as it was.
				spinner_type2.setVisibility(View.GONE);
				spinner_type5.setVisibility(View.VISIBLE);
			} else {
				spinner_type2.setVisibility(View.VISIBLE);
				spinner_type5.setVisibility(View.GONE);
				
				if (pos != 0) {
					type1 = partTypeList.get(pos).cg_Index;
				}
				else {
					type1 = "";
				}
			}
			
		} else if (av == spinner_type2 || av == spinner_type5) {	// Type2 Discovery Climbing Spinner
			
			// For event 304 spinner_type2 shows partTypeList and sets type1. Otherwise the
			// position itself is the round, so position 4 gives "4", which with event 303 means
			// super final.
			if("304".equals(type4)) {
				type1 = partTypeList.get(pos).cg_Index;
			} else {
				type2 = Integer.toString(av.getSelectedItemPosition());
			}
			
		} else if (av == spinner_type3) {	// Type3
			
			// For event 304 spinner_type3 shows colorTypeList and sets type2; otherwise its Male
			// or Female text sets type3.
			if("304".equals(type4)) {
				type2 = colorTypeList.get(pos).cg_Index;
			} else {
				if(av.getSelectedItem().toString().equals("Male")){
					type3 = "1"; // male
				} else if(av.getSelectedItem().toString().equals("Female")) {
					type3 = "0"; // female
				}
			}
			
		} else if(av == spinner_type4) { // Type4 종목선택
			
			if(pos != 0){
				type4 = playTypeList.get(pos).cg_Index;
			} else {
				type4 = "";
			}
			
			// Swapping adapters changes which list each spinner indexes. All three selections are
			// therefore reset to 0, so no old position points into the wrong list, and so is the
			// speed round, which belongs to the event before.
			if("304".equals(type4)) { // Discovery Climbing Type의 종목 선택 시에
				spinner_type3.setAdapter(type5Adapter);
				spinner_type1.setAdapter(type6Adapter);
				
				spinner_type2.setAdapter(type1Adapter);
			} else { // 나머지 종목 선택 시에
				spinner_type3.setAdapter(type3Adapter);
				spinner_type1.setAdapter(type1Adapter);
				spinner_type2.setAdapter(type2Adapter);
			}
			
			spinner_type3.setSelection(0);
			spinner_type1.setSelection(0);
			spinner_type2.setSelection(0);
			spinner_type5.setSelection(0);
			
			type1Adapter.notifyDataSetChanged();
			type2Adapter.notifyDataSetChanged();
			type3Adapter.notifyDataSetChanged();
			type5Adapter.notifyDataSetChanged();
			type6Adapter.notifyDataSetChanged();
		}

		// After the first list exists, any change drops the rows and header and bumps request, so
		// answers still pending for the old filters are ignored.
		if(rankAdapter != null){
			request++;
			list_view.removeHeaderView(header);
			list.clear();
			rankAdapter.notifyDataSetChanged();
		}
		
		// The team ranking of event 304 needs no round, so spinner_type2 is not checked there.
		if("304".equals(type4) && "2".equals(type3)) {
			if(spinner_type1.getSelectedItemPosition() != 0
					&& spinner_type3.getSelectedItemPosition() != 0
					&& spinner_type4.getSelectedItemPosition() != 0) {
				iPageIndex = 1;
				setAdapter();
				bindData(false);
			}
		} else {
			if (spinner_type1.getSelectedItemPosition() != 0
					&& (spinner_type2.getSelectedItemPosition() != 0 || spinner_type5.getSelectedItemPosition() != 0)
					&& spinner_type3.getSelectedItemPosition() != 0
					&& spinner_type4.getSelectedItemPosition() != 0) {
				iPageIndex = 1;
				setAdapter();
				bindData(false);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> av) {

	}

	/**
	 * Draws the cg_Name of each CategoryObject in the list it was given, which the activity
	 * appends to in place.
	 */
	public class CategoryAdapter extends ArrayAdapter<CategoryObject>{

		Context context;
		ArrayList<CategoryObject> list;
		TextView textView;
		
		public CategoryAdapter(Context context, int res, ArrayList<CategoryObject> list) {
			super(context, res, list);
			this.context = context;
			this.list = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				// A recycled row is reused as it is, so only the text and its color are set below.
				convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.spinner_row, null);
			}
			
			CategoryObject object = list.get(position);
			
			textView = (TextView)convertView.findViewById(R.id.text_view);
			textView.setText(object.cg_Name);
			// Black in the closed spinner; the drop-down rows keep the platform style.
			textView.setTextColor(Color.BLACK);
			
			return convertView;
		}
		
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			if(convertView == null){
				convertView = ((Activity)context).getLayoutInflater().inflate(android.R.layout.simple_spinner_dropdown_item, null);
			}
			
			CategoryObject object = list.get(position);
			
			textView = (TextView)convertView.findViewById(android.R.id.text1);
			textView.setText(object.cg_Name);
			
			return convertView;
		}
	}
	
	/**
	 * Fetches one page, or player search results when search is true, on a worker thread and
	 * reports through handler. listLock keeps onScroll from starting a second fetch meanwhile, and
	 * the stamp current lets handleMessage spot stale answers.
	 */
	private void bindData(final boolean search) {
		dialog.show();
		listLock = true;
		// The filters as they stand now: the worker fetches and casts the rows by these, even when
		// the user changes a filter meanwhile.
		final int current = ++request;
		final String type1 = this.type1, type2 = this.type2, type3 = this.type3, type4 = this.type4;
		new Thread(new Runnable() {

			@Override
			public void run() {

				ArrayList<Object> tempList = null;
				if (search) {
					
					if ("304".equals(type4)) { // Discovery
						// The Discovery call takes type2, type1, type3 in that order, matching
						// what those codes hold under event 304.
						tempList =  Webservice.GetPlayerRankListByDiscoveryBouldering(
								applycation.contestObject.cs_ContestID, type2, type1,
							type3, searchText);
					} else {
						tempList =  Webservice.GetPlayerRankList(type4, searchText,
								applycation.contestObject.cs_ContestID, type1,
								type2, type3);
					}
					
				} else {
					// Paged calls ask for page iPageIndex as read when the worker runs.
					if ("304".equals(type4) && "2".equals(type3)) {
						tempList = Webservice.GetRankListByDiscoveryBoulderingTeam(
								applycation.contestObject.cs_ContestID, type2,
								iPageIndex, iPageSize);
					}
					else if ("304".equals(type4)) {
						tempList = Webservice.GetRankListByDiscoveryBouldering(
								applycation.contestObject.cs_ContestID, type2,
								type1, type3, iPageIndex, iPageSize);
					} else {
						tempList = Webservice.GetRankList(type4, applycation.contestObject.cs_ContestID, type1,
								type2, type3, iPageIndex, iPageSize);
					}
				}
				
				String isComplete = "";
				
				Log.i("", String.format("temp size : %s", tempList.size()));
				
				// An empty answer sends code 0, which carries no stamp.
				if (tempList.size() < 1) {
					handler.sendEmptyMessage(0);
				} else {
					// isComplete comes from the first row. An event code outside these five leaves
					// it "", which sends code 2.
					if (type4.equals("303") && type2.equals("4")) {
						SuperFinalObject object = (SuperFinalObject) tempList.get(0);
						isComplete = object.isComplete;
					} else if (type4.equals("303")) {
						KAFBoulderingObject object = (KAFBoulderingObject) tempList.get(0);
						isComplete = object.isComplete;
					} else if (type4.equals("301")) {
						KAFDifficultyObject object = (KAFDifficultyObject) tempList.get(0);
						isComplete = object.isComplete;
					} else if (type4.equals("304")) {
						DiscoveryBoulderingObject object = (DiscoveryBoulderingObject) tempList.get(0);
						isComplete = object.isComplete;
					} else if (type4.equals("302")) {
						KAFSpeedObject object = (KAFSpeedObject) tempList.get(0);
						isComplete = object.isComplete;
						Log.i("", String.format("KAFSpeedObject isComplete : %s", object.isComplete));
					}

					// The rows go to the UI thread, which adds them to list just before it tells the
					// ListView, so no layout sees list changed without notice.
					if (isComplete.equals("1")) {
						if (search) {
							handler.obtainMessage(4, current, 0, tempList).sendToTarget();
						} else {
							handler.obtainMessage(1, current, 0, tempList).sendToTarget();
						}
					} else
						handler.obtainMessage(2, current, 0).sendToTarget();
				}

			}
		}).start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fetches when the last item is on screen. Example: 61 items (60 rows and the header) with
		// 10 visible gives count 51, so scrolling to first item 51 loads the next page.
		int count = totalItemCount - visibleItemCount;
		if (list != null && firstVisibleItem >= count && totalItemCount != 0) {
			if (!listLock)
				bindData(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
		
		// Position 0 is the header.
		if(pos == 0) return;
		
		// Team rows open no player.
		if("304".equals(type4)  && "2".equals(type3))
			return ;
		
		// Shifts past the header, so position 1 becomes list index 0.
		pos --; // header
		
		if (type4.equals("303") && type2.equals("4")) {
			SuperFinalObject object = (SuperFinalObject) list.get(pos);
			cp_CPVID = object.cp_CPVID;
		} else if (type4.equals("303")) {
			KAFBoulderingObject object = (KAFBoulderingObject) list.get(pos);
			cp_CPVID = object.cp_CPVID;
		} else if (type4.equals("301")) {
			KAFDifficultyObject object = (KAFDifficultyObject) list.get(pos);
			cp_CPVID = object.cp_CPVID;
		} else if (type4.equals("304")) {
			DiscoveryBoulderingObject object = (DiscoveryBoulderingObject) list.get(pos);
			cp_CPVID = object.cp_CPVID;
		} else if (type4.equals("302")) {
			KAFSpeedObject object = (KAFSpeedObject) list.get(pos);
			cp_CPVID = object.cp_CPVID;
		}
		
		dialog.show();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// playerInfoObject is stored whether or not the detail is complete; only code 3
				// opens the results screen.
				PlayerInfoObject object = 
						Webservice.GetContestPlayerDetail(applycation.contestObject.cs_ContestID, 
								cp_CPVID);
				
				applycation.playerInfoObject = object;
				
				if("1".equals(object.isComplete))
					handler.sendEmptyMessage(3); // 선수 성적 화면으로 이동
				else
					handler.sendEmptyMessage(6); // the list stays
				
			}
		}).start();
	}
}
