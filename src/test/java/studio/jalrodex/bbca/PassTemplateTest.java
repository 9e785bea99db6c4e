/*
 * Robolectric tests for the pass template grid. A cell is found by the resource name
 * "textView_<row>_<column>", where a leading "m" replaces the minus sign of a negative row tag.
 * marked goes the other way: it walks the TableLayout and rebuilds each name from the row's tag
 * and the child index. A tap marks the target with "O" and the cells on the path with "X". Tapping
 * the passer cell clears both. The expanded-chart choice is saved in preferences, so it carries
 * over to a new activity.
 */
package studio.jalrodex.bbca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PassTemplateTest {

    /** The cell textView_<name>, e.g. "10_4" or "m3_0". */
    static TextView cell(PassTemplate activity, String name) {
        // getIdentifier returns 0 for an unknown name, and findViewById then gives null, so a
        // misspelt name fails in the caller.
        return activity.findViewById(activity.getResources().getIdentifier("textView_" + name, "id", activity.getPackageName()));
    }

    static TextView tap(PassTemplate activity, String name) {
        TextView cell = cell(activity, name);
        cell.performClick();
        return cell;
    }

    /** The "<row tag>_<column>" names of the cells showing mark, row by row. */
    static List<String> marked(PassTemplate activity, String mark) {
        List<String> names = new ArrayList<>();
        TableLayout table = activity.findViewById(R.id.mainPassTable);
        for (int i = 0; i < table.getChildCount(); i++) {
            // Assumes every child of the table is a TableRow and every cell a TextView; anything
            // else throws ClassCastException.
            TableRow row = (TableRow) table.getChildAt(i);
            for (int n = 0; n < row.getChildCount(); n++) {
                if (((TextView) row.getChildAt(n)).getText().toString().equals(mark)) {
                    // Example: row tag "-3" with child 0 gives "m3_0". The column is the child
                    // index, so the name matches the id only while the ids follow the child order.
                    names.add(row.getTag().toString().replace("-", "m") + "_" + n);
                }
            }
        }
        // Names come row by row and then by column, so the expected lists must use the same order.
        return names;
    }

    static Menu toolbarMenu(PassTemplate activity) {
        return activity.<Toolbar>findViewById(R.id.toolbar).getMenu();
    }

    @Test
    public void tapMarksTargetAndPathAndThePasserClearsThem() {
        PassTemplate activity = MainActivityTest.start(PassTemplate.class, "BB2016");
        assertEquals("16 13 0 0 13", cell(activity, "m3_0").getText() + " " + cell(activity, "0_0").getText() + " "
                + cell(activity, "13_0").getText() + " " + cell(activity, "14_1").getText() + " " + cell(activity, "14_14").getText());

        // Passer (x 1, row child y 16) to target textView_10_4 (4, 13). The code's line is
        // 3x + 3y - 51 = 0, i.e. x + y = 17; a cell's corners lie |x + y - 17 + d| / sqrt 2 from it
        // (d = -1, 0, 1), the nearest within 0.8602 when |x + y - 17| <= 2. Of those cells, in x 0..5 and y 12..17,
        // only the ones nearer than sqrt 18 to both passer and target stay (never the ends):
        // (2,13) (3,13) (1,14) (2,14) (3,14) (4,14) (1,15) (2,15) (3,15) (4,15) (2,16) (3,16).
        tap(activity, "10_4");
        assertEquals(List.of("10_4"), marked(activity, "O"));
        // Maps the points in the comment above to names: row name = y - 3 and column = x. For
        // example, (2,13) gives 10_2 and (2,16) gives 13_2. The passer at (1,16) is 13_1.
        assertEquals(List.of("10_2", "10_3", "11_1", "11_2", "11_3", "11_4", "12_1", "12_2", "12_3", "12_4", "13_2", "13_3"),
                marked(activity, "X"));

        // A path beside column 0 or row 17 leaves their labels.
        tap(activity, "10_1");
        // Tapping 10_1, at (1,13), draws a path next to the label column, and label 11_0 keeps its
        // "2".
        assertEquals("2", cell(activity, "11_0").getText().toString());
        tap(activity, "13_5");
        // Tapping 13_5 draws a path along the label row, and label 14_3 keeps its "2".
        assertEquals("2", cell(activity, "14_3").getText().toString());

        // 13_1 is the passer cell itself, so this tap clears the target and the whole path.
        tap(activity, "13_1");
        assertEquals(List.of(), marked(activity, "O"));
        assertEquals(List.of(), marked(activity, "X"));
        // The label in the passer's row shows "0" again once the marks are cleared.
        assertEquals("0", cell(activity, "13_0").getText().toString());
    }

    @Test
    public void beyondBombRangeDrawsNoPathSaveTheTwoChartCorners() {
        PassTemplate activity = MainActivityTest.start(PassTemplate.class, "BB2020");
        // In BB2020 the short chart is shown first, with the m1 row hidden.
        assertEquals(View.GONE, ((View) cell(activity, "m1_1").getParent()).getVisibility());
        tap(activity, "0_14");
        // 0_14 lies beyond bomb range, so no path cell is marked.
        assertEquals(List.of(), marked(activity, "X"));
        tap(activity, "0_3");
        assertEquals(List.of("0_3"), marked(activity, "O"));
        // 0_3 is one of the two chart corners that still draw a path.
        assertTrue(marked(activity, "X").contains("1_3"));
        tap(activity, "11_14");
        assertTrue(marked(activity, "X").contains("11_13"));
    }

    @Test
    public void expandToggleShowsTheTopRowsAndIsKept() {
        // BB2016 offers no expand item in the toolbar.
        assertNull(toolbarMenu(MainActivityTest.start(PassTemplate.class, "BB2016")).findItem(R.id.miExpandChart));

        PassTemplate activity = MainActivityTest.start(PassTemplate.class, "BB2020");
        View topRow = (View) cell(activity, "m3_0").getParent();
        assertEquals("Show full chart", toolbarMenu(activity).findItem(R.id.miExpandChart).getTitle().toString());
        // Runs the menu item as a tap would: the top rows appear and the title switches.
        toolbarMenu(activity).performIdentifierAction(R.id.miExpandChart, 0);
        assertEquals(View.VISIBLE, topRow.getVisibility());
        assertEquals("Show short chart", toolbarMenu(activity).findItem(R.id.miExpandChart).getTitle().toString());
        // Expanded, every target draws its path.
        tap(activity, "m3_14");
        // Once expanded, even the far corner m3_14 draws its path.
        assertTrue(marked(activity, "X").contains("m2_13"));

        // A new activity starts expanded, because the earlier toggle was saved in preferences.
        activity = MainActivityTest.start(PassTemplate.class, "BB2020");
        assertEquals(View.VISIBLE, ((View) cell(activity, "m3_0").getParent()).getVisibility());
        assertEquals("Show short chart", toolbarMenu(activity).findItem(R.id.miExpandChart).getTitle().toString());
        toolbarMenu(activity).performIdentifierAction(R.id.miExpandChart, 0);
        assertEquals(View.GONE, ((View) cell(activity, "m3_0").getParent()).getVisibility());
        // Collapsing saves "false" under SELECTED_EXPANDED_CHART.
        assertEquals("false", utils.getPreferences(activity, utils.SELECTED_EXPANDED_CHART));
    }
}
