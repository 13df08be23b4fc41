package com.evbelor.coach.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.MessageListData;
import com.evbelor.coach.utils.TimeUtils;

import java.util.List;

/**
 * Binds one system message: title, content and time.
 */
public class MessageNoticeAdapter extends BaseAdapter<MessageListData> {

    public MessageNoticeAdapter(List<MessageListData> data) {
        // listitem_message_notice must hold tv_title, tv_content and tv_time.
        super(R.layout.listitem_message_notice, data);
    }

    /**
     * Runs for every bound row and sets all three fields, because recycled rows keep the previous
     * item's text.
     */
    @Override
    protected void convert(BaseViewHolder helper, MessageListData item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, TimeUtils.convertYMDHMS(item.getCreateTime()));
    }
}
