/*
 * Holds a list of strings for listitem_headline rows but binds nothing, so each row shows only
 * what the layout itself contains.
 */
package com.evbelor.coach.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;

import java.util.List;

public class HeadLineListAdapter extends BaseAdapter<String> {

    public HeadLineListAdapter(List<String> dataList) {
        super(R.layout.listitem_headline, dataList);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {



    }

}
