/*
 * Full-screen pager over the site images passed in "images", opening on the index in
 * "curr_position", which is 0 if absent. Each page is a PictureSlideFragment built from that
 * image's original URL.
 */
package com.evbelor.coach.activity.home.officialwebsite;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.circle.PictureSlideFragment;
import com.evbelor.coach.model.OffcialData;

import java.util.List;

public class ImageBrowseActivity extends BaseActivity {
    private ViewPager viewPager;
    private List<OffcialData.ResourceListData> images;
    private int curr_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //这必须要放在其它设置前面，否则以下设置会失效
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The full-screen flag hides the status bar, and is set before the layout is applied.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_iamge_browse);
        initView();
    }

    public void initView() {

        images = (List<OffcialData.ResourceListData>) getIntent().getSerializableExtra("images");
        // ViewPager clamps an index outside the list to the first or last page.
        curr_position = getIntent().getIntExtra("curr_position", 0);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new PictureSlidePagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(curr_position);
    }

    /**
     * A state pager adapter destroys fragments for pages far from the current one and keeps only
     * their saved state, so a long image list does not hold every page in memory.
     */
    private class PictureSlidePagerAdapter extends FragmentStatePagerAdapter {

        public PictureSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PictureSlideFragment.newInstance(images.get(position).getOriginalUrl());
        }

        @Override
        public int getCount() {
            // Page count follows the list, so the "images" extra must be present.
            return images.size();
        }
    }
}
