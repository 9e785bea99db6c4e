/*
 * Builds an expandable skill list from builder_skillSet.getData using the saved mode and the
 * current filter. The list is rebuilt on a search change or a mode switch. A tap records its
 * position in four static fields and redraws the rows. refreshList resets those fields, sends the
 * filter to the adapter, collapses every group and, in mode 1, reopens the only group.
 */
package studio.jalrodex.bbca;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Skills of the selected edition, by category (mode 0) or in one sorted list (mode 1). A tap on a
 * skill shows its description, a second tap on it hides it again.
 */
public class Skills extends drawerActivity {

    /**
     * Read from preferences as "0" or "1". A stored value that is not a number makes parseInt
     * throw in onCreate.
     */
    public static int SKILL_MODE;

    /**
     * LAST_* hold the latest tap and LAST_*2 the tap before it, with -1 meaning none.
     */
    public static int LAST_CHILD = -1;
    public static int LAST_GROUP = -1;
    public static int LAST_CHILD2 = -1;
    public static int LAST_GROUP2 = -1;

    ExpandableListView expandableListView;
    skillExpandableListAdapter expandableListAdapter;
    private String filter = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SKILL_MODE = Integer.parseInt(utils.getPreferences(this, utils.SELECTED_SKILL_MODE));

        expandableListView = findViewById(R.id.expandableListView);
        LinkedHashMap<Integer, List<Integer>> expandableListDetail = builder_skillSet.getData(this, SKILL_MODE, filter);
        expandableListAdapter = new skillExpandableListAdapter(this, new ArrayList<>(expandableListDetail.keySet()), expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
        expandAllInMode1();

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Same two-tap logic as KickOff: a second tap on the shown skill hides it.
                if (LAST_CHILD == LAST_CHILD2 && LAST_GROUP == LAST_GROUP2) {
                    // Trace, starting from all -1: tap A gives LAST=A and LAST2=-1. Tapping A
                    // again gives LAST2=A and LAST=A, the equal pair. The next tap, on any skill,
                    // first resets everything, so LAST2 goes back to -1.
                    LAST_CHILD = -1;
                    LAST_GROUP = -1;
                    LAST_CHILD2 = -1;
                    LAST_GROUP2 = -1;
                } else {
                    LAST_CHILD2 = LAST_CHILD;
                    LAST_GROUP2 = LAST_GROUP;
                }
                LAST_CHILD = childPosition;
                LAST_GROUP = groupPosition;
                expandableListView.invalidateViews();
                // Returning true consumes the click, so the list does not handle it further.
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.miSearch).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering already happens on every change, so submit is left to the default
                // handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter = newText;
                refreshList();
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored, and this method always reports the item as handled.
        super.onOptionsItemSelected(item);

        if (item.getItemId() == R.id.miSkillMode) {
            // Toggles between 0 and 1 and saves it as "0" or "1", which onCreate parses the next
            // time.
            SKILL_MODE = (SKILL_MODE == 0) ? 1 : 0;
            utils.savePreferences(this, utils.SELECTED_SKILL_MODE, Integer.toString(SKILL_MODE));
            refreshList();
        }
        return true;
    }

    private void refreshList() {
        // The old positions point into the previous list, so they are cleared and no row of the
        // new list appears tapped.
        LAST_CHILD = LAST_GROUP = LAST_CHILD2 = LAST_GROUP2 = -1;
        // FILTER lets the adapter open the groups when only a few skills are left.
        expandableListAdapter.FILTER = true;
        expandableListAdapter.filterList(filter, SKILL_MODE);
        for (int i = 0; i < expandableListAdapter.getGroupCount(); i++) {
            expandableListView.collapseGroup(i);
        }
        expandAllInMode1();
    }

    /**
     * In mode 1 the single group has no header, so it is kept open.
     */
    private void expandAllInMode1() {
        // A filter that leaves nothing has no group 0, hence the count check.
        if (SKILL_MODE == 1 && expandableListAdapter.getGroupCount() > 0) {
            expandableListView.expandGroup(0);
        }
    }
}
