/*
 * Shows car-type strings as toggle buttons, where at most one is checked after any tap. Checked
 * state lives in a position-keyed map: initMap fills it from a preselected value, and the click
 * listener edits it. Each change posts event 1031 with the chosen string, or an empty one on
 * uncheck. It then rebinds every row so the colors follow the map.
 */
package com.evbelor.coach.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 报名车型
 *
 */
public class ClassCarAdapter extends BaseAdapter<String> {
    /**
     * Keys are adapter positions, so the map has to be rebuilt through initMap whenever the list
     * itself changes.
     */
    HashMap<Integer, Boolean> checkStatus = new HashMap<>();

    public ClassCarAdapter(List<String> data) {
        super(R.layout.listitem_radiobutton, data);
    }

    /**
     * Marks position i true only when its string equals carCross; a null or empty carCross leaves
     * every entry false, and equal strings all become true. With data [A, B] and carCross B the
     * map becomes {0:false, 1:true}.
     */
    public void initMap(List<String> data, String carCross) {
        checkStatus.clear();
        for (int i = 0; i < data.size(); i++) {
            if (!TextUtils.isEmpty(carCross)) {
                if (data.get(i).equals(carCross)) {
                    checkStatus.put(i, true);
                } else {
                    checkStatus.put(i, false);
                }
            } else {
                checkStatus.put(i, false);
            }
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        TextView tv_carType = helper.getView(R.id.radiobutton);
        tv_carType.setText(item);
        tv_carType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the checked row unchecks it and posts an empty choice.
                if (Boolean.TRUE.equals(checkStatus.get(helper.getLayoutPosition()))) {
                    checkStatus.put(helper.getLayoutPosition(), false);
                    EventBusUtils.post(new EventMessage(1031, ""));
                } else {
                    // Every checked entry is cleared before the tapped one is set, which keeps the
                    // selection single.
                    Iterator<Integer> iter = checkStatus.keySet().iterator();
                    while (iter.hasNext()) {
                        int key = iter.next();
                        if (checkStatus.get(key)) {
                            checkStatus.put(key, false);
                        }
                    }
                    checkStatus.put(helper.getLayoutPosition(), true);
                    EventBusUtils.post(new EventMessage(1031,item));
                }
                notifyDataSetChanged();
            }
        });


        // A position missing from the map counts as unchecked instead of failing when the Boolean
        // is unboxed.
        if (checkStatus.get(helper.getLayoutPosition()) != null && checkStatus.get(helper.getLayoutPosition())) {
            tv_carType.setBackgroundResource(R.drawable.selector_green_normal);
            tv_carType.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            tv_carType.setBackgroundResource(R.drawable.shape_gray_bg);
            tv_carType.setTextColor(ContextCompat.getColor(mContext, R.color.colortxtPrimary));
        }
    }
}
