/*
 * Binds each SchoolListData to a listitem_school row, showing only its name; the constructor
 * passes the nullable list and the row layout to BaseAdapter.
 */
package com.evbelor.coach.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.SchoolListData;

import java.util.List;

public class SchoolListAdapter extends BaseAdapter<SchoolListData> {
    public SchoolListAdapter(@Nullable List<SchoolListData> data) {
        super(R.layout.listitem_school, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolListData item) {
        helper.setText(R.id.tv_school_name,item.getName());
    }
}
