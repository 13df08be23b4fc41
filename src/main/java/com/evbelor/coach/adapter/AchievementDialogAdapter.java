/*
 * Lists the deduction items of one exam result, one numbered line per item.
 */
package com.evbelor.coach.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.AchievementDetailsData;

import java.util.List;

public class AchievementDialogAdapter extends BaseAdapter<AchievementDetailsData> {
    public AchievementDialogAdapter(List<AchievementDetailsData> data) {
        super(R.layout.listitem_dialog_achievement, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AchievementDetailsData item) {
        // Numbering comes from the layout position plus one, so position 0 with name X and
        // deduction 10 reads "1、X，扣分：10".
        helper.setText(R.id.tv_name,(helper.getLayoutPosition() + 1)+ "、"+ item.getName() + "，扣分：" + item.getKoufen());
    }
}
