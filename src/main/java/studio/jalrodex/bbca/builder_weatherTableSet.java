/*
 * Turns a weather table array into string resource ids. Each English entry is processed, suffixed
 * with the lowercased edition of the calling Weather activity, and looked up, keeping the array's
 * order and length. A missing name gives 0, and the context must be a Weather activity.
 */
package studio.jalrodex.bbca;

import android.content.Context;

import java.util.Locale;

public class builder_weatherTableSet {
    private final static String TAG = "MyApp";

    public static Integer[] getData(Context context, int weatherTableSaResId){

        Weather callingClass = ((Weather)context);
        String[] mWeatherTable = utils.getTranslatedArray(new Locale("en"), weatherTableSaResId,context);
        Integer[] listWeatherContent = new Integer[mWeatherTable.length];

        for(int i = 0; i < mWeatherTable.length; i++){
            String rowId = utils.processRegex(mWeatherTable[i])+callingClass.bbVer.toLowerCase();
            listWeatherContent[i] = context.getResources().getIdentifier(rowId, "string", context.getPackageName());
        }
        return listWeatherContent;
    }
}
