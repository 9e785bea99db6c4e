/*
 * A two-player countdown clock screen. onCreate turns the string extras into a start time in
 * milliseconds. initiateVariables then gives both players that full time. The start button starts
 * or pauses the current player's CountDownTimer. Tapping the running player's card calls
 * changeTimer, which cancels that timer, starts the other player's timer and swaps the card
 * colours. In turn mode a handover refills the outgoing clock and banks its used time into a
 * running sum; in game mode each clock carries over between turns. The static appRunning flag,
 * cleared by TimerSetup, decides whether onNewIntent rebuilds the screen for a new game.
 */
package studio.jalrodex.bbca;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

public class Timer extends drawerActivity {
    private TextView mTextViewTimerP1, mTextViewTimerP2, mTextViewTimerSumP1, mTextViewTimerSumP2, mTextViewNameP1, mTextViewNameP2;
    private CountDownTimer mCountDownTimerP1, mCountDownTimerP2;
    private CardView mCardP1, mCardP2;
    private ImageButton mImgBtn_Start;
    /**
     * Holds the launching intent's extras; it must be set before initiateVariables reads the names
     * from it.
     */
    private Bundle extras;
    private Dialog dDialog;
    private String TAG = "MyApp", mNameP1, mNameP2;
    private boolean mTimeRunning = false; //This boolean is for whether the timer is running
    public static long mTimeLeftP1=0, mTimeLeftP2=0;  //This keeps the time the current player have left
    /**
     * The sum is the player's total used time; the bank is the used time carried in from earlier
     * turns, which each tick adds back when it rebuilds the sum.
     */
    private long mStartTime, mTimeSumP1, mTimeSumP2, mTimeBankP1, mTimeBankP2; //This keeps the time the player have used
    /**
     * mPlayerRunning is 1 or 2; mOption holds TimerSetup.TIMER_MODE_TURN or TIMER_MODE_GAME.
     */
    private int mPlayerRunning = 1, mOption, hours, minutes, seconds; //This tells us which player's timer is running
    /**
     * Static and shared with TimerSetup: false means a new game was requested, so the next intent
     * delivered here recreates the screen.
     */
    public static boolean appRunning;
    /**
     * True between onResume and onPause; onFinish posts a notification only while this is false.
     */
    private boolean isVisible;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        // Each extra is a decimal string put by TimerSetup; parseInt throws if it is missing or
        // not numeric.
        hours = Integer.parseInt(extras.getString("hours"));
        minutes = Integer.parseInt(extras.getString("minutes"));
        seconds = Integer.parseInt(extras.getString("seconds"));
        mOption = Integer.parseInt(extras.getString("option"));
        initiateVariables(); //Find the views and set the starting times and names

