/*
 * Maps tab positions to new fragments: 1 gives ComplexRoll, 2 gives BlockRoll and any other
 * position gives SimpleRoll. The page count is the totalTabs passed in, so with a count above 3
 * every extra page is a SimpleRoll.
 */
package studio.jalrodex.bbca;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of the calculator, in the order of its tabs: D6, 2D6 and block dice.
 */
public class TabAdapter extends FragmentPagerAdapter {

    private int totalTabs;

    public TabAdapter(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        this.totalTabs = totalTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new ComplexRoll();
            case 2:
                return new BlockRoll();
            // Covers position 0 and any position other than 1 or 2.
            default:
                return new SimpleRoll();
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
