/*
 * Turns a Nuffle table array into string resource ids. Each English entry is processed, suffixed
 * with the lowercased edition of the calling Nuffle activity, and looked up, keeping order and
 * length. A missing name gives 0.
 */
package studio.jalrodex.bbca;

import android.content.Context;

import java.util.Locale;

public class builder_nuffleTableSet {

    public static Integer[] getData(Context context, int nuffleTableSaResId){

        Nuffle callingClass = ((Nuffle)context);
        String[] mNuffleTable = utils.getTranslatedArray(new Locale("en"), nuffleTableSaResId, context);
        Integer[] listNuffleContent = new Integer[mNuffleTable.length];

        for(int i = 0; i < mNuffleTable.length; i++){
            String rowId = utils.processRegex(mNuffleTable[i])+callingClass.bbVer.toLowerCase();
            listNuffleContent[i] = context.getResources().getIdentifier(rowId, "string", context.getPackageName());
        }
        return listNuffleContent;
    }

}
