/*
 * Computes and shows the chance that a sequence of dice rolls all succeed, both without and with
 * one team reroll, and combines the sequences of several players. Each press of the add button
 * reads the roll from the selected tab, appends its per-roll chance to the list for its action and
 * skill state, and rescores that list with calculateCategory, calculateComplex or calculateBlock.
 * It then gathers every non-empty pair with buildFinalSequence and merges them with
 * calculateResult. The lists, result pairs, finalSequence and playerNumber are fields shared by
 * the click handlers. prepareActivity must run first, because the handlers use the views it binds.
 */
package studio.jalrodex.bbca;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.text.NumberFormat;
import java.util.ArrayList;

public class Calculator extends drawerActivity {

    // Initiating variables
    int rb_complexChosen, rb_actionChosen;
    RadioGroup rg_roll, rg_action, rg_rollComplex, rg_action2, rg_rollComplex2, rg_dice;
    RadioButton
            rb_dodge, rb_catch, rb_pickup, rb_pass, rb_gfi, rb_other,
            rb_rollToDisplay, rb_actionToDisplay;
    CheckBox
            cb_dodge, cb_catch, cb_pass, cb_surehand, cb_surefeet,
            cb_loner, cb_skull, cb_bothDown, cb_push, cb_powPush, cb_pow;
    String resultToDisplay, rollChanceString, actionString, blockSuccessToDisplay;
    TabAdapter tabadapter;
    TabLayout tabLayout;
    ViewPager viewPager;

    //Initiating ArrayList
    private ArrayList<Float>
            dodgeSequence = new ArrayList<>(),
            dodgeSequenceRR = new ArrayList<>(),
            pickupSequence = new ArrayList<>(),
            pickupSequenceRR = new ArrayList<>(),
            passSequence = new ArrayList<>(),
            passSequenceRR = new ArrayList<>(),
            gfiSequence = new ArrayList<>(),
            gfiSequenceRR = new ArrayList<>(),
            otherSequence = new ArrayList<>(),
            catchSequence = new ArrayList<>(),
            catchSequenceRR = new ArrayList<>(),
            complexSequence = new ArrayList<>(),
            blockSequence = new ArrayList<>();

    /**
     * finalSequence holds the current player's non-empty category pairs, and allPlayerSequence
     * holds the finished pair of each earlier player.
     */
    private ArrayList<float[]>
            finalSequence = new ArrayList<>(),
            allPlayerSequence = new ArrayList<>(),
            allPlayerSequenceTmp = new ArrayList<>();

    /**
     * Set to exactly two fraction digits in prepareActivity, so 0.75 shows as 75.00% in the
     * default locale's style.
     */
    NumberFormat percentFormat = NumberFormat.getPercentInstance();

    /**
     * 1-based; shown as "#n" in the label and written into each sequence entry.
     */
    int playerNumber = 1;
    TextView tv_sequence, tv_chanceWithoutRR, tv_chanceWithRR, tv_playerNumber;
    boolean hasSkill;

    /**
     * Each array is a pair: index 0 is the chance without a reroll and index 1 the chance with
     * one. A fresh new float[2] is all zeros, which buildFinalSequence treats as a category with
     * no rolls yet.
     */
    float[]
            dodgeResult = new float[2],
            dodgeResultRR = new float[2],
            pickupResult = new float[2],
            pickupResultRR = new float[2],
            passResult = new float[2],
            passResultRR = new float[2],
            gfiResult = new float[2],
            gfiResultRR = new float[2],
            otherResult = new float[2],
            catchResult = new float[2],
            catchResultRR = new float[2],
            complexResult = new float[2],
            blockResult = new float[2],
            finalResult = new float[2],
            allPlayerResult = new float[2];

    float rollChance;
    /**
     * diceNumber comes from a button tag and may be zero or negative (see calculateBlock);
     * blockSuccess counts good block faces, from 0 to 6.
     */
    int diceNumber, blockSuccess;

