/*
 * Shows weather table rows from an Integer array of string resource ids, each with a roll label
 * and an upper-cased name. The row matching Weather.LAST_ITEM also shows its description in
 * inverted colours, unless it equals Weather.LAST_ITEM2. refreshList replaces the array from
 * builder_weatherTableSet and asks for a redraw.
 */
package studio.jalrodex.bbca;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class weatherTableArrayAdapter extends ArrayAdapter<Integer> {
    private final Context context;
    private Integer[] mWeatherTableList;
    private final String TAG = "MyApp";

    public weatherTableArrayAdapter(Context context, Integer[] mWeatherTableList) {
        super(context, R.layout.layout_weather_table_item, mWeatherTableList);
        this.context = context;
        this.mWeatherTableList = mWeatherTableList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position indexes this adapter's own array copy of the resource ids.
        int resId = mWeatherTableList[position];
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.layout_weather_table_item, null);
        }
        final TextView listItemTextView = convertView.findViewById(R.id.weatherListItem);
        final TextView listDescriptionTextView = convertView.findViewById(R.id.weatherDescription);
        final TextView listPositionTextView = convertView.findViewById(R.id.weatherNumberItem);

        // The label depends only on the row position, not on the data.
        listPositionTextView.setText(getPositionSeqNo(position));

        listItemTextView.setText(utils.getTextFromResId(resId,context).toUpperCase());
        // Example: LAST_ITEM=2 and LAST_ITEM2=5 highlight row 2; if both are 2, no row is
        // highlighted.
        if (Weather.LAST_ITEM == position && Weather.LAST_ITEM2 != position) {
            listDescriptionTextView.setVisibility(View.VISIBLE);
            listDescriptionTextView.setText(utils.getSpannedText(utils.getDescriptionFromResId(resId,context)));
            convertView.setBackgroundColor(context.getResources().getColor((R.color.colorPrimary)));
            listItemTextView.setTextColor(context.getResources().getColor(R.color.colorSecondary));
            listPositionTextView.setTextColor(context.getResources().getColor(R.color.colorSecondary));
            listDescriptionTextView.setTextColor(context.getResources().getColor(R.color.colorSecondary));
        } else {
            // Recycled rows may come from the highlighted one, so visibility, background and both
            // text colours are reset.
            listDescriptionTextView.setVisibility(View.GONE);
            convertView.setBackgroundColor(context.getResources().getColor((R.color.colorSecondary)));
            listItemTextView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            listPositionTextView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        return convertView;
    }

    /**
     * Maps positions 0 and 1 to "2" and "3", position 2 to the range "4 - 10", and later positions
     * to position + 8, so 3 gives "11" and 4 gives "12".
     */
    private String getPositionSeqNo(int position) {
        if (position < 2) {
            return Integer.toString(position+2);
        } else if ((position) == 2) {
            return "4 - 10";
        } else {
            return Integer.toString(position+8);
        }
    }

    /**
     * Replaces the local array with data built for the given string array resource, then notifies
     * observers.
     */
    public void refreshList(int weatherTableSaResId) {
        this.mWeatherTableList = builder_weatherTableSet.getData(context, weatherTableSaResId);
        notifyDataSetChanged();
    }
}
