/*
 * Hosts the app's main screen: onCreate publishes the activity through the static sInstance and a
 * Shared wrapper in pref, installs the toolbar, then gives the ViewPager a TabAdapter that builds
 * the Home, Recent, Popular and Setting fragments when asked. sInstance must be assigned before
 * the pager creates any fragment. dpToPx is a public helper that converts density-independent
 * pixels to pixels for the current display.
 */
package com.belredor.hdactresstvserial;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;

import com.belredor.hdactresstvserial.fragment.FragmentHome;
import com.belredor.hdactresstvserial.fragment.FragmentPopular;
import com.belredor.hdactresstvserial.fragment.FragmentRecent;
import com.belredor.hdactresstvserial.fragment.FragmentSetting;
import com.belredor.hdactresstvserial.utils.Shared;

/**
 * The Toolbar and the four tabs Home, Recent, Popular and Setting.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static handle to the most recently created activity; each onCreate overwrites it and nothing
     * in this class clears it.
     */
    public static MainActivity sInstance;
    public Shared pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any fragment view exists: Recent and Popular read sInstance in onCreateView.
        sInstance = this;
        pref = new Shared(this);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Valid only after setSupportActionBar, which is why the title is set on this line and not
        // earlier.
        getSupportActionBar().setTitle(R.string.app_name);

        ViewPager pager = findViewById(R.id.pager);
        // All four pages stay alive, so every tab's request runs at start.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new TabAdapter(getSupportFragmentManager()));
    }

    /**
     * Multiplies dp by the display density and rounds to the nearest pixel; e.g. 8 dp at density
     * 2.0 gives 16 px, and 3 dp at density 1.5 gives 4.5, rounded to 5.
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * The titles array sets both the page count and the tab labels, so a new tab needs an entry
     * there and a case in getItem.
     */
    class TabAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"Home", "Recent", "Popular", "Setting"};

        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FragmentHome();
                case 1:
                    return new FragmentRecent();
                case 2:
                    return new FragmentPopular();
                // Position 3, and any other index, gives the settings page.
                default:
                    return new FragmentSetting();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager only asks for positions below getCount, so the index stays within the
            // array.
            return titles[position];
        }
    }
}
