/*
 * Tests the match clock from TimerSetup to Timer. The setup screen picks game or turn mode, a time
 * from a picker dialog and the names, and its Start button opens Timer with those choices. Timer
 * shows each player's countdown and used-time sum. Tapping a player's card hands the turn over,
 * and one image button starts and pauses the clock. Time passes only by idling the main looper, so
 * every clock value follows from those durations. The tests also cover the time-up notification,
 * reopening a running timer from home, and the back-button confirmation; Timer.appRunning is reset
 * before each test.
 */
package studio.jalrodex.bbca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    /**
     * P1 holds the first player's countdown and sum views, and CLOCKS lists all four in the order
     * the texts are compared.
     */
    static final int[] P1 = {R.id.textView_TimerP1, R.id.textView_TimerSumP1};
    static final int[] CLOCKS = {P1[0], P1[1], R.id.textView_TimerP2, R.id.textView_TimerSumP2};

    @Before
    public void noGameRunning() {
        // A static flag outlives a test, so it is cleared and each test starts with no timer
        // marked running.
        Timer.appRunning = false;
    }

    static String shown(drawerActivity activity, int... ids) {
        String texts = "";
        for (int id : ids) {
            texts += " " + ((TextView) activity.findViewById(id)).getText();
        }
        // Texts are joined with single spaces, and trim drops the space in front of the first one.
        return texts.trim();
    }

    static void idle(long millis) {
        // Advances the looper's clock by this time and runs every message due in that span, which
        // is how the clocks tick in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the button so labelled (the layouts give these buttons no ids). */
    static void tap(View root, String label) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may carry the label, and the label serves as the failure message.
        assertEquals(label, 1, views.size());
        views.get(0).performClick();
    }

    /** Types a value into a picker of the time dialog, as a user edits it. */
    static void pick(int picker, int value) {
        // Edits the picker's first child, its text field, and then moves focus away so the picker
        // takes the typed value.
        EditText input = (EditText) ((NumberPicker) dialog().findViewById(picker)).getChildAt(0);
        input.requestFocus();
        input.setText(Integer.toString(value));
        input.clearFocus();
    }

    static ActivityController<Timer> start(TimerSetup setup) {
        tap(setup.getWindow().getDecorView(), "Start");
        // Builds Timer from the intent that Start recorded, so it gets the chosen mode, time and
        // names.
        return Robolectric.buildActivity(Timer.class, shadowOf(setup).getNextStartedActivity()).setup();
    }

    static String drawerTimer(drawerActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.layout_drawer);
        drawer.openDrawer(GravityCompat.START, false);
        // Picks the drawer's timer item and returns the short class name of the screen it starts:
        // Timer or the setup screen.
        activity.<NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(R.id.timer, 0);
        MainActivityTest.settle(drawer);
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void gameThenFiveSecondTurnGameCountsDownHandsOverAndNotifies() {
        TimerSetup setup = Robolectric.buildActivity(TimerSetup.class).setup().get();
        setup.findViewById(R.id.radioButton_game).performClick();
        // Game mode presets 1 hour 15 minutes per player.
        assertEquals("01:15:00", shown(setup, R.id.btn_Time));
        Timer game = start(setup).get();
        // In game mode both used-time sums are hidden.
        assertEquals(View.GONE, game.findViewById(R.id.textView_TimerSumP1).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.textView_TimerSumP2).getVisibility());
        game.findViewById(R.id.imgBtn_Start).performClick();
        idle(2000);
        game.findViewById(R.id.cardP1).performClick();
        idle(1000);
        // Game mode: each player keeps his clock across turns.
        assertEquals("01:14:58 01:14:59", shown(game, R.id.textView_TimerP1, R.id.textView_TimerP2));
        // Reset closes the timer and starts the setup screen again.
        tap(game.getWindow().getDecorView(), "Reset");
        assertTrue(game.isFinishing());
        assertEquals(".TimerSetup", shadowOf(game).getNextStartedActivity().getComponent().getShortClassName());

        setup.findViewById(R.id.radioButton_turn).performClick();
        // Turn mode presets four minutes.
        assertEquals("00:04:00", shown(setup, R.id.btn_Time));
        ((EditText) setup.findViewById(R.id.editText_NameP1)).setText("Ann");
        setup.findViewById(R.id.btn_Time).performClick();
        pick(R.id.numberPicker_minutes, 0);
        pick(R.id.numberPicker_seconds, 5);
        tap(dialog(), "Set");
        // The dialog sets 0 minutes and 5 seconds, and hours stay at 0.
        assertEquals("00:00:05", shown(setup, R.id.btn_Time));

        ActivityController<Timer> controller = start(setup);
        Timer timer = controller.get();
        // The second name was left alone, so it shows the default "Away coach".
        assertEquals("Ann Away coach", shown(timer, R.id.textView_NameP1, R.id.textView_NameP2));
        // Before the start, each countdown shows the full turn and each sum shows zero.
        assertEquals("00:00:05 00:00:00 00:00:05 00:00:00", shown(timer, CLOCKS));
        ImageButton go = timer.findViewById(R.id.imgBtn_Start);
        go.performClick();
        // While running, the button shows the pause icon.
        assertEquals(R.drawable.baseline_pause_circle_outline_black_18dp, shadowOf(go.getDrawable()).getCreatedFromResId());
        idle(2000);
        // The fake clock ticks on whole seconds (3 s left); the used time counts the second in progress.
        assertEquals("00:00:03 00:00:03 00:00:05 00:00:00", shown(timer, CLOCKS));
        // Tapping the running player's card ends that turn: the countdown returns to the full 5
        // seconds and the other player's clock starts.
        timer.findViewById(R.id.cardP1).performClick();
        idle(1000);
        // One second later the second player has 4 s left and 2 s used, counting the second in
        // progress, while the first player's sum stays at 3.
        assertEquals("00:00:05 00:00:03 00:00:04 00:00:02", shown(timer, CLOCKS));
        // Hands the turn back to the first player, whose clock then restarts from 5 seconds.
        timer.findViewById(R.id.cardP2).performClick();

        // Hidden, the first player's new turn runs out: 3 + 5 seconds used, and a notification.
        controller.pause();
        // The clock keeps running while the activity is paused, and the countdown stops at zero
        // even though six seconds pass.
        idle(6000);
        assertEquals("00:00:00 00:00:08 00:00:05 00:00:02", shown(timer, CLOCKS));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The first notification posted is the time-up one.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Time is up!", notification.extras.getString(Notification.EXTRA_TITLE));
        // Its tap opens home, which brings the running timer forward as it was.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The notification opens MainActivity, which at once starts Timer again.
        Intent forward = shadowOf(Robolectric.buildActivity(MainActivity.class, open).setup().get()).getNextStartedActivity();
        assertEquals(".Timer", forward.getComponent().getShortClassName());
        // REORDER_TO_FRONT brings the existing Timer forward, which is why the same controller
        // receives the intent.
        assertTrue((forward.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        controller.newIntent(forward).resume();
        // Runs whatever resuming posted before the clocks are read.
        idle(0);
        assertEquals("00:00:00 00:00:08", shown(controller.get(), P1));
    }

    @Test
    public void pauseKeepsTheTimeAndOnlyTheRunningCardHandsOver() {
        // The default setup is turn mode with four minutes per turn.
        Timer timer = start(Robolectric.buildActivity(TimerSetup.class).setup().get()).get();
        ImageButton go = timer.findViewById(R.id.imgBtn_Start);
        go.performClick();
        idle(2000);
        timer.findViewById(R.id.cardP2).performClick();
        idle(1000);
        // Tapping the other player's card did nothing. After 3 s the first player has 03:57 left
        // and 4 s used, counting the second in progress, and the second player is untouched.
        assertEquals("00:03:57 00:00:04 00:04:00 00:00:00", shown(timer, CLOCKS));

        go.performClick();
        // Paused, the button shows the play icon, and the five idle seconds that follow leave the
        // clock unchanged.
        assertEquals(R.drawable.baseline_play_circle_outline_black_18dp, shadowOf(go.getDrawable()).getCreatedFromResId());
        idle(5000);
        assertEquals("00:03:57 00:00:04", shown(timer, P1));
        go.performClick();
        idle(1000);
        // One second of running adds one second used.
        assertEquals("00:03:56 00:00:05", shown(timer, P1));

        // Handed over while paused, the turn's used time still counts in the next turn.
        go.performClick();
        // With the clock paused, tapping the first player's card hands the turn over; the clock
        // then resumes and the second player's card hands it back.
        timer.findViewById(R.id.cardP1).performClick();
        go.performClick();
        timer.findViewById(R.id.cardP2).performClick();
        idle(1000);
        // The first player's turn restarts from 4:00, so one second gives 03:59, and the sum goes
        // from 5 to 6.
        assertEquals("00:03:59 00:00:06", shown(timer, P1));
    }

    @Test
    public void cancelKeepsTheTimeNewStartStopsTheOldClockAndBackAsks() {
        ActivityController<TimerSetup> setupController = Robolectric.buildActivity(TimerSetup.class).setup();
        TimerSetup setup = setupController.get();
        setup.findViewById(R.id.btn_Time).performClick();
        // Two hours are picked, but Cancel discards them.
        pick(R.id.numberPicker_hours, 2);
        tap(dialog(), "Cancel");
        assertEquals("00:04:00", shown(setup, R.id.btn_Time));

        ActivityController<Timer> controller = start(setup);
        controller.get().findViewById(R.id.imgBtn_Start).performClick();
        idle(3000);
        // While a game runs, the drawer's timer item leads to Timer rather than to the setup
        // screen.
        assertEquals(".Timer", drawerTimer(controller.get()));

        // Home's timer row brings the setup forward; its Start rebuilds the Timer, whose old clock
        // must not run on into the new game.
        controller.pause().stop();
        // Delivers a new intent to the existing setup screen, as happens when it is brought
        // forward.
        setupController.newIntent(new Intent());
        tap(setup.getWindow().getDecorView(), "Start");
        // The same Timer instance receives the new start intent. The five idle seconds that follow
        // must not move the new clock before it is started.
        controller.newIntent(shadowOf(setup).getNextStartedActivity());
        idle(0);
        Timer timer = controller.start().resume().get();
        idle(5000);
        timer.findViewById(R.id.imgBtn_Start).performClick();
        idle(0);
        // Just after the start the clock reads 03:59, so neither the old game's time nor the idle
        // seconds carried over.
        assertEquals("00:03:59", shown(timer, R.id.textView_TimerP1));

        timer.onBackPressed();
        // "No" keeps the game open, and "Yes" closes the timer.
        tap(dialog(), "No");
        assertFalse(timer.isFinishing());
        timer.onBackPressed();
        tap(dialog(), "Yes");
        assertTrue(timer.isFinishing());
        // Once the timer is closed, the drawer's timer item leads to the setup screen.
        assertEquals(".TimerSetup", drawerTimer(setup));
    }
}
