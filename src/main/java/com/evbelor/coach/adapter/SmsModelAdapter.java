/*
 * Binds SMS template rows with the template name and a delete icon whose visibility follows the
 * adapter-wide isVisibleDelete flag. Tapping the icon posts event 1018 with the template's id.
 */
package com.evbelor.coach.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.SmsModelData;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.List;

public class SmsModelAdapter extends BaseAdapter<SmsModelData> {
    /**
     * Whether the rows show their delete icon.
     */
    public boolean isVisibleDelete = false;

    public SmsModelAdapter(@Nullable List<SmsModelData> data) {
        super(R.layout.listitem_sms_model, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmsModelData item) {
        helper.setText(R.id.tv_model_name, item.getName());
        ImageView imageView = helper.getView(R.id.iv_delete);
        // The flag is read only while a row binds, so after changing it the caller must refresh
        // the rows before the icons appear or disappear.
        imageView.setVisibility(isVisibleDelete ? View.VISIBLE : View.GONE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind, so a recycled row posts the id of the
                // item it currently shows.
                EventBusUtils.post(new EventMessage(1018,item.getId()));
            }
        });

    }


}
