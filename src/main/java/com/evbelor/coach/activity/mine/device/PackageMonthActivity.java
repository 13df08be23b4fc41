/*
 * Shows the monthly plan for the device passed in the "item" extra and lets the user pay for it.
 * onCreate sends the plan request, and handlerRespSuccess routes the reply by request code into
 * info, which initData then draws. The month picker writes selectMonth and the total. getPay sends
 * selectMonth with the device and subject, and the payment reply is parsed into WxPayData and
 * handed to PayUtils. The activity registers with PayListenerUtils in initView and removes itself
 * in onDestroy, so results reach onPaySuccess, onPayError and onPayCancel only between those two
 * calls.
 */
package com.evbelor.coach.activity.mine.device;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.WebviewActivity;
import com.evbelor.coach.model.DeviceListData;
import com.evbelor.coach.model.PackageMonthData;
import com.evbelor.coach.model.WxPayData;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.LogUtils;
import com.evbelor.coach.utils.pay.PayListenerUtils;
import com.evbelor.coach.utils.pay.PayResultListener;
import com.evbelor.coach.utils.pay.PayUtils;

import java.util.ArrayList;
import java.util.List;

public class PackageMonthActivity extends BaseActivity implements View.OnClickListener, PayResultListener{

    /**
     * Request codes passed to postJson and matched in handlerRespSuccess to tell the plan reply
     * from the payment reply. They only need to differ from each other.
     */
    private static final int reqcode_get_month=100;
    private static final int reqcode_get_pay=200;

    private TextView tv_subject,tv_price,tv_device_id,tv_pay,tv_select_month,tv_month_type,tv_total_price;
    private ImageView iv_banner;
    private LinearLayout ll_month_select;
    /**
     * Device chosen on the previous screen, read from the "item" extra. Its device id and subject
     * feed both requests.
     */
    DeviceListData.DeviceListBean item;
    /**
     * Plan reply. It is null until the first reply to reqcode_get_month arrives, which is why the
     * banner click and the picker check it.
     */
    PackageMonthData info;

