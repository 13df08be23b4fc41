/*
 * Binds one profit-list row, showing only the item name of each ProfitListData.
 */
package com.evbelor.coach.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.ProfitListData;

import java.util.List;

public class ProfitListAdapter extends BaseAdapter<ProfitListData> {

    public ProfitListAdapter(List<ProfitListData> data) {
        super(R.layout.listitem_profit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProfitListData data) {
        helper.setText(R.id.tv_profit_name, data.getItemName());
    }
}
