/*
 * Builds the Skills activity's list data as an ordered map from a category header string id to a
 * list of skill string ids. Six skill arrays are chosen by edition. With skillsCategory 0, each
 * group passes through sortListResId with the filter and is kept under its header only if
 * something remains. Otherwise all six are merged into one list, sorted once, and stored under a
 * null key.
 */
package studio.jalrodex.bbca;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class builder_skillSet {

    private static String TAG = "MyApp";

    /**
     * skillsCategory 0 gives grouped blocks; any other value gives one merged list.
     */
    public static LinkedHashMap<Integer,List<Integer >> getData(Context context, int skillsCategory, String filter){

        List<Integer> listGeneral;
        List<Integer> listAgility;
        List<Integer> listPassing;
        List<Integer> listStrength;
        List<Integer> listMutations;
        List<Integer> listExtraordinary;

        LinkedHashMap<Integer, List<Integer>> skillBlocks = new LinkedHashMap<>();

        // The edition comes from the activity's bbVer; an empty filter keeps every skill.
        Skills skillsActivity = ((Skills)context);

        if (skillsActivity.bbVer.equals(context.getResources().getString(R.string.bb2016))) {
            listGeneral = utils.getListResIdFromArrayString(R.array.sa_general_skills_bb2016, context);
            listAgility = utils.getListResIdFromArrayString(R.array.sa_agility_skills_bb2016, context);
            listPassing = utils.getListResIdFromArrayString(R.array.sa_passing_skills_bb2016, context);
            listStrength = utils.getListResIdFromArrayString(R.array.sa_strength_skills_bb2016, context);
            listMutations = utils.getListResIdFromArrayString(R.array.sa_mutation_skills_bb2016, context);
            listExtraordinary = utils.getListResIdFromArrayString(R.array.sa_extraordinary_skills_bb2016, context);
        } else {
            listGeneral = utils.getListResIdFromArrayString(R.array.sa_general_skills_bb2020, context);
            listAgility = utils.getListResIdFromArrayString(R.array.sa_agility_skills_bb2020, context);
            listPassing = utils.getListResIdFromArrayString(R.array.sa_passing_skills_bb2020, context);
            listStrength = utils.getListResIdFromArrayString(R.array.sa_strength_skills_bb2020, context);
            listMutations = utils.getListResIdFromArrayString(R.array.sa_mutation_skills_bb2020, context);
            // For editions other than bb2016, the sixth group is filled from the traits array.
            listExtraordinary = utils.getListResIdFromArrayString(R.array.sa_traits_skills_bb2020, context);
        }
        if (skillsCategory == 0) {
            String[] mCategory;

            if (skillsActivity.bbVer.equals(context.getResources().getString(R.string.bb2016))) {
                // English names keep the header resource names independent of the UI language;
                // unlike the table builders, no edition suffix is added.
                mCategory = utils.getTranslatedArray(new Locale("en"), R.array.sa_skill_category_bb2016, context);
            } else {
                mCategory = utils.getTranslatedArray(new Locale("en"), R.array.sa_skill_category_bb2020, context);
            }
            // The category array needs at least six entries, matched to the six groups by
            // position.
            Integer[] listCategoryContent = new Integer[mCategory.length];
            for (int j = 0; j < mCategory.length; j++) {
                String c = utils.processRegex(mCategory[j]);
                // A name with no string resource maps to 0, and equal ids share one map key. A
                // later group then replaces the earlier list but keeps the earlier list's
                // position.
                listCategoryContent[j] = context.getResources().getIdentifier(c, "string", context.getPackageName());
            }

            listGeneral = utils.sortListResId(listGeneral, context, filter);
            // A group left empty by sortListResId adds no header, so a filter matching nothing in
            // a category hides that category.
            if (listGeneral.size() > 0) {
                skillBlocks.put(listCategoryContent[0], listGeneral);
            }

            listAgility = utils.sortListResId(listAgility, context, filter);
            if (listAgility.size() > 0) {
                skillBlocks.put(listCategoryContent[1], listAgility);
            }

            listPassing = utils.sortListResId(listPassing, context, filter);
            if (listPassing.size() > 0) {
                skillBlocks.put(listCategoryContent[2], listPassing);
            }

            listStrength = utils.sortListResId(listStrength, context, filter);
            if (listStrength.size() > 0) {
                skillBlocks.put(listCategoryContent[3], listStrength);
            }

            listMutations = utils.sortListResId(listMutations, context, filter);
            if (listMutations.size() > 0) {
                skillBlocks.put(listCategoryContent[4], listMutations);
            }

            listExtraordinary = utils.sortListResId(listExtraordinary, context, filter);
            if (listExtraordinary.size() > 0) {
                skillBlocks.put(listCategoryContent[5], listExtraordinary);
            }
        } else {

            List<Integer> listAllSkill = new ArrayList<>();
            // Groups are concatenated in category order before the single sort, so the merged
            // order is whatever sortListResId gives the combined list.
            listAllSkill.addAll(listGeneral);
            listAllSkill.addAll(listAgility);
            listAllSkill.addAll(listPassing);
            listAllSkill.addAll(listStrength);
            listAllSkill.addAll(listMutations);
            listAllSkill.addAll(listExtraordinary);

            List<Integer> listAllSkillSort = utils.sortListResId(listAllSkill, context, filter);

            // LinkedHashMap accepts a null key, which here marks the single ungrouped block.
            skillBlocks.put(null, listAllSkillSort);
        }
        return skillBlocks;
    }

}
