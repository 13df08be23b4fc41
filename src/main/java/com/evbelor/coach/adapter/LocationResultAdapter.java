/*
 * Lists PoiItem results with at most one row marked, and posts the marked place with event code
 * 1033 through EventBusUtils. checkStatus, keyed by layout position, is the one shared state:
 * initMap resets it for a new list, marks position 0 and posts that item, row clicks change it,
 * and convert reads it to draw the marker.
 */
package com.evbelor.coach.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.HashMap;
import java.util.List;

public class LocationResultAdapter extends BaseAdapter<PoiItem> {

    /**
     * Position-to-selection map; initMap gives it one entry per result, and a missing entry draws
     * no marker.
     */
    public HashMap<Integer,Boolean> checkStatus = new HashMap<>();

    public LocationResultAdapter(List<PoiItem> data) {
        super(R.layout.listitem_location_result, data);

    }

    public void initMap(List<PoiItem> data){
        checkStatus.clear();
        for (int i = 0; i < data.size(); i++) {
            if (i==0){
                checkStatus.put(i,true);
                EventBusUtils.post(new EventMessage(1033,data.get(i)));
            }else {
                checkStatus.put(i,false);
            }
        }

    }
    @Override
    protected void convert(final BaseViewHolder helper, final PoiItem item) {
        final ImageView checkImage = helper.getView(R.id.image_check);
        LinearLayout ll_view = helper.getView(R.id.ll_view);


        helper.setText(R.id.text_title, item.getTitle());
        helper.setText(R.id.text_title_sub, item.getCityName()+item.getAdName()+item.getSnippet());

        ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second click on the marked row unmarks it without an event; otherwise every
                // marked entry is cleared before this position is marked and its PoiItem posted,
                // so at most one entry stays true.
                if (Boolean.TRUE.equals(checkStatus.get(helper.getLayoutPosition()))){
                    checkStatus.put(helper.getLayoutPosition(),false);
                }else {
                    for (Integer key:checkStatus.keySet()
                            ) {
                        if (checkStatus.get(key)){
                            checkStatus.put(key,false);
                        }
                    }
                    checkStatus.put(helper.getLayoutPosition(),true);
                    EventBusUtils.post(new EventMessage(1033,item));
                }
                notifyDataSetChanged();
            }
        });
        // The null check covers positions initMap never filled; resource 0 clears the marker
        // image.
        if (checkStatus.get(helper.getLayoutPosition())!=null&&checkStatus.get(helper.getLayoutPosition())){
            checkImage.setImageResource(R.mipmap.ic_tips_nearby);
        }else {
            checkImage.setImageResource(0);
        }
    }
}