        // In game mode the clock is never refilled, so the used time is just the start time minus
        // what is left, and the sum views are hidden.
        if(mOption == TimerSetup.TIMER_MODE_GAME){
            mTextViewTimerSumP1.setVisibility(View.GONE);
            mTextViewTimerSumP2.setVisibility(View.GONE);
        }
        // Marks this game as active, so a later reorder to front keeps it instead of recreating.
        appRunning = true;
    }

    private void initiateVariables(){
        //Find all these views
        mTextViewTimerP1 = findViewById(R.id.textView_TimerP1);
        mTextViewTimerP2 = findViewById(R.id.textView_TimerP2);
        mTextViewTimerSumP1 = findViewById(R.id.textView_TimerSumP1);
        mTextViewTimerSumP2 = findViewById(R.id.textView_TimerSumP2);
        mImgBtn_Start = findViewById(R.id.imgBtn_Start);
        mTextViewNameP1 = findViewById(R.id.textView_NameP1);
        mTextViewNameP2 = findViewById(R.id.textView_NameP2);
        mCardP1 = findViewById(R.id.cardP1);
        mCardP2 = findViewById(R.id.cardP2);

        mNameP1 = extras.getString("nameP1");
        mNameP2 = extras.getString("nameP2");

        // Computed in int milliseconds, e.g. 1:15:00 gives 3,600,000 + 900,000 = 4,500,000; the
        // setup pickers' maximum of 4:59:59 still fits an int.
        mStartTime = (hours*60*60*1000) + (minutes * 60 * 1000) + (seconds * 1000); //Starting time
        // The static fields are overwritten here, so a recreated screen does not inherit the
        // previous game's values.
        mTimeLeftP2 = mTimeLeftP1 = mStartTime; //Countdown timer

        mTextViewTimerP1.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds)); //The 0 before the 2 pads the number with leading zeros
        mTextViewTimerSumP1.setText(String.format("%02d:%02d:%02d", 0, 0, 0));
        mTextViewTimerSumP2.setText(String.format("%02d:%02d:%02d", 0, 0, 0));
        mTextViewTimerP2.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds)); //A string will be formated with 3 arguements: hours, minutes, seconds, in place of their respective %d
        mTextViewNameP1.setText(mNameP1);
        mTextViewNameP2.setText(mNameP2);

        mCardP2.setCardBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorSecondary));
        mCardP1.setCardBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary)); //Initial card background colors, player 1 starts
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(!appRunning){
            appRunning = true;
            // The old game's clock is stopped, or it would keep writing the static times left.
            if(mTimeRunning) stopTimer(mPlayerRunning);
            // getIntent must return the new extras when recreate() runs onCreate again.
            setIntent(intent);
            recreate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    public void onBackPressed() {
        // The back press is deferred; leaving happens only in onClick_yesButton, which calls the
        // default back handling.
        dDialog = new Dialog(this);
        dDialog.setContentView(R.layout.layout_confirm); //Ask the user to confirm leaving
        dDialog.show();
    }

    public void onClick_yesButton(View view){
        super.onBackPressed();
        // A player's CountDownTimer exists only once that player has been started, hence the null
        // checks before stopping.
        if(mCountDownTimerP1 != null){
            stopTimer(1);
        }
        if(mCountDownTimerP2 != null){
            stopTimer(2);
        }
        // Marks the game as ended so a later launch of this screen rebuilds it with fresh
        // settings.
        appRunning = false;
        dDialog.dismiss();
    }

    public void onClick_noButton(View view){
        dDialog.dismiss();
    }

    public void onClick_StartButton(View view){
        if(mTimeRunning){
            stopTimer(mPlayerRunning);
            mImgBtn_Start.setImageResource(R.drawable.baseline_play_circle_outline_black_18dp);
            mTimeRunning = false;
        }
        else{
            // A cancelled CountDownTimer can't be resumed, so startTimer builds a new one from the
            // remaining time stored by the last tick.
            startTimer(mPlayerRunning); //PlayerRunning will be 1 at the beginning before the button has been clicked
            mImgBtn_Start.setImageResource(R.drawable.baseline_pause_circle_outline_black_18dp);
            mTimeRunning = true;
        }
    }

    public void onClick_ResetButton(View view){
        if(mCountDownTimerP1 != null){
            stopTimer(1);
        }
        if(mCountDownTimerP2 != null){
            stopTimer(2);
        }
        // Cleared before leaving so that, if this screen is reordered to the front again,
        // onNewIntent recreates it.
        appRunning = false;
        intent = new Intent(Timer.this, TimerSetup.class); //We refer to the outer class using "ClassName.this"
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); //Bring an existing setup screen to the front
        startActivity(intent);
        finish();
    }

    private void startTimer(int player){ //We need different instance for the two players
        //CountDownTimer has 2 methods to override: 1.onTick() is called every interval while counting down, and 2.onFinish() when the timer reaches zero
        if(player == 1){
            // Counts down from the stored remaining time with a tick every 1000 ms; onTick
            // receives the milliseconds still left.
            mCountDownTimerP1 = new CountDownTimer(mTimeLeftP1, 1000) {
                @Override
                public void onTick(long l) {
                    mTimeLeftP1 = l;
                    // The +1000 counts the second in progress as used: with a start of 240,000 and
                    // a tick at 239,998, the sum is 240,000 − 239,998 + 1,000 = 1,002, shown as
                    // 00:00:01 while the clock shows 00:03:59.
                    mTimeSumP1 = mStartTime - mTimeLeftP1 + 1000 + mTimeBankP1;
                    updateText(1, mTimeLeftP1, 0);
                    updateText(1, mTimeSumP1, 1);

                    // utils.vibrate is called with 200 while between 1.1 s and 4 s remain and with
                    // 500 under 1 s; ticks between 1,000 and 1,100 ms trigger neither.
                    if(l < 4000 && l > 1100){
                        utils.vibrate(getApplicationContext(), 200);
                    }
                    else if(l < 1000){
                        utils.vibrate(getApplicationContext(), 500);
                    }
                }
                @Override
                public void onFinish() {
                    // If the last tick still reported a second or more, that second is added to
                    // the sum. The bank gets the same 1000 so that later ticks, which rebuild the
                    // sum from the bank, keep it.
                    if(mTimeLeftP1 >= 1000){
                        mTimeSumP1 += 1000;
                        mTimeBankP1 += 1000;
                    }
                    // The last tick can leave a positive value, so the clock is forced to zero
                    // before it is shown.
                    mTimeLeftP1 = 0;
                    updateText(1, mTimeLeftP1, 0);
                    updateText(1, mTimeSumP1, 1);
                    if(!isVisible)
                        sendNotification();
                }
            }.start(); //Still need to call start()
        }
        else{
            // Mirrors the player 1 block using the P2 fields; a change to one block needs the same
            // change in the other.
            mCountDownTimerP2 = new CountDownTimer(mTimeLeftP2, 1000) {
                @Override
                public void onTick(long l) {
                    mTimeLeftP2 = l; //On every tick, store the remaining time
                    mTimeSumP2 = mStartTime - mTimeLeftP2 + 1000 + mTimeBankP2;
                    updateText(2, mTimeLeftP2, 0);
                    updateText(2, mTimeSumP2, 1);

                    if(l < 4000 && l > 1100){
                        utils.vibrate(getApplicationContext(), 200);
                    }
                    else if(l < 1000){
                        utils.vibrate(getApplicationContext(), 500);
                    }
                }
                @Override
                public void onFinish() {
                    if(mTimeLeftP2 >= 1000){
                        mTimeSumP2 += 1000;
                        mTimeBankP2 += 1000;
                    }
                    mTimeLeftP2 = 0;
                    updateText(2, mTimeLeftP2, 0);
                    updateText(2, mTimeSumP2, 1);
                    if(!isVisible)
                        sendNotification();
                }
            }.start();
        }
    }

    /**
     * Formats milliseconds as HH:MM:SS into the remaining-time view (option 0) or the sum view
     * (any other option) of the given player.
     */
    private void updateText(int player, long l, int option){
        //A value at or above the start time is shown one millisecond less, so a reset timer shows the start time
        if(l >= mStartTime)
            l = l-1;
        // E.g. 4,500,000 ms gives 4,500 s, so 0 s, 75 % 60 = 15 min and 1 h, shown as 01:15:00;
        // hours are not wrapped.
        int seconds = (int) (l /1000)%60;
        int minutes = (int)(l / (1000 * 60))%60;
        int hours = (int) ((l / (1000*60*60)));
        //Modulo means if it reaches that number, it will return to 0
        String timeLeftFormatted = String.format("%02d:%02d:%02d", hours, minutes, seconds);

        if(player == 1){
            if(option == 0)
                mTextViewTimerP1.setText(timeLeftFormatted);
            else
                mTextViewTimerSumP1.setText(timeLeftFormatted);
        }
        else{
            if(option == 0)
                mTextViewTimerP2.setText(timeLeftFormatted);
            else
                mTextViewTimerSumP2.setText(timeLeftFormatted);
        }
    }

    /**
     * The CountDownTimer for the given player must already exist. Clearing mTimeRunning here makes
     * every stop also mark the clock as paused.
     */
    private void stopTimer(int player){
        mTimeRunning = false;

        if(player == 1){
            mCountDownTimerP1.cancel(); //Stop the countdown timer
        }
        else{
            mCountDownTimerP2.cancel();
        }
    }

    public void onClick_imageViewP1(View view){
        if(mPlayerRunning == 1) { //Only the running player can hand over the turn
            changeTimer(1);
        }
    }

    public void onClick_imageViewP2(View view){
        if(mPlayerRunning == 2){
            changeTimer(2);
        }
    }

    /**
     * Passes the turn from the given player to the other. In turn mode the outgoing clock is
     * refilled and its used time banked; in game mode both clocks keep their remaining time.
     */
    private void changeTimer(int player){
        switch (mOption){
            case TimerSetup.TIMER_MODE_TURN:
                if(player == 1){
                    // One millisecond over the start time, so updateText shows the full time: with
                    // a start of 240,000, 240,001 is shown as 240,000, i.e. 00:04:00.
                    mTimeLeftP1 = mStartTime + 1;
                    updateText(player, mTimeLeftP1, 0);
                    mPlayerRunning = 2;
                    // Snapshots the sum from the last tick. E.g. after 30,000 banked, a next-turn
                    // tick at 239,998 gives 240,000 − 239,998 + 1,000 + 30,000 = 31,002, shown as
                    // 00:00:31.
                    mTimeBankP1 = mTimeSumP1;
                    if(mTimeRunning){
                        mCountDownTimerP1.cancel();
                        // The running timer is only swapped when the clock is running; while
                        // paused, the turn passes and no clock starts.
                        startTimer(2);
                    }
                }
                else{
                    mTimeLeftP2 = mStartTime + 1;
                    updateText(player, mTimeLeftP2, 0);
                    mPlayerRunning = 1;
                    mTimeBankP2 = mTimeSumP2;
                    if(mTimeRunning){
                        mCountDownTimerP2.cancel();
                        startTimer(1);
                    }
                }
                break;
            case TimerSetup.TIMER_MODE_GAME:
                if(player == 1){
                    mPlayerRunning = 2;
                    if(mTimeRunning){
                        mCountDownTimerP1.cancel();
                        startTimer(2);
                    }
                }
                else{
                    mPlayerRunning = 1;
                    if(mTimeRunning){
                        mCountDownTimerP2.cancel();
                        startTimer(1);
                    }
                }
                break;
        }
        // Runs after mPlayerRunning is updated, because changeColor picks the colours from it.
        changeColor();
    }

    /**
     * The active player's card gets the primary colour with secondary text; the waiting player's
     * card gets the inverse.
     */
    private void changeColor(){
        switch (mPlayerRunning){
            case 1:
                mCardP2.setCardBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorSecondary));
                mCardP1.setCardBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                mTextViewTimerP1.setTextColor(getResources().getColor(R.color.colorSecondary));
                mTextViewTimerSumP1.setTextColor(getResources().getColor(R.color.colorSecondary));
                mTextViewTimerP2.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTextViewTimerSumP2.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTextViewNameP1.setTextColor(getResources().getColor(R.color.colorSecondary));
                mTextViewNameP2.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 2:
                mCardP1.setCardBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorSecondary));
                mCardP2.setCardBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                mTextViewTimerP2.setTextColor(getResources().getColor(R.color.colorSecondary));
                mTextViewTimerP1.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTextViewTimerSumP1.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTextViewTimerSumP2.setTextColor(getResources().getColor(R.color.colorSecondary));
                mTextViewNameP2.setTextColor(getResources().getColor(R.color.colorSecondary));
                mTextViewNameP1.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    private void sendNotification(){
        // Set an explicit intent
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("ifNot", "not");
        // Opening the notification launches MainActivity with the "ifNot" extra; request code 0
        // means each call reuses the same pending intent slot.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // Build the notification
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.drawable.baseline_pause_circle_outline_black_18dp)
                .setContentTitle(getString(R.string.notificationTitle))
                .setContentText("")
                .setVibrate(new long[]{2})
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); //This is the interface to the notification manager which posts the notification

        // From Android O a notification needs a channel, so the channel is registered and its id
        // set on the builder before posting.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "channel-01";
            String name= "Demo";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(id,name, importance);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(id);
        }
        // Posted with id 0, so a second finished clock replaces the earlier notification rather
        // than adding another.
        notificationManager.notify(0, builder.build());

    }
}
