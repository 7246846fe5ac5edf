/*
 * Lists the questions for the current contest and a referee id taken from the intent, and opens
 * the appraisal screen for a tapped question. A worker thread fetches the rows and sends a status
 * message to bindDataHandler, which toggles the empty text and list views and fills the list on
 * the main thread. The adapter shares that list, so adding rows and notifying refreshes the
 * display; a tap stores the chosen question in the application before AppraisalActivity starts.
 */
package com.veltavo.cerop.activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavo.cerop.MyApplycation;
import com.veltavo.cerop.R;
import com.veltavo.cerop.object.JudgeQuestionObject;
import com.veltavo.cerop.util.Webservice;
import com.mdj.liblary.util.Utility;

import java.util.ArrayList;

public class QuestionListActivity extends ListActivity {

	/**
	 * Obtained by casting the application context in firstSetting.
	 */
	MyApplycation applycation;

	ListView listView;
	TextView text_noData;

	QuestionListAdapter adapter;

	Dialog dialog;
	
	/**
	 * The same list object is handed to the adapter, so rows added here appear after
	 * notifyDataSetChanged.
	 */
	ArrayList<JudgeQuestionObject> list = new ArrayList<JudgeQuestionObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_list);
		// firstSetting has to run before bindData, which uses both the dialog and the application.
		firstSetting();
		initUI();
		bindData();
	}

	private void firstSetting() {
		applycation = (MyApplycation) getApplicationContext();
		dialog = Utility.DefaultProgressDialog(this);
	}

	private void initUI() {
		listView = getListView();
		text_noData = (TextView) findViewById(R.id.text_noData);

		adapter = new QuestionListAdapter(this, 0, list);
		listView.setAdapter(adapter);

	}

	private void bindData() {

		dialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {
				String lContestID = applycation.contestObject.cs_ContestID;
				
				String sRefereeID = getIntent().getStringExtra("sRefereeID");

				ArrayList<JudgeQuestionObject> temp = Webservice
						.GetQuestionList(lContestID, sRefereeID);
				
				// The status comes from the first row only. "1" hands the rows to the main thread,
				// which adds them to the adapter's list, "0" shows the no-data text, and an empty
				// reply shows the connection failure. Any other value sends no message.
				if (temp.size() > 0) {
					if ("1".equals(temp.get(0).isComplete)) {
						bindDataHandler.obtainMessage(1, temp).sendToTarget();
					} else if ("0".equals(temp.get(0).isComplete)) {
						bindDataHandler.sendEmptyMessage(0);
					}
				} else {

					bindDataHandler.sendEmptyMessage(-1);
				}
			}

		}).start();

	}

	/**
	 * Created during field initialisation on the main thread, so every message it gets is handled
	 * there and may touch views.
	 */
	private Handler bindDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialog.dismiss();
			switch (msg.what) {
			case -1:
				Utility.failServerConnect(QuestionListActivity.this);
				break;
			case 0:
				text_noData.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				break;
			case 1:
				text_noData.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);

				// Rows are appended to the existing list.
				list.addAll((ArrayList<JudgeQuestionObject>) msg.obj);
				adapter.notifyDataSetChanged();

				break;
			}
		}
	};

	class QuestionListAdapter extends ArrayAdapter<JudgeQuestionObject> {

		int resource;
		Context context;
		ArrayList<JudgeQuestionObject> list;

		public QuestionListAdapter(Context context, int resource,
				ArrayList<JudgeQuestionObject> objects) {

			super(context, resource, objects);
			this.context = context;
			this.resource = resource;
			list = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are reused, so the click listener is set again on every bind to point at the
			// object for the current position.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.question_list_row, null);
			}

			TextView text = (TextView) convertView.findViewById(R.id.text);
			final JudgeQuestionObject object = list.get(position);

			text.setText(object.q_Name);

			text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The chosen question is placed in the application before the next screen
					// starts.
					applycation.selectedQuestionObject = object;
					
					Intent intent=new Intent(context, AppraisalActivity.class);
					startActivity(intent);
				}
			});

			return convertView;
		}
	}
}
