/*
 * Renders ranking rows for a ListView, choosing the row layout and the row object class from the
 * type and iScoreType strings given at construction. getView inflates the matching layout, casts
 * the list item at that position to the class that branch expects, and fills its text fields.
 * bindRank shows a medal icon for ranks 1 to 3 and plain text for any other rank. Rows alternate
 * between white and light grey backgrounds. Every row view is also recorded as a weak reference in
 * recycleList.
 */
package com.veltavo.cerop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavo.cerop.R;
import com.veltavo.cerop.object.DiscoveryBoulderingObject;
import com.veltavo.cerop.object.KAFBoulderingObject;
import com.veltavo.cerop.object.KAFDifficultyObject;
import com.veltavo.cerop.object.KAFSpeedObject;
import com.veltavo.cerop.object.SuperFinalObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends ArrayAdapter<Object> {

    Context context;
    int res;

    ArrayList<Object> list = new ArrayList<Object>();

    /**
     * These two strings are fixed for the adapter's lifetime, so every row of one adapter goes
     * through the same getView branch and expects the same object class.
     */
    String type = "";
    String iScoreType = "";

    /**
     * Holds only the convertView passed to the most recent getView call.
     */
    WeakReference<View> convertReference;

    /**
     * The list passed in backs both this adapter and the ArrayAdapter superclass, so changes made
     * to it are seen by both.
     */
    public RankAdapter(String type, String iScoreType, Context context, int textViewResourceId, ArrayList<Object> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.res = textViewResourceId;
        this.type = type;
        this.iScoreType = iScoreType;
        this.list = objects;
    }

    // 라벨 , 텍스트뷰가 있을텐데, 그값을 정의해보죠
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reading the reference straight back returns the same view, because the convertView
        // parameter still holds it for the rest of the call.
        convertReference = new WeakReference<View>(convertView);

        convertView = convertReference.get();
        try {

            // A view is inflated here only when none was recycled. Each iScoreType-specific case
            // is tested before the general case for the same type; otherwise the general case
            // would always match first.
            if (convertView == null) {

                if (type.equals("303") && iScoreType.equals("4")) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.rank_row_superfinal, null);
                } else if (type.equals("303")){
                    convertView = LayoutInflater.from(context).inflate(R.layout.rank_row_bouldering, null);
                } else if (type.equals("301") && "1".equals(iScoreType)) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.rank_row_difficulty_first, null);
                } else if (type.equals("301")) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.rank_row_difficulty, null);
                } else if (type.equals("304") && "2".equals(iScoreType)) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.rank_row_discovery_team, null);
                } else if (type.equals("304")) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.rank_row_discovery, null);
                } else if (type.equals("302")){
                    convertView = LayoutInflater.from(context).inflate(R.layout.rank_row_speed, null);
                }

            }

            // A reference is added on every call, including calls that reuse a view. Because the
            // references are weak, the list does not keep row views alive.
            recycleList.add(new WeakReference<View>(convertView));

            LinearLayout layout_content = null;
            ImageView image_view = null;
            TextView text_rank = null;
            TextView text_number = null;
            TextView text_name = null;
            TextView text_team = null;
            TextView text_time = null;

            TextView text_Q1S1 = null;
            TextView text_Q1S2 = null;
            TextView text_Q2S1 = null;
            TextView text_Q2S2 = null;

            TextView text_BA = null;
            TextView text_B = null;
            TextView text_TA = null;
            TextView text_T = null;
            TextView text_CB = null;


            TextView text_score = null;

            TextView text_City = null;
            TextView text_Team = null;

            // The binding branches repeat the layout choice from above. Only the super-final
            // branch binds into convertView as it is; every other branch inflates a new row and
            // binds into that. Each branch casts the item to its own class, so the list must hold
            // only objects of the class the adapter's type expects, or the cast throws.
            if (type.equals("303") && iScoreType.equals("4")) {
                layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
                image_view = (ImageView) convertView.findViewById(R.id.image_view);
                text_rank = (TextView) convertView.findViewById(R.id.text_rank);
                text_name = (TextView) convertView.findViewById(R.id.text_name);
                text_number = (TextView) convertView.findViewById(R.id.text_number);

                text_score = (TextView) convertView.findViewById(R.id.text_score);
                text_Team = (TextView) convertView.findViewById(R.id.text_Team);

                SuperFinalObject object = (SuperFinalObject) list.get(position);

                // The region is added in parentheses only when it is non-empty. For example, name
                // "A" with region "B" displays "A (B)", and name "A" with region "" displays "A".
                String sName = object.cp_Name;

                if (!"".equals(object.cp_SoSocSido))
                    sName += " (" + object.cp_SoSocSido + ")";

                bindRank(object.RowNum, text_rank, image_view);

                text_name.setText(sName);
                text_number.setText(object.cp_CPVID);

                text_score.setText(object.RealScore);
                text_Team.setText(object.cp_SoSocTeam);

            } else if (type.equals("303")) {

                convertView = LayoutInflater.from(context).inflate(R.layout.rank_row_bouldering, null);

                layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
                image_view = (ImageView) convertView.findViewById(R.id.image_view);
                text_rank = (TextView) convertView.findViewById(R.id.text_rank);
                text_name = (TextView) convertView.findViewById(R.id.text_name);
                text_number = (TextView) convertView.findViewById(R.id.text_number);

                text_BA = (TextView) convertView.findViewById(R.id.text_BA);
                text_B = (TextView) convertView.findViewById(R.id.text_B);
                text_TA = (TextView) convertView.findViewById(R.id.text_TA);
                text_T = (TextView) convertView.findViewById(R.id.text_T);
                text_CB = (TextView) convertView.findViewById(R.id.text_CB);

                KAFBoulderingObject object = (KAFBoulderingObject) list.get(position);

                String sName = object.cp_Name;

                if (!"".equals(object.cp_SoSocSido))
                    sName += " (" + object.cp_SoSocSido + ")";

                bindRank(object.RowNum, text_rank, image_view);

                text_name.setText(sName);
                text_number.setText(object.cp_CPVID);

                text_BA.setText(object.qs_BA);
                text_B.setText(object.qs_B);
                text_TA.setText(object.qs_TA);
                text_T.setText(object.qs_T);

                text_CB.setText(object.CB);


            } else if (type.equals("301") && "1".equals(iScoreType)) {

                convertView = LayoutInflater.from(context).inflate(R.layout.rank_row_difficulty_first, null);

                layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
                image_view = (ImageView) convertView.findViewById(R.id.image_view);
                text_rank = (TextView) convertView.findViewById(R.id.text_rank);
                text_name = (TextView) convertView.findViewById(R.id.text_name);
                text_number = (TextView) convertView.findViewById(R.id.text_number);

                text_Q1S1 = (TextView) convertView.findViewById(R.id.text_Q1S1);
                text_Q1S2 = (TextView) convertView.findViewById(R.id.text_Q1S2);
                text_Q2S1 = (TextView) convertView.findViewById(R.id.text_Q2S1);
                text_Q2S2 = (TextView) convertView.findViewById(R.id.text_Q2S2);

                text_score = (TextView) convertView.findViewById(R.id.text_score);

                KAFDifficultyObject object = (KAFDifficultyObject) list.get(position);

                bindRank(object.RowNum, text_rank, image_view);

                String sName = object.cp_Name;

                if (!"".equals(object.cp_SoSocSido))
                    sName += " (" + object.cp_SoSocSido + ")";

                text_name.setText(sName);
                text_number.setText(object.cp_CPVID);

                text_score.setText(object.RealScore);

                text_Q1S1.setText(object.Q1S1);
                text_Q1S2.setText(object.Q1S2);
                text_Q2S1.setText(object.Q2S1);
                text_Q2S2.setText(object.Q2S2);

            } else if (type.equals("301")) {

                convertView = LayoutInflater.from(context).inflate(R.layout.rank_row_difficulty, null);

                layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
                image_view = (ImageView) convertView.findViewById(R.id.image_view);
                text_rank = (TextView) convertView.findViewById(R.id.text_rank);
                text_name = (TextView) convertView.findViewById(R.id.text_name);
                text_number = (TextView) convertView.findViewById(R.id.text_number);

                text_time = (TextView) convertView.findViewById(R.id.text_time);
                text_score = (TextView) convertView.findViewById(R.id.text_score);
                text_CB = (TextView) convertView.findViewById(R.id.text_CB);

                text_City = (TextView) convertView.findViewById(R.id.text_City);
                text_Team = (TextView) convertView.findViewById(R.id.text_Team);

                KAFDifficultyObject object = (KAFDifficultyObject) list.get(position);

                String sName = object.cp_Name;

                if (!"".equals(object.cp_SoSocSido))
                    sName += " (" + object.cp_SoSocSido + ")";

                bindRank(object.RowNum, text_rank, image_view);

                text_name.setText(sName);
                text_number.setText(object.cp_CPVID);


                text_score.setText(object.RealScore);
                text_time.setText(object.qs_Time);

                text_CB.setText(object.CB);

            } else if (type.equals("304") && "2".equals(iScoreType)) {
                // The team variant shows the team name with the region, and the team score, in
                // place of a person's name and number.
                convertView = LayoutInflater.from(context).inflate(R.layout.rank_row_discovery_team, null);

                layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
                image_view = (ImageView) convertView.findViewById(R.id.image_view);
                text_rank = (TextView) convertView.findViewById(R.id.text_rank);

                text_team = (TextView) convertView.findViewById(R.id.text_team);
                text_number = (TextView) convertView.findViewById(R.id.text_number);
                text_score = (TextView) convertView.findViewById(R.id.text_score);

                DiscoveryBoulderingObject object = (DiscoveryBoulderingObject) list.get(position);

                bindRank(object.RowNum, text_rank, image_view);

                String sTeamName = object.cp_SoSocTeam;

                if (!"".equals(object.cp_SoSocSido))
                    sTeamName += " (" + object.cp_SoSocSido + ")";

                text_team.setText(sTeamName);
                // Teal, RGB (0, 153, 153); the individual discovery branch uses the same colour
                // for its team column.
                text_team.setTextColor(Color.rgb(0x00, 0x99, 0x99));

                text_score.setText(object.sTeamScore);


            } else if (type.equals("304")) {

                convertView = LayoutInflater.from(context).inflate(R.layout.rank_row_discovery, null);

                layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
                image_view = (ImageView) convertView.findViewById(R.id.image_view);
                text_rank = (TextView) convertView.findViewById(R.id.text_rank);
                text_name = (TextView) convertView.findViewById(R.id.text_name);
                text_number = (TextView) convertView.findViewById(R.id.text_number);

                text_City = (TextView) convertView.findViewById(R.id.text_City);
                text_Team = (TextView) convertView.findViewById(R.id.text_Team);

                text_score = (TextView) convertView.findViewById(R.id.text_score);

                DiscoveryBoulderingObject object = (DiscoveryBoulderingObject) list.get(position);

                bindRank(object.RowNum, text_rank, image_view);

                String sName = object.cp_Name;

                if (!"".equals(object.cp_SoSocSido))
                    sName += " (" + object.cp_SoSocSido + ")";

                text_name.setText(sName);
                text_number.setText(object.cp_CPVID);

                text_score.setText(object.sScore);
                text_Team.setText(object.cp_SoSocTeam);
                text_Team.setTextColor(Color.rgb(0x00, 0x99, 0x99));

            } else if (type.equals("302")) {

                convertView = LayoutInflater.from(context).inflate(R.layout.rank_row_speed, null);

                layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
                image_view = (ImageView) convertView.findViewById(R.id.image_view);
                text_rank = (TextView) convertView.findViewById(R.id.text_rank);
                text_number = (TextView) convertView.findViewById(R.id.text_number);
                text_name = (TextView) convertView.findViewById(R.id.text_name);
                text_team = (TextView) convertView.findViewById(R.id.text_team);
                text_time = (TextView) convertView.findViewById(R.id.text_time);

                KAFSpeedObject object = (KAFSpeedObject) list.get(position);

                bindRank(object.RowNum, text_rank, image_view);

                String sName = object.cp_Name;

                if (!"".equals(object.cp_SoSocSido))
                    sName += " (" + object.cp_SoSocSido + ")";

                text_number.setText(object.cp_CPVID);
                text_name.setText(sName);
                text_team.setText(object.cp_SoSocTeam);
                text_time.setText(object.qs_Time);

            }

            // Backgrounds alternate by position: 0 and 2 are white, 1 and 3 are #f2f2f2, whatever
            // layout was used.
            if (position % 2 == 0) {
                layout_content.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                layout_content.setBackgroundColor(Color.parseColor("#f2f2f2"));
            }

        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the adapter asks for garbage collection, then calls getView
            // again with whatever convertView holds at that moment. That may be a row this call
            // already inflated. An error in the retry is caught the same way by the inner call.
            System.gc();
            convertView = getView(position, convertView, parent);
        }

        return convertView;
    }

    /**
     * Receives one weak reference per getView call; no code here ever reads from it or clears it.
     */
    List<WeakReference<View>> recycleList = new ArrayList<WeakReference<View>>();

    /**
     * The rank arrives as a string and is compared as text, so "1", "2" and "3" select the
     * icon_1st, icon_2nd and icon_3rd drawables. For example, "12" is shown as the text "12" with
     * the image hidden. Both views have their visibility set in every case, so a recycled row that
     * once showed a medal shows plain text again.
     */
    private void bindRank(String rank, TextView text_rank, ImageView image_view) {

        if (rank.equals("1")) {
            text_rank.setVisibility(View.GONE);
            image_view.setVisibility(View.VISIBLE);
            image_view.setImageResource(R.drawable.icon_1st);
        } else if (rank.equals("2")) {
            text_rank.setVisibility(View.GONE);
            image_view.setVisibility(View.VISIBLE);
            image_view.setImageResource(R.drawable.icon_2nd);
        } else if (rank.equals("3")) {
            text_rank.setVisibility(View.GONE);
            image_view.setVisibility(View.VISIBLE);
            image_view.setImageResource(R.drawable.icon_3rd);
        } else {
            image_view.setVisibility(View.GONE);
            text_rank.setVisibility(View.VISIBLE);
            text_rank.setText(rank);
        }
    }

}
