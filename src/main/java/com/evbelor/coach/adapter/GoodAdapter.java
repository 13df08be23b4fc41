/*
 * Binds each MessageListData entry to a listitem_good row: a circular avatar loaded through
 * GlideUtil with ic_error_y as the error image, the sender's name, school, title, content and a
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

public class GoodAdapter extends BaseAdapter<MessageListData> {


    public GoodAdapter(List<MessageListData> data) {
        super(R.layout.listitem_good, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MessageListData item) {

        ImageView iv_icon = helper.getView(R.id.iv_user_image);
        GlideUtil.loadImageCircle(mContext,item.getHeadImg(),R.mipmap.ic_error_y,iv_icon);

        helper.setText(R.id.tv_user_name,item.getName());
        // An empty or null school falls back to a fixed placeholder text instead of leaving the
        // field blank.
        helper.setText(R.id.tv_user_school,TextUtils.isEmpty(item.getSchool())?"未设置驾校":item.getSchool());
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_content,item.getContent());
        helper.setText(R.id.tv_time,TimeUtils.convertYMDHMS(item.getCreateTime()));

    }



}
