/*
 * Assembles the injury screen's data as an ordered map from category title to a list of table
 * rows. It reads string arrays whose resource names are a fixed prefix plus the lowercased edition
 * of the calling Injury activity. The bb2016 edition yields two blocks, injury then casualty. Any
 * other edition yields four: injury, stunty injury, casualty and lasting injury.
 */
package studio.jalrodex.bbca;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class builder_injurySet {

    public static LinkedHashMap<String,List<String >> getData(Context context){

        // The context must be an Injury activity or this cast throws ClassCastException.
        Injury callingClass = ((Injury)context);

        // getIdentifier returns 0 for a name that does not exist, and getStringArray then throws
        // Resources.NotFoundException.
        int injuryCategory = context.getResources().getIdentifier("sa_inj_cas"+callingClass.bbVer.toLowerCase(), "array", context.getPackageName());
        String[] mCategory = context.getResources().getStringArray(injuryCategory);

        List<String> injuryList = new ArrayList<>();
        int injury = context.getResources().getIdentifier("sa_injury"+ callingClass.bbVer.toLowerCase(), "array", context.getPackageName());
        String[] mInjury = context.getResources().getStringArray(injury);
        for (String record : mInjury) {
            injuryList.add(record);
        }

        List<String> casualtyList = new ArrayList<>();
        int casualty = context.getResources().getIdentifier("sa_casualty"+ callingClass.bbVer.toLowerCase(), "array", context.getPackageName());
        String[] mCasualty = context.getResources().getStringArray(casualty);
        for (String record : mCasualty) {
            casualtyList.add(record);
        }

        // LinkedHashMap keeps insertion order, which becomes the display order. Two equal category
        // titles would make the later list replace the earlier one.
        LinkedHashMap<String, List<String>> injuryBlocks = new LinkedHashMap<>();

        if(!callingClass.bbVer.equals(callingClass.getResources().getString(R.string.bb2016))){

            List<String> stuntyInjuryList = new ArrayList<>();
            int stuntyInjury = context.getResources().getIdentifier("sa_stuntyInjury"+ callingClass.bbVer.toLowerCase(), "array", context.getPackageName());
            String[] mStuntyInjury = context.getResources().getStringArray(stuntyInjury);
            for (String record : mStuntyInjury) {
                stuntyInjuryList.add(record);
            }

            List<String> lastingInjuryList = new ArrayList<>();
            int lastingInjury = context.getResources().getIdentifier("sa_lastingInjury"+ callingClass.bbVer.toLowerCase(), "array", context.getPackageName());
            String[] mLastingInjury = context.getResources().getStringArray(lastingInjury);
            for (String record : mLastingInjury) {
                lastingInjuryList.add(record);
            }

            // The category array needs at least four entries here and two in the bb2016 branch,
            // matched to the blocks by position.
            injuryBlocks.put(mCategory[0], injuryList);
            injuryBlocks.put(mCategory[1], stuntyInjuryList);
            injuryBlocks.put(mCategory[2], casualtyList);
            injuryBlocks.put(mCategory[3], lastingInjuryList);
        }
        else{
            injuryBlocks.put(mCategory[0], injuryList);
            injuryBlocks.put(mCategory[1], casualtyList);
        }
        return injuryBlocks;
    }

}
