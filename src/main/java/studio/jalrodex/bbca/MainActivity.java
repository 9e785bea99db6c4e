/*
 * Main menu that lists the app's tools and opens the activity for a tapped row. When started with
 * an ifNot extra, it first brings the Timer activity forward. The row labels come from one of two
 * string arrays picked by bbVer, and a click listener matching that array maps positions 0 to 7 to
 * activity classes. The two maps share positions 0 to 6 and differ only at 7: Ranking for bb2016
 * and Nuffle otherwise. Every launch reuses the intent field and adds
 * FLAG_ACTIVITY_REORDER_TO_FRONT, so a running instance is moved to the front instead of a new one
 * being stacked.
 */
package studio.jalrodex.bbca;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends drawerActivity {

    private String TAG = "MyApp";

    private ArrayList<String> mApplicationNames;
    private ListView mListView;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Only the presence of the key matters; its value is never read.
        if (extras != null && extras.containsKey("ifNot")) {
            Intent toTimer = new Intent(getApplicationContext(), studio.jalrodex.bbca.Timer.class);
            // Reorder-to-front brings an existing Timer instance forward, keeping its state,
            // rather than starting a second one.
            toTimer.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(toTimer);
        }


        // Any version string other than bb2016 falls to the bb2020 list.
        if (bbVer.equals(getResources().getString(R.string.bb2016))) {
            mApplicationNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.sa_applications_bb2016)));
        } else {
            mApplicationNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.sa_applications_bb2020)));
        }


        applicationListArrayAdapter adapter = new applicationListArrayAdapter(this, mApplicationNames);

        mListView = findViewById(R.id.lv_mainList);
        mListView.setAdapter(adapter);

        if (bbVer.equals(getResources().getString(R.string.bb2016))) {
            // Switch positions must stay in step with the order of entries in
            // sa_applications_bb2016; adding or moving a label means changing the case it maps to.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    switch (position) {
                        case 0: {
                            intent = new Intent(getApplicationContext(), TimerSetup.class);
                            break;
                        }
                        case 1: {
                            intent = new Intent(getApplicationContext(), PassTemplate.class);
                            break;
                        }
                        case 2: {
                            intent = new Intent(getApplicationContext(), Skills.class);
                            break;
                        }
                        case 3: {
                            intent = new Intent(getApplicationContext(), Calculator.class);
                            break;
                        }
                        case 4: {
                            intent = new Intent(getApplicationContext(), KickOff.class);
                            break;
                        }
                        case 5: {
                            intent = new Intent(getApplicationContext(), Weather.class);
                            break;
                        }
                        case 6: {
                            intent = new Intent(getApplicationContext(), Injury.class);
                            break;
                        }
                        case 7: {
                            intent = new Intent(getApplicationContext(), Ranking.class);
                            break;
                        }
                    }
                    // The flag is added to each new intent, so every tool activity is reused if it
                    // is already open.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            });
        } else {
            // Same mapping as above, against sa_applications_bb2020, except for position 7.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    switch (position) {
                        case 0: {
                            intent = new Intent(getApplicationContext(), TimerSetup.class);
                            break;
                        }
                        case 1: {
                            intent = new Intent(getApplicationContext(), PassTemplate.class);
                            break;
                        }
                        case 2: {
                            intent = new Intent(getApplicationContext(), Skills.class);
                            break;
                        }
                        case 3: {
                            intent = new Intent(getApplicationContext(), Calculator.class);
                            break;
                        }
                        case 4: {
                            intent = new Intent(getApplicationContext(), KickOff.class);
                            break;
                        }
                        case 5: {
                            intent = new Intent(getApplicationContext(), Weather.class);
                            break;
                        }
                        case 6: {
                            intent = new Intent(getApplicationContext(), Injury.class);
                            break;
                        }
                        case 7: {
                            // Only this version's list reaches the Nuffle table; the bb2016 list
                            // opens Ranking at this position.
                            intent = new Intent(getApplicationContext(), Nuffle.class);
                            break;
                        }
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            });
        }
    }
}
