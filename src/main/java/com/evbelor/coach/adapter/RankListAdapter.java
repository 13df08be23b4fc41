/*
 * Binds ranking rows with a circular avatar, name and school, and a rank number taken from the row
 * position.
 */
package com.evbelor.coach.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.RankListData;
import com.evbelor.coach.utils.GlideUtil;

import java.util.List;

public class RankListAdapter extends BaseAdapter<RankListData> {

    public RankListAdapter(List<RankListData> data) {
        super(R.layout.listitem_rank_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankListData item) {
        ImageView ivAvator = helper.getView(R.id.iv_avator);
        // A circle crop is applied; ic_error_y is shown if the picture fails to load.
        GlideUtil.loadImageCircle(mContext, item.getUserPicture(), R.mipmap.ic_error_y, ivAvator);
        helper.setText(R.id.iv_rank_name, item.getName());
        helper.setText(R.id.tv_school, item.getSchool());
        // The rank view is made visible on every bind, so a recycled row that was hidden elsewhere
        // is shown again.
        helper.getView(R.id.iv_rank).setVisibility(View.VISIBLE);
        // The addition happens before the concatenation, so position 0 shows "1" and position 2
        // shows "3". The rank follows list order only.
        helper.setText(R.id.iv_rank, helper.getLayoutPosition() + 1 + "");
    }
}
