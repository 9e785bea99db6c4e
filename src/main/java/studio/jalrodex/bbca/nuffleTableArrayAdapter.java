/*
 * Shows a Nuffle table as list rows whose text comes from resource ids held in an Integer array,
 * each row numbered from 1 upward. At most one row, the one at Nuffle.LAST_ITEM when it differs
 * from Nuffle.LAST_ITEM2, is drawn open with its description and inverted colours, while the rest
 * show only their title. refreshList swaps in an array built by builder_nuffleTableSet and
 * redraws.
 */
package studio.jalrodex.bbca;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class nuffleTableArrayAdapter extends ArrayAdapter<Integer> {

    private final Context context;
    /**
     * getView and getCount both read this array, not the values ArrayAdapter holds.
     */
    private Integer[] mNuffleTableList;

    public nuffleTableArrayAdapter(Context context, Integer[] values) {
        super(context, R.layout.layout_nuffle_table_item, values);
        this.context = context;
        this.mNuffleTableList = values;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        View rowView = convertView;
        if(convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.layout_nuffle_table_item, null);
        }

        final TextView textView = rowView.findViewById(R.id.nuffleListItem);
        final TextView descriptionView = rowView.findViewById(R.id.nuffleDescription);
        final TextView numberView = rowView.findViewById(R.id.nuffleNumberItem);

        // Numbers are position plus 1: position 0 shows 1. Integer.toString keeps setText from
        // reading the number as a resource id.
        numberView.setText(Integer.toString(position + 1));
        textView.setText(utils.getTextFromResId(mNuffleTableList[position], context).toUpperCase());

        // Example: with LAST_ITEM 2 and LAST_ITEM2 -1 the third row opens; with both set to 2 it
        // stays closed.
        if (Nuffle.LAST_ITEM == position && !(Nuffle.LAST_ITEM2 == position)) {
            descriptionView.setVisibility(View.VISIBLE);
            String description = utils.getDescriptionFromResId(mNuffleTableList[position], context);
            descriptionView.setText(utils.getSpannedText(description));
            rowView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            textView.setTextColor(context.getResources().getColor(R.color.colorSecondary));
            descriptionView.setTextColor(context.getResources().getColor(R.color.colorSecondary));
            numberView.setTextColor(context.getResources().getColor(R.color.colorSecondary));
        }

        else {
            // Closed rows reset visibility and colours, since a recycled view may come from the
            // open row.
            descriptionView.setVisibility(View.GONE);
            rowView.setBackgroundColor(context.getResources().getColor(R.color.colorSecondary));
            textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            numberView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }

        return rowView;
    }

    /**
     * Swaps in the table of another prayer type. getCount follows the swapped array.
     */
    public void refreshList(int nuffleTableSaResId) {
        mNuffleTableList = builder_nuffleTableSet.getData(context, nuffleTableSaResId);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty array shows no rows.
        return mNuffleTableList.length;
    }

}
