/*
 * Shows a Nuffle table in a list, with the string-array resource picked by a saved mode and the
 * game version in bbVer. Unlike the kickoff screen, the mode is read for every version, and a menu
 * choice saves the mode and builds a fresh adapter from it. The mode and the last two tapped rows
 * are public static, so they persist across instances, and the list is redrawn after each tap.
 */
package studio.jalrodex.bbca;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Locale;

public class Nuffle extends drawerActivity {

    public static final int NUFFLE_CLASSIC = 0;
    public static int NUFFLE_MODE;

    ListView listView;
    nuffleTableArrayAdapter listAdapter;

    public static int LAST_ITEM = -1;
    public static int LAST_ITEM2 = -1;

    private int nuffleSaResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listView = findViewById(R.id.lv_nuffle);



        // The preference holds the mode as a decimal string; it indexes sa_nuffleTypes below.
        NUFFLE_MODE = Integer.parseInt(utils.getPreferences(this, utils.SELECTED_NUFFLE_MODE));

        nuffleSaResId = getNuffleSaResIdFromMode(NUFFLE_MODE);

        configureList();
        initiateListView();
    }

    private void configureList() {

        Integer [] nuffleTable = builder_nuffleTableSet.getData(this, nuffleSaResId);

        listAdapter = new nuffleTableArrayAdapter(this, nuffleTable);

        listView.setAdapter(listAdapter);


    }

    private boolean initiateListView() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Same two-tap memory as the kickoff list: from (-1,-1), taps on 2 then 6 give
                // (2,-1) then (6,2); a repeated tap such as (6,6) makes the next tap start over.
                if (Nuffle.LAST_ITEM == Nuffle.LAST_ITEM2) {
                    Nuffle.LAST_ITEM = -1;
                    Nuffle.LAST_ITEM2 = -1;
                } else {
                    Nuffle.LAST_ITEM2 = Nuffle.LAST_ITEM;
                }

                Nuffle.LAST_ITEM = i;
                listView.invalidateViews();

            }
        });

        return false;
    }

    private int getNuffleSaResIdFromMode(int mode) {

        String resStringRaw = "sa_";

        // English names keep the resource name the same in every locale.
        String targetArrayName = utils.getTranslatedArray(new Locale("en"), R.array.sa_nuffleTypes, this)[mode];
        targetArrayName = utils.processRegex(targetArrayName);

        resStringRaw += targetArrayName;
        resStringRaw += bbVer.toLowerCase();

        resId = getResources().getIdentifier(resStringRaw, "array", this.getPackageName());

        return resId;

    }

    private int getNuffleSaResIdFromString (String str) {

        String resStringRaw = "sa_";
        resStringRaw += utils.processRegex(str);
        resStringRaw += bbVer.toLowerCase();

        resId = getResources().getIdentifier(resStringRaw, "array", this.getPackageName());

        return resId;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.Leaguegame:{
                NUFFLE_MODE = NUFFLE_CLASSIC;
                break;
            }

            case R.id.Exhibitionplay:{
                NUFFLE_MODE = 1;
                break;
            }
            default: return false;
        }

        // Saving first means onCreate restores this mode the next time the screen opens.
        utils.savePreferences(this, utils.SELECTED_NUFFLE_MODE, Integer.toString(NUFFLE_MODE));

        // Replacing the adapter, rather than refreshing it, reloads the table for the new resource
        // id.
        listAdapter = new nuffleTableArrayAdapter(this, builder_nuffleTableSet.getData(this, getNuffleSaResIdFromMode(NUFFLE_MODE)));
        listView.setAdapter(listAdapter);
        return true;
    }


}
