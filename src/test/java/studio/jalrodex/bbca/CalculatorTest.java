package studio.jalrodex.bbca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Percentages are the code's NumberFormat in the English locale: two decimals, e.g. 8/9 = "88.89%". */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    Calculator calc;

    /** Opens Calculator as home row 3 does. */
    void start() {
        MainActivity home = MainActivityTest.start(MainActivity.class, "BB2020");
        ((ListView) home.findViewById(R.id.lv_mainList)).performItemClick(null, 3, 3);
        // Robolectric records the start without running it, so the test builds the activity from
        // the intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        calc = Robolectric.buildActivity(Calculator.class, intent).setup().get();
    }

    void tab(int position) {
        ((TabLayout) calc.findViewById(R.id.tabLayout)).getTabAt(position).select();
        // Runs the posted page switch before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tick(int... ids) {
        for (int id : ids) calc.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the activity's button with this label ("+", "Next player", "Reset"). */
    void press(String label) {
        // Fails when no plain button has the label, or when its click reaches no listener.
        assertTrue(label, press(calc.findViewById(R.id.frame_content), label));
    }

    static boolean press(View v, String label) {
        // CompoundButton is excluded because CheckBox and RadioButton extend Button and could
        // share a label.
        if (v instanceof Button && !(v instanceof CompoundButton) && ((Button) v).getText().toString().equals(label))
            return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (press(((ViewGroup) v).getChildAt(i), label)) return true;
        return false;
    }

    String text(int id) {
        return ((TextView) calc.findViewById(id)).getText().toString();
    }

    /**
     * The texts must match exactly, including the sequence's leading space.
     */
    void expect(String sequence, String without, String with) {
        assertEquals(sequence, text(R.id.tv_sequence));
        assertEquals(without, text(R.id.tv_chanceWithoutRR));
        assertEquals(with, text(R.id.tv_chanceWithRR));
    }

    boolean skillsEnabled() {
        // Dodge and Loner are used together as the sign that the skill boxes are unlocked.
        return calc.findViewById(R.id.cb_dodge).isEnabled() && calc.findViewById(R.id.cb_loner).isEnabled();
    }

    @Test
    public void sequenceOverThreeTabsThenReset() {
        start();
        // Starting choices: 3+ and Dodge on D6, 7+ on 2D6, 1D on block.
        expect("", "0.00%", "0.00%");
        assertEquals("#1", text(R.id.tv_playerNumber));
        press("+");
        // 3+ = tag 4 -> p = 4/6 = 2/3; team reroll: p + (1-p)p = 2/3 + 2/9 = 8/9.
        expect(" #1 (Dodge) 3+", "66.67%", "88.89%");
        assertFalse(skillsEnabled());

        tab(1);
        press("+");
        // 7+ = 21/36 = 7/12, no reroll: 2/3 * 7/12 = 7/18; with: 7/18 + (8/9 - 2/3) * 7/12 = 28/54.
        expect(" #1 (Dodge) 3+; #1 (2D6) 7+", "38.89%", "51.85%");

        tab(2);
        tick(R.id.rb_dice2, R.id.cb_pow, R.id.cb_powPush);
        // Rounded: 35/162 = 0.21605 gives "21.60%" and 1120/2916 = 0.38409 gives "38.41%".
        press("+");
        // 2 faces: p = 1/3, two dice: 1 - (2/3)^2 = 5/9; 7/18 * 5/9 = 35/162.
        // Block with reroll: 5/9 + 4/9 * 5/9 = 65/81; gains times the others' plain chances:
        // 2/9 * 7/12 * 5/9 + 20/81 * 7/18 = 490/2916; 35/162 + 490/2916 = 1120/2916.
        expect(" #1 (Dodge) 3+; #1 (2D6) 7+; #1 (Block 2D) 5+", "21.60%", "38.41%");

        press("Reset");
        expect("", "0.00%", "0.00%");
        assertTrue(skillsEnabled());
    }

    @Test
    public void skillRerollAndLonerHalvingTheTeamReroll() {
        start();
        tick(R.id.cb_dodge);
        press("+");
        // Skill reroll: 2/3 + 2/9 = 8/9 both ways; a single roll has no second reroll.
        expect(" #1 (Dodge) 3+ with Skill", "88.89%", "88.89%");
        press("+");
        // Two skilled rolls, w = (1-p)p = 2/9: p^2 + 2wp = 20/27; team reroll adds w^2 = 4/81 -> 64/81.
        expect(" #1 (Dodge) 3+ with Skill; #1 (Dodge) 3+ with Skill", "74.07%", "79.01%");

        press("Reset");
        tick(R.id.cb_dodge, R.id.cb_loner, R.id.rb_roll4); // unticks Dodge, ticks Loner
        press("+");
        // 4+ = 1/2; Loner halves the team reroll: 1/2 + 1/2 * 1/4 = 5/8.
        expect(" #1 (Dodge) 4+ with Loner", "50.00%", "62.50%");
    }

    @Test
    public void negativeDiceCountAndBlockWithNoFace() {
        start();
        tab(2);
        press("+");
        // No face ticked: nothing recorded, shown or locked.
        expect("", "0.00%", "0.00%");
        assertTrue(skillsEnabled());

        tick(R.id.rb_dice2against, R.id.cb_push, R.id.cb_pow);
        press("+");
        // 3 faces = 1/2; the defender chooses of two dice, both must succeed: 1/4;
        // team reroll: 1/4 + 3/4 * 1/4 = 7/16.
        expect(" #1 (Block -2D) 4+", "25.00%", "43.75%");
    }

    @Test
    public void nextPlayerCombinesBothPlayers() {
        start();
        // The home-row start puts player #1 at three taps: "+", tab, press.
        press("Next player");
        // Ignored while player #1 has no roll.
        assertEquals("#1", text(R.id.tv_playerNumber));
        press("+");
        press("Next player");
        assertEquals("#2", text(R.id.tv_playerNumber));
        // A new player unlocks the skills again.
        assertTrue(skillsEnabled());
        tick(R.id.rb_roll4);
        press("+");
        // #1: [2/3, 8/9], #2: [1/2, 3/4]; plain 1/3; gains 2/9 * 1/2 + 1/4 * 2/3 = 5/18 -> 11/18.
        expect(" #1 (Dodge) 3+; #2 (Dodge) 4+", "33.33%", "61.11%");
        press("Reset");
        assertEquals("#1", text(R.id.tv_playerNumber));
    }

    @Test
    public void actionGroupsActAsOne() {
        start();
        RadioGroup first = calc.findViewById(R.id.rg_action), second = calc.findViewById(R.id.rg_action2);
        tick(R.id.rb_catch);
        // Catch is in the second group, so ticking it clears the first group's starting choice.
        assertEquals(-1, first.getCheckedRadioButtonId());
        press("+");
        tick(R.id.rb_pickup);
        // Going back to the first group clears Catch in turn.
        assertEquals(-1, second.getCheckedRadioButtonId());
        assertEquals(R.id.rb_pickup, first.getCheckedRadioButtonId());
        press("+");
        // Catch then pick-up, 3+ each, no skill: (2/3)^2 = 4/9; gains 2 * 2/9 * 2/3 = 8/27 -> 20/27.
        expect(" #1 (Catch) 3+; #1 (Pick-up) 3+", "44.44%", "74.07%");
    }
}
