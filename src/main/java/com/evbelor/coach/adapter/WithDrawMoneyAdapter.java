/*
 * Shows each withdrawable balance item with its name, its balance and a pair of images chosen by
 * its subject code. The withdraw button branches on the adapter-wide subscribed flag. When the
 * flag is set, a CashMoneyDialog for the item reports the chosen amount, which is posted as event
 * 1035 together with the item's subject. Otherwise CashWithdrawalActivity opens with the qrcode
 * and rule strings in its bundle.
 */
package com.evbelor.coach.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.mine.profit.CashWithdrawalActivity;
import com.evbelor.coach.dialog.CashMoneyDialog;
import com.evbelor.coach.model.WithDrawMoneyData;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.List;

public class WithDrawMoneyAdapter extends BaseAdapter<WithDrawMoneyData.ItemsBean> {
    /**
     * The caller sets rule, qrcode and subscribed through their setters. The click handler reads
     * them when the button is tapped, not at bind time, so new values also apply to rows already
     * on screen without a refresh.
     */
    private String rule;
    private String qrcode;
    private boolean subscribed;
    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public WithDrawMoneyAdapter(@Nullable List<WithDrawMoneyData.ItemsBean> data) {
        super(R.layout.listitem_with_draw_money, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WithDrawMoneyData.ItemsBean item) {
        ImageView left_img = helper.getView(R.id.left_img);
        ImageView image = helper.getView(R.id.image);
        TextView tv_t_cash = helper.getView(R.id.tv_t_cash);
        helper.setText(R.id.tv_name, item.getItemName());
        // Appending turns the balance into a String, so setText always receives text.
        helper.setText(R.id.tv_money, item.getBalance()+"");
        // Each subject selects a matching left icon and background: 10 uses set 1, 31 uses set 3,
        // 50 uses set 2 and 60 uses set 4. Any other code falls back to set 1, the same as 10.
        switch (item.getSubject()) {
            case 10:
                left_img.setImageResource(R.mipmap.ic_money_left1);
                image.setImageResource(R.mipmap.ic_money_bg1);
                break;
            case 31:
                left_img.setImageResource(R.mipmap.ic_money_left3);
                image.setImageResource(R.mipmap.ic_money_bg3);
                break;
            case 50:
                left_img.setImageResource(R.mipmap.ic_money_left2);
                image.setImageResource(R.mipmap.ic_money_bg2);
                break;
            case 60:
                left_img.setImageResource(R.mipmap.ic_money_left4);
                image.setImageResource(R.mipmap.ic_money_bg4);
                break;
            default:
                left_img.setImageResource(R.mipmap.ic_money_left1);
                image.setImageResource(R.mipmap.ic_money_bg1);
                break;

        }
        tv_t_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When subscribed, the user enters an amount in the dialog, and the amount string
                // and the item's subject travel together in event 1035.
                if (isSubscribed()){
                    new CashMoneyDialog(mContext,item).setmConfirmClickListener(new CashMoneyDialog.OnConfirmClickListener() {
                        @Override
                        public void setData(String money) {
                            EventBusUtils.post(new EventMessage(1035,money,item.getSubject()));
                        }
                    }).show();
                }else {
                    // Otherwise the activity receives qrcode and rule under those keys; either is
                    // null if its setter was never called.
                    Bundle bundle = new Bundle();
                    bundle.putString("qrcode",getQrcode());
                    bundle.putString("rule",getRule());
                    ((BaseActivity)mContext).$startActivity(CashWithdrawalActivity.class,bundle);
                }
            }
        });

    }
}
