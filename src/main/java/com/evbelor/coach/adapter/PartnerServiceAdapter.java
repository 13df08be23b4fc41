/*
 * Multi-select option list built the same way as PartnerAdapter. checkStatus maps each position to
 * selected or not, and listCheck collects the chosen strings. initMap seeds both from a saved
 * string; a tap toggles one position, updates both and redraws all rows.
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

public class PartnerServiceAdapter extends BaseAdapter<String> {
    /**
     * Selected strings, appended when chosen and removed when deselected; public so the owning
     * screen can read the selection.
     */
    public List<String> listCheck = new ArrayList<>();
    public HashMap<Integer, Boolean> checkStatus = new HashMap<>();

    public PartnerServiceAdapter(List<String> data) {
        super(R.layout.listitem_radiobutton, data);
    }

    /**
     * checkStatus is rebuilt from scratch, but listCheck is not cleared, so each call appends its
     * matches to what it already holds.
     */
    public void initMap(List<String> data, String check) {
        checkStatus.clear();
        for (int i = 0; i < data.size(); i++) {

            if (!TextUtils.isEmpty(check)) {
                // This is a substring test. With check "wash,repair", an item "pair" counts as
                // selected.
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
                    // Removes the first string equal to the item from listCheck.
                    listCheck.remove(item);
                } else {
                    checkStatus.put(helper.getLayoutPosition(), true);
                    listCheck.add(item);
                }
                // Every row is rebound, not only the tapped one, so the new colours appear at
                // once.
                notifyDataSetChanged();
            }
        });
        // Positions absent from the map, for instance if initMap was never called, are drawn as
        // unselected.
        if (checkStatus.get(helper.getLayoutPosition()) != null && checkStatus.get(helper.getLayoutPosition())) {
            tv.setBackgroundResource(R.drawable.selector_green_normal);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            tv.setBackgroundResource(R.drawable.shape_gray_bg);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.colortxtPrimary));
        }


    }
}
