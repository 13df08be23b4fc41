/*
 * Binds child replies in a comment dialog, each with a circular avatar, the author name, the reply
 * text and a formatted time.
 */
package com.evbelor.coach.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.CommentListData;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.TimeUtils;

import java.util.List;

public class ReaplyCircleDialogAdapter extends BaseAdapter<CommentListData.ChildCommentList> {


    public ReaplyCircleDialogAdapter(List<CommentListData.ChildCommentList> data) {
        super(R.layout.lisitem_dialog_circle_reaply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListData.ChildCommentList item) {
        ImageView ivAvator = helper.getView(R.id.iv_avator);
        GlideUtil.loadImageCircle(mContext, item.getHeadImg(), R.mipmap.ic_error_y, ivAvator);
        helper.setText(R.id.tv_good_name, item.getName());
        // The school line is set to an empty string on every bind, so a recycled row never shows
        // stale text there.
        helper.setText(R.id.tv_school_name, "");
        helper.setText(R.id.tv_reaply_content, item.getContent());
        // TimeUtils.convertYMDHMS turns the creation time into a full date-time string.
        helper.setText(R.id.tv_reaply_time, TimeUtils.convertYMDHMS(item.getCreateTime()));

    }
}
