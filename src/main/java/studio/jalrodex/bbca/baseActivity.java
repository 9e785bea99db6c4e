/*
 * Shared base for the app's activities. It applies the locale from localeManager when the context
 * is attached and on configuration changes, and it reads the selected edition into bbVer in
 * onCreate. In onStart it locks portrait, sets the title and background, and recreates the
 * activity if the stored edition has changed since.
 */
package studio.jalrodex.bbca;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;

public abstract class baseActivity extends AppCompatActivity {

    public static final String TAG = "MyApp";
    /**
     * Static and shared by all activities; subclasses also write their own resource lookups here.
     */
    static int resId;
    public static LinkedHashMap<String, String> languageMap = new LinkedHashMap<>();
    public String bbVer = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(localeManager.updateBaseContextLocale(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        bbVer = utils.getPreferences(this, utils.SELECTED_BBVER);
    }

    @Override
    protected void onStart() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The title is the string resource named after the concrete class, so a subclass named
        // Weather needs a string named Weather.
        resId = getResources().getIdentifier(this.getClass().getSimpleName(), "string", getPackageName());
        setTitle(resId);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.appBackround));

        // bbVer is non-null here because onCreate runs before onStart. An edition saved by another
        // screen triggers one recreate with the new value.
        if (!bbVer.equals(utils.getPreferences(this, utils.SELECTED_BBVER))) {
            bbVer = utils.getPreferences(this, utils.SELECTED_BBVER);
            recreate();
        }
        super.onStart();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        localeManager.updateBaseContextLocale(this);
    }
}
