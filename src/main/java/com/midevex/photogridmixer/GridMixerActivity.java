/*
 * Sets up a toolbar whose up arrow finishes the activity, and a ViewPager showing one fragment per
 * frame group. The page count and titles come from pageTitles. getItem maps position 0 and 1 to
 * the first two groups and every other position to the third.
 */
package com.midevex.photogridmixer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/*
 * Hosts the three frame groups of the Grid Mixer as pages of a ViewPager:
 * two-photo, three-photo and four-photo frames.
 */
public class GridMixerActivity extends AppCompatActivity {

    Toolbar toolbar;
    ViewPager viewPager;

    /**
     * getCount reads this array's length, so a title added here without a matching case becomes
     * another FrameGroup3Fragment page through the default branch.
     */
    String[] pageTitles = {"2 Photos", "3 Photos", "4 Photos"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_mixer);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Grid Mixer");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The up arrow ends this screen instead of starting a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
        // a position, so each page's fragment is built once and then reused.
        viewPager.setAdapter(new FrameGroupsAdapter(getSupportFragmentManager()));
    }

    class FrameGroupsAdapter extends FragmentPagerAdapter {

        FrameGroupsAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FrameGroup1Fragment();
                case 1:
                    return new FrameGroup2Fragment();
                default:
                    return new FrameGroup3Fragment();
            }
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // ViewPager asks only for positions below getCount, so the index stays inside
            // pageTitles.
            return pageTitles[position];
        }
    }
}
