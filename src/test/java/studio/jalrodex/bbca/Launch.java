/*
 * A single JUnit test that starts the app under Robolectric. It saves the optional edition and
 * language before any activity exists, builds MainActivity, and can tap a home row and build the
 * activity named by the resulting intent. It then runs the main looper for about three seconds,
 * prints the visible texts depth first and draws the whole window into a PNG.
 */
package studio.jalrodex.bbca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here, as Android does: MainActivity first, then, with
 * -Dtap=N, the tool of home row N. Prints the screen's title and texts and writes a screenshot to
 * target/screenshots/. -Dedition=BB2016|BB2020 and -Dlanguage=en|pl choose the settings first.
 * Run: mvn -B test -Dtest=Launch [-Dedition=BB2016] [-Dtap=7]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Launch {

    @Test
    public void launch() throws Exception {
        // Saved before the first activity is built, because onCreate reads these preferences.
        if (System.getProperty("edition") != null) {
            utils.savePreferences(RuntimeEnvironment.getApplication(), utils.SELECTED_BBVER, System.getProperty("edition"));
        }
        if (System.getProperty("language") != null) {
            utils.savePreferences(RuntimeEnvironment.getApplication(), utils.SELECTED_LANGUAGE, System.getProperty("language"));
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (System.getProperty("tap") != null) {
            int row = Integer.parseInt(System.getProperty("tap"));
            ((ListView) activity.findViewById(R.id.lv_mainList)).performItemClick(null, row, row);
            // Robolectric only queues the intent and does not start it, so the target activity is
            // built by hand below. A row that starts nothing leaves intent null.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // The class is loaded by the name in the intent's component. asSubclass throws if that
            // class is not an Activity.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        }
        // Lets background work, such as the ranking download, answer.
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of idling with a 100 ms sleep give other threads about three seconds
            // to post their results, and each idle runs what they posted.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("== " + activity.getTitle());
        print(activity.findViewById(R.id.frame_content));

        View root = activity.getWindow().getDecorView();
        // Uses the decor view's size after setup has laid it out. A width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named after the activity class, so running the same screen again overwrites its image.
        File out = new File("target/screenshots", activity.getClass().getSimpleName() + ".png");
        // Creates target/screenshots relative to the working directory if it is missing.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out);
    }

    private static void print(View view) {
        // A hidden or gone view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels print as well. Empty texts
        // are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
