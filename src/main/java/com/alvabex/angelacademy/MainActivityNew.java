/*
 * Builds a tabbed pager from four fragments and an options menu whose items open other screens.
 * The fragments and their tab titles live in two parallel lists, filled in the order of the
 * addPage calls. Menu items are kept as references: most go into a map from item to activity
 * class, while "Current affairs" and "Logout" are held in their own fields because they are
 * handled differently. onOptionsItemSelected checks those two references before the map.
 */
package com.alvabex.angelacademy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvabex.angelacademy.mdl.SessionManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home the app returns to: its fragments as tabs, and a menu to the screens that nothing else
 * opens, with logout last.
 */
public class MainActivityNew extends AppCompatActivity {
    /**
     * The title and the fragment at the same index belong together; addPage is the only place that
     * adds to either list, which keeps them the same length.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();
    /**
     * Filled in onCreateOptionsMenu and read with the item that the framework passes back when one
     * is selected.
     */
    private final Map<MenuItem, Class<?>> screens = new HashMap<>();
    private MenuItem logout;
    private MenuItem currentAffairs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        // The order of these calls is the left-to-right order of the tabs.
        addPage("Home", new HomeActivity());
        addPage("Mock tests", new MockTestMain());
        addPage("All Questions", new AllPostQuestionsFragment());
        addPage("My Questions", new MyPostQuestionsFragment());
        ViewPager pager = findViewById(R.id.main_pager);
        // With this behaviour only the visible fragment is resumed; the other pages are held at
        // the started state.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        TabLayout tabs = findViewById(R.id.main_tabs);
        // The tabs are created from the adapter, one per page, titled by getPageTitle.
        tabs.setupWithViewPager(pager);
    }

    private void addPage(String title, Fragment fragment) {
        titles.add(title);
        pages.add(fragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are added without ids, so a selection can only be matched by comparing the item
        // reference.
        currentAffairs = menu.add("Current affairs");
        addScreen(menu, "My goals", GoalImages.class);
        addScreen(menu, "Time table", TimeTable.class);
        addScreen(menu, "Contact us", Contactus.class);
        addScreen(menu, "My feedback", FeedbackList.class);
        addScreen(menu, "Legal", LegalMain.class);
        addScreen(menu, "About us", AboutUs.class);
        addScreen(menu, "Courses", CourseList.class);
        addScreen(menu, "My Wishlist", WishlistContent.class);
        addScreen(menu, "Books & Materials", BookBuy.class);
        addScreen(menu, "My Book Orders", MyBookOrder.class);
        addScreen(menu, "My Subscriptions", MySubscription.class);
        addScreen(menu, "My Notifications", mynotifications_list.class);
        addScreen(menu, "Top scores", ScoreCard.class);
        addScreen(menu, "Daily quiz", DailyQuizBottom.class);
        addScreen(menu, "My Downloads", MyDownloads.class);
        // Added after every other item, so it is the last entry in the menu.
        logout = menu.add("Logout");
        return true;
    }

    private void addScreen(Menu menu, String title, Class<?> screen) {
        screens.put(menu.add(title), screen);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item == logout) {
            // The session is cleared through SessionManager, and then this activity finishes.
            new SessionManager(getApplicationContext()).logoutUser();
            finish();
            return true;
        }
        if (item == currentAffairs) {
            // This item passes the activity to CurrentAffairs.show instead of starting a class by
            // Intent.
            CurrentAffairs.show(this);
            return true;
        }
        Class<?> screen = screens.get(item);
        if (screen != null) {
            startActivity(new Intent(this, screen));
            return true;
        }
        // An item that is neither of the two fields nor in the map goes to the framework default.
        return super.onOptionsItemSelected(item);
    }
}
