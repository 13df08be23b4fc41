/*
 * Fills each listitem_goods row from one GoodListData entry: the head image is loaded through
 * GlideUtil as a circle into the iv_avator view, showing ic_error_y when loading fails, and the
 * user name goes into tv_good_name; nothing else in the row is set.
 */
package com.evbelor.coach.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.GoodListData;
import com.evbelor.coach.utils.GlideUtil;

import java.util.List;

public class GoodsAdapter extends BaseAdapter<GoodListData> {



    public GoodsAdapter(List<GoodListData> data) {
        super(R.layout.listitem_goods, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, GoodListData item) {

        ImageView iv_good = helper.getView(R.id.iv_avator);
        GlideUtil.loadImageCircle(mContext,item.getHeadImg(),R.mipmap.ic_error_y,iv_good);
        helper.setText(R.id.tv_good_name,item.getUserName());

    }



}
