/*
 * Binds class-type items into listitem_off_msg_1 rows: name, description, price and licence type.
 */
package com.evbelor.coach.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.ClassTypeList;

import java.util.List;

public class OffMsgClassAdapter extends BaseAdapter<ClassTypeList> {


    public OffMsgClassAdapter(List<ClassTypeList> data) {
        super(R.layout.listitem_off_msg_1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassTypeList item) {
        helper.setText(R.id.tv_title2, item.getName());
        helper.setText(R.id.tv_content2, item.getDescription());
        // The price is shown after a fixed currency sign by plain string concatenation, so it
        // appears exactly as getPrice returns it.
        helper.setText(R.id.tv_price2, "￥" + item.getPrice());
        helper.setText(R.id.tv_class_type, item.getLicenseType());

    }
}
