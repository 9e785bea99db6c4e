/*
 * Base screen for the app's activities: it wraps each subclass's own layout inside a navigation
 * drawer and toolbar, picking the drawer layout by the rules version in bbVer and the content
 * layout by the subclass's simple class name. onCreate sets the content through the overridden
 * setContentView, then finds the frame and configures toolbar and drawer, which must come after
 * because they use findViewById. Drawer items store a target Intent in the shared intent field; a
 * drawer listener clears it when the drawer opens and starts it when the drawer closes, so
 * navigation waits until the drawer has shut. The options menu is likewise chosen by class name,
 * and its icons are tinted.
 */
package studio.jalrodex.bbca;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public class drawerActivity extends baseActivity {
    /**
     * Pending navigation target, written by the item listener and read by onDrawerClosed; null
     * means no item has been chosen since the drawer last opened.
     */
    Intent intent;

    DrawerLayout drawerLayout;
    Toolbar toolbar;

    /**
     * Container for the subclass layout, looked up in onCreate once the drawer layout is attached.
     */
    protected FrameLayout frameLayout;

    NavigationView navView;
    View headerView;
    ImageView logoImage;

    /**
     * Called by fetchData's onPostExecute only when the download returned text; a failed download
     * shows a toast and never reaches this method, and the base class ignores the text.
     */
    public void onFinish(String output) {
        // Receives the result of fetchData.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set content
        if (bbVer.equals(this.getResources().getString(R.string.bb2016))) {
            // Whatever id is passed here, the override below never reads it and inflates the
            // drawer layout on its own, so this branch only changes the argument.
            setContentView(R.layout.activity_drawer_bb2016);
        }
        else {
            setContentView(R.layout.activity_drawer_bb2020);
        }

        // This runs only after the content is set, because before that findViewById would find
        // nothing.
        frameLayout = findViewById(R.id.frame_content);

        // Both configure steps look up views in the layout just attached, so they must follow
        // setContentView.
        configureToolbar();

        configureNavigationDrawer();

    }


    private void configureToolbar(){
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorSecondary));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Drawable drawable = getResources().getDrawable(R.drawable.baseline_menu_black_18dp);

        // Set color for menu icon
        drawable.setColorFilter(getResources().getColor(R.color.colorSecondary), PorterDuff.Mode.SRC_ATOP);
        // The tinted menu drawable replaces the default up arrow, and enabling home-as-up shows it
        // and makes taps arrive as android.R.id.home in onOptionsItemSelected.
        actionBar.setHomeAsUpIndicator(drawable);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void configureNavigationDrawer(){
        drawerLayout = findViewById(R.id.layout_drawer);
        // Locked closed, the drawer cannot be opened by an edge swipe; openDrawer from the home
        // button still works, since this lock mode allows opening from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        navView = findViewById(R.id.nav_view);
        headerView = navView.getHeaderView(0);

        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                int id = menuItem.getItemId();

                if (id == R.id.timer) {
                    // While Timer.appRunning is true the timer screen opens directly; otherwise
                    // the setup screen opens.
                    if(Timer.appRunning){
                        intent = new Intent(getApplicationContext(), Timer.class);
                    }
                    else {
                        intent = new Intent(getApplicationContext(), TimerSetup.class);
                    }
                }
                else if (id == R.id.skills) {
                    intent = new Intent(getApplicationContext(), Skills.class);
                }
                else if (id == R.id.pass_template) {
                    intent = new Intent(getApplicationContext(), PassTemplate.class);
                }
                else if (id == R.id.settings) {
                    intent = new Intent(getApplicationContext(), Settings.class);
                }
                else if (id == R.id.calculator) {
                    intent = new Intent(getApplicationContext(), Calculator.class);
                }
                else if (id == R.id.kick_off) {
                    intent = new Intent(getApplicationContext(), KickOff.class);
                }
                else if (id == R.id.weather) {
                    intent = new Intent(getApplicationContext(), Weather.class);
                }
                else if (id == R.id.injury) {
                    intent = new Intent(getApplicationContext(), Injury.class);
                }
                else if (id == R.id.nuffle) {
                    intent = new Intent(getApplicationContext(), Nuffle.class);
                }
                else if (id == R.id.about) {
                    intent = new Intent(getApplicationContext(), About.class);
                }
                else {
                    // Any item id not listed above falls back to MainActivity.
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                }

                // REORDER_TO_FRONT brings an instance of the target that is already in the task
                // forward instead of creating a new one, so repeated drawer use does not stack
                // copies.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                // The activity is started once the drawer has closed
                drawerLayout.closeDrawers();
                // Returning true marks the item as selected in the navigation view.
                return true;
            }

        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // A destination left from an earlier choice or tap is dropped.
                intent = null;
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // The intent is null until an item has been selected since the drawer opened, so
                // closing the drawer without a choice starts nothing.
                if(intent != null){
                    startActivity(intent);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        navView.getMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Subclasses are recognised by simple class name, ignoring case; a class matching no
        // branch gets main_toolbar.
        if (this.getClass().getSimpleName().equalsIgnoreCase("PassTemplate")) {
            if (bbVer.equals(this.getResources().getString(R.string.bb2016))) {
                getMenuInflater().inflate(R.menu.pass_toolbar_bb2016, menu);
            }
            else {
                getMenuInflater().inflate(R.menu.pass_toolbar_bb2020, menu);
            }
        }
        else if (this.getClass().getSimpleName().equalsIgnoreCase("Skills")) {
            getMenuInflater().inflate(R.menu.skill_toolbar, menu);
        }
        else if (this.getClass().getSimpleName().equalsIgnoreCase("Nuffle")) {
            // Only one menu is inflated here, for both rules versions.
            getMenuInflater().inflate(R.menu.nuffle_toolbar_bb2020, menu);
        }
        else if (this.getClass().getSimpleName().equalsIgnoreCase("Weather")) {
            if (bbVer.equals(this.getResources().getString(R.string.bb2016))) {
                getMenuInflater().inflate(R.menu.weather_toolbar_bb2016, menu);
            }
            else {
                getMenuInflater().inflate(R.menu.weather_toolbar_bb2020, menu);
            }
        }
        else if (this.getClass().getSimpleName().equalsIgnoreCase("KickOff")) {
            if (bbVer.equals(this.getResources().getString(R.string.bb2016))) {
                getMenuInflater().inflate(R.menu.kickoff_toolbar_bb2016, menu);
            }
            else {
                getMenuInflater().inflate(R.menu.kickoff_toolbar_bb2020, menu);
            }
        }
        else {
            getMenuInflater().inflate(R.menu.main_toolbar, menu);


        }

        // Set color for Action bar icons
        for(int i = 0;i < menu.size();i++){
            // For a MenuBuilder this makes items in the overflow show their icons too; the check
            // repeats for each item but has the same effect every time.
            if (menu instanceof MenuBuilder) {
                ((MenuBuilder)menu).setOptionalIconsVisible(true);
            }
            MenuItem item = menu.getItem(i);

            // Items without an icon are skipped, and each icon that is found gets the same tint as
            // the toolbar's menu icon.
            Drawable drawable = item.getIcon();
            if(drawable != null) {
                drawable.setColorFilter(getResources().getColor(R.color.colorSecondary), PorterDuff.Mode.SRC_ATOP);
                item.setIcon(drawable);
            }
        }

        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the home button is acted on, yet true is returned for every item, so all items
        // count as handled here and a subclass that needs its own handling must override this
        // method.
        if(id == android.R.id.home){
            drawerLayout.openDrawer(Gravity.START);
        }
        return true;
    }

    /**
     * The id argument is never read: the drawer layout is chosen from bbVer, and the content
     * placed inside it from the class name.
     */
    @Override
    public void setContentView(int id){

        LayoutInflater drawerInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // set the drawer layout
        View view;
        if (bbVer.equals(this.getResources().getString(R.string.bb2016))) {
            // Inflated without a parent because super.setContentView attaches it at the end.
            view = drawerInflater.inflate(R.layout.activity_drawer_bb2016, null);
        }
        else {
            view = drawerInflater.inflate(R.layout.activity_drawer_bb2020, null);
        }

        // Inflate frame and activity layout
        FrameLayout frameLayout = view.findViewById(R.id.frame_content);

        // With attachToRoot set to true the inflated content goes straight into the frame; a class
        // name that matches no branch leaves the frame empty.
        if(this.getClass().getSimpleName().equalsIgnoreCase("MainActivity")) {
            getLayoutInflater().inflate(R.layout.activity_main, frameLayout, true);
        }
        else if (this.getClass().getSimpleName().equalsIgnoreCase("PassTemplate")) {
            getLayoutInflater().inflate(R.layout.activity_pass_template, frameLayout, true);
        }
        else if (this.getClass().getSimpleName().equalsIgnoreCase("Skills")) {
            getLayoutInflater().inflate(R.layout.activity_skills, frameLayout, true);
        }
        else if (this.getClass().getSimpleName().equalsIgnoreCase("TimerSetup")) {
            getLayoutInflater().inflate(R.layout.activity_timer_setup, frameLayout, true);
        }
        else if (this.getClass().getSimpleName().equalsIgnoreCase("Timer")) {
            getLayoutInflater().inflate(R.layout.activity_timer, frameLayout, true);
        }
        else if (this.getClass().getSimpleName().equalsIgnoreCase("Settings")) {
            getLayoutInflater().inflate(R.layout.activity_settings, frameLayout, true);
        }
        else if (this.getClass().getSimpleName().equalsIgnoreCase("Calculator")) {
            getLayoutInflater().inflate(R.layout.activity_calculator, frameLayout, true);
        }
        else if (this.getClass().getSimpleName().equalsIgnoreCase("KickOff")) {
            getLayoutInflater().inflate(R.layout.activity_kick_off, frameLayout, true);
        }
        else if (this.getClass().getSimpleName().equalsIgnoreCase("Weather")) {
            getLayoutInflater().inflate(R.layout.activity_weather, frameLayout, true);
        }
        else if (this.getClass().getSimpleName().equalsIgnoreCase("Injury")) {
            getLayoutInflater().inflate(R.layout.activity_injury, frameLayout, true);
        }
        else if (this.getClass().getSimpleName().equalsIgnoreCase("Nuffle")) {
            getLayoutInflater().inflate(R.layout.activity_nuffle, frameLayout, true);
        }
        else if (this.getClass().getSimpleName().equalsIgnoreCase("About")) {
            getLayoutInflater().inflate(R.layout.activity_about, frameLayout, true);
        }

        // Only here does the drawer view, with its content already inside, become the activity's
        // content, which is why onCreate looks up views after this call.
        super.setContentView(view);
    }
}
