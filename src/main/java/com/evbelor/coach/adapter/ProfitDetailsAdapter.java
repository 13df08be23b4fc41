/*
 * Binds order rows for profit details: item name, order number, formatted exchange time, exchange
 * fee and the amount credited to WeChat change.
 */
package com.evbelor.coach.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.ProfitDetailsData;
import com.evbelor.coach.utils.TimeUtils;

import java.util.List;

public class ProfitDetailsAdapter extends BaseAdapter<ProfitDetailsData.OrdersBean> {

    public ProfitDetailsAdapter(List<ProfitDetailsData.OrdersBean> data) {
        super(R.layout.listitem_profit_details, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProfitDetailsData.OrdersBean data) {
        helper.setText(R.id.tv_profit_name, data.getItemName());
        helper.setText(R.id.tv_profit_order_id, "订单号：" + data.getOrderNum());
        // The exchange time is formatted by TimeUtils.convertYMDHMS into a full date-time string.
        helper.setText(R.id.tv_profit_time, TimeUtils.convertYMDHMS(data.getExchangeTime()));
        // Both amounts are shown after the currency sign exactly as the getters return them, with
        // no rounding.
        helper.setText(R.id.tv_yue, "￥" + data.getExchangeFee());
        helper.setText(R.id.tv_ruzhang, "微信零钱入账：￥" + data.getWechatAmount());
    }
}
