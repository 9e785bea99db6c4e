/*
 * Shows a weather table as a list. onCreate picks a weather mode and turns it into the id of a
 * string-array resource. builder_weatherTableSet then converts that array into per-row string ids
 * for weatherTableArrayAdapter. In the bb2016 edition the mode comes from a saved preference and
 * can be switched from the options menu, which refreshes the adapter and saves the new mode; other
 * editions always use the classic table. Row clicks update the static LAST_ITEM and LAST_ITEM2
 * pair and redraw the list.
 */
package studio.jalrodex.bbca;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import java.util.Locale;

public class Weather extends drawerActivity {
    public static final int WEATHER_CLASSIC = 0;
    /**
     * Static, so it is shared by every Weather instance. It indexes the English sa_WeatherTypes
     * array: 0 is the classic table, and 1 to 6 are set from the menu.
     */
    public static int WEATHER_MODE;
    private int weatherSaResId;
    /**
     * The last two clicked positions, kept static, where -1 means no position.
     */
    public static int LAST_ITEM = -1;
    public static int LAST_ITEM2 = -1;
    weatherTableArrayAdapter listAdapter;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = findViewById(R.id.lv_weather);

        if (bbVer.equals(getResources().getString(R.string.bb2016))){
            // The stored preference must be a decimal integer string, as written by
            // onOptionsItemSelected, or parseInt throws NumberFormatException.
            WEATHER_MODE = Integer.parseInt(utils.getPreferences(this, utils.SELECTED_WEATHER_MODE));
        }
        else {
            WEATHER_MODE = WEATHER_CLASSIC;
        }
        // WEATHER_MODE must be set before this lookup, and the resulting id must be set before
        // configureList reads it.
        weatherSaResId = getWeatherSaResIdFromMode(WEATHER_MODE);

        configureList();
        initiateListView();
    }

    private void configureList() {
        Integer[] weatherTable = builder_weatherTableSet.getData(this, weatherSaResId);
        listAdapter = new weatherTableArrayAdapter(Weather.this, weatherTable);
        listView.setAdapter(listAdapter);
    }

    private boolean initiateListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the last two clicks hit the same row, the pair is cleared before the new
                // click is recorded. For example, clicks on 5, 5, then 2 end with LAST_ITEM 2 and
                // LAST_ITEM2 -1, while clicks on 3 then 5 end with 5 and 3.
                if (LAST_ITEM == LAST_ITEM2) {
                    LAST_ITEM = -1;
                    LAST_ITEM2 = -1;
                } else {
                    LAST_ITEM2 = LAST_ITEM;
                }
                LAST_ITEM = position;
                // Redraws the visible rows so they are rebuilt after the pair changes.
                listView.invalidateViews();
            }
        });
        return false;
    }

    private int getWeatherSaResIdFromMode(int weatherMode){
        // English names keep the built resource name independent of the UI language. For mode 0
        // the name is sa_ plus the processed first entry plus the lowercased bbVer.
        String weatherSaRes = "sa_"+utils.processRegex(utils.getTranslatedArray(new Locale("en"), R.array.sa_WeatherTypes, this)[weatherMode])+bbVer.toLowerCase();
        // getIdentifier yields 0 when no array has that name, and the result also lands in the
        // static resId inherited from baseActivity.
        resId = getResources().getIdentifier(weatherSaRes, "array", getPackageName());
        return resId;
    }

    private int getWeatherSaResIdFromString(String weatherMode){
        String weatherSaRes = "sa_"+utils.processRegex(weatherMode)+bbVer.toLowerCase();
        resId = getResources().getIdentifier(weatherSaRes, "array", getPackageName());
        return resId;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        super.onOptionsItemSelected(item);

        // Outside bb2016 the menu never changes the mode, yet the method still reports the item as
        // handled.
        if (bbVer.equals(getResources().getString(R.string.bb2016))){
            switch (item.getItemId()) {
                case R.id.Classicweather:
                    WEATHER_MODE = WEATHER_CLASSIC;
                    break;
                case R.id.Subterraneanweather:
                    WEATHER_MODE = 1;
                    break;
                case R.id.Winterweather:
                    WEATHER_MODE = 2;
                    break;
                case R.id.Springweather:
                    WEATHER_MODE = 3;
                    break;
                case R.id.Summerweather:
                    WEATHER_MODE = 4;
                    break;
                case R.id.Autumnweather:
                    WEATHER_MODE = 5;
                    break;
                case R.id.Primordialrainforestweather:
                    WEATHER_MODE = 6;
                    break;
                default:
                    // Unknown items leave WEATHER_MODE unchanged and trigger neither a refresh nor
                    // a save.
                    return false;
            }
            // The array is resolved from the item's condensed title, not from WEATHER_MODE. The
            // title must therefore produce the same resource name as that mode's sa_WeatherTypes
            // entry for the two lookups to agree.
            listAdapter.refreshList(getWeatherSaResIdFromString(item.getTitleCondensed().toString()));
            // Saved as a string so the next onCreate can parse it back.
            utils.savePreferences(this, utils.SELECTED_WEATHER_MODE, Integer.toString(WEATHER_MODE));
        }
        return true;
    }
}
