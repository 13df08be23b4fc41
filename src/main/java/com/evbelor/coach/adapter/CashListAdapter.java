/*
 * Shows withdrawal records: order number, formatted time, amount prefixed with "+", and a status
 * label colored by outcome.
 */
package com.evbelor.coach.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.CashListData;
import com.evbelor.coach.utils.TimeUtils;

import java.util.List;

public class CashListAdapter extends BaseAdapter<CashListData> {
    /**
     * Used only to resolve the status colors.
     */
    private Context context;

    public CashListAdapter(List<CashListData> data, Context context) {
        super(R.layout.listitem_cash, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CashListData item) {
        helper.setText(R.id.tv_order_id, "订单号:" + item.getOrderNum());
        helper.setText(R.id.tv_time, TimeUtils.convertYMDHMS(item.getTime()));
        // The amount is shown as a credit, e.g. 50 becomes "+50".
        helper.setText(R.id.tv_money, "+" + item.getAmount());

        // Statuses 2, 1 and -1 each pick a color and a default label, e.g. status 1 with no
        // description reads "处理中"; any other status sets neither text nor color on tv_status.
        if (item.getStatus() == 2) {//已成功
            TextView textView = helper.getView(R.id.tv_status);
            textView.setTextColor(context.getResources().getColor(R.color.color_success));
            // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
            // default label.
            if (TextUtils.isEmpty(item.getDescription())) {
                helper.setText(R.id.tv_status, "提现成功");
            } else {
                helper.setText(R.id.tv_status, item.getDescription());
            }


        } else if (item.getStatus() == 1) {//处理中
            TextView textView = helper.getView(R.id.tv_status);
            textView.setTextColor(context.getResources().getColor(R.color.color_doing));
            if (TextUtils.isEmpty(item.getDescription())) {
                helper.setText(R.id.tv_status, "处理中");
            } else {
                helper.setText(R.id.tv_status, item.getDescription());

            }

        } else if (item.getStatus() == -1) { //失败
            TextView textView = helper.getView(R.id.tv_status);
            textView.setTextColor(context.getResources().getColor(R.color.color_fail));
            if (TextUtils.isEmpty(item.getDescription())) {
                helper.setText(R.id.tv_status, "提现失败");
            } else {
                helper.setText(R.id.tv_status, item.getDescription());

            }
        }
//        1：处理中
//        2：提现成功
//        -1：失败

    }
}
