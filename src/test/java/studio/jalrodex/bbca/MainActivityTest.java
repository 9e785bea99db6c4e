/*
 * Robolectric tests for the home list, the navigation drawer and the About screen. start saves the
 * edition and then builds and idles a screen; CalculatorTest and PassTemplateTest use it too.
 * classOf turns the next queued intent into its target class. settle moves the drawer's animation
 * forward by hand, because it does not finish by itself here.
 */
package studio.jalrodex.bbca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts a screen as Android does, in the given edition. */
    static <T extends Activity> T start(Class<T> screen, String edition) {
        // Must be saved before the activity is built, since its onCreate reads the edition. A
        // later start in the same test overwrites it.
        utils.savePreferences(RuntimeEnvironment.getApplication(), utils.SELECTED_BBVER, edition);
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Runs work the screen posted during setup, so callers get a settled activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turned into an AssertionError so callers need no throws clause and the test simply
            // fails.
            throw new AssertionError(e);
        }
    }

    /** DrawerLayout animates while drawn; step the clock and scroll it by hand. */
    static void settle(DrawerLayout drawer) {
        // Sixty 16 ms steps are about 960 ms of clock time. computeScroll moves the drawer's
        // scroller forward at each step.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeListsEightToolsAndOpensThem() {
        Class<?>[] expected2020 = {TimerSetup.class, PassTemplate.class, Skills.class, Calculator.class,
                KickOff.class, Weather.class, Injury.class, Nuffle.class};
        // Both editions get the same checks. Only row 7 is expected to differ.
        for (String edition : new String[]{"BB2016", "BB2020"}) {
            MainActivity activity = start(MainActivity.class, edition);
            assertEquals("Coach Assistant", activity.getTitle().toString());
            ListView list = activity.findViewById(R.id.lv_mainList);
            assertEquals(8, list.getAdapter().getCount());
            for (int i = 0; i < 8; i++) {
                // Clicks with a null view, and with position and id both i.
                list.performItemClick(null, i, i);
                // Row 7 opens Ranking in BB2016 and Nuffle in BB2020. The other seven rows are the
                // same in both.
                Class<?> want = (i == 7 && edition.equals("BB2016")) ? Ranking.class : expected2020[i];
                // getNextStartedActivity removes the intent from the queue, so each row sees only
                // its own start.
                assertEquals(edition + " row " + i, want, classOf(shadowOf(activity).getNextStartedActivity()));
            }
            assertEquals(edition.equals("BB2016") ? "Ranking" : "Prayers to Nuffle", list.getAdapter().getItem(7));
        }
    }

    @Test
    public void drawerOpensFromHomeButtonAndStartsTheChosenScreen() {
        MainActivity activity = start(MainActivity.class, "BB2020");
        DrawerLayout drawer = activity.findViewById(R.id.layout_drawer);
        // The home button is expected to open the drawer from the start side.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(drawer);
        assertEquals(true, drawer.isDrawerOpen(GravityCompat.START));

        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.calculator, 0);
        // The screen starts only once the drawer has closed.
        settle(drawer);
        assertEquals(Calculator.class, classOf(shadowOf(activity).getNextStartedActivity()));
        // Opened again and closed with no choice, it starts nothing.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(drawer);
        drawer.closeDrawers();
        settle(drawer);
        // Null means that closing without a choice queued no intent.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Opened without animation, so the drawer is open at once and no settle is needed before
        // the choice.
        drawer.openDrawer(GravityCompat.START, false);
        nav.getMenu().performIdentifierAction(R.id.main, 0);
        settle(drawer);
        assertEquals(MainActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
        // The BB2016 drawer menu is expected to have no nuffle item.
        assertNull(start(MainActivity.class, "BB2016").<NavigationView>findViewById(R.id.nav_view).getMenu().findItem(R.id.nuffle));
    }

    @Test
    public void aboutShowsTheVersionOfTheBuild() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        // The shown version must match the build's version name.
        assertEquals(BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.tv_versionName)).getText().toString());
        assertEquals("May 21st, 2021", ((TextView) about.findViewById(R.id.tv_releaseDate)).getText().toString());
    }
}
