/*
 * Shows one image, whose address comes from the fragment arguments, in a zoomable photo view, and
 * closes the hosting activity when the picture is tapped. newInstance stores the address under the
 * "url" key and initView reads it back, loads it with Glide into the photo view, then wires the
 * tap listener, so the view must be looked up before either step runs.
 */
package com.evbelor.coach.activity.circle;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.photoview.OnPhotoTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseFragment;

public class PictureSlideFragment extends BaseFragment {

    private String url;
    private PhotoView mPhotoView;

    /**
     * Build the fragment through this factory rather than the constructor, because initView reads
     * the "url" argument and getArguments() returns null when no arguments were set.
     */
    public static PictureSlideFragment newInstance(String url){
        PictureSlideFragment frag=new PictureSlideFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_browse;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        url=getArguments().getString("url");
        mPhotoView = rootView.findViewById(R.id.photoView);
        // Error, placeholder and fallback all use the same image. The rounded-corners transform
        // uses a radius of 1 pixel, and DiskCacheStrategy.ALL caches both the source data and the
        // transformed result on disk.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCorners(1))
                .error(R.mipmap.ic_error_c)
                .placeholder(R.mipmap.ic_error_c)
                .fallback(R.mipmap.ic_error_c)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // A SimpleTarget built with no size loads the image at its original size rather than the
        // view's size, and the drawable is then set on the photo view by hand.
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        mPhotoView.setImageDrawable(resource);
                    }
                });
        initEvent();
    }

    private void initEvent() {
        mPhotoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // Any tap on the photo ends the whole host activity, not only this page.
                getActivity().finish();
            }
        });
    }
}
