/*
 * Binds skill entries to listitem_skill rows: a rounded icon sized from the screen width, with the
 * name as the title and the author as the content text.
 */
package com.evbelor.coach.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.SkillListData;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.UIUtils;

import java.util.List;

public class SkillListAdapter extends BaseAdapter<SkillListData> {

    public SkillListAdapter(@Nullable List<SkillListData> data) {
        super(R.layout.listitem_skill, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkillListData item) {

        ImageView imageView= helper.getView(R.id.iv_skill_image);
        // Both sides use half the screen width, which makes the icon square; on a 1080-pixel-wide
        // screen it is 540 by 540. New params are set on every bind.
        LinearLayout.LayoutParams imgLp= new LinearLayout.LayoutParams(UIUtils.getScreenWidth(mContext)/2,UIUtils.getScreenWidth(mContext)/2);
        imageView.setLayoutParams(imgLp);
        GlideUtil.loadImageRadius(mContext,item.getIcon(),R.mipmap.ic_error_z,5,imageView);
        helper.setText(R.id.tv_skill_title, item.getName());
        helper.setText(R.id.tv_skill_content, item.getAuthor());
    }
}
