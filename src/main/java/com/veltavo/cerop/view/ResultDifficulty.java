/*
 * Shows difficulty round results as a table inside a frame layout, built once in the constructor
 * from the shared result list on PlayResultActivity.instance. The constructor inflates the layout
 * and copies the list. It then either shows the no-data text or walks the items in order, calling
 * bindRowTitle before the first item of each round type and bindRow for every item. Rows are
 * appended to table_content in list order, so the list's order decides the table's order.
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
import com.veltavo.cerop.object.KAFDifficultyObject;
import com.veltavo.cerop.util.MyUtility;

import java.util.ArrayList;

public class ResultDifficulty extends FrameLayout
{
	View result_difficulty;
	Context context;
	TableLayout table_content;
	View layout_content;
	View text_noData;

	/**
	 * Each flag records whether the title row for one qs_Type, "1" to "4", has been added; they
	 * start false and are set only in the constructor loop.
	 */
	boolean isBindPreliminary,isBindSemiFinal,isBindPlayoff,isBindSuperFinal;

	public ResultDifficulty(Context context)
	{
		this(context, null);
	}

	public ResultDifficulty(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// The cast requires the context to be an Activity; the inflated tree has no parent until
		// addView below attaches it to this frame.
		result_difficulty = ((Activity) context).getLayoutInflater().inflate(R.layout.result_difficulty, null);

		layout_content = result_difficulty.findViewById(R.id.layout_content);
		text_noData = result_difficulty.findViewById(R.id.text_noData);

		addView(result_difficulty);

		table_content = (TableLayout) result_difficulty.findViewById(R.id.table_content);

		// Reads the result list kept on the running PlayResultActivity; every element must be a
		// KAFDifficultyObject or the cast in the loop throws ClassCastException.
		ArrayList<Object> temp = PlayResultActivity.instance.applycation.playResultList;


		// list is already filled with its empty ArrayList here even though it is declared lower
		// down, because field initializers run before the constructor body.
		for(Object o:temp){
			list.add((KAFDifficultyObject) o) ;
		}

		// An empty list, or a first item whose isComplete is not "1", hides the table, shows the
		// no-data text and returns before any row is built; only the first item's flag is checked.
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
		for (KAFDifficultyObject obj : list)
		{
			// A qs_Type outside "1" to "4" still gets its row, with no title before it.
			if(obj.qs_Type.equals("1")){
				if(!isBindPreliminary){
					bindRowTitle("Qual'");
					isBindPreliminary = true;
				}
			}else if(obj.qs_Type.equals("2")){
				if(!isBindSemiFinal){
					bindRowTitle("Semi'");
					isBindSemiFinal = true;
				}
			}else if(obj.qs_Type.equals("3")){
				if(!isBindPlayoff){
					bindRowTitle("Final");
					isBindPlayoff = true;
				}
			}else if(obj.qs_Type.equals("4")){
				if(!isBindSuperFinal){
					bindRowTitle("SuperFinal");
					isBindSuperFinal = true;
				}
			}

			bindRow(obj);
		}

	}


	ArrayList<KAFDifficultyObject> list = new ArrayList<KAFDifficultyObject>();

	private void bindRow(KAFDifficultyObject obj)
	{
		// View.inflate with a null root returns the layout's root view, which must be a TableRow
		// for this cast.
		TableRow row = (TableRow) inflate(context, R.layout.result_difficulty_row, null);
		
		TextView text_title = (TextView) row.findViewById(R.id.text_title);
		TextView text_score = (TextView) row.findViewById(R.id.text_score);
		TextView text_time = (TextView) row.findViewById(R.id.text_time);
		TextView text_finish = (TextView) row.findViewById(R.id.text_finish);
		TextView text_CB = (TextView) row.findViewById(R.id.text_CB);
		
		text_title.setSelected(true);
		
		text_title.setText(obj.q_Name);
		
		// A qs_Plus of "1" marks the score with a trailing plus, so a qs_Score of "25" shows as
		// "25+"; any other value shows the score unchanged.
		if(obj.qs_Plus.equals("1"))
			text_score.setText(String.format("%s+", obj.qs_Score));
		else text_score.setText(obj.qs_Score);
		
		text_time.setText(MyUtility.timeString(obj.qs_Time));
		
		String flag = "";
		// A finish flag of "1" shows "T"; any other value leaves the column blank.
		if (obj.qs_FlagFin.equals("1"))
			flag = "T";
		else flag = "";
		
		text_finish.setText(flag);
		

		table_content.addView(row);
	}

	private void bindRowTitle(String title)
	{
		TableRow row = (TableRow) inflate(context, R.layout.result_difficulty_row_title, null);
		TextView text_title = (TextView) row.findViewById(R.id.text_row_title);
		text_title.setText(title);
		table_content.addView(row);
	}

}
