/*
 * Shows a layout with two radio groups and makes them act as one exclusive choice: checking a
 * button in either group clears whatever is checked in the other. Both listeners share the
 * clearOnly flag, so a clear done by one listener is not answered by the other listener clearing
 * back.
 */
package studio.jalrodex.bbca;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

public class ComplexRoll extends Fragment {

    RadioGroup rg_rollComplex;
    RadioGroup rg_rollComplex2;
    /**
     * True only while a listener is clearing the other group; clearCheck fires that group's own
     * listener, and the flag makes it skip, so the user's new choice is not wiped.
     */
    boolean clearOnly = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_complex_roll, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rg_rollComplex = getView().findViewById(R.id.rg_rollComplex);
        rg_rollComplex2 = getView().findViewById(R.id.rg_rollComplex2);

        rg_rollComplex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!clearOnly) {
                    // -1 means the other group has nothing checked, so there is nothing to clear.
                    if (rg_rollComplex2.getCheckedRadioButtonId() != -1) {
                        clearOnly = true;
                        rg_rollComplex2.clearCheck();
                        clearOnly = false;
                    }
                }
            }
        });

        rg_rollComplex2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!clearOnly) {
                    if (rg_rollComplex.getCheckedRadioButtonId() != -1) {
                        clearOnly = true;
                        rg_rollComplex.clearCheck();
                        clearOnly = false;
                    }
                }
            }
        });
    }
}
