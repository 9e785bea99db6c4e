/*
 * Shows a list of coaches that can be searched by name. onCreate adds this screen's layout to the
 * inherited frame, hooks the search box to the adapter's filter and starts fetchData with this
 * activity. The downloaded text arrives in onFinish, which turns it into rankingCoach rows and
 * applies the current search text again, so anything typed before the data arrived still filters
 * the list.
 */
package studio.jalrodex.bbca;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public ranking: downloaded by fetchData, listed by rankingAdapter and filtered by coach name.
 * drawerActivity has no layout for this screen, so it inflates its own into frameLayout.
 */
public class Ranking extends drawerActivity {

    ListView listView;
    EditText et_search;
    rankingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and search box live in this inflated layout, so it must be attached before the
        // findViewById calls below.
        getLayoutInflater().inflate(R.layout.activity_ranking, frameLayout, true);

        listView = findViewById(R.id.lv_ranking);
        adapter = new rankingAdapter(this, R.layout.layout_ranking_item);
        listView.setAdapter(adapter);

        et_search = findViewById(R.id.et_rankingSearch);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change of the text, so the list follows each keystroke without
                // a submit.
                adapter.filterList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Started last, once the adapter and search box exist, because onFinish adds to the
        // adapter and reads et_search.
        new fetchData(this).execute();
    }

    /**
     * Reads the JSON array of coaches.
     */
    @Override
    public void onFinish(String output) {
        try {
            // If the text is not a JSON array, or an entry lacks lp, nickname or points, a
            // JSONException ends the loop at that point. Rows added before it stay, and the error
            // is only printed.
            JSONArray coaches = new JSONArray(output);
            for (int i = 0; i < coaches.length(); i++) {
                JSONObject coach = coaches.getJSONObject(i);
                adapter.add(new rankingCoach(coach.getInt("lp"), coach.getString("nickname"), coach.getString("points")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after a parse failure too, so the rows shown always match the text already in the
        // search box.
        adapter.filterList(et_search.getText().toString());
    }
}
