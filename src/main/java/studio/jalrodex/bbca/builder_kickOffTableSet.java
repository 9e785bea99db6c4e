/*
 * Turns a kick-off table array into string resource ids. Each English entry is processed, suffixed
 * with the lowercased edition of the calling KickOff activity, and looked up, keeping order and
 * length. A missing name gives 0.
 */
package studio.jalrodex.bbca;

import android.content.Context;

import java.util.Locale;

public class builder_kickOffTableSet {

    public static Integer[] getData(Context context, int kickOffTableSaResId){

        KickOff callingClass = ((KickOff)context);
        String[] mKickOffTable = utils.getTranslatedArray(new Locale("en"), kickOffTableSaResId, context);
        Integer[] listKickContent = new Integer[mKickOffTable.length];

        for(int i = 0; i < mKickOffTable.length; i++){
            String rowId = utils.processRegex(mKickOffTable[i])+callingClass.bbVer.toLowerCase();
            listKickContent[i] = context.getResources().getIdentifier(rowId, "string", context.getPackageName());
        }
        return listKickContent;
    }

}
