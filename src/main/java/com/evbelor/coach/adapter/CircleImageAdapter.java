/*
 * Grid of locally picked media for a new post. Each tile is a square a quarter of the screen
 * width, with a delete button that posts event 1003 carrying its item.
 */
package com.evbelor.coach.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.evbelor.coach.R;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.UIUtils;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.List;

public class CircleImageAdapter extends BaseAdapter<LocalMedia> {
    public CircleImageAdapter(List<LocalMedia> data) {
        super(R.layout.listitem_add_circle_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LocalMedia item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtils.getScreenWidth(mContext) / 4, UIUtils.getScreenWidth(mContext) / 4);
        imageView.setLayoutParams(layoutParams);

        // The path follows the processing applied: a cut but uncompressed entry uses the cut path,
        // any compressed entry uses the compressed path, and an untouched entry uses the original
        // path, e.g. cut and compressed loads getCompressPath.
        if (item.isCut() && !item.isCompressed()) {
            // 裁剪过
            GlideUtil.loadImage(mContext, item.getCutPath(), imageView);
        } // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
        else if (item.isCompressed() || (item.isCut() && item.isCompressed())) {
            GlideUtil.loadImage(mContext, item.getCompressPath(), imageView);

        } else {
            GlideUtil.loadImage(mContext, item.getPath(), imageView);

        }

        helper.getView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal is left to whoever receives the event; this adapter's list is not
                // changed here.
                EventBusUtils.post(new EventMessage(1003, item));
            }
        });

    }
}
