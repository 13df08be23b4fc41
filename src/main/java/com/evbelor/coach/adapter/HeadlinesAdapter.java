/*
 * Binds HeadLineData entries to listitem_home_toutiao rows, writing the title and read count as
 * text and loading the icon into iv_image through a rounded-corner GlideUtil call.
 */
package com.evbelor.coach.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.HeadLineData;
import com.evbelor.coach.utils.GlideUtil;

import java.util.List;

public class HeadlinesAdapter extends BaseAdapter<HeadLineData> {

    public HeadlinesAdapter(List<HeadLineData> data) {
        super(R.layout.listitem_home_toutiao, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, HeadLineData item) {

        ImageView iv_image = helper.getView(R.id.iv_image);
        ImageView iv_hot = helper.getView(R.id.iv_hot);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_readCount = helper.getView(R.id.tv_readCount);
        ImageView iv_sh = helper.getView(R.id.iv_shang);
        ImageView iv_yc = helper.getView(R.id.iv_isYc);

        tv_title.setText(item.getTitle());
        // The count is concatenated with a fixed suffix, so a read count of 12 shows as 12人.
        tv_readCount.setText(item.getReadCount()+"人");

        // ic_error_z is shown if the icon fails to load.
        GlideUtil.loadImageRadius(mContext,item.getIcon(), R.mipmap.ic_error_z,2,iv_image);

    }


}
