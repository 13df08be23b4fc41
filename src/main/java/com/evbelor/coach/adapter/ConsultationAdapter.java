/*
 * Binds consultation requests into rows showing name, distance, address, message, creation time
 * and a circular avatar. Each row also has a call button that dials the stored phone number. The
 * context must be a BaseActivity, because the empty-phone case shows its notice through that cast.
 */
package com.evbelor.coach.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.model.ConsultListData;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.TimeUtils;
import com.evbelor.coach.utils.UIUtils;

import java.util.List;

public class ConsultationAdapter extends BaseAdapter<ConsultListData.ConsultListBean> {

    public ConsultationAdapter(List<ConsultListData.ConsultListBean> consultList) {
        super(R.layout.listitem_consultation, consultList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ConsultListData.ConsultListBean item) {
        ImageView ivAvatar = helper.getView(R.id.iv_iamge);
        helper.setText(R.id.tv_userName, item.getName());
        // The distance gets a km suffix, so a distance of 3.5 shows as 3.5km.
        helper.setText(R.id.tv_distance, String.format("%skm", item.getDistance()));
        helper.setText(R.id.tv_addr, String.format("地址：%s", item.getAddress()));
        helper.setText(R.id.tv_rank, String.format("留言：%s", item.getMessage()));

        helper.setText(R.id.tv_time, TimeUtils.convertYMDHMS(item.getCreateTime()));

        // ic_error_y is passed as the image shown when the avatar cannot be loaded.
        GlideUtil.loadImageCircle(mContext,item.getHeaderImgUrl(),R.mipmap.ic_error_y,ivAvatar);

        helper.getView(R.id.tv_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone is read at tap time from the row's item; a null or empty number shows
                // a notice instead of dialing.
                if (TextUtils.isEmpty(item.getPhone())){
                    ((BaseActivity)mContext).showMessage("联系方式为空");
                }else {
                    UIUtils.callPhone(mContext,item.getPhone());
                }
            }
        });
    }
}
