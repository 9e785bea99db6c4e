/*
 * Builds the rows of the application list: each row shows one entry of the string list in upper
 * case next to an icon chosen by the row's position. The icon set depends on the edition read from
 * the hosting MainActivity. The two sets agree on positions 0 to 6 and differ only at position 7.
 * Every call inflates a fresh row instead of reusing convertView.
 */
package studio.jalrodex.bbca;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

class applicationListArrayAdapter extends ArrayAdapter<String> {
    /**
     * Kept for the layout inflater and for the cast to MainActivity in getView.
     */
    private final Context context;
    /**
     * The same list handed to ArrayAdapter, read directly by position in getView.
     */
    private final ArrayList<String> mApplicationList;

    public applicationListArrayAdapter(@NonNull Context context, ArrayList<String> mApplicationList) {
        super(context, R.layout.layout_applications_list_item, mApplicationList);
        this.context = context;
        this.mApplicationList = mApplicationList;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false gives the row the parent's layout parameters
        // without attaching it; the list adds the returned view itself.
        @SuppressLint({"ViewHolder", "InflateParams"}) final View rowView = inflater.inflate(R.layout.layout_applications_list_item, parent, false);
        final ImageView imageView = rowView.findViewById(R.id.imageView_appIcon);
        final TextView textView = rowView.findViewById(R.id.textView_appTitle);

        // toUpperCase without an argument uses the device's default locale.
        textView.setText(mApplicationList.get(position).toUpperCase());

        // The context must be a MainActivity or this cast throws ClassCastException. The edition
        // is read from that activity's bbVer for every row drawn.
        String bbVer = ((MainActivity) context).bbVer;
        // In the bb2016 set, position 7 gets the events icon; any other edition shows the casino
        // icon there.
        if (bbVer.equals(getContext().getResources().getString(R.string.bb2016))){
            switch (position){
                case 0:
                    imageView.setImageResource(R.drawable.baseline_timer_black_18dp);
                    break;

                case 1:
                    imageView.setImageResource(R.drawable.baseline_pass_grid_on_black_18dp);
                    break;

                case 2:
                    imageView.setImageResource(R.drawable.baseline_menu_book_black_18dp);
                    break;

                case 3:
                    imageView.setImageResource(R.drawable.icon_calculator);
                    break;

                case 4:
                    imageView.setImageResource(R.drawable.baseline_sports_football_black_18dp);
                    break;

                case 5:
                    imageView.setImageResource(R.drawable.outline_cloud_sun_black_18dp);
                    break;

                case 6:
                    imageView.setImageResource(R.drawable.baseline_cross_black_18dp);
                    break;

                case 7:
                    imageView.setImageResource(R.drawable.outline_emoji_events_black_18dp);
                    break;

                // Positions above 7 set no icon, so such a row keeps whatever image the layout
                // defines.
                default:
                    break;
            }
        }else {
            switch (position) {
                case 0:
                    imageView.setImageResource(R.drawable.baseline_timer_black_18dp);
                    break;

                case 1:
                    imageView.setImageResource(R.drawable.baseline_pass_grid_on_black_18dp);
                    break;

                case 2:
                    imageView.setImageResource(R.drawable.baseline_menu_book_black_18dp);
                    break;

                case 3:
                    imageView.setImageResource(R.drawable.icon_calculator);
                    break;

                case 4:
                    imageView.setImageResource(R.drawable.baseline_sports_football_black_18dp);
                    break;

                case 5:
                    imageView.setImageResource(R.drawable.outline_cloud_sun_black_18dp);
                    break;

                case 6:
                    imageView.setImageResource(R.drawable.baseline_cross_black_18dp);
                    break;

                case 7:
                    imageView.setImageResource(R.drawable.outline_casino_black_18dp);
                    break;

                default:
                    break;
            }
        }
        return rowView;
    }
}
