/*
 * Multi-select chips of service options: checkStatus maps row positions to checked flags and
 * listCheck collects the checked options. initMap seeds both from each option's selected flag. A
 * tap toggles the row, logs every checked name and redraws, and each bind colors the chip from
 * checkStatus.
 */
package com.evbelor.coach.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.OffcialData;
import com.evbelor.coach.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CharacterAdapter extends BaseAdapter<OffcialData.CharacterBean.ServicesBean> {
    public List<OffcialData.CharacterBean.ServicesBean> listCheck = new ArrayList<>();
    public HashMap<Integer, Boolean> checkStatus = new HashMap<>();//用来记录是否选中

    public CharacterAdapter(List<OffcialData.CharacterBean.ServicesBean> data) {

        super(R.layout.listitem_radiobutton, data);
    }

    /**
     * An option counts as preselected only when getSelected() is 1, e.g. flags 1, 0, 1 check
     * positions 0 and 2.
     */
    public void initMap(List<OffcialData.CharacterBean.ServicesBean> data) {
        checkStatus.clear();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getSelected() == 1) {
                checkStatus.put(i, true);
                listCheck.add(data.get(i));
            } else {
                checkStatus.put(i, false);
            }
        }

    }

    @Override
    protected void convert(final BaseViewHolder helper, final OffcialData.CharacterBean.ServicesBean item) {
        final TextView radioButton = helper.getView(R.id.radiobutton);
        radioButton.setText(item.getName());
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A position that initMap did not fill counts as unchecked.
                if (Boolean.TRUE.equals(checkStatus.get(helper.getLayoutPosition()))) {
                    // The position comes from the holder at click time, and removal from listCheck
                    // matches by equals.
                    checkStatus.put(helper.getLayoutPosition(), false);
                    listCheck.remove(item);
                } else {
                    checkStatus.put(helper.getLayoutPosition(), true);
                    listCheck.add(item);
                }
                // Debug log of the current selection under the tag "info".
                for (int i = 0; i < listCheck.size(); i++) {
                    LogUtils.LOGD("info", listCheck.get(i).getName());
                }
                // A full refresh runs convert again, so every chip's colors follow the new state.
                notifyDataSetChanged();
            }
        });

        // Checked chips get the green background and white text; unchecked or unset ones get the
        // gray background and primary text color.
        if (checkStatus.get(helper.getLayoutPosition()) != null && checkStatus.get(helper.getLayoutPosition())) {
            radioButton.setBackgroundResource(R.drawable.selector_green_normal);
            radioButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            radioButton.setBackgroundResource(R.drawable.shape_gray_bg);
            radioButton.setTextColor(ContextCompat.getColor(mContext, R.color.colortxtPrimary));
        }

    }
}
