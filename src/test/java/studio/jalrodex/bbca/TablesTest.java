/*
 * Checks the four roll-table screens. Kick-off, weather and prayers are plain lists whose rows
 * show a roll and a name and open a description on tap. Injury is an expandable list of result
 * groups with roll ranges. A toolbar menu entry switches each list screen to another table, and a
 * later start in the same edition still shows that table. KickOff, Weather and Nuffle remember the
 * last tapped row in static fields, so reset clears them. The helpers read rows by building views
 * from the adapter with an ids triple of number, name and description.
 */
package studio.jalrodex.bbca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TablesTest {

    @Before
    public void reset() {
        // Without this, a description left open by an earlier test would break the first "not
        // shown" check in assertTapsToggle.
        KickOff.LAST_ITEM = KickOff.LAST_ITEM2 = -1;
        Weather.LAST_ITEM = Weather.LAST_ITEM2 = -1;
        Nuffle.LAST_ITEM = Nuffle.LAST_ITEM2 = -1;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Row i as "number name", ids = {number, name, description}. */
    static String row(ListView list, int i, int[] ids) {
        // A null convertView makes the adapter build a new row, so rows off screen can be read and
        // always show the adapter's current state.
        View view = list.getAdapter().getView(i, null, list);
        return text(view, ids[0]) + " " + text(view, ids[1]);
    }

    static boolean shown(ListView list, int i, int[] ids) {
        // Visibility is read from a freshly built row, so it reflects what the adapter would show
        // now.
        return list.getAdapter().getView(i, null, list).findViewById(ids[2]).getVisibility() == View.VISIBLE;
    }

    static void tap(ListView list, int i) {
        // getChildAt counts from the first visible row, so i matches the adapter position only
        // while the list is at its top. The idle lets the adapter's update run before the next
        // check.
        list.performItemClick(list.getChildAt(i), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap shows row a's description, a tap on b moves it there, a second tap on b hides it. */
    static void assertTapsToggle(ListView list, int a, int b, int[] ids) {
        assertTrue(!shown(list, a, ids));
        tap(list, a);
        assertTrue(shown(list, a, ids));
        // The on-screen row must hold a real description, more than 20 characters long.
        assertTrue(text(list.getChildAt(a), ids[2]).length() > 20);
        tap(list, b);
        // Only one description is open at a time, so opening b closes a.
        assertTrue(shown(list, b, ids) && !shown(list, a, ids));
        tap(list, b);
        assertTrue(!shown(list, b, ids) && !shown(list, a, ids));
    }

    /**
     * Fires the toolbar menu item with this id as if it were chosen, so the activity's menu
     * handler runs.
     */
    static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void kickOffShowsTheTableAndSwitchesToLustrianIn2016() {
        int[] ids = {R.id.kickNumberItem, R.id.kickListItem, R.id.kickDescription};
        KickOff activity = MainActivityTest.start(KickOff.class, "BB2016");
        ListView list = activity.findViewById(R.id.lv_kickOff);
        // Eleven rows cover the two-dice sums 2 to 12.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("2 GET THE REF", row(list, 0, ids));
        assertEquals("12 PITCH INVASION", row(list, 10, ids));
        assertTapsToggle(list, 3, 5, ids);

        menu(activity, R.id.Lustriankickoff);
        assertEquals("12 JUNGLE STAMPEDE", row(list, 10, ids));
        // A new 2016 screen still lists the Lustrian table, so the menu choice is saved.
        list = MainActivityTest.start(KickOff.class, "BB2016").findViewById(R.id.lv_kickOff);
        assertEquals("11 POISONED DARTS", row(list, 9, ids));
        // 2020 has one table whatever 2016 saved.
        list = MainActivityTest.start(KickOff.class, "BB2020").findViewById(R.id.lv_kickOff);
        assertEquals("3 TIME-OUT", row(list, 1, ids));
        assertEquals("12 PITCH INVASION", row(list, 10, ids));
    }

    @Test
    public void weatherShowsItsRangesAndSwitchesTypeIn2016() {
        int[] ids = {R.id.weatherNumberItem, R.id.weatherListItem, R.id.weatherDescription};
        Weather activity = MainActivityTest.start(Weather.class, "BB2016");
        ListView list = activity.findViewById(R.id.lv_weather);
        // The sums 4 to 10 share one row, so the table has five rows instead of eleven.
        String[] want = {"2 SWELTERING HEAT", "3 VERY SUNNY", "4 - 10 NICE", "11 POURING RAIN", "12 BLIZZARD"};
        for (int i = 0; i < want.length; i++) {
            assertEquals(want[i], row(list, i, ids));
        }
        assertTapsToggle(list, 2, 4, ids);

        menu(activity, R.id.Primordialrainforestweather);
        assertEquals("12 MONSOON", row(list, 4, ids));
        // A fresh 2016 screen keeps the rainforest table chosen from the menu.
        list = MainActivityTest.start(Weather.class, "BB2016").findViewById(R.id.lv_weather);
        assertEquals("2 STIFLING HUMIDITY", row(list, 0, ids));
        list = MainActivityTest.start(Weather.class, "BB2020").findViewById(R.id.lv_weather);
        assertEquals("4 - 10 PERFECT CONDITIONS", row(list, 2, ids));
    }

    @Test
    public void prayersAreNumberedAndSwitchToExhibitionPlay() {
        int[] ids = {R.id.nuffleNumberItem, R.id.nuffleListItem, R.id.nuffleDescription};
        Nuffle activity = MainActivityTest.start(Nuffle.class, "BB2020");
        ListView list = activity.findViewById(R.id.lv_nuffle);
        // The league-game table lists 16 prayers, and the exhibition table lists 8.
        assertEquals(16, list.getAdapter().getCount());
        assertEquals("1 TREACHEROUS TRAPDOOR", row(list, 0, ids));
        assertEquals("16 INTENSIVE TRAINING", row(list, 15, ids));
        assertTapsToggle(list, 0, 2, ids);

        menu(activity, R.id.Exhibitionplay);
        assertEquals(8, list.getAdapter().getCount());
        activity = MainActivityTest.start(Nuffle.class, "BB2020");
        list = activity.findViewById(R.id.lv_nuffle);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("8 BLESSED STATUE OF NUFFLE", row(list, 7, ids));
        // Choosing the league game on the same activity brings back the 16-row table.
        menu(activity, R.id.Leaguegame);
        list = activity.findViewById(R.id.lv_nuffle);
        assertEquals(16, list.getAdapter().getCount());
        // refreshList swaps in a table of another length, and the count follows it.
        ((nuffleTableArrayAdapter) list.getAdapter()).refreshList(R.array.sa_Exhibitionplaybb2020);
        assertEquals(8, list.getAdapter().getCount());
    }

    /**
     * Reads a child row of the injury list as "range result" from a freshly built child view.
     */
    static String injury(ExpandableListView list, int group, int child) {
        View view = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        return text(view, R.id.NumberItem) + " " + text(view, R.id.ListItem);
    }

    @Test
    public void injuryShowsItsGroupsAndRollRangesInBothEditions() {
        ExpandableListView list = MainActivityTest.start(Injury.class, "BB2016").findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // Both groups start expanded, so their children are shown without a click.
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        assertEquals("CASUALTY", text(adapter.getGroupView(1, true, null, list), R.id.ListItem));
        // Child 2 of the first group refers to the CASUALTY group below it.
        assertEquals("10-12 CASUALTY: ROLL ON THE CASUALTY TABLE", injury(list, 0, 2));
        assertEquals(8, adapter.getChildrenCount(1));
        assertEquals("61-68 DEAD: REST IN PEACE", injury(list, 1, 7));

        // In 2020 there are four groups, and ranges appear as "10+", as single numbers and as
        // spans.
        list = MainActivityTest.start(Injury.class, "BB2020").findViewById(R.id.expandableListView);
        adapter = list.getExpandableListAdapter();
        String[] groups = {"INJURY", "STUNTY INJURY", "CASUALTY", "LASTING INJURY"};
        for (int g = 0; g < 4; g++) {
            assertEquals(groups[g], text(adapter.getGroupView(g, true, null, list), R.id.ListItem));
        }
        assertEquals("10+ CASUALTY: ROLL ON THE CASUALTY TABLE", injury(list, 0, 2));
        assertEquals("9 BADLY HURT: TO THE CASUALTY BOX, NO CASUALTY ROLL", injury(list, 1, 2));
        assertEquals("15-16 DEAD: REST IN PEACE", injury(list, 2, 4));
        assertEquals("6 DISLOCATED SHOULDER: -1 ST", injury(list, 3, 4));
    }
}
