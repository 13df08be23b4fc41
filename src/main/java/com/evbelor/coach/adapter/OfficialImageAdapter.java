/*
 * Shows a grid of resource images, each loaded with slightly rounded corners and sized by its
 * position. Tapping an image opens ImageBrowseActivity with the whole list and the tapped
 * position.
 */
package com.evbelor.coach.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.home.officialwebsite.ImageBrowseActivity;
import com.evbelor.coach.model.OffcialData;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.UIUtils;

import java.io.Serializable;
import java.util.List;

public class OfficialImageAdapter extends BaseAdapter<OffcialData.ResourceListData> {

    public OfficialImageAdapter(List<OffcialData.ResourceListData> data) {
        super(R.layout.listitem_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OffcialData.ResourceListData item) {
        ImageView ivImg = helper.getView(R.id.iv_img);

        GlideUtil.loadImageRadius(mContext, item.getUrl(), R.mipmap.ic_error_z, 1, ivImg);
        // the first two images take half the screen width, the rest a third
        if (helper.getLayoutPosition() == 0 || helper.getLayoutPosition() == 1) {
            // The image is square, with width equal to height. On a 1080-pixel-wide screen,
            // positions 0 and 1 become 540 by 540 and every later one 360 by 360 (integer
            // division).
            ivImg.setLayoutParams(new RelativeLayout.LayoutParams(UIUtils.getScreenWidth(mContext) / 2, UIUtils.getScreenWidth(mContext) / 2));
        } else {
            ivImg.setLayoutParams(new RelativeLayout.LayoutParams(UIUtils.getScreenWidth(mContext) / 3, UIUtils.getScreenWidth(mContext) / 3));
        }



        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The whole adapter list is passed, not just the tapped item. The cast only
                // succeeds if the list's runtime class is Serializable.
                bundle.putSerializable("images", (Serializable) mData);
                // The position is read when the tap happens, not when the row was bound, so it
                // stays correct after rows move.
                bundle.putInt("curr_position", helper.getLayoutPosition());
                ((BaseActivity) mContext).$startActivity(ImageBrowseActivity.class, bundle);
            }
        });
    }
}
