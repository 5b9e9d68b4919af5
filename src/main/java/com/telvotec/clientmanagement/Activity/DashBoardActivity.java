package com.telvotec.clientmanagement.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telvotec.clientmanagement.NonSwipeableViewPager;
import com.telvotec.clientmanagement.R;
import com.telvotec.clientmanagement.SplashScreenActivity;

import f.b.k.h_2;
import f.l.a.j_2;
import f.l.a.k_2;
import f.l.a.q;

import app.dashboard.HomeFragment;
import app.dashboard.ProfileFragment;
import app.dashboard.ReferenceFragment;
import app.dashboard.SettingsFragment;
import app.session.ClientPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the four dashboard pages in a pager driven by the bottom navigation.
 */
public class DashBoardActivity extends h_2 {


    public ClientPrefs session;
    public BottomNavigationView bottomNav;
    /**
     * Static, so it always refers to the pager of the most recently created instance.
     */
    public static NonSwipeableViewPager viewPager;

    public boolean backPressedOnce = false;

    /**
     * Pops the fragment back stack when it has entries. Otherwise the first press jumps to page 0
     * and starts a 2-second window in which a second press calls BackPressHandler.handle().
     */
    @Override
    public void onBackPressed() {

        k_2 fragmentManager = (k_2) this.y();

        // A null list counts as zero entries.
        int count = fragmentManager.i == null ? 0 : fragmentManager.i.size();

        if (count>0) {

            Log.i("MainActivity", "popping_backstack");
            fragmentManager.P(fragmentManager.new i_2(null,-1,0), false);

        } else {
            if (backPressedOnce) {
                BackPressHandler.handle();
                return;
            }

            backPressedOnce = true;
            viewPager.setCurrentItem(0);
            Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();

            // After 2000 ms the flag resets, so two presses further apart each act as a first
            // press.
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
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setOffscreenPageLimit(0);

        if(savedInstanceState == null){
            viewPager.setCurrentItem(0);
        }

        // With no stored client id the splash screen is started, but setup below still runs
        // because nothing returns or finishes here.
        if(session.getClientId() == null || session.getClientId().equals(null)){
            Intent intent = new Intent(DashBoardActivity.this, SplashScreenActivity.class);
            startActivity(intent);
        }


        DashBoardPagerAdapter adapter = new DashBoardPagerAdapter(y());

        Fragment home_frag = new HomeFragment();
        Fragment ref_frag = new ReferenceFragment();
        Fragment set_frag = new SettingsFragment();
        Fragment profile_frag = new ProfileFragment();

        // The order of adding sets the page index; home must stay first because back handling and
        // setCurrentItem(0) target page 0.
        adapter.addFragment(home_frag);
        adapter.addFragment(ref_frag);
        adapter.addFragment(set_frag);
        adapter.addFragment(profile_frag);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

    }

    public BottomNavigationView.b navListener =
            new BottomNavigationView.b() {

            };


    public class DashBoardPagerAdapter extends q {

        public final List<Fragment> fragments = new ArrayList<>();

        public DashBoardPagerAdapter(j_2 fm) {
            super(fm, 1);
        }

        @Override
        public int c() {
            return fragments.size();
        }




        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }
    }
}
