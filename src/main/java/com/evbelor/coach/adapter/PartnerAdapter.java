/*
 * Multi-select list of option strings, with a position-keyed selection map and a list of chosen
 * strings. Both fields are public and shared with the caller. initMap seeds them from a previously
 * saved string before display. Each tap toggles one position, updates both structures and redraws
 * every row.
 */
package com.evbelor.coach.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartnerAdapter extends BaseAdapter<String> {
    /**
     * Chosen item strings in the order they were selected; callers read this as the result.
     */
    public List<String> listCheck = new ArrayList<>();
    public HashMap<Integer, Boolean> checkStatus = new HashMap<>();

    public PartnerAdapter(List<String> data) {
        super(R.layout.listitem_radiobutton, data);
    }

    /**
     * Only checkStatus is cleared here; listCheck keeps earlier entries, and new matches are
     * appended to it.
     */
    public void initMap(List<String> data, String check) {
        checkStatus.clear();
        for (int i = 0; i < data.size(); i++) {

            if (!TextUtils.isEmpty(check)) {
                // Matching is substring containment, not an exact match. For example, check
                // "driving,parking" marks an item "park" as selected.
                if (check.contains(data.get(i))) {
                    checkStatus.put(i, true);
                    listCheck.add(data.get(i));
                } else {
                    checkStatus.put(i, false);
                }
            } else {
                checkStatus.put(i, false);
            }

        }
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tv = helper.getView(R.id.radiobutton);
        tv.setText(item);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A position that initMap has not filled counts as unselected.
                if (Boolean.TRUE.equals(checkStatus.get(helper.getLayoutPosition()))) {
                    checkStatus.put(helper.getLayoutPosition(), false);
                    // remove(Object) drops the first equal string, so a duplicate entry left by
                    // initMap would still leave one copy.
                    listCheck.remove(item);
                } else {
                    checkStatus.put(helper.getLayoutPosition(), true);
                    listCheck.add(item);
                }
                // A full refresh rebinds every row so that the clicked row's colours are redrawn.
                notifyDataSetChanged();
            }
        });

        // The null check makes any position missing from the map render as unselected.
        if (checkStatus.get(helper.getLayoutPosition()) != null && checkStatus.get(helper.getLayoutPosition())) {
            tv.setBackgroundResource(R.drawable.selector_green_normal);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            tv.setBackgroundResource(R.drawable.shape_gray_bg);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.colortxtPrimary));
        }

    }
}
