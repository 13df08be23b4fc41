/*
 * Lists contacts with name, phone and an invite button whose text, background and color depend on
 * the contact's type. Tapping the button posts event 1036 carrying the whole contact, but only
 * while that type is 0.
 */
package com.evbelor.coach.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.MailListData;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.List;

/**
 * @describe：通讯录
 */

public class ContactsListAdapter extends BaseAdapter<MailListData> {

    public ContactsListAdapter(List<MailListData> mailListData) {
        super(R.layout.listitem_contacts, mailListData);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MailListData item) {
        ImageView ivHeader = helper.getView(R.id.iv_avator);
        TextView tvNickName = helper.getView(R.id.tv_nickName);
        TextView tvPhone = helper.getView(R.id.tv_contact_phone);
        TextView tvIsInvite = helper.getView(R.id.tvIsinvite);

        // Every row passes the same image arguments, so each avatar is loaded the same way, with
        // ic_error_y as the fallback.
        GlideUtil.loadImageCircle(mContext,"",R.mipmap.ic_error_y,ivHeader);
        tvNickName.setText(item.getName());
        tvPhone.setText(item.getPhone());
        // Type 0 gets the orange invite style; any other value shows the grey already-invited
        // style. Both branches set all three properties, so recycled rows never keep the other
        // style.
        if (item.getType() == 0) {
            tvIsInvite.setText("邀请");
            tvIsInvite.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_orange_bg_line));
            tvIsInvite.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
        } else {
            tvIsInvite.setText("已邀请");
            tvIsInvite.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_search_bg));
            tvIsInvite.setTextColor(ContextCompat.getColor(mContext, R.color.colorCommonGray));
        }

        tvIsInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Other types ignore the tap, so already-invited contacts post nothing.
                if (item.getType() == 0) {
                    EventBusUtils.post(new EventMessage(1036,item));
                }
            }
        });
    }
}
