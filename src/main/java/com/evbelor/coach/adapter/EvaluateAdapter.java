/*
 * Binds the user's received comments into rows with a circular avatar, real name, formatted
 * creation time and comment text.
 */
package com.evbelor.coach.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.MyCommentListData;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.TimeUtils;

import java.util.List;

/**
 * @describe：我的评价
 */

public class EvaluateAdapter extends BaseAdapter<MyCommentListData.CommentListBean> {

    public EvaluateAdapter(List<MyCommentListData.CommentListBean> commentListData) {
        super(R.layout.listitem_evaluate, commentListData);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCommentListData.CommentListBean item) {
        ImageView ivHeader = helper.getView(R.id.iv_avator);

        // The avatar falls back to ic_error_y. Every text view is set on each bind, so recycled
        // rows carry no stale values.
        GlideUtil.loadImageCircle(mContext, item.getUserPicture(), R.mipmap.ic_error_y, ivHeader);
        helper.setText(R.id.tv_nickName, item.getRealName());
        helper.setText(R.id.tv_create_time, TimeUtils.convertYMDHMS(item.getCreateTime()));
        helper.setText(R.id.tv_content, item.getCommentContent());
    }
}
