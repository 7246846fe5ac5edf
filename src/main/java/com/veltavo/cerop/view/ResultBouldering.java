/*
 * Shows a contestant's bouldering results as up to three round tables (qualifier, semifinal and
 * final) plus an optional super-final table. The constructor reads result rows and super-final
 * entries from the activity's application object and splits the result rows by round type. It then
 * appends a Total row to each round through bindSum and fills each round's table through bindRow.
 * Rounds without rows stay hidden. The super-final table is filled only when bindSuperFinal is
 * called.
 */
package com.veltavo.cerop.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.veltavo.cerop.R;
import com.veltavo.cerop.activity.PlayResultActivity;
import com.veltavo.cerop.object.KAFBoulderingObject;
import com.veltavo.cerop.object.SuperFinalObject;

import java.util.ArrayList;

public class ResultBouldering extends FrameLayout {
	Context context;
	View result_bouldering, preliminary, semifinal, play_off, layout_content, text_noData, super_final;
	ArrayList<KAFBoulderingObject> list = new ArrayList<>();
	ArrayList<SuperFinalObject> superFinalObjects = new ArrayList<>();
	/**
	 * Make sure each round's section is shown, titled and has its table fetched once, on that
	 * round's first row.
	 */
	boolean isBindTitle1, isBindTitle2, isBindTitle3;
	TableLayout table_content;
	
	public ResultBouldering(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		result_bouldering = ((Activity)context).getLayoutInflater().inflate(R.layout.result_bouldering, null);
		addView(result_bouldering);
		
		preliminary = result_bouldering.findViewById(R.id.preliminary);
		semifinal = result_bouldering.findViewById(R.id.semifinal);
		play_off = result_bouldering.findViewById(R.id.play_off);
		layout_content = result_bouldering.findViewById(R.id.layout_content);
		text_noData = result_bouldering.findViewById(R.id.text_noData);
		
		super_final = result_bouldering.findViewById(R.id.super_final);
		table_content = (TableLayout) super_final.findViewById(R.id.table_content);
		
		preliminary.setVisibility(GONE);
		semifinal.setVisibility(GONE);
		play_off.setVisibility(GONE);
		super_final.setVisibility(GONE);
		
		// Every entry must be a KAFBoulderingObject, or the cast below throws ClassCastException.
		ArrayList<Object> objects = PlayResultActivity.instance.applycation.playResultList;
		superFinalObjects = PlayResultActivity.instance.applycation.superFinalObjects;
		
		for (Object object : objects)
			list.add((KAFBoulderingObject) object);
		
		// Only a first entry with completion code "1" counts as data; an empty list or any other
		// code shows the no-data text instead.
		if (list.size() > 0 && "1".equals(list.get(0).isComplete)) {
			layout_content.setVisibility(VISIBLE);
			text_noData.setVisibility(GONE);
			
			ArrayList<KAFBoulderingObject> preliminaryObjects = new ArrayList<KAFBoulderingObject>();
			ArrayList<KAFBoulderingObject> semifinalObjects = new ArrayList<KAFBoulderingObject>();
			ArrayList<KAFBoulderingObject> playoffObjects = new ArrayList<KAFBoulderingObject>();
			
			for (KAFBoulderingObject object : list) {
				// Types "1", "2" and "3" map to qualifier, semifinal and final; rows of any other
				// type are dropped.
				if (object.qs_Type.equals("1"))
					preliminaryObjects.add(object);
				
				else if (object.qs_Type.equals("2"))
					semifinalObjects.add(object);
				
				else if (object.qs_Type.equals("3"))
					playoffObjects.add(object);
			}
			
			// bindSum appends the Total row to the same group lists the loops below walk, so each
			// table ends with its Total row.
			list.clear();
			list.addAll(bindSum(preliminaryObjects));
			list.addAll(bindSum(semifinalObjects));
			list.addAll(bindSum(playoffObjects));
			
			// Shared by the three loops; each loop reassigns it on its first row before calling
			// bindRow, so no row lands in the previous round's table.
			TableLayout tableLayout = null;
			
			for (KAFBoulderingObject object : preliminaryObjects) {
				if (!isBindTitle1) {
					preliminary.setVisibility(VISIBLE);
					((TextView)preliminary.findViewById(R.id.text_title)).setText("Qual'");
					tableLayout = (TableLayout) preliminary.findViewById(R.id.table_content);
					isBindTitle1 = true;
				}
				bindRow(tableLayout, object);
			}
			
			for (KAFBoulderingObject object : semifinalObjects) {
				if (!isBindTitle2) {
					semifinal.setVisibility(VISIBLE);
					((TextView)semifinal.findViewById(R.id.text_title)).setText("Semi'");
					tableLayout = (TableLayout) semifinal.findViewById(R.id.table_content);
					isBindTitle2 = true;
				}
				bindRow(tableLayout, object);
			}
			
			for (KAFBoulderingObject object : playoffObjects) {
				if (!isBindTitle3) {
					play_off.setVisibility(VISIBLE);
					((TextView)play_off.findViewById(R.id.text_title)).setText("Final");
					tableLayout = (TableLayout) play_off.findViewById(R.id.table_content);
					isBindTitle3 = true;
				}
				bindRow(tableLayout, object);
			}
			
		} else {
			layout_content.setVisibility(GONE);
			text_noData.setVisibility(VISIBLE);
		}
	}
	
