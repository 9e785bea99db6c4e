/*
 * Static helpers shared across screens: preference storage in one private SharedPreferences file
 * with per-key defaults, HTML rendering, resource text lookups, sorting and filtering resource-id
 * lists, and vibration. Several lookups build a resource name from the English text of a resource.
 * processRegex strips characters from it, then the lower-cased rules version and sometimes a
 * suffix are appended, and getIdentifier resolves the name. getDescriptionFromResId casts the
 * context to baseActivity and getListResIdFromArrayString casts it to Skills to read that version,
 * so they need those context types.
 */
package studio.jalrodex.bbca;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class utils {
    /**
     * Name of the preferences file; the SELECTED_ constants are keys stored inside it.
     */
    public static final String TIMER = "com.example.timer";
    public static final String SELECTED_CHART = "com.example.timer.SELECTED_CHART";
    public static final String SELECTED_SKILL_MODE = "com.example.timer.SELECTED_SKILL_CHART";
    public static final String SELECTED_WEATHER_MODE = "com.example.timer.SELECTED_WEATHER_MODE";
    public static final String SELECTED_KICKOFF_MODE = "com.example.timer.SELECTED_KICKOFF_MODE";
    public static final String SELECTED_LANGUAGE = "com.example.timer.SELECTED_LANGUAGE";
    public static final String SELECTED_BBVER = "com.example.timer.SELECTED_BBVER";
    public static final String SELECTED_NUFFLE_MODE = "com.example.timer.SELECTED_NUFFLE_MODE";
    public static final String SELECTED_EXPANDED_CHART = "com.example.timer.SELECTED_EXPANDED_CHART";
    static String TAG = "MyApp";

    /**
     * API 24 and above use compact mode with a line break after headings; older devices use the
     * single-argument call.
     */
    public static Spanned getSpannedText(String textHtml) {
        if(Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(textHtml, Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_MODE_COMPACT);
        }
        else {
            return Html.fromHtml(textHtml);
        }
    }

    public static void savePreferences(Context context, String name, String value){
        SharedPreferences sharedPref = context.getSharedPreferences(TIMER,context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(name, value);
        // commit writes synchronously, so the value is stored before this method returns.
        editor.commit();
    }

    /**
     * Returns the stored string or a default for known keys: "0" for chart and mode keys, "en" for
     * language, the bb2020 string for the version and "false" for the expanded chart. Any other
     * unset key gives null.
     */
    public static String getPreferences(Context context, String name){
        SharedPreferences sharedPref = context.getSharedPreferences(TIMER,context.MODE_PRIVATE);
        String value = sharedPref.getString(name, null);
        if(value==null) {
            // Keys are matched ignoring case, and each key matches at most one branch.
            if (name.equalsIgnoreCase(SELECTED_CHART)) {
                value = Integer.toString(0);
            }
            if (name.equalsIgnoreCase(SELECTED_SKILL_MODE)) {
                value = Integer.toString(0);
            }
            if (name.equalsIgnoreCase(SELECTED_WEATHER_MODE)) {
                value = Integer.toString(0);
            }
            if (name.equalsIgnoreCase(SELECTED_KICKOFF_MODE)) {
                value = Integer.toString(0);
            }
            if (name.equalsIgnoreCase(SELECTED_LANGUAGE)) {
                value = "en";
            }
            if (name.equalsIgnoreCase(SELECTED_BBVER)) {
                value = context.getResources().getString(R.string.bb2020);
            }
            if (name.equalsIgnoreCase(SELECTED_NUFFLE_MODE)) {
                value = Integer.toString(0);
            }
            if (name.equalsIgnoreCase(SELECTED_EXPANDED_CHART)) {
                value = Boolean.toString(false);
            }
        }

        return value;
    }

    public static String getTranslatedText(Locale locale, int resId, Context context) {
        // The configuration is copied, so the app's own locale is not changed; the locale-specific
        // context serves only this lookup.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getText(resId).toString();
    }

    public static String[] getTranslatedArray(Locale locale, int resId, Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getResources().getStringArray(resId);
    }

    public static String getTextFromResId(int id, Context context) {
        return context.getResources().getText(id).toString();
    }

    /**
     * Example: English text "Dodge" with version "V2" gives the name "Dodgev2_desc". If no such
     * string exists, getIdentifier returns 0 and getText throws Resources.NotFoundException.
     */
    public static String getDescriptionFromResId(int id, Context context) {
        baseActivity bActivity = (baseActivity) context;
        int descId;
        String bbVer;

        // English text is used so the derived resource name does not depend on the interface
        // language.
        String sId = processRegex(getTranslatedText(new Locale("en"), id, context));
        bbVer = bActivity.bbVer;
        sId += bbVer.toLowerCase();
        sId += "_desc";
        descId = context.getResources().getIdentifier(sId, "string", context.getPackageName());
        return context.getResources().getText(descId).toString();
    }

    /**
     * Example: "Mighty Blow (+1)" becomes "MightyBlow".
     */
    public static String processRegex(String target) {
        // Strips spaces, punctuation and the digit 1 to build a resource name
        return target.replaceAll("[\\- /&'!*()+1]", "");
    }

    /**
     * Each English array item becomes a name with the version appended and no suffix; a name with
     * no matching string adds 0 to the list.
     */
    public static List<Integer> getListResIdFromArrayString(int resId, Context context) {
        Skills skills = (Skills) context;
        List<Integer> list = new ArrayList<Integer>();
        int resIdReturn;
        String sId;
        for (String item : getTranslatedArray(new Locale("en"), resId, context)) {
            sId = processRegex(item);
            sId += skills.bbVer.toLowerCase();
            resIdReturn = context.getResources().getIdentifier(sId, "string", context.getPackageName());
            list.add(resIdReturn);
        }
        return list;
    }

    /**
     * Each entry is keyed as upper-case text + "#!#" + id, so sorting orders by display text. The
     * id is then recovered after the separator. The filter is compared in upper case with the text
     * alone, so matching ignores case, and an empty filter keeps every entry.
     */
    public static List<Integer> sortListResId(List<Integer> inputlist, Context context, String filter) {
        List<String> list = new ArrayList<String>();
        List<Integer> listResId = new ArrayList<Integer>();
        for (int i = 0; i < inputlist.size(); i++) {
            String sId = context.getResources().getText(inputlist.get(i)).toString().toUpperCase() + "#!#" + String.valueOf(inputlist.get(i));
            // Only the text before the separator is searched, so the appended id digits can never
            // match the filter; filter "bl" keeps "BLOCK#!#…".
            if(sId.substring(0, sId.lastIndexOf("#!#")).contains(filter.toUpperCase())) {
                list.add(sId);
            }
        }

        // Natural string order compares character codes, so entries with equal text fall back to
        // comparing their id digits as text.
        Collections.sort(list);

        for (int i = 0; i < list.size(); i++) {
            int pos = list.get(i).indexOf("#!#");
            // The offset of 3 skips the three-character separator to reach the id.
            listResId.add(Integer.parseInt(list.get(i).substring(pos+3)));
        }
        return  listResId;
    }

    /**
     * The duration is in milliseconds; API 26 and above use a one-shot effect at the default
     * amplitude, older devices the duration-only call.
     */
    public static void vibrate(Context context, long duration) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (Build.VERSION.SDK_INT >= 26) v.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        else v.vibrate(duration);
    }
}
