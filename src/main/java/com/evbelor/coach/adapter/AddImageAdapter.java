/*
 * Grid of picked images that ends with an add tile while fewer than selectMax (9) images are
 * present. Both tile kinds share one layout and differ only by which views are visible. Tapping
 * the add tile posts event 1025, and a picture's delete button posts 1032 or 1026.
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

public class AddImageAdapter extends BaseAdapter<LocalMedia> {
    private final int TYPE_ADD_IMAGE = 1001;
    private final int TYPE_PICTURE = 1002;

    public AddImageAdapter(List<LocalMedia> data) {
        super(R.layout.listitem_add_image, data);
    }
    //最大值
    private int selectMax = 9;

    @Override
    public int getItemCount() {

        // One slot past the data is reserved for the add tile: 3 images give 4 items, while 9
        // images give exactly 9 and no add tile.
        if (mData.size() < selectMax) {
            return mData.size() + 1;
        } else {
            return mData.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            //最后一个显示加号图片
            return TYPE_ADD_IMAGE;
        } else {
            return TYPE_PICTURE;
        }
    }

    private boolean isShowAddItem(int position) {
        // Only the position just past the last image is the add tile, e.g. position 3 when 3
        // images are loaded.
        return position == mData.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        ImageView img_add = helper.getView(R.id.iv_addImg);
        ImageView ivPicture = helper.getView(R.id.iv_default_img);
        ImageView del = helper.getView(R.id.iv_delete);
        // Tiles are square at a quarter of the screen width, e.g. 270 by 270 px on a 1080 px
        // screen.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtils.getScreenWidth(mContext) / 4, UIUtils.getScreenWidth(mContext) / 4);
        img_add.setLayoutParams(layoutParams);

        // The add tile has no backing entry, so item is not read in that branch.
        int type = getItemViewType(helper.getLayoutPosition());
        if (type == TYPE_ADD_IMAGE) {
            del.setVisibility(View.GONE);
            img_add.setVisibility(View.VISIBLE);
            ivPicture.setVisibility(View.GONE);
        } else {
            img_add.setVisibility(View.GONE);
            ivPicture.setVisibility(View.VISIBLE);
            del.setVisibility(View.VISIBLE);
            ivPicture.setLayoutParams(layoutParams);

            try {
                // Any exception from loading the compressed path is caught and printed, so the
                // rest of the row is still set up.
                GlideUtil.loadImageRadius(mContext, item.getCompressPath(), R.mipmap.ic_error_z,1, ivPicture);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBusUtils.post(new EventMessage(1025));

            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A path containing "http" sends 1032 with the cut path and position; any other
                // path sends 1026 with only the position, read at click time.
                if (item.getPath().contains("http")) {
                    EventBusUtils.post(new EventMessage(1032, item.getCutPath(), helper.getLayoutPosition()));
                } else {
                    EventBusUtils.post(new EventMessage(1026, helper.getLayoutPosition()));
                }
            }
        });
    }
}
