/*
 * Shows per-problem discovery bouldering results as a table with five attempt icons and five bonus
 * icons per row, plus single and team score totals. The constructor inflates the layout and copies
 * the shared result list from PlayResultActivity.instance. It then either shows the no-data text
 * or calls bindData, which builds one row per item, fills the icons through setTry and setBonus,
 * and sums the two score fields. Rows follow list order, and each call to bindData appends another
 * full set of rows.
 */
package com.veltavo.cerop.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.veltavo.cerop.R;
import com.veltavo.cerop.activity.PlayResultActivity;
import com.veltavo.cerop.object.DiscoveryBoulderingObject;

import java.util.ArrayList;

public class ResultDiscovery extends FrameLayout
{
	Context context;
	View result_discovery;
	TableLayout table;
	View layout_content;
	View text_noData;

	public ResultDiscovery(Context context)
	{
		this(context, null);
	}

	public ResultDiscovery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		result_discovery = ((Activity) context).getLayoutInflater().inflate(R.layout.result_discovery, null);

		layout_content = result_discovery.findViewById(R.id.layout_content);
		text_noData = result_discovery.findViewById(R.id.text_noData);

		table = (TableLayout) result_discovery.findViewById(R.id.table);
		addView(result_discovery);

		ArrayList<Object> temp = PlayResultActivity.instance.applycation.playResultList;

		// objects is already initialized here despite being declared lower, since field
		// initializers run before the constructor body; every element must be a
		// DiscoveryBoulderingObject.
		for(Object o:temp){
			objects.add((DiscoveryBoulderingObject) o) ;
		}

		// Only the first item's isComplete decides: unless it is "1", the no-data text replaces
		// the table. An empty list takes the else branch, so the table shows with no rows and both
		// totals as 0.0.
		if(objects.size()>0&&!"1".equals(objects.get(0).isComplete)){
			layout_content.setVisibility(View.GONE);
			text_noData.setVisibility(View.VISIBLE);
		}else{
			layout_content.setVisibility(View.VISIBLE);
			text_noData.setVisibility(View.GONE);
			bindData();
		}
	}

	private void setBonus(ImageView bonus, String b)
	{
		// Using "1".equals keeps a null flag on the hidden branch; a bonus view set to GONE is
		// never made visible again here.
		if ("1".equals(b))
		{
			bonus.setImageResource(R.drawable.icon_bonus);
		}
		else
		{
			bonus.setVisibility(View.GONE);
		}
	}

	private void setTry(ImageView tryView, String t)
	{
		// "1" shows the complete icon, "2" the fail icon, and anything else, null included, hides
		// the attempt view.
		if ("1".equals(t))
		{
			tryView.setImageResource(R.drawable.icon_complete);
		}
		else if ("2".equals(t))
		{
			tryView.setImageResource(R.drawable.icon_fail);
		}
		else
		{
			tryView.setVisibility(View.GONE);
		}
	}

	ArrayList<DiscoveryBoulderingObject> objects = new ArrayList<DiscoveryBoulderingObject>();

	
	public void bindData()
	{
		float totalB = 0;
		float totalS = 0;
		
		TextView text_single_score = (TextView) result_discovery.findViewById(R.id.text_single_score);
		TextView text_team_score = (TextView) result_discovery.findViewById(R.id.text_team_score);
		
		
		for (int i = 0; i < objects.size(); i++)
		{

			DiscoveryBoulderingObject obj = objects.get(i);

			// Each row is inflated with no parent, so the layout's root must be a TableRow for
			// this cast.
			TableRow row = (TableRow) ((Activity) context).getLayoutInflater().inflate(R.layout.result_discovery_row, null);

			TextView text_question = (TextView) row.findViewById(R.id.text_question);
			text_question.setText(obj.nq_Name);

			ImageView text_1stB = (ImageView) row.findViewById(R.id.text_1stB);
			ImageView text_1st = (ImageView) row.findViewById(R.id.text_1st);

			ImageView text_2ndB = (ImageView) row.findViewById(R.id.text_2ndB);
			ImageView text_2nd = (ImageView) row.findViewById(R.id.text_2nd);

			ImageView text_3rdB = (ImageView) row.findViewById(R.id.text_3rdB);
			ImageView text_3rd = (ImageView) row.findViewById(R.id.text_3rd);

			ImageView text_4thB = (ImageView) row.findViewById(R.id.text_4thB);
			ImageView text_4th = (ImageView) row.findViewById(R.id.text_4th);

			ImageView text_5thB = (ImageView) row.findViewById(R.id.text_5thB);
			ImageView text_5th = (ImageView) row.findViewById(R.id.text_5th);

			TextView text_score = (TextView) row.findViewById(R.id.text_score);

			text_question.setSelected(true);

			// Attempts and bonuses map by index, so nqs_Try1 and nqs_Bonus1 fill the first pair of
			// icons.
			setTry(text_1st, obj.nqs_Try1);
			setTry(text_2nd, obj.nqs_Try2);
			setTry(text_3rd, obj.nqs_Try3);
			setTry(text_4th, obj.nqs_Try4);
			setTry(text_5th, obj.nqs_Try5);

			setBonus(text_1stB, obj.nqs_Bonus1);
			setBonus(text_2ndB, obj.nqs_Bonus2);
			setBonus(text_3rdB, obj.nqs_Bonus3);
			setBonus(text_4thB, obj.nqs_Bonus4);
			setBonus(text_5thB, obj.nqs_Bonus5);
			
			text_score.setText(String.format("%s", obj.sScore));

			// Both scores are parsed as floats, so a non-numeric or null value throws and stops
			// the remaining rows, while the row itself shows sScore as the raw string.
			totalS = totalS + Float.parseFloat(obj.sScore);
			
			// totalB accumulates sTeamScore and feeds the team score text, while totalS
			// accumulates sScore for the single score text.
			totalB = totalB + Float.parseFloat(obj.sTeamScore);

			table.addView(row);
		}

		// A float formatted with %s keeps its decimal, so rows scoring "1" and "2.5" give "3.5",
		// and a total of 3 shows as "3.0".
		text_single_score.setText(String.format("%s", totalS));
		
		text_team_score.setText(String.format("%s", totalB));
	}

}
