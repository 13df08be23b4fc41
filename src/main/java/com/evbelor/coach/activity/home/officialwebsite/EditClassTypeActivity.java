/*
 * Edits one class type passed in the "item" intent extra: the fields and a four-column grid of
 * license types are filled from it, and the toolbar save action posts the name, description,
 * price, selected license type and the item's id. The on-screen button instead deletes the class
 * type by id. The selected license type starts as the item's own and is replaced whenever a sticky
 * event with code 1031 arrives. A successful save or delete posts event 1030 and closes the
 * screen; the site editor and the enrolment address list both refetch on that code.
 */
package com.evbelor.coach.activity.home.officialwebsite;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.ClassCarAdapter;
import com.evbelor.coach.model.ClassTypeList;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;

public class EditClassTypeActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, TextWatcher, View.OnClickListener {

    private Button submitBtn;
    private RecyclerView rv_test;
    private EditText ed_class_desc;
    private TextView tv_desc_check;
    private EditText ed_class_name;
    private EditText ed_class_price;
    /**
     * Fixed list of seven license codes, filled once in initData and handed to the grid adapter.
     */
    private ArrayList<String> licenseTypes = new ArrayList<>();
    /**
     * Latest description text from onTextChanged, which runs before afterTextChanged for the same
     * edit, so the length check sees the new text.
     */
    private CharSequence temp;
    private int selectionStart;
    private int selectionEnd;
    /**
     * Used for the remaining count only; the "/20" suffix is written literally, so changing this
     * value alone leaves the label saying 20.
     */
    int maxLength = 20;
    ClassTypeList item;
    /**
     * Currently selected license type, sent as "licenseType" on save; an empty value blocks
     * saving.
     */
    String classType;
    ClassCarAdapter mAdapter;
    /**
     * Separate request codes let handlerRespSuccess tell the save response from the delete
     * response.
     */
    private static final int reqcode_save_data = 100;
    private static final int reqcode_delete_data = 200;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_class_type);
        // initView must run first: it reads item and finds submitBtn, and initData uses both.
        initView();
        initData();
    }

    public void initView() {
        setTitle("编辑班型");
        // The intent must carry "item"; initData and both requests read from it without a null
        // check.
        item = (ClassTypeList) getIntent().getSerializableExtra("item");

        tv_desc_check = findViewById(R.id.tv_desc_check);
        ed_class_desc = findViewById(R.id.ed_class_desc);
        ed_class_name = findViewById(R.id.ed_class_name);
        ed_class_price = findViewById(R.id.ed_class_price);
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);
        mToolbar.setOnMenuItemClickListener(this);
        ed_class_desc.addTextChangedListener(this);
    }

    public void initData() {
        submitBtn.setVisibility(View.VISIBLE);
        rv_test = findViewById(R.id.rv_test);

        licenseTypes.add("A1");
        licenseTypes.add("A2");
        licenseTypes.add("A3");
        licenseTypes.add("B1");
        licenseTypes.add("B2");
        licenseTypes.add("C1");
        licenseTypes.add("C2");

        GridLayoutManager manager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        rv_test.setLayoutManager(manager);
        rv_test.addItemDecoration(new GridSpacingItemDecoration(4, mContext.getResources().getDimensionPixelSize(R.dimen.padding10), true));
        // Seeds the selection from the stored type, so saving without touching the grid keeps the
        // old license type.
        classType = item.getLicenseType();
        mAdapter = new ClassCarAdapter(licenseTypes);
        mAdapter.initMap(licenseTypes, classType);
        rv_test.setAdapter(mAdapter);

        ed_class_name.setText(item.getName());
        ed_class_desc.setText(item.getDescription());
        // Concatenating with "" turns the price into text whatever its numeric type.
        ed_class_price.setText(item.getPrice() + "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_save_stu) {
            saveData();
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;
    }

    /**
     * Limits the description to maxLength (20) characters and shows the remaining count. For
     * example, 15 characters typed gives "5/20".
     */
    @Override
    public void afterTextChanged(Editable editable) {
        int remaining = maxLength - editable.length();
        tv_desc_check.setText(remaining + "/20");
        // Each over-limit pass removes the single character before the cursor; typing a 21st
        // character at the end puts the cursor at 21, so the range 20 to 21 is deleted and 20
        // characters remain.
        selectionStart = ed_class_desc.getSelectionStart();
        selectionEnd = ed_class_desc.getSelectionEnd();
        if (temp.length() > maxLength) {
            editable.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionEnd;
            ed_class_desc.setText(editable);
            // The delete above ran this watcher again, which read selectionEnd from the shortened
            // text, so the cursor goes back within it.
            ed_class_desc.setSelection(tempSelection);
        }
    }

    public void saveData() {
        // Values are trimmed, so a name or price of only spaces counts as empty and stops the
        // save.
        String className = ed_class_name.getText().toString().trim();
        String classDesc = ed_class_desc.getText().toString().trim();
        String price = ed_class_price.getText().toString().trim();
        if (TextUtils.isEmpty(className)) {
            showMessage("请输入班级名称");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            showMessage("请输入价格");
            return;
        }

        if (TextUtils.isEmpty(className)) {
            showMessage("请输入班级名称");
            return;
        }

        if (TextUtils.isEmpty(classType)) {
            showMessage("请选择车型");
            return;
        }
        // The price goes as the trimmed string as typed, not as a number, and "id" ties the
        // request to this existing class type.
        JSONObject submitObj = new JSONObject();
        submitObj.put("description", classDesc);
        submitObj.put("licenseType", classType);
        submitObj.put("name", className);
        submitObj.put("price", price);
        submitObj.put("id", item.getId());
        postJson("/app/offical/saveClass", submitObj, "正在提交数据", reqcode_save_data);
    }

    /**
     * Deletes by id alone; the request is sent as soon as this is called.
     */
    public void delete() {
        JSONObject submitObj = new JSONObject();
        submitObj.put("id", item.getId());
        postJson("/app/offical/deleteClass", submitObj, "正在删除", reqcode_delete_data);
    }

    @Override
    protected void handlerRespSuccess(int reqCode, String result, String msg) {
        super.handlerRespSuccess(reqCode, result, msg);
        if (reqCode == reqcode_save_data) {
            EventBusUtils.post(new EventMessage<>(1030));//刷新班级列表
            showMessage("保存成功");
            // The screen closes only in this success path, so on a failed request the form stays
            // open with its values.
            finish();
        } else if (reqCode == reqcode_delete_data) {
            EventBusUtils.post(new EventMessage<>(1030));//刷新班级列表
            showMessage("删除成功");
            finish();
        }
    }

    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        super.onReceiveStickyEvent(event);
        if (event.getCode() == 1031) {
            // The event data is stored through toString, so whatever object is posted with 1031
            // must print as the license code.
            classType = event.getData().toString();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submitBtn) {
            // The button named submitBtn, made visible in initData, runs delete, not save.
            delete();
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Registration is what lets the 1031 sticky event above reach this screen.
        return true;
    }
}