    private List<String> monthOptions = new ArrayList<>();  //手动选择列表
    OptionsPickerView pvOptions; //手动选择
    /**
     * Months to buy, from 1 to 12. The picker sets it to the index plus one, and getPay sends it
     * as monthAmount. It starts at 1, so paying without opening the picker asks for one month.
     */
    int selectMonth=1;//选择包月个数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_pack);
        initView();
        // The plan request is sent before the picker is built. info stays null until the reply
        // arrives; until then the banner click does nothing and the picker leaves the total,
        // which initData works out from selectMonth.
        getMonth();
        initSelector();
    }

    public void initView(){
        setTitle("设备包月");
        // Registers for pay results. onDestroy removes the same listener, so callbacks stop once
        // the screen is gone.
        PayListenerUtils.getInstance(this).addListener(this);
        // The launching screen must put a DeviceListBean under "item", because getMonth and getPay
        // read it.
        item= (DeviceListData.DeviceListBean) getIntent().getSerializableExtra("item");
        tv_device_id=findViewById(R.id.tv_device_id);
        tv_select_month=findViewById(R.id.tv_select_month);
        tv_pay=findViewById(R.id.tv_pay);
        tv_subject=findViewById(R.id.tv_subject);
        tv_price=findViewById(R.id.tv_price);
        tv_month_type=findViewById(R.id.tv_month_type);
        iv_banner=findViewById(R.id.iv_banner);
        ll_month_select=findViewById(R.id.ll_month_select);
        tv_total_price=findViewById(R.id.tv_total_price);
        iv_banner.setOnClickListener(this);
        tv_month_type.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_select_month.setOnClickListener(this);
    }

    /**
     * Fills the screen from the first entry of the price list only; any other entries are not
     * shown. It runs only after handlerRespSuccess has parsed info.
     */
    public void initData(){
        GlideUtil.loadImageRadius(mContext,
                info.getAdvertising().getImagUrl(),
                R.mipmap.ic_error_c,
                1,
                iv_banner);
        tv_device_id.setText(info.getDeviceCode()+"");
        tv_price.setText(String.format("%s/小时",info.getPriceInfo().get(0).getPrice()));
        // Subject codes 10, 20, 30 and 40 map to subjects one to four. Any other code leaves the
        // label as the layout set it.
        if(info.getPriceInfo().get(0).getSubject()==10){
            tv_subject.setText("科目一");
        }else if(info.getPriceInfo().get(0).getSubject()==20){
            tv_subject.setText("科目二");
        }else if(info.getPriceInfo().get(0).getSubject()==30){
            tv_subject.setText("科目三");
        }else if(info.getPriceInfo().get(0).getSubject()==40){
            tv_subject.setText("科目四");
        }

        // Type 0 is a per-amount plan: the month row is shown and the total is price times months,
        // e.g. a price of 300 for 3 months gives ￥900. Any other type shows a fixed umpayMoney
        // total and hides the month choice.
        if(info.getPriceInfo().get(0).getType()==0){
            tv_month_type.setText("按金额包月");
            ll_month_select.setVisibility(View.VISIBLE);
            tv_total_price.setText("￥"+info.getPriceInfo().get(0).getPrice()*selectMonth);
        }else{
            tv_month_type.setText("保底消费包月");
            ll_month_select.setVisibility(View.GONE);
            tv_total_price.setText("￥"+info.getPriceInfo().get(0).getUmpayMoney());
        }
    }

    /**
     * Asks for the device's monthly plans by device code and subject. The reply comes back in
     * handlerRespSuccess under reqcode_get_month.
     */
    public void getMonth(){
        JSONObject object=new JSONObject();
        object.put("deviceCode",item.getDeviceId());
        object.put("subject",item.getSubject());
        postJson("/app/device/findMonthlyPlans",object,"正在查询设备包月信息",reqcode_get_month);
    }

    /**
     * Requests payment parameters. selectMonth is sent as it stands, so it is 1 unless the picker
     * changed it.
     */
    public void getPay(){
        JSONObject object=new JSONObject();
        object.put("deviceCode",item.getDeviceId());
        object.put("subject",item.getSubject());
        object.put("monthAmount",selectMonth);
        postJson("/app/payment/wcpay",object,"正在获取支付信息",reqcode_get_pay);
    }

    @Override
    protected void handlerRespSuccess(int reqCode, String res, String msg) {
        super.handlerRespSuccess(reqCode, res, msg);
        if(reqCode==reqcode_get_month){
            // Each plan reply replaces info and redraws the screen from it.
            info= JSON.parseObject(res,PackageMonthData.class);
            initData();
        }else if(reqCode==reqcode_get_pay){
            // This local info shadows the field, so the plan data held in the field is left as it
            // was.
            WxPayData info= JSON.parseObject(res,WxPayData.class);
            LogUtils.LOGD("info",info.getPackageX()+"===");
            PayUtils payUtils=PayUtils.getInstance(mContext);
            // The outcome arrives later through the PayResultListener callbacks, not as a return
            // value here.
            payUtils.pay(1,info);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_select_month:
                showMonthSelector();
                break;
            case R.id.tv_pay:
                getPay();
                break;
            case R.id.iv_banner:
                // The banner link comes from the plan reply, so taps made before the reply arrives
                // are ignored.
                if(info==null)
                    break;
                Bundle bundle=new Bundle();
                bundle.putString("title","");
                bundle.putString("url",info.getAdvertising().getLink());
                $startActivity(WebviewActivity.class,bundle);
                break;
        }
    }

    private void initSelector(){
        // Fixed options "1个月" to "12个月". Index i stands for i+1 months, which onOptionsSelect
        // relies on.
        for(int i = 0; i< 12; i++){
            monthOptions.add((i+1)+"个月");
        }
        pvOptions=new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_select_month.setText(monthOptions.get(options1));
                // Example: index 2 shows "3个月", sets selectMonth to 3 and, with a price of 200,
                // shows ￥600.
                if(info!=null)
                    tv_total_price.setText("￥"+(options1+1)*
                        info.getPriceInfo().get(0).getPrice());
                selectMonth=options1+1;
            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(16)//确定和取消文字大小
                .setSubmitColor(ContextCompat.getColor(mContext,R.color.colorAccent))//确定按钮文字颜色
                .setCancelColor(0xff999999)//取消按钮文字颜色
                .setTitleBgColor(0xfff4f4f4)//标题背景颜色
                .setTitleSize(45)//标题文字大小
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(0xff333333)//设置选中项文字颜色
                .setTextColorOut(0xff999999)//设置未选中项文字颜色
                .setDividerColor(0xffeeeeee)//设置分割线的颜色
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .setLineSpacingMultiplier(1.7f)
                .build();
    }

    public void showMonthSelector(){
        // The list is set again on each show; it holds the same twelve entries every time.
        pvOptions.setPicker(monthOptions);
        pvOptions.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PayListenerUtils.getInstance(this).removeListener(this);
    }

    @Override
    public void onPaySuccess() {
        showMessage("支付成功");
        // Closes the screen after a successful payment.
        finish();
    }

    @Override
    public void onPayError() {

    }

    @Override
    public void onPayCancel() {
        // Cancel only shows a message, and the screen stays open so the user can pay again.
        showMessage("取消支付");
    }
}
