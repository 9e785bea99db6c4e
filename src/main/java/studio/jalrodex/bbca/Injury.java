/*
 * Fills an expandable list from the title-to-entries map built by builder_injurySet: the map's
 * keys become the group titles and their lists become the children, and both are handed to the
 * adapter on creation.
 */
package studio.jalrodex.bbca;

import android.os.Bundle;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Injury extends drawerActivity {

    ExpandableListView expandableListView;
    injuryExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    LinkedHashMap<String, List<String>> expandableListDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configureExpandableList();
    }

    private void configureExpandableList() {
        expandableListView = findViewById(R.id.expandableListView);

        expandableListDetail = builder_injurySet.getData(this);
        // LinkedHashMap keeps insertion order, so group positions follow the builder's order.
        expandableListTitle = new ArrayList<>(expandableListDetail.keySet());
        expandableListAdapter = new injuryExpandableListAdapter(this, expandableListTitle, expandableListDetail);

        expandableListView.setAdapter(expandableListAdapter);
    }
}