    private static final String TAG = "MyApp";

    // Launching Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prepareActivity();
    }

    /**
     * Binds the skill boxes, action buttons and result views that the later handlers use directly,
     * links the tabs and pager, and starts both results at 0.00%.
     */
    private void prepareActivity(){
        rb_dodge = findViewById(R.id.rb_dodge);
        rb_pass = findViewById(R.id.rb_pass);
        // rb_gfi is bound to R.id.rb_surefeet, the same id onClick_addBtn switches on to fill the
        // gfi lists.
        rb_gfi = findViewById(R.id.rb_surefeet);
        rb_catch = findViewById(R.id.rb_catch);
        rb_other = findViewById(R.id.rb_other);
        rb_pickup = findViewById(R.id.rb_pickup);

        cb_dodge = findViewById(R.id.cb_dodge);
        cb_surehand = findViewById(R.id.cb_surehand);
        cb_pass = findViewById(R.id.cb_pass);
        cb_surefeet = findViewById(R.id.cb_surefeet);
        cb_catch = findViewById(R.id.cb_catch);
        cb_loner = findViewById(R.id.cb_loner);

        tv_sequence = findViewById(R.id.tv_sequence);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // The tab count is read from the layout, and the selected tab position later picks the
        // case in onClick_addBtn.
        tabadapter = new TabAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(tabadapter);
        // The two listeners keep the pager and tabs in step both ways: swiping selects the tab,
        // and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tv_chanceWithoutRR = findViewById(R.id.tv_chanceWithoutRR);
        tv_chanceWithRR = findViewById(R.id.tv_chanceWithRR);
        tv_playerNumber = findViewById(R.id.tv_playerNumber);

        tv_playerNumber.setText("#"+Integer.toString(playerNumber));

        percentFormat.setMaximumFractionDigits(2);
        percentFormat.setMinimumFractionDigits(2);
        setChance(tv_chanceWithoutRR, 0f);
        setChance(tv_chanceWithRR, 0f);
    }

    // Set Chance
    private void setChance(TextView tv, float chance){
        resultToDisplay = percentFormat.format(chance);
        tv.setText(resultToDisplay);
    }

    // Calculate result with one Reroll
    private float calculateResultOneRR(ArrayList<Float> probArr, ArrayList<Float> weightedArr){

        float result = 0;

        for (int i = 0; i < probArr.size(); i++) {
            float tmpResult = weightedArr.get(i);
            for (int j = 0; j < probArr.size(); j++) {

                if (i != j){
                    tmpResult *= probArr.get(j);
                }
            }

            result += tmpResult;
        }

        return result;
    }

    // Calculate the chance of success of a category with potential rerolls
    private float[] calculateCategory(ArrayList<Float> probArr, boolean hasSkill, boolean isLoner){

        float allSuccessProb = 1;
        float result, resultRR;

        // todo check if isLoner works properly
        float loner = 1;
        if (isLoner)
            loner = 0.5f;

        float[] resultArr = new float[2];
        ArrayList<Float> weightedArr = new ArrayList<>();
        ArrayList<Float> weightedArrLone = new ArrayList<>();

        // Build arrays with probabilities of failing then succeeding and the chance that all rolls succeed
        for (int i = 0; i < probArr.size(); i++) {
            weightedArr.add(i, (1 - probArr.get(i)) * probArr.get(i));
            weightedArrLone.add(i, weightedArr.get(i) * loner);
            allSuccessProb *= probArr.get(i);
        }

        // Reroll result calculated depending if player has skill or not
        // OneRR = chance that only one roll was a failure (needed for skills)
        // allSuccessProb = chance that all rolls were successful

        if (!hasSkill){ // Result : no reroll
            // Without the skill only the team reroll can rescue a roll, and only one failed roll,
            // so each roll adds a single Loner-weighted term.
            result = allSuccessProb;

            // Result : One team Reroll
            resultRR = allSuccessProb + calculateResultOneRR(probArr, weightedArrLone);
        }
        else {
            // Result : Only One Failure
            result = allSuccessProb;

            // Result : One Reroll
            result += calculateResultOneRR(probArr, weightedArr);

            // With a single roll the skill already covers its only failure, so resultRR equals
            // result, p + (1-p)p; with p = 0.5 both are 0.75.
            if (probArr.size() == 1) {
                resultRR = allSuccessProb + weightedArr.get(0);
            }
            else{
            // Result : Two Rerolls, for all combinations
            float rr = 0;
            // Each unordered pair i<j is one way for two rolls to fail: one is recovered by the
            // skill and the other by the team reroll, so Loner weights the pair term.
            for (int i = 0; i < probArr.size() - 1; i++) {
                for (int j = i + 1; j < probArr.size(); j++) {
                    // Case with no matching probabilities
                    float tmpRR = weightedArr.get(i) * weightedArr.get(j) * loner;
                    // Case with only two rolls and two probabilities
                    if (probArr.size() == 2) {
                        // With exactly two rolls, the single-failure cases are added into the pair
                        // term here instead of through calculateResultOneRR. Example p = {0.5,
                        // 0.5}: w = 0.25 each, tmpRR = 0.0625 + 0.125 + 0.125 = 0.3125, and
                        // resultRR = 0.25 + 0.3125 = 0.5625, while result is 0.5.
                        tmpRR += weightedArr.get(i) * probArr.get(j) + weightedArr.get(j) * probArr.get(i);
                    } else { // Case with 3 or more rolls
                        // With three or more rolls, the pair term must also require every roll
                        // outside the pair to succeed.
                        for (int k = 0; k < probArr.size(); k++) {
                            if ((k != i) && (k != j))
                                tmpRR = probArr.get(k) * tmpRR;
                        }
                    }
                    rr += tmpRR;
                }
            }
            resultRR = allSuccessProb + rr;
            // For three or more rolls the single-failure cases were not in the pair loop, so they
            // are added here.
            if (probArr.size() > 2) {
                resultRR += calculateResultOneRR(probArr, weightedArr);
            }
            }
        }

        resultArr[0] = result;
        resultArr[1] = resultRR;
        return resultArr;
    }

    /**
     * 2D6 rolls get no reroll handling: both entries are the product of all chances, so a 2D6
     * category adds no reroll gain in calculateResult. Example chances 7/36 and 18/36 give about
     * 0.0972 in both entries.
     */
    private float[] calculateComplex(ArrayList<Float> probArr){

        float tmpResult = 1;
        float[] resultArr = new float[2];

        for (int i = 0; i < probArr.size(); i++) {
            tmpResult *= probArr.get(i);
        }

        resultArr[0] = tmpResult;
        resultArr[1] = tmpResult;

        return resultArr;
    }

    /**
     * Collects the category pairs in a fixed order and skips any whose first entry is 0. Untouched
     * categories still hold the zeroed new float[2], so only categories with rolls are kept. A new
     * list is returned on each call, so the caller must reassign its field.
     */
    private ArrayList<float[]> buildFinalSequence(
            float[] dodgeResult, float[] dodgeResultRR, float[] pickupResult,
            float[] pickupResultRR, float[] passResult, float[] passResultRR,
            float[] gfiResult, float[] gfiResultRR, float[] otherResult,
            float[] catchResult, float[] catchResultRR, float[] complexResult,
            float[] blockSuccess) {

        // Create array of all actions added so far
        ArrayList<float[]> finalSequence = new ArrayList<>();
        if (dodgeResult[0] != 0)
            finalSequence.add(dodgeResult);
        if (dodgeResultRR[0] != 0)
            finalSequence.add(dodgeResultRR);
        if (pickupResult[0] != 0)
            finalSequence.add(pickupResult);
        if (pickupResultRR[0] != 0)
            finalSequence.add(pickupResultRR);
        if (passResult[0] != 0)
            finalSequence.add(passResult);
        if (passResultRR[0] != 0)
            finalSequence.add(passResultRR);
        if (gfiResult[0] != 0)
            finalSequence.add(gfiResult);
        if (gfiResultRR[0] != 0)
            finalSequence.add(gfiResultRR);
        if (otherResult[0] != 0)
            finalSequence.add(otherResult);
        if (catchResult[0] != 0)
            finalSequence.add(catchResult);
        if (catchResultRR[0] != 0)
            finalSequence.add(catchResultRR);
        if (blockSuccess[0] != 0)
            finalSequence.add(blockSuccess);
        if (complexResult[0] != 0)
            finalSequence.add(complexResult);

        return finalSequence;
    }

    // Calculate the chance of success of the whole sequence
    private float[] calculateResult(ArrayList<float[]> finalSequence){

        float[] finalResult = new float[2];
        float result = 1;
        float resultRR = 0;
        float tmpResultRR;

        // Result for all Succeed
        for (int i = 0; i < finalSequence.size(); i++) {
            result *= finalSequence.get(i)[0];
            tmpResultRR = finalSequence.get(i)[1] - finalSequence.get(i)[0];
            for (int j = 0; j < finalSequence.size(); j++) {
                if (j == i)
                    continue;
                tmpResultRR *= finalSequence.get(j)[0];
            }
            resultRR += tmpResultRR;
        }

        finalResult[0] = result;
        finalResult[1] = resultRR + result;

        return finalResult;
    }

    // When player clicks on “+” button
    public void onClick_addBtn(View view) {

        switch (tabLayout.getSelectedTabPosition()) {
            case 0: // D6
            {
                rg_roll = findViewById(R.id.rg_roll);
                // The checked roll button's tag is parsed as a number and divided by 6, so a tag
                // of 4 gives about 0.667.
                rollChance = Float.parseFloat(findViewById(rg_roll.getCheckedRadioButtonId()).getTag().toString()) / 6f;
                rg_action = findViewById(R.id.rg_action);
                rg_action2 = findViewById(R.id.rg_action2);

                // The actions are split over two radio groups; the first group's checked id wins,
                // and otherwise the second group's id is used.
                if (rg_action.getCheckedRadioButtonId() != -1)
                    rb_actionChosen = rg_action.getCheckedRadioButtonId();
                else
                    rb_actionChosen = rg_action2.getCheckedRadioButtonId();

                // Update correct ArrayList to keep track of Sequence
                switch (rb_actionChosen) {
                    case R.id.rb_dodge:
                        // A checked skill box sends the roll to the RR list, which is scored with
                        // hasSkill true; otherwise the plain list is scored with false. Both
                        // branches rescore the whole list and replace the previous pair.
                        if (cb_dodge.isChecked()) {
                            dodgeSequenceRR.add(rollChance);
                            dodgeResultRR = calculateCategory(dodgeSequenceRR, cb_dodge.isChecked(), cb_loner.isChecked());
                        } else {
                            dodgeSequence.add(rollChance);
                            dodgeResult = calculateCategory(dodgeSequence, cb_dodge.isChecked(), cb_loner.isChecked());
                        }
                        hasSkill = cb_dodge.isChecked();
                        break;

                    case R.id.rb_pickup:
                        if (cb_surehand.isChecked()) {
                            pickupSequenceRR.add(rollChance);
                            pickupResultRR = calculateCategory(pickupSequenceRR, cb_surehand.isChecked(), cb_loner.isChecked());
                        } else {
                            pickupSequence.add(rollChance);
                            pickupResult = calculateCategory(pickupSequence, cb_surehand.isChecked(), cb_loner.isChecked());
                        }
                        hasSkill = cb_surehand.isChecked();
                        break;

                    case R.id.rb_pass:
                        if (cb_pass.isChecked()) {
                            passSequenceRR.add(rollChance);
                            passResultRR = calculateCategory(passSequenceRR, cb_pass.isChecked(), cb_loner.isChecked());
                        } else {
                            passSequence.add(rollChance);
                            passResult = calculateCategory(passSequence, cb_pass.isChecked(), cb_loner.isChecked());
                        }
                        hasSkill = cb_pass.isChecked();
                        break;

                    case R.id.rb_surefeet:
                        if (cb_surefeet.isChecked()) {
                            gfiSequenceRR.add(rollChance);
                            gfiResultRR = calculateCategory(gfiSequenceRR, cb_surefeet.isChecked(), cb_loner.isChecked());
                        } else {
                            gfiSequence.add(rollChance);
                            gfiResult = calculateCategory(gfiSequence, cb_surefeet.isChecked(), cb_loner.isChecked());
                        }
                        hasSkill = cb_surefeet.isChecked();
                        break;

                    case R.id.rb_catch:
                        if (cb_catch.isChecked()) {
                            catchSequenceRR.add(rollChance);
                            catchResultRR = calculateCategory(catchSequenceRR, cb_catch.isChecked(), cb_loner.isChecked());
                        } else {
                            catchSequence.add(rollChance);
                            catchResult = calculateCategory(catchSequence, cb_catch.isChecked(), cb_loner.isChecked());
                        }
                        hasSkill = cb_catch.isChecked();
                        break;

                    // Rolls in the other category are always scored without a skill, though Loner
                    // still applies.
                    case R.id.rb_other:
                        otherSequence.add(rollChance);
                        otherResult = calculateCategory(otherSequence, false, cb_loner.isChecked());
                        hasSkill = false;
                        break;
                }

                // Build String for Sequence
                rb_rollToDisplay = findViewById(rg_roll.getCheckedRadioButtonId());
                rollChanceString = rb_rollToDisplay.getText().toString();
                rb_actionToDisplay = findViewById(rb_actionChosen);
                actionString = rb_actionToDisplay.getText().toString();

                buildString(";", "D6", rollChanceString, actionString, hasSkill, 0, cb_loner.isChecked(), playerNumber);
            }
            break;

            case 1: // 2D6
            {
                rg_rollComplex = findViewById(R.id.rg_rollComplex);
                rg_rollComplex2 = findViewById(R.id.rg_rollComplex2);

                //todo make sure it adds ";" in between actions

                if (rg_rollComplex.getCheckedRadioButtonId() != -1)
                    rb_complexChosen = rg_rollComplex.getCheckedRadioButtonId();
                else
                    rb_complexChosen = rg_rollComplex2.getCheckedRadioButtonId();

                // 2D6 tags are divided by 36, the number of two-dice outcomes.
                rollChance = Float.parseFloat(findViewById(rb_complexChosen).getTag().toString()) / 36f;
                complexSequence.add(rollChance);
                complexResult = calculateComplex(complexSequence);

                rb_rollToDisplay = findViewById(rb_complexChosen);
                rollChanceString = rb_rollToDisplay.getText().toString();

                buildString(";", "2D6", rollChanceString, null, false, 0, false, playerNumber);
            }
            break;

            case 2: // Block Dice
            {
                //todo actually categorize block rolling and add recent updates

                rg_dice = findViewById(R.id.rg_dice);
                // The number of block dice comes from the checked button's tag and is passed to
                // calculateBlock unchanged.
                diceNumber = Integer.parseInt(findViewById(rg_dice.getCheckedRadioButtonId()).getTag().toString());

                cb_skull = findViewById(R.id.cb_skull);
                cb_bothDown = findViewById(R.id.cb_bothDown);
                cb_push = findViewById(R.id.cb_push);
                cb_powPush = findViewById(R.id.cb_powPush);
                cb_pow = findViewById(R.id.cb_pow);

                boolean skull = cb_skull.isChecked();
                boolean bothDown = cb_bothDown.isChecked();
                boolean push = cb_push.isChecked();
                boolean powPush = cb_powPush.isChecked();
                boolean pow = cb_pow.isChecked();

                blockSuccess = calculateBlockSuccess(skull, bothDown, push, powPush, pow);

                // With no face ticked, nothing is added and the method returns before the sequence
                // text or the displayed chances are touched.
                if (blockSuccess < 1)
                    return;

                // The count of good faces is shown as a target, so 4 good faces display as 3+ (7 -
                // 4).
                blockSuccessToDisplay = (7-blockSuccess)+"+";

                // The block chance joins its own list and is scored like a category with no skill,
                // so the team reroll and Loner can apply to it.
                blockSequence.add(calculateBlock(diceNumber, blockSuccess));
                blockResult = calculateCategory(blockSequence, false, cb_loner.isChecked());

                buildString(";", getString(R.string.block_action), blockSuccessToDisplay, null, false, diceNumber, cb_loner.isChecked(), playerNumber);
            }
            break;

        }

        // Disable skills after first action is added to the sequence
        if (finalSequence.size() == 0)
            setSkillsEnabled(false);

        // Rebuilt from every pair on each press, so an updated category replaces its old pair
        // instead of being counted twice.
        finalSequence = buildFinalSequence(dodgeResult,
                dodgeResultRR,
                pickupResult,
                pickupResultRR,
                passResult,
                passResultRR,
                gfiResult,
                gfiResultRR,
                otherResult,
                catchResult,
                catchResultRR,
                complexResult,
                blockResult
                );

        finalResult = calculateResult(finalSequence);

        Log.d(TAG, "allPlayerSequence.size: "+allPlayerSequence.size());
        Log.d(TAG, "allPlayerSequenceTmp.size: "+allPlayerSequenceTmp.size());
        // With no earlier players the current pair is shown as it is. Otherwise the pair is merged
        // with a copy of the stored players, so allPlayerSequence only gains the current player on
        // a player change.
        if (allPlayerSequence.size() == 0) {
            setChance(tv_chanceWithoutRR, finalResult[0]);
            setChance(tv_chanceWithRR, finalResult[1]);
        }
        else{
            ArrayList<float[]> playerSequences = new ArrayList<>(allPlayerSequence);
            playerSequences.add(finalResult);
            allPlayerResult = calculateResult(playerSequences);
            setChance(tv_chanceWithoutRR, allPlayerResult[0]);
            setChance(tv_chanceWithRR, allPlayerResult[1]);
        }


    }

    /**
     * Appends one entry to the sequence text: the separator, skipped on the first entry, then "
     * #player (action) dieText", then optional skill and Loner notes. The player number is taken
     * from the field. Example: empty text, player 1, a 2D6 roll with a null action gives " #1
     * (2D6) " followed by the roll label.
     */
    private void buildString(String separator, String dieType, String dieText, String action, boolean withSkill, int diceNumber, boolean hasLoner, int playerNumber){

        String sequence, tmpString;

        sequence = tv_sequence.getText().toString();

        if (action == null)
            action = dieType;

        // Callers pass 0 for D6 and 2D6 rolls, which leaves the action unchanged; a block roll
        // with 2 dice gets " 2D" appended.
        if (diceNumber != 0)
            action += " "+diceNumber+"D";

        if (sequence.isEmpty()){
            tmpString = " #"+this.playerNumber+" ("+action+") "+dieText;
        }
        else
            tmpString = sequence+separator+" #"+this.playerNumber+" ("+action+") "+dieText;

        if (withSkill)
            tmpString += " with Skill";

        if (hasLoner)
            tmpString += " with Loner";

        tv_sequence.setText(tmpString);
    }

    /**
     * Clears the text, every list and the stored players, re-enables the skill boxes through
     * resetSequence, shows 0.00% and returns to player 1.
     */
    public void onClick_btnReset(View view){
        tv_sequence.setText("");
        resetSequence();
        setChance(tv_chanceWithoutRR, 0f);
        setChance(tv_chanceWithRR,0f);
        allPlayerSequence = new ArrayList<>();
        allPlayerResult = new float[2];

        playerNumber = 1;
        tv_playerNumber.setText("#"+playerNumber);

    }

    /**
     * Replaces every list and pair with new empty ones, so buildFinalSequence sees zeroed pairs
     * again. The sequence text is not cleared here, so the next player's entries continue the same
     * line.
     */
    private void resetSequence() {

        dodgeResult = new float[2];
        dodgeResultRR = new float[2];
        dodgeSequence = new ArrayList<>();
        dodgeSequenceRR = new ArrayList<>();

        pickupResult = new float[2];
        pickupResultRR = new float[2];
        pickupSequence = new ArrayList<>();
        pickupSequenceRR = new ArrayList<>();

        passResult = new float[2];
        passResultRR = new float[2];
        passSequence = new ArrayList<>();
        passSequenceRR = new ArrayList<>();

        gfiResult = new float[2];
        gfiResultRR = new float[2];
        gfiSequence = new ArrayList<>();
        gfiSequenceRR = new ArrayList<>();

        otherResult = new float[2];
        otherSequence = new ArrayList<>();

        catchResult = new float[2];
        catchResultRR = new float[2];
        catchSequence = new ArrayList<>();
        catchSequenceRR = new ArrayList<>();

        complexResult = new float[2];
        complexSequence = new ArrayList<>();

        blockResult = new float[2];
        blockSequence = new ArrayList<>();

        finalSequence = new ArrayList<>();
        finalResult = new float[2];

        setSkillsEnabled(true);
    }

    /**
     * Acts only once the current player has at least one scored action. It stores that player's
     * finalResult pair for the combined total, advances playerNumber and starts a fresh sequence
     * with the skills enabled again.
     */
    public void onClick_changePlayer(View view){

        if (finalSequence.size() > 0) {

            allPlayerSequence.add(finalResult);
            playerNumber++;

            resetSequence();
            tv_playerNumber.setText("#" + Integer.toString(playerNumber));
        }

    }

    /**
     * Covers all five skill boxes and Loner, which are the options that change how
     * calculateCategory scores a roll.
     */
    private void setSkillsEnabled(boolean value){
        cb_dodge.setEnabled(value);
        cb_catch.setEnabled(value);
        cb_pass.setEnabled(value);
        cb_surefeet.setEnabled(value);
        cb_surehand.setEnabled(value);
        cb_loner.setEnabled(value);
    }

    /**
     * p is the number of good faces divided by 6. A positive nDice gives the chance that at least
     * one die shows a good face: each die adds (1-result)*p, which equals 1-(1-p)^n; with p = 0.5
     * and n = 2 this goes 0.5, then 0.75. A zero or negative nDice requires each of the -nDice
     * dice to be good, giving p^(-n); n = -2 gives 0.25 and n = 0 gives 1.
     */
    private float calculateBlock(int nDice, int minimumSuccess){

        float probSuccess = (float) minimumSuccess/6;
        float result;

        // If nDice > 0 -> P = 1-((1-probSuccess)^nDice)
        // If nDice <= 0 -> P = probSuccess^(-nDice)

        if (nDice > 0) {
            result = 0f;
            for (int i = 0; i < nDice; i++) {
                result += (1f - result) * probSuccess;
            }
        }
        else{
            result = 1f;
            for (int i = 0; i < nDice*-1; i++) {
                result = result * probSuccess;
            }
        }
        return result;
    }

    /**
     * Adds up the ticked faces, with push counting twice. The weights sum to 6, which matches the
     * divisor in calculateBlock, so ticking push and pow gives 3.
     */
    private int calculateBlockSuccess(boolean skull, boolean bothDown, boolean push, boolean powPush, boolean pow){

        int result = 0;

        if (skull)
            result = result + 1;
        if (bothDown)
            result = result + 1;
        if (push)
            result = result + 2;
        if (powPush)
            result = result + 1;
        if (pow)
            result = result + 1;

        return result;
    }

}
