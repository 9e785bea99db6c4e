/*
 * Inflates the D6 page and makes its two action radio groups behave as one choice. When a button
 * in either group is checked, one shared listener clears the other group. The clearOnly flag keeps
 * that clearing from clearing the group just chosen.
 */
package studio.jalrodex.bbca;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

/**
 * D6 page: the roll and the action. The actions are split over two radio groups that act as one,
 * as in ComplexRoll.
 */
public class SimpleRoll extends Fragment {

    RadioGroup rg_action;
    RadioGroup rg_action2;
    /**
     * True only while clearCheck runs on the other group.
     */
    boolean clearOnly = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_simple_roll, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rg_action = view.findViewById(R.id.rg_action);
        rg_action2 = view.findViewById(R.id.rg_action2);

        RadioGroup.OnCheckedChangeListener clearOther = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioGroup other = (group == rg_action) ? rg_action2 : rg_action;
                // clearCheck fires this listener for the other group with -1, and its other would
                // then be the group just tapped. clearOnly makes that nested call do nothing.
                // Example: with Catch checked in rg_action2, tapping Pick-up in rg_action clears
                // rg_action2 once, and Pick-up stays checked.
                if (!clearOnly && other.getCheckedRadioButtonId() != -1) {
                    clearOnly = true;
                    other.clearCheck();
                    clearOnly = false;
                }
            }
        };
        rg_action.setOnCheckedChangeListener(clearOther);
        rg_action2.setOnCheckedChangeListener(clearOther);
    }
}
