package studio.jalrodex.bbca;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Pass range grid. Row 17 holds the column labels and column 0 holds the row labels. The passer
 * sits fixed at (1, 16), and rows 0 to 2 are only shown when the chart is expanded.
 */
public class PassTemplate extends drawerActivity {

    private String TAG = "MyApp";

    private TableLayout tl_mainTable;

    private TextView tv_clicked;
    private TextView tv_current;
    private TextView tv_intercept;
    private TextView tv_GW1;
    private TextView tv_GW2;

    private TableRow tr_parent;
    private TableRow tr_current;
    private TableRow tr_intercept;

    private int tv_clickedId;

    private static final int MAX_COLS = 15;
    private static final int MAX_ROWS = 18;

    private int sourceX = 1;
    private int sourceY = 16;

    private int targetX;
    private int targetY;

    private int x21;
    private int y12;
    private int xy;

    private boolean chkDistance;
    private double mDistance;

    private int rangeType;

    private final double QUICK = 4;
    private final double SHORT = 7.4;
    private final double LONG = 10.95;
    private final double BOMB = 13.6;

    private final double INTERCEPT = 0.8602;

    private int CHART;
    public static final int CHART_NEW = 0;
    public static final int CHART_OLD = 1;

    private boolean EXPANDED;

    private MenuItem miExpand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tl_mainTable = findViewById(R.id.mainPassTable);
        tv_GW1 = findViewById(R.id.textView_0_3);
        tv_GW2 = findViewById(R.id.textView_11_14);

        // Nothing changes it away from being CHART_NEW
        CHART = CHART_NEW;

        if (bbVer.equals(getResources().getString(R.string.bb2016))) {
            EXPANDED = false;
        } else { EXPANDED = Boolean.parseBoolean(utils.getPreferences(this, utils.SELECTED_EXPANDED_CHART)); }

