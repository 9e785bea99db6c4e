package studio.jalrodex.bbca;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the language saved under utils.SELECTED_LANGUAGE to a context.
 */
public class localeManager {

    /**
     * Updates the given context's resources to the saved language and returns a context in that
     * language, for attachBaseContext.
     */
    public static Context updateBaseContextLocale(Context context) {
        // The saved code, e.g. "en" or "pl", becomes the locale.
        Locale locale = new Locale(utils.getPreferences(context, utils.SELECTED_LANGUAGE));
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // The given context's own resources switch too, not only the returned context.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
