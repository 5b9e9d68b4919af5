/*
 * Hosts the main dashboard: four fragments in a pager, and bottom navigation item ids mapped to
 * page indexes 0 to 3. Back first pops the fragment back stack. With an empty stack it needs two
 * presses within 2 seconds to exit. The pager sits in a static field set in onCreate. When the
 * session holds no client id, onCreate starts SplashScreenActivity but still builds the pager.
 */
package com.telvotec.clientmanagement.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telvotec.clientmanagement.NonSwipeableViewPager;
import com.telvotec.clientmanagement.R;
import com.telvotec.clientmanagement.SplashScreenActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.dashboard.HomeFragment;
import app.dashboard.ProfileFragment;
import app.dashboard.ReferenceFragment;
import app.dashboard.SettingsFragment;
import app.session.ClientPrefs;

import java.util.ArrayList;
import java.util.List;

public class DashBoardActivity extends AppCompatActivity {


    public ClientPrefs session;
    public BottomNavigationView bottomNav;
    /**
     * Static, so it holds the pager of the most recently created instance.
     */
    public static NonSwipeableViewPager viewPager;

    /**
     * True for 2000 ms after a first back press on an empty back stack.
     */
    public boolean backPressedOnce = false;

    /**
     * Pops the fragment back stack when it has entries. Otherwise the first press jumps to page 0
     * and starts a 2-second window in which a second press calls super.onBackPressed(), which
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {

        FragmentManager fragmentManager = this.getSupportFragmentManager();

        int count = fragmentManager.getBackStackEntryCount();

        if (count>0) {

            Log.i("MainActivity", "popping_backstack");
            fragmentManager.popBackStack();

        } else {
            if (backPressedOnce) {
                super.onBackPressed();
                return;
            }

            backPressedOnce = true;
            // The first press also returns the pager to the home page.
            viewPager.setCurrentItem(0);
            Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();

            // Example: a press at 0 s sets the flag, and a press at 1.5 s exits. A press at 2.5 s
            // instead repeats the jump and the toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce=false;
                }
            }, 2000);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address_map);

        bottomNav = findViewById(R.id.bottom_nav_view);
        bottomNav.setOnNavigationItemSelectedListener(navListener);
        session = new ClientPrefs(this);


        viewPager = findViewById(R.id.vp_viewpager);
        // Disabling save-from-parent stops the parent from restoring the pager's saved state, so a
        // recreated screen starts from its own setup.
        viewPager.setSaveFromParentEnabled(false);
        // ViewPager treats a limit below 1 as its default of 1, so the neighbouring pages are
        // still kept.
        viewPager.setOffscreenPageLimit(0);

        if(savedInstanceState == null){
            viewPager.setCurrentItem(0);
        }

        // The splash screen is started on top; this activity is not finished and goes on building
        // the pager.
        if(session.getClientId() == null || session.getClientId().equals(null)){
            Intent intent = new Intent(DashBoardActivity.this, SplashScreenActivity.class);
            startActivity(intent);
        }


        DashBoardPagerAdapter adapter = new DashBoardPagerAdapter(getSupportFragmentManager());

        Fragment home_frag = new HomeFragment();
        Fragment ref_frag = new ReferenceFragment();
        Fragment set_frag = new SettingsFragment();
        Fragment profile_frag = new ProfileFragment();

        // The order of adding must match the indexes in navListener: home 0, reference 1, settings
        // 2, profile 3.
        adapter.addFragment(home_frag);
        adapter.addFragment(ref_frag);
        adapter.addFragment(set_frag);
        adapter.addFragment(profile_frag);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

    }

    /**
     * Maps each navigation item to its page. Returning true for every id, including unmatched
     * ones, lets the bar mark the item as selected.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener navListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.nav_home:
                            viewPager.setCurrentItem(0);
                            break;
                        case R.id.nav_reference:
                            viewPager.setCurrentItem(1);
                            break;
                        case R.id.nav_settings:
                            viewPager.setCurrentItem(2);
                            break;
                        case R.id.nav_profile:
                            viewPager.setCurrentItem(3);
                            break;
                    }
                    return true;
                }
            };


    /**
     * getItem returns the same stored instance for a position, and
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
     */
    public class DashBoardPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();

        public DashBoardPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }




        /**
         * Must be called before setAdapter, since getCount reads the list size.
         */
        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }
    }
}
