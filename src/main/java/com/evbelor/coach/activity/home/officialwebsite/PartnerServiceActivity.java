/*
 * Edits one training-service setting (license types, service items, whether a car is provided, a
 * starting duration, a price and an on/off status) and posts it as JSON. onCreate builds the views
 * and fixed option lists, fills the adapters and controls from an optional serialized "item"
 * extra, and then builds the duration picker. The radio group and switch listeners keep the
 * provideCar and status fields in step with their controls. saveData reads those fields plus each
 * adapter's listCheck selection. A successful save posts an event with code 1030 and closes the
 * screen.
 */
package com.evbelor.coach.activity.home.officialwebsite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.PartnerAdapter;
import com.evbelor.coach.adapter.PartnerServiceAdapter;
import com.evbelor.coach.model.TrainServiceDetails;
import com.evbelor.coach.utils.MoneyTextWatcher;
import com.evbelor.coach.utils.UIUtils;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 陪练服务类型设置
 */
public class PartnerServiceActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Request code passed to postJson in saveData and matched again in handlerRespSuccess to
     * recognise the save response.
     */
    private static final int reqcode_save_data = 100;
    private RecyclerView rv_test;
    /**
     * Fixed option lists filled in initView; each is handed to its adapter together with the saved
     * value for that field.
     */
    private ArrayList<String> licenseTypes = new ArrayList<>();
    private ArrayList<String> serviceItems = new ArrayList<>();
    PartnerAdapter licenseAdapter;
    PartnerServiceAdapter serviceAdapter;
    private RecyclerView rv_par_service;
    TextView tv_hour;
    EditText ed_price;
    /**
     * Null when the activity is started without an "item" extra; initData guards every use with a
     * null check or ternary.
     */
    TrainServiceDetails item;
    /**
     * Holds the strings "1" to "12", filled in initSelector and shown by the duration picker.
     */
    private List<String> gradeData = new ArrayList<>();
    OptionsPickerView pvOptions;
    RadioGroup radioGroup;
    RadioButton radioButton1, radioButton2;
    /**
     * 1 while radio1 is checked and 0 while radio2 is checked; starts at 1.
     */
    int provideCar = 1;
    Switch switch_status;
    /**
     * 1 while the switch is on and 0 while it is off; saveData sends it as a string.
     */
    int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_service);
        // The order matters: initView must run first because initData reads the views and the item
        // it sets up.
        initView();
        initData();
        initSelector();
    }

    public void initView() {
        setTitle("陪练服务");
        item = (TrainServiceDetails) getIntent().getSerializableExtra("item");
        rv_test = findViewById(R.id.rv_test);
        rv_par_service = findViewById(R.id.rv_par_service);
        tv_hour = findViewById(R.id.tv_hour);
        ed_price = findViewById(R.id.ed_price);
        radioGroup = findViewById(R.id.radioGroup);
        radioButton1 = findViewById(R.id.radio1);
        radioButton2 = findViewById(R.id.radio2);
        switch_status = findViewById(R.id.switch_status);
        // Listeners are attached before initData restores the saved state, so the setChecked calls
        // there also reach onCheckedChanged; initData assigns the fields directly as well.
        switch_status.setOnCheckedChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        tv_hour.setOnClickListener(this);
        mToolbar.setOnMenuItemClickListener(this);
        licenseTypes.add("A1");
        licenseTypes.add("A2");
        licenseTypes.add("A3");
        licenseTypes.add("B1");
        licenseTypes.add("B2");
        licenseTypes.add("C1");
        licenseTypes.add("C2");
        serviceItems.add("科二陪练");
        serviceItems.add("科三陪练");
        serviceItems.add("拿本上路陪练");
        ed_price.addTextChangedListener(new MoneyTextWatcher(ed_price));
    }

    public void initData() {
        // A 4-column grid: the 7 license types fill one row of 4 and a second row of 3.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false);
        rv_test.setLayoutManager(manager);
        rv_test.addItemDecoration(new GridSpacingItemDecoration(4, mContext.getResources().getDimensionPixelSize(R.dimen.padding10), true));
        licenseAdapter = new PartnerAdapter(licenseTypes);
        // initMap receives the full list and the saved license type, or "" when there is no item.
        licenseAdapter.initMap(licenseTypes, item != null ? item.getLicenseType() : "");
        rv_test.setAdapter(licenseAdapter);

        // A 3-column grid, so the 3 service items fit on one row.
        GridLayoutManager serviceManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
        rv_par_service.setLayoutManager(serviceManager);
        rv_par_service.addItemDecoration(new GridSpacingItemDecoration(3, mContext.getResources().getDimensionPixelSize(R.dimen.padding10), true));
        serviceAdapter = new PartnerServiceAdapter(serviceItems);
        serviceAdapter.initMap(serviceItems, item != null ? item.getItem() : "");
        rv_par_service.setAdapter(serviceAdapter);

        if (item != null) {
            // A provideCar of 0 selects radio2; any other value selects radio1 and is stored as 1.
            if (item.getProvideCar() == 0) {
                radioButton2.setChecked(true);
                provideCar = 0;
            } else {
                radioButton1.setChecked(true);
                provideCar = 1;
            }
            ed_price.setText(item.getPrice() + "");
            // The saved hours are written into tv_hour as text, which is also where saveData reads
            // them back.
            tv_hour.setText(item.getHours() + "");
            // A status of 0 turns the switch off; any other value turns it on and is stored as 1.
            if (item.getStatus() == 0) {
                switch_status.setChecked(false);
                status = 0;
            } else {
                switch_status.setChecked(true);
                status = 1;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the save action starts a request; the handler always returns false.
        if (item.getItemId() == R.id.action_save_stu) {
            saveData();
        }
        return false;
    }

    /**
     * @desc 条件选择器
     */
    private void initSelector() {
        // Builds 12 entries, so index 0 is "1" and index 11 is "12".
        for (int i = 0; i < 12; i++) {
            gradeData.add("" + (i + 1));
        }
        //初始化选择器
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the picked row index into gradeData; picking the third row puts "3"
                // into tv_hour.
                tv_hour.setText(gradeData.get(options1));
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(16)//确定和取消文字大小
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorAccent))//确定按钮文字颜色
                .setCancelColor(0xff999999)//取消按钮文字颜色
                .setTitleBgColor(0xfff4f4f4)//标题背景颜色
                .setTitleSize(45)//标题文字大小
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(0xff333333)//设置选中项文字颜色
                .setTextColorOut(0xff999999)//设置没有被选中项文字的颜色
                .setDividerColor(0xffeeeeee)//设置分割线的颜色
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .setLineSpacingMultiplier(1.7f)
                .build();
    }

    public void showGradeSelector() {
        // The list is set again each time before the picker is shown.
        pvOptions.setPicker(gradeData);
        pvOptions.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_hour:
                showGradeSelector();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the selection collections held by both adapters when the screen is destroyed.
        licenseAdapter.listCheck.clear();
        licenseAdapter.checkStatus.clear();
        serviceAdapter.listCheck.clear();
        serviceAdapter.checkStatus.clear();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked radio id to provideCar; any other id leaves it unchanged.
        switch (checkedId) {
            case R.id.radio1:
                provideCar = 1;
                break;
            case R.id.radio2:
                provideCar = 0;
                break;
        }
    }

    public void saveData() {
        // The hours come from the text shown in tv_hour, either a picker choice or the restored
        // saved value.
        String hours = tv_hour.getText().toString().trim();
        String price = ed_price.getText().toString().trim();
        // The hours are checked before the price; the first empty one shows its message and stops
        // the save.
        if (TextUtils.isEmpty(hours)) {
            showMessage("请选择起约时长");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            showMessage("请输入价格");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("hours", hours);
        jsonObject.put("price", price);
        jsonObject.put("provideCar", provideCar);
        // Each adapter's selected entries are joined with a "," separator into a single string
        // field.
        jsonObject.put("item", UIUtils.listToString(serviceAdapter.listCheck, ","));
        jsonObject.put("licenseType", UIUtils.listToString(licenseAdapter.listCheck, ","));
        // status is sent as a string, while provideCar is sent as an int.
        jsonObject.put("status", String.valueOf(status));
        postJson("/app/offical/saveTrainService", jsonObject, "正在提交数据", reqcode_save_data);
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String response, String message) {
        super.handlerRespSuccess(requestCode, response, message);
        // Only the save response is handled here; on success other subscribers get event 1030
        // before the screen finishes.
        if (requestCode == reqcode_save_data) {
            EventBusUtils.post(new EventMessage<>(1030));
            showMessage("保存成功");
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps status in step with the switch, both for user taps and for the setChecked calls in
        // initData.
        if (isChecked) {
            status = 1;
        } else {
            status = 0;
        }
    }
}
