/*
 * Binds city names into list rows and supplies sticky letter headers. Each row's header id comes
 * from the first character of its first letter, and the header view shows that letter, so rows
 * whose letters share a character fall under one header.
 */
package com.evbelor.coach.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.evbelor.coach.R;
import com.evbelor.coach.model.CityData;

import java.util.List;

public class CityListAdapter extends BaseAdapter<CityData> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    public CityListAdapter(List<CityData> listBeans) {
        super(R.layout.listitem_city, listBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityData cityData) {
        helper.setText(R.id.tv_city_name, cityData.getName());
    }

    @Override
    public long getHeaderId(int i) {
        // The char widens to a long, so a first letter of "B" gives header id 66; an empty first
        // letter would make charAt throw.
        return getItem(i).getFirstLetter().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_header, viewGroup, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used to wrap the
        // inflated header view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast requires the root view of view_header to be a TextView.
        TextView textView = (TextView) viewHolder.itemView;
        textView.setText(String.valueOf(getItem(i).getFirstLetter()));
    }

}
