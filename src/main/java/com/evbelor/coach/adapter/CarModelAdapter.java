/*
 * Multi-select list of car models. checkStatus maps row positions to checked flags and listCheck
 * holds the checked models. initMap seeds both from a name string, and each tap on a row toggles
 * its entry in both and redraws the list.
 */
package com.evbelor.coach.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.OffcialData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarModelAdapter extends BaseAdapter<OffcialData.BaseInfoBean.CarModelBean> {
    public List<OffcialData.BaseInfoBean.CarModelBean> listCheck = new ArrayList<>();
    public Map<Integer, Boolean> checkStatus = new HashMap<>();//用来记录是否选中


    public CarModelAdapter(List<OffcialData.BaseInfoBean.CarModelBean> data) {
        super(R.layout.listitem_car_model, data);
    }


    /**
     * Clears both, then checks each model whose name occurs anywhere inside name, e.g. "C1,C2"
     * checks models C1 and C2; positions follow the order of data, which should match what the
     * adapter shows.
     */
    public void initMap(List<OffcialData.BaseInfoBean.CarModelBean> data, String name) {
        checkStatus.clear();
        listCheck.clear();
        for (int i = 0; i < data.size(); i++) {
            if (name.indexOf(data.get(i).getName()) !=-1) {
                checkStatus.put(i, true);
                listCheck.add(data.get(i));
            } else {
                checkStatus.put(i, false);
            }
        }


    }

    @Override
    protected void convert(BaseViewHolder helper, OffcialData.BaseInfoBean.CarModelBean item) {
        helper.setText(R.id.tv_car_name, item.getName());
        final ImageView imageView = helper.getView(R.id.iv_check);
        helper.getView(R.id.ll_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A position that initMap never put counts as unchecked.
                if (Boolean.TRUE.equals(checkStatus.get(helper.getLayoutPosition()))) {
                    // The flag is keyed by the position read at click time, while listCheck is
                    // updated by object, so removal matches by equals.
                    checkStatus.put(helper.getLayoutPosition(), false);
                    listCheck.remove(item);
                } else {
                    checkStatus.put(helper.getLayoutPosition(), true);
                    listCheck.add(item);

                }

                // The full refresh is what redraws this row's icon from checkStatus.
                notifyDataSetChanged();
            }
        });

        // A null entry means the position was never set and is drawn as unchecked.
        if (checkStatus.get(helper.getLayoutPosition()) != null && checkStatus.get(helper.getLayoutPosition())) {
            imageView.setImageResource(R.mipmap.ic_radiobutton_selected);
        } else {
            imageView.setImageResource(R.mipmap.radio_button_unselected);
        }


    }
}
