/*
 * Runs the main screen: a toolbar with a settings menu, and a tabbed pager with a create page at
 * position 0 and a list page at position 1. The pager adapter builds the two fragments and keeps a
 * reference to the list fragment whenever page 1 is instantiated. The create page reaches
 * changePage through the IPagerAdapter callback, which switches the pager and has the list reread
 * its data. Back presses go to the list page first, so a selected row is cleared before the
 * activity handles back normally.
 */
package com.zenrovan.easyremember;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.zenrovan.easyremember.activity.SettingsActivity;
import com.zenrovan.easyremember.fragment.CreateTaskFragment;
import com.zenrovan.easyremember.fragment.ListEventFragment;

/**
 * Main window: a toolbar and two pages, create (0) and list (1).
 */
public class MainActivity extends AppCompatActivity implements CreateTaskFragment.IPagerAdapter {

    private ViewPager viewPager;
    /**
     * Set only by instantiateItem for position 1, so it stays null until the list page has been
     * created or reattached; onBackPressed checks for that null.
     */
    private ListEventFragment listEventFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Runs only when the fragment manager holds no fragment for the position; any
                // position other than 0 yields a list page, and getCount keeps positions to 0 and
                // 1.
                return position == 0 ? new CreateTaskFragment() : new ListEventFragment();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Also reached for a page the manager kept, so the list page is known either way.
                Object page = super.instantiateItem(container, position);
                // The cast holds because getItem returns a ListEventFragment for position 1.
                if (position == 1)
                    listEventFragment = (ListEventFragment) page;
                return page;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The tab labels come from resources; under the default test locale they read
                // "Create" and "Reminders".
                return getString(position == 0 ? R.string.tab_create : R.string.tab_list);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    /**
     * After a save, the create page moves the pager to page 1, and refresh makes the list show the
     * new event at once.
     */
    @Override
    public void changePage(int pos) {
        viewPager.setCurrentItem(pos);
        listEventFragment.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu show in the toolbar set as the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        // Other items, including the home button, keep the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first clears a selected row of the list.
        if (listEventFragment != null && listEventFragment.isSelected())
            listEventFragment.unSelectElement();
        else
            super.onBackPressed();
    }
}
