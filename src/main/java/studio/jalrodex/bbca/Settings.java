/*
 * Builds two radio groups. The edition group is preset by comparing the inherited bbVer with the
 * 2016 string. The language group is filled at run time from the inherited languageMap, with one
 * button per entry tagged with its code. Each listener stores the choice with
 * utils.savePreferences and calls recreate, so the screen starts again and picks up the saved
 * value.
 */
package studio.jalrodex.bbca;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Map;

/**
 * Choice of the rules edition and of the language. Each change is saved and the screen is rebuilt
 * at once in the new edition or language.
 */
public class Settings extends drawerActivity {

    RadioGroup rg_bbVer;
    RadioGroup rg_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The languages the app ships strings for.
        if (languageMap.isEmpty()) {
            languageMap.put("English", "en");
            languageMap.put("Polski", "pl");
        }

        rg_bbVer = findViewById(R.id.rg_bbVer);
        // Any bbVer other than the 2016 string checks the 2020 button. The check runs before the
        // listener is set, so presetting it neither saves nor recreates.
        rg_bbVer.check(bbVer.equals(getResources().getString(R.string.bb2016)) ? R.id.rb_bb2016 : R.id.rb_bb2020);
        rg_bbVer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button's visible label is what gets stored as the edition, so that label
                // must equal the string bbVer is compared with.
                String version = ((RadioButton) findViewById(checkedId)).getText().toString();
                utils.savePreferences(Settings.this, utils.SELECTED_BBVER, version);
                recreate();
            }
        });

        rg_language = findViewById(R.id.rg_language);
        String language = utils.getPreferences(this, utils.SELECTED_LANGUAGE);
        for (Map.Entry<String, String> entry : languageMap.entrySet()) {
            RadioButton radioButton = new RadioButton(this);
            // A generated id lets check() below and findViewById(checkedId) in the listener find a
            // button created in code.
            radioButton.setId(RadioButton.generateViewId());
            radioButton.setText(entry.getKey());
            radioButton.setTag(entry.getValue());
            rg_language.addView(radioButton);
            // If the saved code matches no entry, no language button starts checked.
            if (entry.getValue().equals(language)) {
                rg_language.check(radioButton.getId());
            }
        }
        // Set after the loop, so checking the saved language while the buttons are built does not
        // fire a save and recreate.
        rg_language.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tag holds the code, for example "pl" for "Polski". localeManager builds its
                // Locale from this saved value.
                utils.savePreferences(Settings.this, utils.SELECTED_LANGUAGE, findViewById(checkedId).getTag().toString());
                recreate();
            }
        });
    }
}
