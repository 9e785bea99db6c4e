/*
 * Setup screen that collects the time limit, the mode and the two player names, then launches
 * Timer. Choosing a mode resets the time to that mode's default, 00:04:00 for turn or 01:15:00 for
 * game. The time dialog edits temporary copies that only the Set button commits. On start, all
 * values go to Timer as string extras, the mode is taken from the checked radio button's tag, and
 * Timer.appRunning is cleared so an existing Timer rebuilds itself with them.
 */
package studio.jalrodex.bbca;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

public class TimerSetup extends drawerActivity {
    private TextView mTextViewSelectedTime;
    private NumberPicker mNumberPickerHours, mNumberPickerMinutes, mNumberPickerSeconds; //The time will be formated as 00:00:00, the NumberPickers will be used for change between 00:00:00
    private EditText editText_NameP1, editText_NameP2;
    private Dialog dDialog; //Dialog used to pick the time
    private Button btnTime;
    /**
     * HOURS, MINUTES and SECONDS are the committed time sent to Timer; the tmp fields hold
     * unconfirmed edits from the time dialog.
     */
    private int HOURS = 0, MINUTES = 4, SECONDS = 0, rbOption, tmpHours, tmpMinutes, tmpSeconds;
    private String TAG = "MyApp", mNameP1, mNameP2;
    private RadioGroup rgOption; //This is to know which radiobutton has been selected
    /**
     * Timer parses the checked radio button's tag and compares it with these values.
     */
    public final static int TIMER_MODE_TURN = 1, TIMER_MODE_GAME = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        editText_NameP1 = findViewById(R.id.editText_NameP1);
        editText_NameP2 = findViewById(R.id.editText_NameP2);

        btnTime = findViewById(R.id.btn_Time);
        btnTime.setText(String.format("%02d:%02d:%02d", HOURS, MINUTES, SECONDS)); //Shows the selected time on the button

        rgOption = findViewById(R.id.radioGroup_option); //Group of radiobutton
        // Picking a mode overwrites any custom time with that mode's default.
        rgOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.radioButton_game: //Simply refers the id assigned in the layout
                        HOURS=1;
                        MINUTES=15;
                        SECONDS=0;
                        btnTime.setText(String.format("%02d:%02d:%02d", HOURS, MINUTES, SECONDS));
                        break;
                    case R.id.radioButton_turn:
                        HOURS=0;
                        MINUTES=4;
                        SECONDS=0;
                        btnTime.setText(String.format("%02d:%02d:%02d", HOURS, MINUTES, SECONDS));
                        break;
                }
            }
        });
    }

    public void onClick_StartButton(View view){
        // The checked button's tag, not its id, carries the mode value sent to Timer.
        rbOption = rgOption.getCheckedRadioButtonId();  //Know what radiobutton is selected

        // An empty name falls back to the field's hint text.
        if(TextUtils.isEmpty(editText_NameP1.getText().toString())){
            mNameP1 = editText_NameP1.getHint().toString();
        }
        else{
            mNameP1 = editText_NameP1.getText().toString();
        }

        if(TextUtils.isEmpty(editText_NameP2.getText().toString())){
            mNameP2 = editText_NameP2.getHint().toString();
        }
        else{
            mNameP2 = editText_NameP2.getText().toString();
        }

        Intent intent = new Intent(TimerSetup.this, Timer.class); //In this, we asked for the intent to put another activity on the screen
        // Sent as strings because Timer reads them with parseInt.
        intent.putExtra("hours", Integer.toString(HOURS));
        intent.putExtra("minutes", Integer.toString(MINUTES));
        intent.putExtra("seconds", Integer.toString(SECONDS));
        intent.putExtra("option", findViewById(rbOption).getTag().toString());
        intent.putExtra("nameP1", mNameP1);
        intent.putExtra("nameP2", mNameP2);
        // With this flag an existing Timer instance is brought forward and receives onNewIntent
        // instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); //Bring an existing timer screen to the front
        // Cleared before startActivity so that Timer's onNewIntent sees false and recreates with
        // these extras.
        Timer.appRunning = false;
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Coming back here, e.g. from Timer's reset, marks the game as ended.
        Timer.appRunning = false;
    }

    public void onClick_TimeButton(View view){
        dDialog = new Dialog(this);
        dDialog.setContentView(R.layout.layout_time_picker);
        prepareTimeDialog();
        dDialog.show();
    }

    /**
     * Seeds the temporary values from the committed time, so the dialog opens on the current
     * selection. The pickers allow 0–4 hours and 0–59 minutes and seconds.
     */
    private void prepareTimeDialog() {
        tmpHours = HOURS;
        tmpMinutes = MINUTES;
        tmpSeconds = SECONDS;
        mTextViewSelectedTime = dDialog.findViewById(R.id.textView_SelectedTime);
        mTextViewSelectedTime.setText(String.format("%02d:%02d:%02d", tmpHours, tmpMinutes, tmpSeconds));

        //Hours numberpicker
        mNumberPickerHours = dDialog.findViewById(R.id.numberPicker_hours);
        mNumberPickerHours.setMinValue(0);
        mNumberPickerHours.setMaxValue(4);
        mNumberPickerHours.setValue(HOURS);
        mNumberPickerHours.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                tmpHours = i1; //i is the old value, i1 the new value
                mTextViewSelectedTime.setText(String.format("%02d:%02d:%02d", tmpHours, tmpMinutes, tmpSeconds));
            }
        });
        //Minutes numberpicker
        mNumberPickerMinutes = dDialog.findViewById(R.id.numberPicker_minutes);
        mNumberPickerMinutes.setMinValue(0);
        mNumberPickerMinutes.setMaxValue(59);
        mNumberPickerMinutes.setValue(MINUTES);
        mNumberPickerMinutes.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                tmpMinutes = i1;
                mTextViewSelectedTime.setText(String.format("%02d:%02d:%02d", tmpHours, tmpMinutes, tmpSeconds));
            }
        });
        //Seconds numberpicker
        mNumberPickerSeconds = dDialog.findViewById(R.id.numberPicker_seconds);
        mNumberPickerSeconds.setMinValue(0);
        mNumberPickerSeconds.setMaxValue(59);
        mNumberPickerSeconds.setValue(SECONDS);
        mNumberPickerSeconds.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                tmpSeconds = i1;
                mTextViewSelectedTime.setText(String.format("%02d:%02d:%02d", tmpHours, tmpMinutes, tmpSeconds));
            }
        });
    }

    public void onClick_SetTimeButton(View view){
        // Commits the dialog's temporary values as the time Start will send.
        HOURS = tmpHours;
        MINUTES = tmpMinutes;
        SECONDS = tmpSeconds;
        btnTime.setText(String.format("%02d:%02d:%02d", HOURS, MINUTES, SECONDS));
        dDialog.cancel();
    }

    public void onClick_CancelTimeButton(View view){
        // Discards edits by restoring the temporary values from the committed time.
        tmpHours = HOURS;
        tmpMinutes = MINUTES;
        tmpSeconds = SECONDS;
        dDialog.cancel();
    }
}
