/*
 * Lets the user change the unit price of a device for a subject. onCreate reads the device from
 * the "item" extra, derives subject in initData and queries the available prices. The reply fills
 * the screen from the first price of the first subject entry and builds the picker. Choosing a
 * price updates priceId, and submit sends the device, subject and priceId. On success it posts an
 * EventMessage with code 1019 and closes. Choosing another subject in the dialog runs the query
 * again for that code.
 */
package com.evbelor.coach.activity.mine.device;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.dialog.SubjectSelectDialog;
import com.evbelor.coach.model.DeviceListData;
import com.evbelor.coach.model.UpdatePriceData;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

public class UpdatePriceActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request codes matched in handlerRespSuccess to tell the price-query reply from the change
     * reply.
     */
    private static final int reqcode_query=100;
    private static final int reqcode_update=200;

    private TextView tv_subject,tv_price,tv_device_id,tv_select_price,tv_price_desc,tv_submit;
    OptionsPickerView pvOptions; //手动选择
    /**
     * Device passed in the "item" extra. Its device id goes into both requests.
     */
    DeviceListData.DeviceListBean item;
    /**
     * Query reply. It is null until the first query returns and is replaced by each later reply.
     */
    UpdatePriceData dt;
    /**
     * Set from the first price of each non-empty reply and from the picker. A reply with no
     * subjects or no prices leaves it unchanged.
     */
    String priceId;//价格id
    /**
     * Subject code 10, 20, 30 or 40. It stays 0 if the item's subject is none of them.
     */
    int subject;//科目



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_price);
        initView();
        initData();
        // The query uses the subject that initData just derived, so an unknown code sends 0.
        getQuery(subject);
    }

    public void initView(){
        setTitle("修改单价");
        item= (DeviceListData.DeviceListBean) getIntent().getSerializableExtra("item");
        tv_device_id=findViewById(R.id.tv_device_id);
        tv_subject=findViewById(R.id.tv_subject);
        tv_price=findViewById(R.id.tv_price);
        tv_select_price=findViewById(R.id.tv_select_price);
        tv_price_desc=findViewById(R.id.tv_price_desc);
        tv_submit=findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        tv_subject.setOnClickListener(this);
        tv_select_price.setOnClickListener(this);
    }

    public void initData(){
        // Only the four codes 10 to 40 are recognised. Any other code leaves both subject and the
        // label untouched.
        switch (item.getSubject()){
            case 10:
            {
                subject=10;
                tv_subject.setText("科目一");
            }
            break;
            case 20:
            {
                subject=20;
                tv_subject.setText("科目二");
            }
            break;
            case 30:
            {
                subject=30;
                tv_subject.setText("科目三");
            }
            break;
            case 40:
            {
                subject=40;
                tv_subject.setText("科目四");
            }
            break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the field; both callers pass the field.
     */
    public void getQuery(int subject){
        JSONObject object=new JSONObject();
        object.put("deviceCode",item.getDeviceId());
        object.put("subject",subject);
        postJson("/app/device/findPriceInfo",object,"正在查询可用的设备单价",reqcode_query);
    }

    /**
     * Sends the current priceId, which holds the last reply's default or the last picker choice.
     */
    public void update(){
        JSONObject object=new JSONObject();
        object.put("deviceCode",item.getDeviceId());
        object.put("subject",subject);
        object.put("priceId",priceId);
        postJson("/app/device/changePrice",object,"正在修改单价",reqcode_update);
    }

    @Override
    protected void handlerRespSuccess(int reqCode, String res, String msg) {
        super.handlerRespSuccess(reqCode, res, msg);
        if(reqCode==reqcode_query) {
            dt= JSON.parseObject(res,UpdatePriceData.class);
            // The device code is set before the emptiness checks, so it shows even when no price
            // is available.
            tv_device_id.setText(dt.getDeviceCode());
            //默认显示第一个
            if(dt.getSubjectList().size()==0)
                return;
            // An empty price list returns early, which leaves the previous price, priceId and
            // picker in place.
            if(dt.getSubjectList().get(0).getPriceList().size()==0)
                return;
            tv_price.setText("￥"+dt.getSubjectList().get(0).getPriceList().get(0).getPrice());
            tv_select_price.setText(dt.getSubjectList().get(0).getPriceList().get(0).getName());
            tv_price_desc.setText(dt.getSubjectList().get(0).getPriceList().get(0).getDivideDesc());
            priceId=dt.getSubjectList().get(0).getPriceList().get(0).getPriceId();
            // The picker is built only here, after dt exists, because its listener reads dt. Until
            // the first non-empty reply pvOptions is null, which is why onClick wraps
            // showPriceSelector in a try block.
            initSelector();
        }else if(reqCode==reqcode_update){
            // The event is posted before finish, so subscribers hear of the change while this
            // screen closes.
            EventBusUtils.post(new EventMessage<>(1019));
            showMessage("修改成功");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_submit:
                // Any exception while building or posting the request shows the no-price message
                // instead of ending the activity.
                try{
                    update();
                }catch (Exception e){
                    showMessage("未查询到相关单价配置");
                }
                break;
            case R.id.tv_select_price:
                // Before the first non-empty query reply, dt or pvOptions is null, and the
                // resulting exception ends up here as the no-price message.
                try{
                    showPriceSelector();
                }catch (Exception e){
                    showMessage("未查询到相关单价配置");
                }
                break;
            case R.id.tv_subject:
                // The chosen code is stored even when it is none of the four, and prices are
                // queried again for it.
                new SubjectSelectDialog(mContext,22).setmConfirmClickListener(new SubjectSelectDialog.OnConfirmClickListener() {
                    @Override
                    public void setData(int subjectCode) {
                        subject=subjectCode;
                        switch (subjectCode){
                            case 10:
                                tv_subject.setText("科目一");
                                break;
                            case 20:
                                tv_subject.setText("科目二");
                                break;
                            case 30:
                                tv_subject.setText("科目三");
                                break;
                            case 40:
                                tv_subject.setText("科目四");
                                break;
                            default:
                                break;
                        }

                        getQuery(subject);
                    }
                }).show();
                break;
        }
    }

    /**
     * Prices are always read from the first subject entry, so option indexes line up with the list
     * that showPriceSelector builds.
     */
    private void initSelector(){
        pvOptions=new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Example: picking the third row (options1 is 2) takes the name, description, id
                // and price from price-list index 2.
                tv_select_price.setText(dt.getSubjectList().get(0).getPriceList().get(options1).getName());
                tv_price_desc.setText(dt.getSubjectList().get(0).getPriceList().get(options1).getDivideDesc());
                priceId=dt.getSubjectList().get(0).getPriceList().get(options1).getPriceId();
                tv_price.setText("￥"+dt.getSubjectList().get(0).getPriceList().get(options1).getPrice());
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

    public void showPriceSelector(){
        List<String> list=new ArrayList<>();
        // Names are added in price-list order, so picker index i maps to price-list item i.
        for(int i = 0; i< dt.getSubjectList().get(0).getPriceList().size(); i++){
            list.add(dt.getSubjectList().get(0).getPriceList().get(i).getName());
        }
        pvOptions.setPicker(list);
        pvOptions.show();
    }

}
