/*
 * Supplies poster pages to a ViewPager, creating a new ImageView for each page and loading that
 * poster's list URL into it.
 */
package com.evbelor.coach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.evbelor.coach.model.PosterData;
import com.evbelor.coach.utils.GlideUtil;

import java.util.List;

public class CenterPagerAdapter extends PagerAdapter {

    private Context context;
    private List<PosterData> mImage;

    public CenterPagerAdapter(Context context,List<PosterData> mImage){

        this.context = context;
        this.mImage = mImage;
    }
    @Override
    public int getCount() {
        // The page count follows the list as held, so the list must not be null; changes to it
        // need notifyDataSetChanged from the caller.
        return mImage.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view itself serves as the page key, which isViewFromObject checks by identity
        // and destroyItem removes from the container.
        ImageView imageView = new ImageView(container.getContext());
        GlideUtil.loadImage(context,mImage.get(position).getListUrl(),imageView);
        container.addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
