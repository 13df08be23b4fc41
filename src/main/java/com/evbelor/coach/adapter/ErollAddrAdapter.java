/*
 * Lists training addresses by road and region, and each row offers edit and delete actions. Edit
 * opens the address form for that address directly. Delete only posts an event carrying the id,
 * leaving the removal to whoever receives it.
 */
package com.evbelor.coach.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.home.officialwebsite.AddErollAddrActivity;
import com.evbelor.coach.model.OffcialData;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.List;

public class ErollAddrAdapter extends BaseAdapter<OffcialData.TrainAddressList> {

    public ErollAddrAdapter(List<OffcialData.TrainAddressList> listBeans) {
        super(R.layout.listitem_partner_addr, listBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OffcialData.TrainAddressList item) {
        // The road goes into the school-name view and the region into the address view.
        helper.setText(R.id.tv_school_name, item.getRoad());
        helper.setText(R.id.tv_address, item.getRegion());
        helper.getView(R.id.tv_ed_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is passed as a String extra under the key id, the same string form the
                // delete event uses.
                Intent intent = new Intent(mContext, AddErollAddrActivity.class);
                intent.putExtra("id", String.valueOf(item.getId()));
                mContext.startActivity(intent);
            }
        });

        helper.getView(R.id.tv_del_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Event 1072 asks the listener to delete the address with this id as a string.
                EventBusUtils.post(new EventMessage(1072, String.valueOf(item.getId())));
            }
        });
    }
}
