/*
 * Shows exam results in a list, one record per row: its picture as a circular image loaded through
 * GlideUtil, its name, its exam time formatted by TimeUtils.convertYMDHMS, and its score.
 */
package com.evbelor.coach.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.AchievementData;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.TimeUtils;

import java.util.List;

public class AchievementAdapter extends BaseAdapter<AchievementData> {
    public AchievementAdapter(List<AchievementData> data) {
        super(R.layout.listitem_achievement, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AchievementData item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        GlideUtil.loadImageCircle(mContext, item.getUserPicture(),R.mipmap.ic_error_y,imageView);

        helper.setText(R.id.tv_name,item.getName());
        helper.setText(R.id.tv_time,TimeUtils.convertYMDHMS(item.getExamTime()));
        // The score is shown with the unit 分 appended, so a score of 90 reads "90分".
        helper.setText(R.id.tv_source,item.getScore()+"分");

    }
}
