/*
 * Shows community posts with avatar, name, content, time and school, and under each post a nested
 * list previewing its replies. Tapping the reply count or the post image opens a reply dialog
 * built from the whole post. The inner ReaplyListAdapter renders only the name and content of each
 * previewed reply.
 */
package com.evbelor.coach.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.dialog.ReaplyCircleDialog;
import com.evbelor.coach.model.CommentListData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：社区list
 */

public class EventaitonAdapter extends BaseAdapter<CommentListData> {

    public EventaitonAdapter(List<CommentListData> data) {
        super(R.layout.listitem_eventation, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommentListData item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        TextView tvReaplyList = helper.getView(R.id.tv_reaply_list);
        ImageView ivAvator = helper.getView(R.id.iv_avator);
        ImageView ivImage = helper.getView(R.id.iv_eventation);
        LinearLayout ll_child_comm = helper.getView(R.id.ll_child_comm);

        GlideUtil.loadImageCircle(mContext, item.getHeadImg(), R.mipmap.ic_error_y, ivAvator);
        helper.setText(R.id.tv_comment_name, item.getName());
        helper.setText(R.id.tv_comment_content, item.getContent());
        helper.setText(R.id.tv_time, TimeUtils.convertYMDHMS(item.getCreateTime()));
        helper.setText(R.id.tv_school_name, item.getSchool());

        // The count label and the image open the same dialog, so either tap reaches the full set
        // of replies.
        tvReaplyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built on each tap from the item captured when the row was bound.
                ReaplyCircleDialog dialog = new ReaplyCircleDialog(mContext, item);
                dialog.show();
            }
        });
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReaplyCircleDialog dialog = new ReaplyCircleDialog(mContext, item);
                dialog.show();
            }
        });
        // The child list must not be null, since its size is read directly; an empty list hides
        // the whole reply block.
        if (item.getChildCommentList().size() == 0) {
            ll_child_comm.setVisibility(View.GONE);
        } else {
            // Only the first reply is listed; with more than one the total count is shown, a
            // single reply shows no count.
            List<CommentListData.ChildCommentList> tempData = new ArrayList<>();
            tempData.add(item.getChildCommentList().get(0));
            //默认显示一条回复
            ReaplyListAdapter reaplyListAdapter = new ReaplyListAdapter(tempData);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Rows are recycled, so the divider is added only on the first bind of a RecyclerView.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new RecyclerViewDivider(
                        mContext, 0, 0, mContext.getResources().getColor(R.color.dirver)));
            }
            recyclerView.setAdapter(reaplyListAdapter);
            if (item.getChildCommentList().size() > 1) {
                tvReaplyList.setVisibility(View.VISIBLE);
                // With three replies the label reads 共3条回复.
                tvReaplyList.setText(String.format("共%s条回复", item.getChildCommentList().size()));
            } else {
                tvReaplyList.setVisibility(View.GONE);
            }

            // The block is made visible again, because a recycled row may have been hidden earlier
            // by a post with no replies.
            ll_child_comm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @describe：回复列表
     */
    class ReaplyListAdapter extends BaseAdapter<CommentListData.ChildCommentList> {

        /**
         * Renders each reply as a name followed by its content.
         */
        public ReaplyListAdapter(List<CommentListData.ChildCommentList> childCommentListData) {
            super(R.layout.listitem_eventation_item, childCommentListData);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommentListData.ChildCommentList item) {
            helper.setText(R.id.tv_child_name, item.getName());
            // The full-width colon prefix makes the two views read as name：content.
            helper.setText(R.id.tv_child_content, "：" + item.getContent());
        }
    }
}
