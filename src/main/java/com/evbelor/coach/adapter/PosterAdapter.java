/*
 * Supplies ViewPager pages, one poster card per PosterData. instantiateItem inflates a card, fills
 * it, adds it to the container and returns the view itself as the page key. isViewFromObject
 * matches by identity, and destroyItem removes the same view. A tap on the image opens
 * WebviewActivity with the poster's title and URLs.
 */
package com.evbelor.coach.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.WebviewActivity;
import com.evbelor.coach.model.PosterData;
import com.evbelor.coach.utils.GlideUtil;

import java.util.List;

public class PosterAdapter extends PagerAdapter {
    /**
     * The caller's list is stored as given, and getCount reads its size on every call. The pager
     * must be notified if the list changes.
     */
    List<PosterData> list;
    private LayoutInflater mLayoutInflater;
    Context context;

    public PosterAdapter(Context context, List<PosterData> list) {
        this.list = list;
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        // The card is inflated without attaching, so the explicit addView below attaches it
        // exactly once.
        View itemView = mLayoutInflater.inflate(R.layout.listitem_card, container, false);

        // initializing view
        ImageView imageView = itemView.findViewById(R.id.imageView);
        TextView tv_title = itemView.findViewById(R.id.tv_posteer_name);
        TextView tv_desc = itemView.findViewById(R.id.tv_posteer_desc);

        // The card image comes from getListUrl with a corner radius of 20; the page's url is used
        // only on click.
        GlideUtil.loadImageRadius(context, list.get(position).getListUrl(), R.mipmap.ic_error_z, 20, imageView);
        tv_title.setText(list.get(position).getTitle());
        tv_desc.setText(list.get(position).getDesc());
        container.addView(itemView);
        // open the poster's web page on click
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", list.get(position).getTitle());
                bundle.putString("url", list.get(position).getUrl());
                bundle.putString("listUrl", list.get(position).getListUrl());
                ((BaseActivity) context).$startActivity(WebviewActivity.class, bundle);
            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