	public ResultBouldering(Context context) {
		this(context, null);
	}

	private void bindRow(TableLayout tableLayout, KAFBoulderingObject object) {
		TableRow tableRow = (TableRow) inflate(context, R.layout.bouldering_row, null);
		TextView text_title = (TextView) tableRow.findViewById(R.id.text_title);
		TextView text_BA = (TextView) tableRow.findViewById(R.id.text_BA);
		TextView text_B = (TextView) tableRow.findViewById(R.id.text_B);
		TextView text_TA = (TextView) tableRow.findViewById(R.id.text_TA);
		TextView text_T = (TextView) tableRow.findViewById(R.id.text_T);

		text_title.setSelected(true);

		text_title.setText(object.q_Name);
		text_BA.setText(object.qs_BA);
		text_B.setText(object.qs_B);
		text_TA.setText(object.qs_TA);
		text_T.setText(object.qs_T);

		tableLayout.addView(tableRow);
	}
	
	/**
	 * Sums the four counts across one round and appends a Total row carrying the round's type.
	 * Example: two problems with bonus attempts 3 and 2 and tops 1 and 0 give a Total of 5 and 1.
	 * Every count must parse as an integer, or parseInt throws NumberFormatException. An empty
	 * group returns a new empty list; otherwise the argument list itself is returned, one row
	 * longer.
	 */
	private ArrayList<KAFBoulderingObject> bindSum(ArrayList<KAFBoulderingObject> objects) {
		if (objects.size() >= 1) {
			int bonusAttempts = 0, bonus = 0, topAttempts = 0, top = 0;
			String qs_Type = objects.get(0).qs_Type;
			
			for (KAFBoulderingObject object : objects) {
				bonusAttempts += Integer.parseInt(object.qs_BA);
				bonus += Integer.parseInt(object.qs_B);
				topAttempts += Integer.parseInt(object.qs_TA);
				top += Integer.parseInt(object.qs_T);
			}
			
			KAFBoulderingObject sumObject = new KAFBoulderingObject();
			sumObject.q_Name = "Total";
			sumObject.qs_Type = qs_Type;
			sumObject.qs_BA = Integer.toString(bonusAttempts);
			sumObject.qs_B = Integer.toString(bonus);
			sumObject.qs_TA = Integer.toString(topAttempts);
			sumObject.qs_T = Integer.toString(top);
			
			objects.add(sumObject);
			
		} else
			objects = new ArrayList<>();
		
		return objects;
	}
	
	private void bindSuperfinalRow(int num, SuperFinalObject superFinalObject) {
		TableRow result_super_final_row = (TableRow) inflate(context, R.layout.result_super_final_row, null);
		
		TextView text_title = (TextView) result_super_final_row.findViewById(R.id.text_title);
		TextView text_hold = (TextView) result_super_final_row.findViewById(R.id.text_hold);
		TextView text_finish = (TextView) result_super_final_row.findViewById(R.id.text_finish);
		
		// Only 1, 2 and 3 get their own suffixes; every other number gets "th", so 4 gives "4th".
		if (num == 1)
			text_title.setText(String.format("%sst", num));
		else if (num == 2)
			text_title.setText(String.format("%snd", num));
		else if (num == 3)
			text_title.setText(String.format("%srd", num));
		else
			text_title.setText(String.format("%sth", num));
		
		// A plus flag of "1" shows the hold with "+", so hold "12" becomes "12+"; a finish flag of
		// "1" shows "T", and any other value leaves the cell blank.
		if ("1".equals(superFinalObject.qbf_Plus))
			text_hold.setText(String.format("%s+", superFinalObject.qbf_Hold));
		else
			text_hold.setText(superFinalObject.qbf_Hold);
		
		String qbf_FlagFin = superFinalObject.qbf_FlagFin.equals("1") ? "T" : "";
		text_finish.setText(qbf_FlagFin);
		
		table_content.addView(result_super_final_row);
	}
	
	/**
	 * Shows the super-final table only if the first entry has completion code "1", numbering rows
	 * from 1 in list order. Rows are appended without clearing the table, so a second call adds a
	 * second copy.
	 */
	public void bindSuperFinal() {
		if (superFinalObjects.size() >= 1 && superFinalObjects.get(0).isComplete.equals("1")) {
			super_final.setVisibility(VISIBLE);
			
			for (int i = 0; i < superFinalObjects.size(); i++)
				bindSuperfinalRow(i + 1, superFinalObjects.get(i));
		}
	}
}
