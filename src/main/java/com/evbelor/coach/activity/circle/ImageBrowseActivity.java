/*
 * Shows a moment's images full screen in a swipeable pager. It reads the "images" list and the
 * "curr_position" index from the intent, builds one PictureSlideFragment per entry from its
 * original URL, and opens at that index.
 */
package com.evbelor.coach.activity.circle;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.model.CircleDetailsData;

import java.util.List;

/**
 * 查看广场大图Activity
 */
public class ImageBrowseActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<CircleDetailsData.ResourceList> images;
    //当前的位置
    private int curr_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings are made before setContentView, which is when a window feature can
        // still be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_iamge_browse);
        initView();
    }

    public void initView() {
        images = (List<CircleDetailsData.ResourceList>) getIntent().getSerializableExtra("images");
        // With no "curr_position" extra, the pager opens at the first image.
        curr_position = getIntent().getIntExtra("curr_position", 0);
        viewPager = findViewById(R.id.viewpager);
        PictureSlidePagerAdapter slidePagerAdapter = new PictureSlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(slidePagerAdapter);
        viewPager.setCurrentItem(curr_position);
    }

    /**
     * FragmentStatePagerAdapter removes page fragments that go out of range and keeps their saved
     * state, so a long image list is not all held in memory at once.
     */
    private class PictureSlidePagerAdapter extends FragmentStatePagerAdapter {
        public PictureSlidePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page loads the entry's original URL, not a thumbnail.
            return PictureSlideFragment.newInstance(images.get(position).getOriginalUrl());
        }

        @Override
        public int getCount() {
            return images.size();
        }
    }
}
