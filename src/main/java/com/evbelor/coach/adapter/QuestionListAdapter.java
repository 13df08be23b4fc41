/*
 * Binds question rows: a prefixed order number, a type name, the comment text and a formatted
 * creation time.
 */
package com.evbelor.coach.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.QuestionListData;
import com.evbelor.coach.utils.TimeUtils;

import java.util.List;

public class QuestionListAdapter extends BaseAdapter<QuestionListData> {

    public QuestionListAdapter(List<QuestionListData> data) {
        super(R.layout.listitem_question_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionListData data) {
        // String.format with %s writes a null order number as the text "null", not as an empty
        // string.
        helper.setText(R.id.tv_orderNum, String.format("订单号：%s", data.getOrderNum()));
        helper.setText(R.id.tv_type, data.getName());
        helper.setText(R.id.tv_content, data.getComment());
        // The creation time is turned into a full date-time string by TimeUtils.convertYMDHMS.
        helper.setText(R.id.tv_create_time, TimeUtils.convertYMDHMS(data.getCreateTime()));
    }
}
