/*
 * Binds training addresses into listitem_partner_addr rows, each with edit and delete actions.
 * Edit opens AddAddressActivity directly. Delete only publishes an event for another component to
 * act on.
 */
package com.evbelor.coach.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.home.officialwebsite.AddAddressActivity;
import com.evbelor.coach.model.OffcialData;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.List;

public class PartnerAddrAdapter extends BaseAdapter<OffcialData.TrainAddressList> {


    public PartnerAddrAdapter(List<OffcialData.TrainAddressList> data) {
        super(R.layout.listitem_partner_addr, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OffcialData.TrainAddressList item) {
        // The road goes into the view named tv_school_name, and the region into tv_address.
        helper.setText(R.id.tv_school_name, item.getRoad());
        helper.setText(R.id.tv_address, item.getRegion());
        helper.getView(R.id.tv_ed_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from mContext with a plain Intent. The item is identified only by the
                // extra "id".
                Intent intent = new Intent(mContext, AddAddressActivity.class);
                // The id is sent as a String extra, so AddAddressActivity must read it as a
                // string, not as a number.
                intent.putExtra("id", String.valueOf(item.getId()));
                mContext.startActivity(intent);
            }
        });
        helper.getView(R.id.tv_del_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is only posted on the event bus with code 1071 and the id as a String.
                // Whoever receives that event does the removal.
                EventBusUtils.post(new EventMessage<>(1071, String.valueOf(item.getId())));
            }
        });
    }
}
