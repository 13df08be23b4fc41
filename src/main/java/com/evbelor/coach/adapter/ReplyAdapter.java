/*
 * Binds message-reply rows: circular avatar, user name, school with a fallback, title, content and
 * formatted creation time.
 */
package com.evbelor.coach.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.MessageListData;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.TimeUtils;

import java.util.List;

public class ReplyAdapter extends BaseAdapter<MessageListData> {

    public ReplyAdapter(List<MessageListData> data) {
        super(R.layout.listitem_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListData data) {
        ImageView ivAvator = helper.getView(R.id.iv_user_image);
        // The avatar is cropped to a circle; ic_error_y is shown when loading fails.
        GlideUtil.loadImageCircle(mContext, data.getHeadImg(), R.mipmap.ic_error_y, ivAvator);
        helper.setText(R.id.tv_user_name, data.getName());
        // TextUtils.isEmpty is true for both null and "", so either case shows the fixed
        // placeholder text instead of a blank school.
        helper.setText(R.id.tv_user_school, TextUtils.isEmpty(data.getSchool()) ? "未设置驾校" : data.getSchool());
        helper.setText(R.id.tv_title, data.getTitle());
        helper.setText(R.id.tv_content, data.getContent());
        helper.setText(R.id.tv_time, TimeUtils.convertYMDHMS(data.getCreateTime()));
    }
}
