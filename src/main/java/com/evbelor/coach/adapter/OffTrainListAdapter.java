/*
 * Binds training-address items into listitem_off_msg_2 rows, the same layout and binding as
 * OffErollListAdapter.
 */
package com.evbelor.coach.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.OffcialData;

import java.util.List;

public class OffTrainListAdapter extends BaseAdapter<OffcialData.TrainAddressList> {


    public OffTrainListAdapter(List<OffcialData.TrainAddressList> data) {
        super(R.layout.listitem_off_msg_2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OffcialData.TrainAddressList item) {
        helper.setText(R.id.tv_title3, item.getRegion());
        // The distance view always shows a fixed placeholder; the item holds no distance for it.
        helper.setText(R.id.tv_km, "暂无");

    }
}
