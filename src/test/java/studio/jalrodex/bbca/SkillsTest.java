/*
 * Exercises the skills screen in both editions. It covers the six category groups, a menu-toggled
 * mode that shows every skill in one headerless group, and the toolbar search that keeps and
 * expands only matching groups. It also covers tapping a skill to show or hide its description.
 * Skills keeps remembered positions and the mode in static fields that outlive an activity, so
 * reset clears the positions before each test. The last test relies on the mode being restored on
 * a later visit, and one test calls utils.sortListResId directly.
 */
package studio.jalrodex.bbca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SkillsTest {

    @Before
    public void reset() {
        // Static fields survive from test to test, so a group or child remembered in one test
        // could otherwise reopen a description in the next.
        Skills.LAST_CHILD = Skills.LAST_GROUP = Skills.LAST_CHILD2 = Skills.LAST_GROUP2 = -1;
    }

    static void search(Skills activity, String text) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.miSearch).getActionView()).setQuery(text, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String header(ExpandableListView list, int group) {
        // Builds a fresh group view from the adapter instead of reading an on-screen row, so any
        // group can be read.
        View view = list.getExpandableListAdapter().getGroupView(group, false, null, list);
        return ((TextView) view.findViewById(R.id.listTitle)).getText().toString();
    }

    static View child(ExpandableListView list, int group, int child) {
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.expandedListItem)).getText().toString();
    }

    static View description(ExpandableListView list, int group, int child) {
        return child(list, group, child).findViewById(R.id.skillDescription);
    }

    @Test
    public void listsSearchesAndDescribesSkillsInBothEditions() {
        // Each entry gives the edition, the title of its last group, and its total number of
        // skills in the single-group mode: 76 for 2016 and 96 for 2020.
        String[][] editions = {{"BB2016", "EXTRAORDINARY", "76"}, {"BB2020", "TRAITS", "96"}};
        for (String[] edition : editions) {
            Skills activity = MainActivityTest.start(Skills.class, edition[0]);
            ExpandableListView list = activity.findViewById(R.id.expandableListView);
            assertEquals(6, list.getExpandableListAdapter().getGroupCount());
            assertEquals("GENERAL", header(list, 0));
            assertEquals(edition[1], header(list, 5));
            for (int g = 0; g < 6; g++) {
                assertTrue(list.getExpandableListAdapter().getChildrenCount(g) > 0);
            }

            shadowOf(activity).clickMenuItem(R.id.miSkillMode);
            assertEquals(1, list.getExpandableListAdapter().getGroupCount());
            assertEquals(Integer.parseInt(edition[2]), list.getExpandableListAdapter().getChildrenCount(0));
            shadowOf(Looper.getMainLooper()).idle();
            // The looper is idled first so layout has run; the single group's header row is then
            // laid out with zero height.
            assertEquals(0, list.getChildAt(0).getHeight()); // no header
            shadowOf(activity).clickMenuItem(R.id.miSkillMode);
            assertEquals(6, list.getExpandableListAdapter().getGroupCount());

            // "block" is in General and Strength: only those two groups stay, opened.
            search(activity, "block");
            assertEquals(2, list.getExpandableListAdapter().getGroupCount());
            for (int g = 0; g < 2; g++) {
                assertTrue(list.isGroupExpanded(g));
                for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                    assertTrue(name(child(list, g, c)).contains("BLOCK"));
                }
            }
            // The exact name sorts ahead of longer names containing BLOCK.
            assertEquals("BLOCK", name(child(list, 0, 0)));

            // Turns group 0, child 0 into its flat list index, which counts the header row above
            // it, so the click lands on the skill and not on the header.
            int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
            list.performItemClick(list.getChildAt(flat), flat, 0);
            View shown = description(list, 0, 0);
            assertEquals(View.VISIBLE, shown.getVisibility());
            assertTrue(((TextView) shown).getText().length() > 20);
            // A second click on the same skill hides its description again.
            list.performItemClick(list.getChildAt(flat), flat, 0);
            assertEquals(View.GONE, description(list, 0, 0).getVisibility());
        }
    }

    @Test
    public void searchWithoutMatchLeavesNoGroup() {
        Skills activity = MainActivityTest.start(Skills.class, "BB2020");
        search(activity, "zzz");
        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        search(activity, "");
        // An empty query brings back all six groups.
        assertEquals(6, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void sortingIgnoresCase() {
        // Case-sensitive order would put "Throw Team-Mate" before "Throw a Rock".
        assertEquals(Arrays.asList(R.string.ThrowaRockbb2016, R.string.ThrowTeamMatebb2016),
                utils.sortListResId(Arrays.asList(R.string.ThrowTeamMatebb2016, R.string.ThrowaRockbb2016),
                        RuntimeEnvironment.getApplication(), ""));
    }

    @Test
    public void savedModeIsRestoredOnTheNextVisit() {
        // Switches mode on one visit; the next line starts a separate activity, which must come up
        // in that mode.
        shadowOf(MainActivityTest.start(Skills.class, "BB2016")).clickMenuItem(R.id.miSkillMode);
        ExpandableListView list = MainActivityTest.start(Skills.class, "BB2016").findViewById(R.id.expandableListView);
        // The static mode reads 1 after the restore, matching the single-group view.
        assertEquals(1, Skills.SKILL_MODE);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(0));
    }
}
