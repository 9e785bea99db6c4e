/*
 * Shows a kick-off table as list rows whose text comes from resource ids held in an Integer array,
 * each row numbered from 2 upward. At most one row, the one at KickOff.LAST_ITEM when it differs
 * from KickOff.LAST_ITEM2, is drawn open with its description and inverted colours, while the rest
 * show only their title. refreshList swaps in an array built by builder_kickOffTableSet and
 * redraws.
 */
package studio.jalrodex.bbca;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class kickOffTableArrayAdapter extends ArrayAdapter<Integer> {

    private final Context context;
    /**
     * getView reads this array, not the values ArrayAdapter holds.
     */
    private Integer[] mKickOffTableList;

    public kickOffTableArrayAdapter(Context context, Integer[] values) {
        super(context, R.layout.layout_kick_off_table_item, values);
        this.context = context;
        this.mKickOffTableList = values;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        View rowView = convertView;
        if(convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.layout_kick_off_table_item, null);
        }

        final TextView textView = rowView.findViewById(R.id.kickListItem);
        final TextView descriptionView = rowView.findViewById(R.id.kickDescription);
        final TextView numberView = rowView.findViewById(R.id.kickNumberItem);

        // Numbers are position plus 2: position 0 shows 2, and position 10 shows 12.
        // Integer.toString is needed because setText(int) would treat the number as a resource id.
        numberView.setText(Integer.toString(position + 2));
        textView.setText(utils.getTextFromResId(mKickOffTableList[position], context).toUpperCase());

        // Example: with LAST_ITEM 4 and LAST_ITEM2 -1 the fifth row opens; with both set to 4 it
        // stays closed.
        if (KickOff.LAST_ITEM == position && !(KickOff.LAST_ITEM2 == position)) {
            descriptionView.setVisibility(View.VISIBLE);
            String description = utils.getDescriptionFromResId(mKickOffTableList[position], context);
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
     * Swaps in the table of another kick-off type. The adapter's own count still comes from the
     * array given to the constructor.
     */
    public void refreshList(int kickOffTableSaResId) {
        mKickOffTableList = builder_kickOffTableSet.getData(context, kickOffTableSaResId);
        notifyDataSetChanged();
    }

}
