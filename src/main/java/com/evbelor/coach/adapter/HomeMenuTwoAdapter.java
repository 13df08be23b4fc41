/*
 * Lays out teaching menu entries from HomeData in the same listitem_home cell as the admission
 * menu: a circular icon with ic_error_y as its error image and a getTile label.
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

public class HomeMenuTwoAdapter extends BaseAdapter<HomeData.TeachingBean> {

    public HomeMenuTwoAdapter(List<HomeData.TeachingBean> dataList) {
        super(R.layout.listitem_home, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeData.TeachingBean item) {
        LinearLayout ll_menu =helper.getView(R.id.ll_item);
        // The width is recomputed on every bind as a quarter of the screen width, so 1440 pixels
        // gives 360-pixel cells, four per row.
        ll_menu.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenWidth(mContext)/4, LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView iv_item = helper.getView(R.id.iv_item);
        GlideUtil.loadImageCircle(mContext,item.getIcon(), R.mipmap.ic_error_y,iv_item);
        helper.setText(R.id.textView,item.getTile());
    }
}
