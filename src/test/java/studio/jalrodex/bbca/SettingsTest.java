/*
 * Checks that the edition and language buttons of the settings screen are stored, and that screens
 * built later follow them. The home list's row 7 and the drawer's nuffle item depend on the
 * edition, and titles and row texts depend on the language. Saved choices persist across
 * activities within a test, so each check builds a fresh activity to read them. The second test
 * restarts a stopped home screen after the edition changed underneath it.
 */
package studio.jalrodex.bbca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Finds a radio button by its visible label, treating every child of the group as a
     * RadioButton. It fails with the missing label as the message.
     */
    private static RadioButton button(Settings settings, int groupId, String text) {
        RadioGroup group = settings.findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void editionAndLanguageAreSavedAndEveryScreenFollows() {
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        // With nothing saved, the screen starts on edition 2020 and English.
        assertTrue(button(controller.get(), R.id.rg_bbVer, "BB2020").isChecked());
        assertTrue(button(controller.get(), R.id.rg_language, "English").isChecked());

        button(controller.get(), R.id.rg_bbVer, "BB2016").performClick();
        // Runs work the click posted to the main looper before the next screen is built.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Ranking", ((ListView) home.findViewById(R.id.lv_mainList)).getAdapter().getItem(7));
        // In 2016 the drawer has no prayers item, so the lookup gives null.
        assertNull(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nuffle));

        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        button(settings, R.id.rg_language, "Polski").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the title and the first row now come from the Polish texts.
        assertEquals("Asystent trenera", home.getTitle().toString());
        assertEquals("Zegar meczowy", ((ListView) home.findViewById(R.id.lv_mainList)).getAdapter().getItem(0));

        // Both choices survive a restart, and the restarted settings screen reads in Polish.
        settings = Robolectric.buildActivity(Settings.class).setup().get();
        assertEquals("Ustawienia", settings.getTitle().toString());
        assertTrue(button(settings, R.id.rg_bbVer, "BB2016").isChecked());
        assertTrue(button(settings, R.id.rg_language, "Polski").isChecked());

        // Back to 2020 and English: prayers and the drawer's prayers item return.
        button(settings, R.id.rg_bbVer, "BB2020").performClick();
        // No idle follows these clicks, yet the new home screen already sees both choices.
        button(settings, R.id.rg_language, "English").performClick();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Prayers to Nuffle", ((ListView) home.findViewById(R.id.lv_mainList)).getAdapter().getItem(7));
        assertNotNull(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nuffle));
    }

    @Test
    public void aScreenStoppedWhileTheEditionChangesIsRebuiltInTheNewOne() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Stopping the screen before the saved edition changes means only the restart can pick up
        // the new value.
        home.pause().stop();
        // Writes the edition through utils.savePreferences directly, with no settings screen
        // involved.
        utils.savePreferences(home.get(), utils.SELECTED_BBVER, "BB2016");
        home.restart();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ranking", ((ListView) home.get().findViewById(R.id.lv_mainList)).getAdapter().getItem(7));
    }
}
