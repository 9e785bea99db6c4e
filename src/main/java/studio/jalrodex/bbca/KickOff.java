/*
 * Shows a kickoff table in a list, choosing the string-array resource from a mode and the game
 * version in bbVer. onCreate fixes the mode, resolves the resource id, fills the adapter and then
 * wires clicks. The menu can later switch mode, refreshing the adapter and saving the choice. The
 * mode and the last two tapped rows are public static, so they outlive an activity instance, and
 * the list is redrawn after each tap.
 */
package studio.jalrodex.bbca;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Locale;

public class KickOff extends drawerActivity {


    public static final int KICKOFF_CLASSIC     = 0;

    public static int KICKOFF_MODE;

    ListView listView;
    kickOffTableArrayAdapter listAdapter;
    private int kickoffSaResId;

    public static int LAST_ITEM = -1;
    public static int LAST_ITEM2 = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listView = findViewById(R.id.lv_kickOff);

        if (bbVer.equals(getResources().getString(R.string.bb2016))) {

            // The mode is stored as a string preference and is used as an index into
            // sa_KickoffTypes; other versions use the classic table.
            KICKOFF_MODE = Integer.parseInt(utils.getPreferences(this, utils.SELECTED_KICKOFF_MODE));

        } else { KICKOFF_MODE = KICKOFF_CLASSIC; }

        kickoffSaResId = getKickoffSaResIdFromMode(KICKOFF_MODE);

        configureList();
        initiateListView();
    }

    private void configureList() {

        Integer [] kickoffTable = builder_kickOffTableSet.getData(this, kickoffSaResId);

        listAdapter = new kickOffTableArrayAdapter(this, kickoffTable);

        listView.setAdapter(listAdapter);

    }

    private boolean initiateListView() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Keeps the last two taps: from (-1,-1), tapping 3 gives (3,-1), then 5 gives
                // (5,3). Tapping the same row twice makes both equal, e.g. (3,3), so the next tap,
                // say 4, resets and gives (4,-1).
                if (LAST_ITEM == LAST_ITEM2) {
                    LAST_ITEM = -1;
                    LAST_ITEM2 = -1;
                } else {
                    LAST_ITEM2 = LAST_ITEM;
                }

                LAST_ITEM = i;
                listView.invalidateViews();

            }
        });

        return false;
    }

    private int getKickoffSaResIdFromMode(int mode) {

        String resStringRaw = "sa_";

        // Takes the English name at index mode so the resource name does not depend on the device
        // language; getIdentifier returns 0 when no array matches.
        String targetArrayName = utils.getTranslatedArray(new Locale("en"), R.array.sa_KickoffTypes, this)[mode];
        targetArrayName = utils.processRegex(targetArrayName);

        resStringRaw += targetArrayName;
        resStringRaw += bbVer.toLowerCase();

        resId = getResources().getIdentifier(resStringRaw, "array", this.getPackageName());

        return resId;

    }

    private int getKickoffSaResIdFromString (String str) {

        String resStringRaw = "sa_";
        resStringRaw += utils.processRegex(str);
        resStringRaw += bbVer.toLowerCase();

        resId = getResources().getIdentifier(resStringRaw, "array", this.getPackageName());

        return resId;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        if (bbVer.equals(getResources().getString(R.string.bb2016))) {
            switch (item.getItemId()) {
                case R.id.Classickickoff: {
                    KICKOFF_MODE = KICKOFF_CLASSIC;
                    break;
                }

                case R.id.Lustriankickoff: {
                    KICKOFF_MODE = 1;
                    break;
                }
                default:
                    return false;
            }


            // The type name comes from the menu item's condensed title, so it must produce the
            // same resource name as the English entry for that mode.
            listAdapter.refreshList(getKickoffSaResIdFromString(item.getTitleCondensed().toString()));
            utils.savePreferences(this, utils.SELECTED_KICKOFF_MODE, Integer.toString(KICKOFF_MODE));
        }

        return true;
    }
}
