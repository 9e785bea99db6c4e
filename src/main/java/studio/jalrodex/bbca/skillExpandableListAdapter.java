/*
 * Backs an ExpandableListView whose groups are integer string resource ids. Each group maps to a
 * list of child resource ids in an insertion-ordered map. Rows are inflated from layouts and
 * labelled with upper-cased resource text. A child is highlighted with its description only when
 * its position matches the pair stored in static fields of Skills and differs from the second
 * stored pair. filterList rebuilds the map and the title list from builder_skillSet and triggers a
 * redraw. While FILTER is set, each group drawn is auto-expanded when fewer than five children
 * remain in total, and the flag clears once the last group is drawn.
 */
package studio.jalrodex.bbca;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class skillExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group keys in display order; every key must also be a key of expandableListDetail, because
     * child lookups go through it.
     */
    private List<Integer> expandableListTitle;
    /**
     * Maps each group resource id to its child resource ids; a title with no entry here makes
     * getChild and getChildrenCount throw NullPointerException.
     */
    private LinkedHashMap<Integer, List<Integer>> expandableListDetail;
    private String TAG = "MyApp";
    /**
     * Holds the total most recently computed by getAllChildrenCount.
     */
    int sum;
    /**
     * Public flag read and cleared by getGroupView; while true, groups are auto-expanded if the
     * whole list has fewer than five children.
     */
    public boolean FILTER;


    public skillExpandableListAdapter(Context context, List<Integer> expandableListTitle,
                                      LinkedHashMap<Integer, List<Integer>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // The id is just the position inside the group, so ids repeat across groups; hasStableIds
        // reports false.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Children are Integer resource ids, unboxed here for the text and description lookups.
        int resId = (int) getChild(listPosition, expandedListPosition);
        // Reuses the recycled row when one is passed in; otherwise inflates a new one without
        // attaching it to the parent.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.layout_skill_item, null);
        }
        final TextView expandedListTextView = convertView.findViewById(R.id.expandedListItem);
        final TextView skillDescriptionTextView = convertView.findViewById(R.id.skillDescription);

        expandedListTextView.setText(utils.getTextFromResId(resId, context).toUpperCase());
        // Example: with LAST=(group 1, child 3) and LAST2=(1, 3) the row stays collapsed; with
        // LAST2=(0, 3) it shows its description in inverted colours.
        if (Skills.LAST_CHILD == expandedListPosition && Skills.LAST_GROUP == listPosition
                && (Skills.LAST_CHILD2 != expandedListPosition || Skills.LAST_GROUP2 != listPosition)) {
            skillDescriptionTextView.setVisibility(View.VISIBLE);
            // The description lookup casts the context to baseActivity, so this adapter needs an
            // activity of that type.
            skillDescriptionTextView.setText(utils.getSpannedText(utils.getDescriptionFromResId(resId, context)));
            convertView.setBackgroundColor(context.getResources().getColor((R.color.colorPrimary)));
            expandedListTextView.setTextColor(context.getResources().getColor(R.color.colorSecondary));
            skillDescriptionTextView.setTextColor(context.getResources().getColor(R.color.colorSecondary));
        } else {
            skillDescriptionTextView.setVisibility(View.GONE);
            convertView.setBackgroundColor(context.getResources().getColor((R.color.colorSecondary)));
            expandedListTextView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .size();
    }

    /**
     * Sums getChildrenCount over all groups and stores it in sum; groups of 2, 0 and 2 children
     * give 4.
     */
    public int getAllChildrenCount() {
        int numberOfGroup = getGroupCount();
        sum = 0;
        for (int i = 0; i < numberOfGroup; i++) {
            sum += getChildrenCount(i);
        }
        return sum;
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(final int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // The parent is cast to ExpandableListView so the group can be expanded from inside the
        // adapter.
        ExpandableListView mExpListView = (ExpandableListView) parent;

        String listTitle = "";
        // Any failure resolving the title is swallowed and leaves an empty header instead of
        // aborting the row.
        try {
            int resId = (int) getGroup(listPosition);
            listTitle = utils.getTextFromResId(resId, context).toUpperCase();
        } catch (Throwable t) {
        }

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.layout_skill_header, null);
        }
        TextView listTitleTextView = convertView.findViewById(R.id.listTitle);
        // In skill mode 1 the header is hidden and no auto-expansion or styling happens.
        if (Skills.SKILL_MODE == 1) {
            listTitleTextView.setVisibility(View.GONE);
        } else {
            listTitleTextView.setVisibility(View.VISIBLE);
            // The isExpanded argument predates this expandGroup call, so it is overwritten to
            // style the header as expanded straight away.
            if ((getAllChildrenCount() < 5) && FILTER) {
                mExpListView.expandGroup(listPosition);
                isExpanded = true;
            }

            listTitleTextView.setText(listTitle.toUpperCase());
            if (isExpanded) {
                TextViewCompat.setTextAppearance(listTitleTextView, R.style.skillListHeaderExpanded);
                listTitleTextView.setBackgroundColor(context.getResources().getColor(R.color.skillListHeaderBackgroundExpanded));

            } else {
                TextViewCompat.setTextAppearance(listTitleTextView, R.style.skillListHeader);
                listTitleTextView.setBackgroundColor(context.getResources().getColor(R.color.skillListHeaderBackground));
            }
            // Clearing the flag once the last group is drawn limits auto-expansion to one drawing
            // pass after a filter.
            if (isGroupLast(listPosition) && FILTER) {
                FILTER = false;
            }
        }
        return convertView;
    }

    /**
     * The titles are taken from the new map's key order, so both structures stay in step before
     * notifyDataSetChanged redraws.
     */
    public void filterList(String filter, int mode) {
        this.expandableListDetail = builder_skillSet.getData(context, mode, filter);
        this.expandableListTitle = new ArrayList<Integer>(this.expandableListDetail.keySet());
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    /**
     * True only for index count − 1; with no groups that is −1, so no position matches.
     */
    public boolean isGroupLast(int listPosition) {
        int numberOfGroup = getGroupCount();
        return listPosition == numberOfGroup - 1;
    }
}
