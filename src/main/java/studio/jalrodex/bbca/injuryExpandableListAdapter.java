/*
 * Feeds an ExpandableListView with grouped text rows: group titles come from a list, and each
 * group's children are looked up by title in a LinkedHashMap. Each child shows its text in upper
 * case beside a label picked by group and child position, with one label set when the Injury
 * activity's bbVer matches the 2016 resource and another set otherwise. Every group is expanded as
 * its header is drawn, so the list shows fully open, and children cannot be selected.
 */
package studio.jalrodex.bbca;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;

public class injuryExpandableListAdapter extends BaseExpandableListAdapter {
    private String TAG = "MyApp";
    private Context context;
    private List<String> expandableListTitle;
    /**
     * Keyed by group title; every title in expandableListTitle must be a key here, or getChild and
     * getChildrenCount fail on the missing list.
     */
    private LinkedHashMap<String, List<String>> expandableListDetail;

    public injuryExpandableListAdapter(Context context, List<String> expandableListTitle,
                                 LinkedHashMap<String, List<String>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // The group position picks a title, and the title picks the child list, so both structures
        // must list groups in the same order.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // The id is just the child position, so children in different groups share ids;
        // hasStableIds returns false, so the list does not depend on them.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final String expandedListText = (String) getChild(listPosition, expandedListPosition);
        // A recycled row is reused as it is, and only a missing one is inflated, without a parent.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.layout_injury_table_child, null);
        }

        TextView expandedListTextView = convertView.findViewById(R.id.ListItem);
        expandedListTextView.setText(expandedListText.toUpperCase());

        // Colours are set on every bind, so a recycled row always ends with the same scheme.
        convertView.setBackgroundColor(context.getResources().getColor(R.color.colorSecondary));
        expandedListTextView.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        TextView expandedNumberTextView = convertView.findViewById(R.id.NumberItem);
        // The cast requires the adapter's context to be an Injury activity, or it throws
        // ClassCastException; under this branch only groups 0 and 1 get labels.
        if (((Injury)context).bbVer.equals(context.getResources().getString(R.string.bb2016))) {
            switch (listPosition) {
                case 0:
                    // Group 0 has three labels and group 1 has eight; a position with no case sets
                    // no text, so a reused row keeps whatever label it showed before.
                    switch (expandedListPosition) {
                        case 0:
                            expandedNumberTextView.setText("2-7");
                            break;
                        case 1:
                            expandedNumberTextView.setText("8-9");
                            break;
                        case 2:
                            expandedNumberTextView.setText("10-12");
                            break;
                    }
                    break;
                case 1:
                    switch (expandedListPosition) {
                        case 0:
                            expandedNumberTextView.setText("11-38");
                            break;
                        case 1:
                            expandedNumberTextView.setText("41-48");
                            break;
                        case 2:
                            expandedNumberTextView.setText("51-52");
                            break;
                        case 3:
                            expandedNumberTextView.setText("53-54");
                            break;
                        case 4:
                            expandedNumberTextView.setText("55-56");
                            break;
                        case 5:
                            expandedNumberTextView.setText("57");
                            break;
                        case 6:
                            expandedNumberTextView.setText("58");
                            break;
                        case 7:
                            expandedNumberTextView.setText("61-68");
                            break;
                    }
                    break;
            }
        }
        else {
            // In this branch four groups are labelled: group 0 with three entries, group 1 with
            // four, and groups 2 and 3 with five each.
            switch (listPosition) {
                case 0:
                    switch (expandedListPosition) {
                        case 0:
                            expandedNumberTextView.setText("2-7");
                            break;
                        case 1:
                            expandedNumberTextView.setText("8-9");
                            break;
                        case 2:
                            expandedNumberTextView.setText("10+");
                            break;
                    }
                    break;
                case 1:
                    switch (expandedListPosition) {
                        case 0:
                            expandedNumberTextView.setText("2-6");
                            break;
                        case 1:
                            expandedNumberTextView.setText("7-8");
                            break;
                        case 2:
                            expandedNumberTextView.setText("9");
                            break;
                        case 3:
                            expandedNumberTextView.setText("10+");
                            break;
                    }
                    break;
                case 2:
                    switch (expandedListPosition) {
                        case 0:
                            expandedNumberTextView.setText("1-6");
                            break;
                        case 1:
                            expandedNumberTextView.setText("7-9");
                            break;
                        case 2:
                            expandedNumberTextView.setText("10-12");
                            break;
                        case 3:
                            expandedNumberTextView.setText("13-14");
                            break;
                        case 4:
                            expandedNumberTextView.setText("15-16");
                            break;
                    }
                    break;
                case 3:
                    switch (expandedListPosition) {
                        case 0:
                            expandedNumberTextView.setText("1-2");
                            break;
                        case 1:
                            expandedNumberTextView.setText("3");
                            break;
                        case 2:
                            expandedNumberTextView.setText("4");
                            break;
                        case 3:
                            expandedNumberTextView.setText("5");
                            break;
                        case 4:
                            expandedNumberTextView.setText("6");
                            break;
                    }
                    break;
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // This count decides how many children getChildView is asked for, so the fixed labels line
        // up only when each mapped list has the expected size and order.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        // An empty title list gives an empty view.
        return this.expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Group headers use their own layout but the same ListItem id as the child rows.
            convertView = layoutInflater.inflate(R.layout.layout_injury_table_item, null);
        }
        TextView listTitleTextView = convertView.findViewById(R.id.ListItem);
        listTitleTextView.setText(listTitle.toUpperCase());

        ExpandableListView eLV = (ExpandableListView) parent;
        // Calling expandGroup here runs on every header draw, so a group the user collapses opens
        // again when its header is redrawn; parent must be the ExpandableListView itself for the
        // cast to work.
        eLV.expandGroup(listPosition);

        return convertView;
    }

    @Override
    public void onGroupExpanded(int groupPosition)
    {
        // Keeps the base behaviour unchanged.
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Children cannot be selected, so tapping them does nothing.
        return false;
    }
}
