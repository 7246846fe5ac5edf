/*
 * Collects a time as three separate text fields (minute, second, millisecond) and hands it back to
 * the calling activity. onCreate pre-fills the fields from the same three intent extras the result
 * uses. A single shared text watcher moves focus forward as each field fills up. Pressing OK pads
 * any empty field with zeros and finishes with result code 1.
 */
package com.veltavo.cerop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veltavo.cerop.R;
import com.mdj.liblary.util.Utility;

import org.apache.commons.lang3.StringUtils;

public class TimePickerActivity extends Activity {

    EditText edit_minute ;
    EditText edit_second ;
    EditText edit_milliSecond ;

    Button button_ok ;

    /**
     * This one watcher is attached to all three fields, so it tells them apart by which field has
     * focus, not by the field that fired.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Two characters complete a minute or second: focus moves from minute to second, or
            // from second to millisecond. Three characters in the focused millisecond field hides
            // the keyboard instead of moving focus.
            if (s.length() == 2)
            {
                if (edit_minute.isFocused())
                    edit_second.requestFocus();
                else if (edit_second.isFocused())
                    edit_milliSecond.requestFocus();
            }
            else if (s.length() == 3)
            {
                if (edit_milliSecond.isFocused())
                {
                    Utility.keyboardDown(TimePickerActivity.this, edit_milliSecond);
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_picker);

        edit_minute = (EditText) findViewById(R.id.edit_minute);
        edit_second = (EditText) findViewById(R.id.edit_second);
        edit_milliSecond = (EditText) findViewById(R.id.edit_milliSecond);

        button_ok = (Button) findViewById(R.id.button_ok);

        edit_minute.addTextChangedListener(textWatcher);
        edit_second.addTextChangedListener(textWatcher);
        edit_milliSecond.addTextChangedListener(textWatcher);

        String minute =  getIntent().getStringExtra("minute");
        String second =  getIntent().getStringExtra("second");
        String milliSecond =  getIntent().getStringExtra("millisecond");

        edit_minute.setText("");
        edit_second.setText("");
        edit_milliSecond.setText("");
        button_ok.setOnClickListener(buttonClick);

        // Incoming zero placeholders ("00", "000") are left blank so the user edits an empty
        // field; button_ok puts the placeholder back if the field is still empty.
        if(minute != null && !minute.equals("00") )
        {
            edit_minute.setText(minute);
        }
        if(second != null && !second.equals("00") )
        {
            edit_second.setText(second);
        }
        if(milliSecond != null && !milliSecond.equals("000") )
        {
            edit_milliSecond.setText(milliSecond);
        }

    }

    private void button_ok() {

        String minute = edit_minute.getText().toString();
        String second = edit_second.getText().toString();
        String milliSecond = edit_milliSecond.getText().toString();

        // Only empty fields are replaced; typed text is passed through unpadded. For example,
        // typing only 5 in seconds returns minute "00", second "5", millisecond "000".
        if (StringUtils.isEmpty(minute))
            minute = "00";

        if (StringUtils.isEmpty(second))
            second = "00";

        if (StringUtils.isEmpty(milliSecond))
            milliSecond = "000";

        Log.i("", String.format("minute : %s, second : %s, milliSecond : %s", minute, second, milliSecond));

        Intent intent = new Intent();

        intent.putExtra("minute", minute);
        intent.putExtra("second", second);
        intent.putExtra("millisecond", milliSecond);

        // The caller gets result code 1 with the extras under the same keys onCreate reads, so the
        // values can be passed straight back in next time.
        setResult(1, intent);
        finish();

    }

    View.OnClickListener buttonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is registered only on button_ok, but it still checks the view before
            // acting.
            if (v == button_ok)
            {
                button_ok();
            }
        }
    };

}
