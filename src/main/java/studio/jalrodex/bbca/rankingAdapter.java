/*
 * Lists coach ranking entries with a text filter. Each entry passed to add goes into a full list
 * and a filtered list; filterList rebuilds the filtered list from the full one, and getCount,
 * getItem and getView all read the filtered list, so ArrayAdapter's own storage stays empty.
 */
package studio.jalrodex.bbca;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class rankingAdapter extends ArrayAdapter {
    List list = new ArrayList();
    List filteredList = new ArrayList();

    public rankingAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    /**
     * An overload taking rankingCoach, reached when the argument has that static type; it does not
     * call notifyDataSetChanged.
     */
    public void add(rankingCoach object) {
        list.add(object);
        filteredList.add(object);
    }

    @Override
    public rankingCoach getItem(int position) {
        return (rankingCoach) filteredList.get(position);
    }

    @Override
    public int getCount() {
        return this.filteredList.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CoachHolder coachHolder;
        // The view holder sits in the row's tag, so the view lookups run only when a row is first
        // inflated.
        if (row == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.layout_ranking_item, parent, false);
            coachHolder = new CoachHolder();
            coachHolder.lp = row.findViewById(R.id.lp);
            coachHolder.rankingCoachItem = row.findViewById(R.id.rankingCoachItem);
            coachHolder.rankingPointsItem = row.findViewById(R.id.rankingPointsItem);
            row.setTag(coachHolder);
        } else {
            coachHolder = (CoachHolder) row.getTag();
        }
        rankingCoach coach = this.getItem(position);
        // Integer.toString keeps setText from reading the number as a resource id.
        coachHolder.lp.setText(Integer.toString(coach.getLp()));
        coachHolder.rankingCoachItem.setText(coach.getNickname());
        coachHolder.rankingPointsItem.setText(coach.getPoints());
        return row;
    }

    static class CoachHolder {
        TextView lp;
        TextView rankingCoachItem;
        TextView rankingPointsItem;
    }

    public void filterList(String query) {
        // A new list, so matches from an earlier query do not remain.
        filteredList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            rankingCoach coach = (rankingCoach) list.get(i);
            //Lower case nickname for uniformity
            if (coach.nickname.toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(coach);
            }
        }

        notifyDataSetChanged();
    }
}
