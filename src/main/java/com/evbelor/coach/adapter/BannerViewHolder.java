package com.evbelor.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evbelor.coach.R;
import com.evbelor.coach.model.HomeData;
import com.evbelor.coach.utils.GlideUtil;
import com.zhouwei.mzbanner.holder.MZViewHolder;

/**
 * One page of the home banner: the banner's image.
 */
public class BannerViewHolder implements MZViewHolder<HomeData.BannerBean> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        // Inflated without a parent, so the root's layout_ attributes in the XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_banner, null);
        imageView = view.findViewById(R.id.banner_image);
        return view;
    }

    @Override
    public void onBind(Context context, int position, HomeData.BannerBean data) {
        // Fills the view found in createView, which must have run for this holder before onBind.
        GlideUtil.loadImageRadius(context, data.getIcon(), R.mipmap.ic_error_z, 5, imageView);
    }
}