        expand(EXPANDED);
        setIndex();
    }

    public void onClick_TextViewInTable(View v) {

        // Set the selected field and parent.
        tv_clicked = findViewById(v.getId());
        tv_clickedId = v.getId();
        tr_parent = (TableRow) tv_clicked.getParent();

        // Set the parentID to the Y-index. Default configuration of the column ID is in the tag, which
        // relates to the X-index. With parentheses being the opposite of the tv_clicked as it's X direction
        // is constantly bound by tr_parent's Y direction.
        targetY = Integer.parseInt(tr_parent.getTag().toString()); // Get Row id from parent table row
        // Row tags start three rows below the child index, so adding 3 gives the TableLayout child
        // index that clearTable and setInterceptFields use.
        targetY += 3;
        targetX = Integer.parseInt(tv_clicked.getTag().toString()); // Get Col id from the view itself.

        // If on the kickoff row or the X value is 0, ignore the click.
        if (targetX == 0 || targetY == 17) return;

        // If the target is the same as the source, reset the table.
        if (targetX == sourceX && targetY == sourceY) { clearTable(); return;}

        clearTable();
        tv_clicked.setText("O");

        // If the user hasn't expanded the table, check if they've passing the table.
        if (! EXPANDED) {

            rangeType = checkRange(targetX, targetY, sourceX, sourceY);

            // Check if the maximum range permitted is a range in the inner pass table.
            if (rangeType >= 4) { if (! (tv_clicked == tv_GW1 || tv_clicked == tv_GW2) || CHART != CHART_NEW) return; }

        }

        setInterceptFields(sourceX, sourceY, targetX, targetY);
    }

    private void clearTable() {

        int MAX_COLS;

        for (int i = 0; i < MAX_ROWS; i++) {
            tr_current = (TableRow) tl_mainTable.getChildAt(i);
            MAX_COLS = tr_current.getChildCount();
            for (int n = 0; n < MAX_COLS; n++) {
                if (tr_current.getChildAt(n) instanceof TextView) {
                    tv_current = (TextView) tr_current.getChildAt(n);
                    if (TextUtils.isEmpty(tv_current.getText())) continue;
                    if (i == sourceY && n == sourceX) continue;
                    tv_current.setText("");
                }
            }
        }

        // Reset the Pass Table Index.
        setIndex();
    }

    private void setInterceptFields(int x1, int y1, int x2, int y2) {

        y12 = y1 - y2;
        x21 = x2 - x1;
        xy = (x1 * y2) - (y1 * x2);

        for (int x = Math.min(x1, x2) - 1; x <= Math.max(x1, x2) + 1; x++) {
            for (int y = Math.min(y1, y2) - 1; y <= Math.max(y1, y2) + 1; y++) {

                // Column 0 and row 17 hold the labels, and columns past 14 don't exist, since
                // MAX_COLS is 15.
                if (x < 1 || x > 14 || y > 16) continue;

                mDistance = calculateDistance(x, y, y12, x21, xy);

                // A cell counts as intercepting when any of its corners lies within 0.8602 of the
                // pass line.
                if (mDistance > INTERCEPT) continue;

                chkDistance = checkDistance(x, y, x1, y1, x2, y2);

                if (!chkDistance) continue;

                tr_intercept = (TableRow) tl_mainTable.getChildAt(y);
                tv_intercept = (TextView) tr_intercept.getChildAt(x);
                tv_intercept.setText("X");

            }
        }
    }

    private double calculateDistance(int x, int y, int y12, int x21, int xy) {

// Distance between a point and a line -> r = |Ax + By + C| / √(A^2 + B^2)
// The definition of the coefficients from the linear function as follows:
//
// y = ((y1 - y2)/(x2 - x1))x + (x1y2 - y1x2)/(x2 - x1)
//
// (y1 - y2) = A
// (x2 - x1) = B
// (x1y2 - y1x2) = C
//
// The smallest distance of the four corners of the cell is returned.

        double distance;
        double distance2;
        double ac, bd, bc, ad;

        ac = Math.abs((y12 * (x - 0.5)) + (x21 * (y - 0.5)) + xy);
        ac /= Math.sqrt(x21 * x21 + y12 * y12);
        bd = Math.abs((y12 * (x - 0.5)) + (x21 * (y + 0.5)) + xy) / Math.sqrt(x21 * x21 + y12 * y12);
        bc = Math.abs((y12 * (x + 0.5)) + (x21 * (y - 0.5)) + xy) / Math.sqrt(x21 * x21 + y12 * y12);
        ad = Math.abs((y12 * (x + 0.5)) + (x21 * (y + 0.5)) + xy) / Math.sqrt(x21 * x21 + y12 * y12);

        distance = Math.min(ac, bd);
        distance = Math.min(distance, bc);
        distance = Math.min(distance, ad);

        return distance;
    }

    private boolean checkDistance(int x, int y, int x1, int y1, int x2, int y2) {

        double ac, cb, ab;
        double dx, dy;

        dx = x - x2;
        dy = y - y2;
        ac = Math.sqrt(dx*dx + dy*dy);
        dx = x - x1;
        dy = y - y1;
        cb = Math.sqrt(dx*dx + dy*dy);
        dx = x2 - x1;
        dy = y2 - y1;
        ab = Math.sqrt(dx*dx + dy*dy);

        // Limits the check to cells strictly closer to both ends than the ends are to each other.
        // This drops cells past either end of the line, and drops both ends themselves.
        return ac < ab && cb < ab;
    }

    private int checkRange(double x2, double y2, double x1, double y1) {

        double distance;

        // Offsets put the source at the cell centre and the target at x+1. For example, a target
        // at (4,12) gives a distance of √(3.5² + 4.5²) ≈ 5.70, which is Short, range 1.
        x1 += 0.5;
        y1 += 0.5;
        x2 += 1.0;
        distance = Math.sqrt(((x2 - x1) * (x2 - x1)) + ((y2 - y1) * (y2 - y1)));

        if (distance < QUICK) { return 0; }
        if (distance < SHORT) { return 1; }
        if (distance < LONG) { return 2; }
        if (distance < BOMB) { return 3; }

        return 4;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        if (bbVer.equals((getResources().getString(R.string.bb2016)))) return true;

        miExpand = menu.findItem(R.id.miExpandChart);

        initializeOnClick_expand();
        
        setChart(EXPANDED);

        return true;
    }

    private boolean initializeOnClick_expand() {

        miExpand.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Flips the chart mode, saves it, and redraws. Returning false lets the menu's
                // normal handling go on as well.
                if (! EXPANDED) { EXPANDED = true; } else { EXPANDED = false; }

                utils.savePreferences(PassTemplate.this, utils.SELECTED_EXPANDED_CHART, Boolean.toString(EXPANDED));

                setChart(EXPANDED);

                return false;
            }
        });

        return false;
    }

    private void setChart(Boolean expand) {

        if (! expand) {

            clearTable();
            miExpand.setTitle(getText(R.string.expand_false));
            
        } else {
            
            clearTable();
            miExpand.setTitle(getText(R.string.expand_true));

        }

        expand(expand);
    }

    private void setIndex() {

        for (int i = 0; i < MAX_ROWS; i++) {

            tr_current = (TableRow) tl_mainTable.getChildAt(i);

            for (int n = 0; n < MAX_COLS; n++) {

                if (tr_current.getChildAt(n) instanceof TextView) {
                    tv_current = (TextView) tr_current.getChildAt(n);

                    // For Left column
                    if (i < 17 && n == 0) {
                        // Left labels count down from 16 at row 0. For example, row 5 is labelled
                        // 18 - 5 - 2 = 11. The break skips the rest of that row.
                        tv_current.setText(Integer.toString(MAX_ROWS - i - 2));
                        break;
                    }

                    // For Top Row
                    if (i == 17 && n != 0) {
                        // The bottom row labels columns from 0 starting at column 1.
                        tv_current.setText(Integer.toString(n - 1));
                    }
                }
            }
        }
    }
    
    private void expand(Boolean expand) {
        
        if (expand) {
            tl_mainTable.getChildAt(0).setVisibility(View.VISIBLE);
            tl_mainTable.getChildAt(1).setVisibility(View.VISIBLE);
            tl_mainTable.getChildAt(2).setVisibility(View.VISIBLE);
        } else {
            tl_mainTable.getChildAt(0).setVisibility(View.GONE);
            tl_mainTable.getChildAt(1).setVisibility(View.GONE);
            tl_mainTable.getChildAt(2).setVisibility(View.GONE);
        }
    }
}
