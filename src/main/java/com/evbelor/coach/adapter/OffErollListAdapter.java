/*
 * Binds training-address items into rows of listitem_off_msg_2, writing each item's region into
 * tv_title3.
 */
package com.evbelor.coach.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.OffcialData;

import java.util.List;

public class OffErollListAdapter extends BaseAdapter<OffcialData.TrainAddressList> {


    public OffErollListAdapter(List<OffcialData.TrainAddressList> data) {
        super(R.layout.listitem_off_msg_2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OffcialData.TrainAddressList item) {
        helper.setText(R.id.tv_title3, item.getRegion());
        // tv_km gets the same fixed placeholder text on every row; no field of the item feeds it.
        helper.setText(R.id.tv_km, "暂无");

    }
}
