/*
 * Fills the about screen's version and release-date text views with fixed strings once the base
 * activity's onCreate has run.
 */
package studio.jalrodex.bbca;

import android.os.Bundle;
import android.widget.TextView;

public class About extends drawerActivity {

    TextView tv_versionName;
    TextView tv_releaseDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set version name and release date
        tv_versionName = findViewById(R.id.tv_versionName);
        tv_releaseDate = findViewById(R.id.tv_releaseDate);

        // This is a literal, not read from BuildConfig.VERSION_NAME, so the two are kept equal by
        // hand.
        tv_versionName.setText("1.06");
        tv_releaseDate.setText("May 21st, 2021");
    }
}
