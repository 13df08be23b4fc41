/*
 * Fills each listitem_money row from a MoneyData entry: a circular icon via GlideUtil with
 * ic_error_y on failure, then title, description and button text as plain strings.
 */
package com.evbelor.coach.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.MoneyData;
import com.evbelor.coach.utils.GlideUtil;

import java.util.List;

public class MoneyAdapter extends BaseAdapter<MoneyData> {
    public MoneyAdapter(List<MoneyData> data) {
        super(R.layout.listitem_money, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyData item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        GlideUtil.loadImageCircle(mContext,item.getIcon(),R.mipmap.ic_error_y,iv_img);

        helper.setText(R.id.tv_title,item.getTile());
        helper.setText(R.id.tv_content,item.getDesc());
        // Only the text of tv_button_text is set; no click handling is attached in this adapter.
        helper.setText(R.id.tv_button_text,item.getButtonText());

    }
}
