/*
 * Shows the judging screen for the question chosen earlier. It reads the selected question and
 * contest from the application object and shows the contest logo, name and question title. It then
 * puts one appraisal view into layout_content, chosen by the question's q_TakePart and q_Type
 * codes. A time picked in another screen comes back through onActivityResult, which pads it and
 * writes it into whichever difficulty or speed view exists.
 */
package com.veltavo.cerop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltavo.cerop.R;
import com.veltavo.cerop.object.ContestObject;
import com.veltavo.cerop.object.JudgeQuestionObject;
import com.veltavo.cerop.view.AppraisalDiscoveryBouldering;
import com.veltavo.cerop.view.AppraisalKAFBouldering;
import com.veltavo.cerop.view.AppraisalKAFDifficulty;
import com.veltavo.cerop.view.AppraisalKAFSpeed;
import com.veltavo.cerop.view.AppraisalSuperFinal;
import com.mdj.liblary.imagedownloader.ImageDownloader;

public class AppraisalActivity extends BaseActivity {
	
	/**
	 * Holds the most recently constructed instance; each construction overwrites it.
	 */
	public static AppraisalActivity instance;
	
	public AppraisalActivity() {
		instance = this;
	}
	public JudgeQuestionObject judgeQuestionObject;
	public ContestObject contestObject;
	
	ImageView image_play;
	TextView text_play_name;
	TextView text_identify_question;
	public FrameLayout layout_content;
	ScrollView scroll;
	
	AppraisalSuperFinal appraisalSuperFinal;
	View appraisal_super_final;
	
	View appraisal_kaf_bouldering;
	View appraisal_kaf_difficulty;
	View appraisal_kaf_speed;
	
	View appraisal_discovery_bouldering;
	
	AppraisalKAFDifficulty appraisalKAFDifficulty;
	AppraisalKAFSpeed appraisalKAFSpeed;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate, which sets applycation; initUI reads judgeQuestionObject, so
		// it must be assigned first.
		judgeQuestionObject = applycation.selectedQuestionObject;
		contestObject = applycation.contestObject;
		
		initUI();
		// bindData must follow initUI because it fills layout_content, which initUI looks up.
		bindData();
	}
	
	
	@Override
	public void initUI() {
		setContentView(R.layout.appraisal);
		
		image_play = (ImageView) findViewById(R.id.image_play);
		text_play_name = (TextView) findViewById(R.id.text_play_name);
		text_identify_question  = (TextView) findViewById(R.id.text_identify_question);
		layout_content = (FrameLayout) findViewById(R.id.layout_content);
		scroll = (ScrollView) findViewById(R.id.scroll);
		
		appraisal_super_final = getLayoutInflater().inflate(R.layout.appraisal_super_final, null);
		
		appraisal_kaf_bouldering = getLayoutInflater().inflate(R.layout.appraisal_kaf_bouldering, null);
		appraisal_kaf_difficulty = getLayoutInflater().inflate(R.layout.appraisal_kaf_difficulty, null);
		appraisal_kaf_speed = getLayoutInflater().inflate(R.layout.appraisal_kaf_speed, null);
		
		appraisal_discovery_bouldering = getLayoutInflater().inflate(R.layout.appraisal_discovery_bouldering, null);
		
		// The contest's logo path is appended to a fixed site base, and the image loads into
		// image_play.
		ImageDownloader.download("http://www.contest-portal.example" + applycation.contestObject.cs_Logo1File, image_play);
		text_play_name.setText(applycation.contestObject.cs_Name);
		text_identify_question.setText(judgeQuestionObject.q_Name);
		
		
	}
	
	public void bindData() {
		String q_type = judgeQuestionObject.q_Type;
		String q_TakePart = judgeQuestionObject.q_TakePart;
		
		// Clearing first means repeated calls leave at most one appraisal view; a code matching no
		// branch leaves the area empty.
		layout_content.removeAllViews();
		
		if (q_TakePart.equals("304")) {
			AppraisalDiscoveryBouldering appraisalDiscoveryBouldering = new AppraisalDiscoveryBouldering(this);
			layout_content.addView(appraisalDiscoveryBouldering);
		} else if (q_TakePart.equals("303")) {
			// Within code 303, type 4 chooses the super final view and any other type the
			// bouldering view.
			if (q_type.equals("4")) {
				appraisalSuperFinal = new AppraisalSuperFinal(this);
				layout_content.addView(appraisalSuperFinal);
			} else {
				AppraisalKAFBouldering appraisalKAFBouldering = new AppraisalKAFBouldering(this);
				layout_content.addView(appraisalKAFBouldering);
			}
		} else if (q_TakePart.equals("301")) {
			// The difficulty and speed views are kept in fields so onActivityResult can write the
			// picked time into them.
			appraisalKAFDifficulty = new AppraisalKAFDifficulty(this);
			layout_content.addView(appraisalKAFDifficulty);
		} else if (q_TakePart.equals("302")) {
			appraisalKAFSpeed = new AppraisalKAFSpeed(this);
			layout_content.addView(appraisalKAFSpeed);
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String minute;
		String second;
		String millisecond;
		
		switch (requestCode) {
		case 1:
			// Only request 1 with result 1 is handled; for example, extras 5, 7 and 42 become
			// 05:07:042 on the time button.
			if (resultCode == 1) {
				minute = makeTimeText(data.getStringExtra("minute"),2);
				second = makeTimeText(data.getStringExtra("second"),2);
				millisecond = makeTimeText(data.getStringExtra("millisecond"),3);
				// Both checks run independently, so each of the two views that bindData has
				// created gets the same time.
				if (appraisalKAFDifficulty != null) {
					appraisalKAFDifficulty.minute = minute;
					appraisalKAFDifficulty.second = second;
					appraisalKAFDifficulty.millisecond = millisecond;
					appraisalKAFDifficulty.button_time.setText(String.format("%s:%s:%s", minute, second, millisecond));
				}
				if (appraisalKAFSpeed != null) {
					appraisalKAFSpeed.minute = minute;
					appraisalKAFSpeed.second = second;
					appraisalKAFSpeed.millisecond = millisecond;
					appraisalKAFSpeed.button_time.setText(String.format("%s:%s:%s", minute, second, millisecond));
				}
				
			}
			break;

		default:
			break;
		}
	}
	
	public void scrollEnd() {
		// Posted to the view's queue so the scroll runs after pending layout and reaches the
		// bottom of content just added.
		scroll.post(new Runnable() 
		{ 
		    public void run() 
		    { 
		        scroll.fullScroll(View.FOCUS_DOWN); 
		    } 
		}); 
	}
	
	// Left-pads the text with zeros up to the given length
	private String makeTimeText(String text, int iLength) {
		// text must not be null, since length() is called on it; text already at or over the
		// length is returned unchanged, e.g. "1234" at length 3.
		String sFin = text;
		if (text.length() < iLength) {
			// The bound uses the unchanged input length, so "7" with iLength 3 gets two zeros
			// prepended, giving "007".
			for(int i=0;i<iLength  - text.length();i++) {
				sFin = "0" + sFin;
			}
			return sFin;
		}
		return sFin;
	}
}
