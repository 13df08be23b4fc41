/*
 * Lays out admission menu entries from HomeData as fixed-width cells, each with a circular icon
 * and a label taken from getTile.
 */
package com.evbelor.coach.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.HomeData;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.UIUtils;

import java.util.List;

public class HomeMenuOneAdapter extends BaseAdapter<HomeData.AdmissionBean> {

    public HomeMenuOneAdapter(List<HomeData.AdmissionBean> dataList) {
        super(R.layout.listitem_home, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeData.AdmissionBean item) {
        LinearLayout ll_menu =helper.getView(R.id.ll_item);
        // Each cell is set to a quarter of the screen width with content height, so four cells
        // fill one row; on a 1080-pixel-wide screen each cell is 270 pixels.
        ll_menu.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenWidth(mContext)/4, LinearLayout.LayoutParams.WRAP_CONTENT));

        ImageView iv_item = helper.getView(R.id.iv_item);
        GlideUtil.loadImageCircle(mContext,item.getIcon(), R.mipmap.ic_error_y,iv_item);
        helper.setText(R.id.textView,item.getTile());
    }
}
