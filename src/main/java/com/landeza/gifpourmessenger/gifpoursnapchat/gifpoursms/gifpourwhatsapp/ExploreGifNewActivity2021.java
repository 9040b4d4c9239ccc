/*
 * Pages through a list of WallModel items. onCreate titles the toolbar from the "title" extra and
 * attaches a FragmentStatePagerAdapter whose count and pages come from getList and newPage. It
 * then opens at the "position" extra, or 0 when that is absent. The list is a static field of
 * another activity, read again at each getCount call. Subclasses override getList and newPage to
 * change the list or the page fragment.
 */
package com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.fragments.ItemGIfFragment;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.model.WallModel;

import java.util.List;

/**
 * Slider over the GIFs of GIFexploreActivity2021, opened at the "position" extra with the "title"
 * extra in the toolbar.
 */
public class ExploreGifNewActivity2021 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);

        ViewPager viewPager = findViewById(R.id.viewPager);
        // With this behaviour only the page on screen is resumed; other pages the adapter keeps
        // stay at STARTED.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return newPage(position);
            }

            @Override
            public int getCount() {
                return getList().size();
            }
        });
        // Called after setAdapter so there is a count to check against; ViewPager clamps a
        // position past the end to the last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    protected List<WallModel> getList() {
        return GIFexploreActivity2021.infoList;
    }

    protected Fragment newPage(int position) {
        return ItemGIfFragment.newInstance(this, position, 1f, getList());
    }
}
