/*
 * Shows speed round results as a table, built once in the constructor from the shared result list
 * on PlayResultActivity.instance. After inflating the layout and copying the list, the constructor
 * either shows the no-data text or walks the items in order. It adds a title row through
 * bindRowTitle before the first item of each round type and a result row through bindRow for every
 * item. The table's order follows the list's order.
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
import com.veltavo.cerop.object.KAFSpeedObject;
import com.veltavo.cerop.util.MyUtility;

import java.util.ArrayList;

public class ResultSpeed extends FrameLayout
{
	View result_speed;
	Context context;
	TableLayout table_content;
	View layout_content;
	View text_noData;

	/**
	 * One flag per qs_Type, "1" to "5", marking whether that round's title row has been added.
	 */
	boolean isBindPreliminary,isBindSemiFinal,isBindPlayoff,isBindSuperFinal,isBindFourthRound;

	public ResultSpeed(Context context)
	{
		this(context, null);
	}

	public ResultSpeed(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		result_speed = ((Activity) context).getLayoutInflater().inflate(R.layout.result_speed, null);

		layout_content = result_speed.findViewById(R.id.layout_content);
		text_noData = result_speed.findViewById(R.id.text_noData);

		addView(result_speed);

		table_content = (TableLayout) result_speed.findViewById(R.id.table_content);

		// Every element must be a KAFSpeedObject for the cast below; list is usable here because
		// field initializers run before the constructor body.
		ArrayList<Object> temp = PlayResultActivity.instance.applycation.playResultList;
		for(Object o:temp){
			list.add((KAFSpeedObject) o) ;
		}

		// An empty list, or a first item whose isComplete is not "1", shows the no-data text and
		// returns before any row is built.
		if(list.size()<1){
			layout_content.setVisibility(View.GONE);
			text_noData.setVisibility(View.VISIBLE);
			return;
		}else{

			if(list.size()>0&&!"1".equals(list.get(0).isComplete)){
				layout_content.setVisibility(View.GONE);
				text_noData.setVisibility(View.VISIBLE);
				return;
			}
		}

		// A title row is added once, before the first row of each round
		for (KAFSpeedObject obj : list)
		{
			// Titles map "1" to "Qual", "2" to "1st", "3" to "2nd", "4" to "3rd" and "5" to "4th";
			// any other type gets its row with no title.
			if(obj.qs_Type.equals("1")){
				if(!isBindPreliminary){
					bindRowTitle("Qual");
					isBindPreliminary = true;
				}
			}else if(obj.qs_Type.equals("2")){
				if(!isBindSemiFinal){
					bindRowTitle("1st");
					isBindSemiFinal = true;
				}
			}else if(obj.qs_Type.equals("3")){
				if(!isBindPlayoff){
					bindRowTitle("2nd");
					isBindPlayoff = true;
				}
			}else if(obj.qs_Type.equals("4")){
				if(!isBindSuperFinal){
					bindRowTitle("3rd");
					isBindSuperFinal = true;
				}
			}else if(obj.qs_Type.equals("5")){
				if(!isBindFourthRound){
					bindRowTitle("4th");
					isBindFourthRound = true;
				}
			}

			bindRow(obj);
		}
	}


	ArrayList<KAFSpeedObject> list = new ArrayList<KAFSpeedObject>();

	private void bindRow(KAFSpeedObject obj)
	{
		// The row layout's root must be a TableRow, as inflate with a null root returns that root.
		TableRow row = (TableRow) inflate(context, R.layout.result_speed_row, null);
		
		TextView text_title = (TextView) row.findViewById(R.id.text_title);
		TextView text_time = (TextView) row.findViewById(R.id.text_time);
		TextView text_flagwin = (TextView) row.findViewById(R.id.text_flagwin);
		
		text_title.setSelected(true);
		
		text_title.setText(obj.q_Name);
		
		text_time.setText(MyUtility.timeString(obj.qs_Time));
		
		// Type "1" rows show "-" in the result column; for every other type, a qs_FlagWin of "1"
		// shows "Win" and any other value shows "Loss".
		if(obj.qs_Type.equals("1"))
			text_flagwin.setText("-");
		else {
			if(obj.qs_FlagWin.equals("1"))
				text_flagwin.setText("Win");
			else text_flagwin.setText("Loss");
		}

		table_content.addView(row);
	}

	private void bindRowTitle(String title)
	{
		// Title rows use their own layout but go into the same table, so they sit between result
		// rows in list order.
		TableRow row = (TableRow) inflate(context,  R.layout.result_speed_row_title, null);
		TextView text_title = (TextView) row.findViewById(R.id.text_row_title);
		text_title.setText(title);
		table_content.addView(row);
	}

}
