/*
 * Binds MineCenterData entries to listitem_mine rows, reading the public tile and icon fields
 * directly: tile becomes the text of tv_mine_ver and icon is loaded into iv_icon by
 * GlideUtil.loadImage, which is given no error image here.
 */
package com.evbelor.coach.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.MineCenterData;
import com.evbelor.coach.utils.GlideUtil;

import java.util.List;

public class MineAdapter extends BaseAdapter<MineCenterData> {
    public MineAdapter(List<MineCenterData> data) {
        super(R.layout.listitem_mine, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCenterData item) {
        ImageView iv_menu = helper.getView(R.id.iv_icon);
        helper.setText(R.id.tv_mine_ver,item.tile);
        GlideUtil.loadImage(mContext,item.icon,iv_menu);
    }

}
