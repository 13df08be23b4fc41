/*
 * Thumbnail grid of a post's media, each tile a square a quarter of the screen width. Entries of
 * source type 2 show a play badge and open VideoPlayerActivity; others open ImageBrowseActivity
 * over the whole list.
 */
package com.evbelor.coach.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.circle.ImageBrowseActivity;
import com.evbelor.coach.activity.circle.VideoPlayerActivity;
import com.evbelor.coach.model.CircleDetailsData;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.LogUtils;
import com.evbelor.coach.utils.UIUtils;

import java.io.Serializable;
import java.util.List;

public class CircleDetailsImageAdapter extends BaseAdapter<CircleDetailsData.ResourceList> {
    public CircleDetailsImageAdapter(List<CircleDetailsData.ResourceList> data) {
        super(R.layout.listitem_official_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CircleDetailsData.ResourceList item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        // The square side is a quarter of the screen width, e.g. 270 px on a 1080 px screen.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(UIUtils.getScreenWidth(mContext) / 4, UIUtils.getScreenWidth(mContext) / 4));
        LogUtils.LOGE("info", "url:" + item.getUrl());
        GlideUtil.loadImageRadius(mContext, item.getUrl(), R.mipmap.ic_error_z,10, imageView);
        // The badge is set in both branches because a recycled row may still carry the previous
        // item's visibility.
        if (item.getSourceType() == 2) {
            helper.getView(R.id.iv_player).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_player).setVisibility(View.GONE);

        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mContext must be a BaseActivity because it is cast to start the next screen.
                // Videos pass the original URL as url and the URL shown in this tile as imageUrl.
                if (item.getSourceType() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", item.getOriginalUrl());
                    bundle.putString("imageUrl", item.getUrl());
                    ((BaseActivity) mContext).$startActivity(VideoPlayerActivity.class, bundle);

                } else {
                    Bundle bundle = new Bundle();
                    // Images get the whole backing list cast to Serializable, plus the tapped
                    // position, so the browser can page through every entry starting from this
                    // one.
                    bundle.putSerializable("images", (Serializable) mData);
                    bundle.putInt("curr_position", helper.getLayoutPosition());

                    ((BaseActivity) mContext).$startActivity(ImageBrowseActivity.class, bundle);

                }


            }
        });

    }
}
