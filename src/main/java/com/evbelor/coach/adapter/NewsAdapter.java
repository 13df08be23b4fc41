/*
 * Fills one feed row per CircleListData item: text fields, a relative time, a layout chosen by
 * cover type, a rounded cover image, and praise and comment icons that switch by flag. The cover
 * type sets which of the audio block, image and player icon are shown. After that, the cover-URL
 * check can hide the image again. The praise and comment styling is reapplied in both branches on
 * every bind, so a recycled row never keeps the previous item's icon or colour.
 */
package com.evbelor.coach.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.CircleListData;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.TimeUtils;

import java.util.Date;
import java.util.List;

public class NewsAdapter extends BaseAdapter<CircleListData> {


    public NewsAdapter(List<CircleListData> data) {
        super(R.layout.listitem_circle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleListData news) {
        LinearLayout ll_audio = helper.getView(R.id.ll_audio);
        TextView tv_praise = helper.getView(R.id.tv_circle_good);
        TextView tv_comment = helper.getView(R.id.tv_circle_comm);
        TextView tv_duration = helper.getView(R.id.tv_duration);
        // The numeric fields (duration, comment and praise counts) go through String.valueOf. This
        // is because setText with an int would be read as a string resource id.
        tv_duration.setText(String.valueOf(news.getDuration()));
        helper.setText(R.id.tv_circle_title, news.getContent());
        helper.setText(R.id.tv_author, news.getAuthor());
        // The create time is wrapped in a Date and handed to TimeUtils.getTimeFormatText, which
        // produces the displayed relative text.
        helper.setText(R.id.tv_time, TimeUtils.getTimeFormatText(new Date(news.getCreateTime())));
        helper.setText(R.id.tv_location_name, news.getLocation());
        tv_comment.setText(String.valueOf(news.getComment()));
        tv_praise.setText(String.valueOf(news.getPraise()));

        // A cover type other than 0, 1 or 2 matches no case, so no visibility changes here. A
        // recycled row then keeps whatever the last item it showed had set.
        switch (news.getCoverType()) {
            case 0://单图文

                ll_audio.setVisibility(View.GONE);
                helper.getView(R.id.iv_img).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_player).setVisibility(View.GONE);

                break;
            case 1://语音
                // Type 1 shows only the audio block with its duration; the image and player icon
                // are hidden.
                ll_audio.setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_img).setVisibility(View.GONE);
                helper.getView(R.id.iv_player).setVisibility(View.GONE);
                break;
            case 2://视频

                // Type 2 shows the image with the player icon over it; type 0 shows the image
                // without it.
                ll_audio.setVisibility(View.GONE);
                helper.getView(R.id.iv_img).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_player).setVisibility(View.VISIBLE);
                break;

        }
        // This check runs after the switch, so an empty or null cover URL hides iv_img even for
        // types 0 and 2. The player icon keeps the visibility the switch gave it.
        if (!TextUtils.isEmpty(news.getCoverUrl())) {
            GlideUtil.loadImageRadius(mContext, news.getCoverUrl(), R.mipmap.ic_error_z, 5, helper.getView(R.id.iv_img));

        } else {
            helper.getView(R.id.iv_img).setVisibility(View.GONE);
        }
        // Only 0 means not praised: it gives the normal icon in gray. Any other value gives the
        // selected icon in the accent colour.
        if (news.getIsPraised() == 0) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_circle_zan_normal);
            // setCompoundDrawables draws using the drawable's own bounds. Without this setBounds
            // call the icon would have zero size and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            tv_praise.setCompoundDrawables(drawable, null, null,
                    null);
            tv_praise.setTextColor(ContextCompat.getColor(mContext, R.color.colorCommonGray));
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_circle_zan_selected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            tv_praise.setCompoundDrawables(drawable, null, null,
                    null);
            tv_praise.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        }
        // Any value other than 0 counts as commented.
        if (news.getIsCommented() == 0) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_circle_pinglun_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            tv_comment.setCompoundDrawables(drawable, null, null,
                    null);
            tv_comment.setTextColor(ContextCompat.getColor(mContext, R.color.colorCommonGray));
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_circle_pinglun_selected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            tv_comment.setCompoundDrawables(drawable, null, null,
                    null);
            tv_comment.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));

        }
    }
}
