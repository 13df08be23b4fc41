/*
 * Binds each owned training device into a card showing install time, income, run hours, trainee
 * count, hourly price, id, daily fee minutes, subject, deposit status and monthly-plan status.
 * Status flags decide which action buttons and rows appear. The deposit, monthly-package and
 * price-change buttons each open their own screen, passing the whole device as a Serializable
 * under the key item. The SIM button opens a web view for the device's SIM number. The context
 * must be a BaseActivity, because every button starts its screen through that cast.
 */
package com.evbelor.coach.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.WebviewActivity;
import com.evbelor.coach.activity.mine.device.DepositActivity;
import com.evbelor.coach.activity.mine.device.PackageMonthActivity;
import com.evbelor.coach.activity.mine.device.UpdatePriceActivity;
import com.evbelor.coach.model.DeviceListData;
import com.evbelor.coach.utils.TimeUtils;

import java.util.List;

/**
 * @describe：我的设备
 */

public class DeviceAdapter extends BaseAdapter<DeviceListData.DeviceListBean> {

    public DeviceAdapter(List<DeviceListData.DeviceListBean> mDeviceData) {
        super(R.layout.listitem_my_device, mDeviceData);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DeviceListData.DeviceListBean item) {
        TextView tvDeposit = helper.getView(R.id.tv_deposit);
        TextView tvPackageMonth = helper.getView(R.id.tv_pack_month);
        TextView tvUpdatePrice = helper.getView(R.id.tv_update_price);

        LinearLayout llDeviceUse = helper.getView(R.id.ll_device_month);
        TextView tvDeviceUse = helper.getView(R.id.tv_device_month);
        TextView tvSimInfo = helper.getView(R.id.tv_sim_web);

        helper.setText(R.id.tvinstallTime, TimeUtils.convertYMD(item.getInstallTime()));
        helper.setText(R.id.tvtotalIncome, item.getTotalIncome());
        // Numbers are joined with unit text, so 12 run hours show as 12小时 and a price of 30 shows
        // as 30元/小时.
        helper.setText(R.id.tvrunHours, item.getRunHours() + "小时");
        helper.setText(R.id.tv_device_people, item.getTrainNum() + "人");
        helper.setText(R.id.tv_device_price, item.getPrice() + "元/小时");
        helper.setText(R.id.tv_device_id, "设备编号：" + item.getDeviceId());
        // Joining an empty string turns the value into a String before it reaches setText.
        helper.setText(R.id.tv_dailyFeeMins, item.getDailyFeeMins()+"");
        // Only subject 30 is labelled 科三; every other code falls back to 科二.
        helper.setText(R.id.tv_subject, item.getSubject() == 30 ? "科三" : "科二");
        // Status 0 shows the 未申请 label together with the deposit button; any other value shows 已申请
        // and hides the button.
        if (item.getDepositReturnStatus() == 0) {
            helper.setText(R.id.tv_device_status, "未申请");
            tvDeposit.setVisibility(View.VISIBLE);
        } else {
            helper.setText(R.id.tv_device_status, "已申请");
            tvDeposit.setVisibility(View.GONE);
        }

        // Only a changePrice of 1 reveals the price-change button.
        if (item.getChangePrice() == 1) {
            tvUpdatePrice.setVisibility(View.VISIBLE);
        } else {
            tvUpdatePrice.setVisibility(View.GONE);
        }
        // Pay-month codes 0 and 1 show the plan row with their own label; any other code hides the
        // row.
        if (item.getPayMonth() == 0) {
            llDeviceUse.setVisibility(View.VISIBLE);
            tvDeviceUse.setText("按金额包月");
        } else if (item.getPayMonth() == 1) {
            llDeviceUse.setVisibility(View.VISIBLE);
            tvDeviceUse.setText("保底消费包月");
        } else {
            llDeviceUse.setVisibility(View.GONE);
        }

        tvDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("item", item);
                ((BaseActivity) mContext).$startActivity(DepositActivity.class, mBundle);
            }
        });

        tvPackageMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("item", item);
                ((BaseActivity) mContext).$startActivity(PackageMonthActivity.class, mBundle);
            }
        });
        tvUpdatePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("item", item);
                ((BaseActivity) mContext).$startActivity(UpdatePriceActivity.class, mBundle);
            }
        });

        // The page address is built by appending the SIM number as a query value, then handed to
        // WebviewActivity along with a title.
        tvSimInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("title","SIM信息");
                bundle.putString("url","http://emp.cmpyun.com/equipment/search_details.html?num="+item.getSimNo());

                ((BaseActivity)mContext).$startActivity(WebviewActivity.class,bundle);

            }
        });
    }
}
