/*
 * Lists the user's CircleListData posts with content text, a formatted creation time and a cover
 * whose layout depends on the cover type.
 */
package com.evbelor.coach.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.CircleListData;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.TimeUtils;

import java.util.List;

public class MyCircleAdapter extends BaseAdapter<CircleListData> {


    public MyCircleAdapter(List<CircleListData> data) {
        super(R.layout.listitem_my_circle, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CircleListData item) {

        RelativeLayout rl_image = helper.getView(R.id.rl_image);
        ImageView iv_image = helper.getView(R.id.iv_image);
        ImageView iv_player = helper.getView(R.id.iv_player);

        helper.setText(R.id.tv_title,item.getContent());
        helper.setText(R.id.tv_circle_time, TimeUtils.convertYMDHMS(item.getCreateTime()));

        // Type 0 shows the cover image without the iv_player overlay, type 1 hides the whole image
        // block, and type 2 shows the image with the overlay; any other value changes no
        // visibility, so the row keeps the state the reused holder last had.
        if (item.getCoverType()==0){
            rl_image.setVisibility(View.VISIBLE);
            iv_player.setVisibility(View.GONE);
            // Covers load with ic_error_z as the fallback image.
            GlideUtil.loadImageRadius(mContext,item.getCoverUrl(), R.mipmap.ic_error_z,2,iv_image);
        }else if (item.getCoverType()==1){
            rl_image.setVisibility(View.GONE);
            iv_player.setVisibility(View.GONE);
        }else if (item.getCoverType()==2){
            GlideUtil.loadImageRadius(mContext,item.getCoverUrl(), R.mipmap.ic_error_z,2,iv_image);
            iv_player.setVisibility(View.VISIBLE);
            rl_image.setVisibility(View.VISIBLE);
        }

    }



}
