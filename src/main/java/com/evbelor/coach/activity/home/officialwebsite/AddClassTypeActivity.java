/*
 * Activity for creating a class type: the user enters a name, a description and a price, the
 * licence code arrives separately, and the toolbar save item submits it. The description is capped
 * at 20 characters with a live remaining count. The licence code is delivered as a sticky event
 * with code 1031 and kept in classType, which saving requires. Saving posts a JSON body under
 * request code 100. On success the activity broadcasts event 1030, shows the server message and
 * closes.
 */
package com.evbelor.coach.activity.home.officialwebsite;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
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
import com.evbelor.coach.utils.MoneyTextWatcher;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;

public class AddClassTypeActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener , TextWatcher {
    /**
     * Stays null until a 1031 sticky event sets it, and saveData refuses to submit while it is
     * empty.
     */
    String classType;
    private TextView tv_desc_check;
    private EditText ed_class_desc,ed_class_name,ed_class_price;
   private RecyclerView rv_test;
   private ArrayList<String> licenseTypes=new ArrayList<>();
    ClassCarAdapter mAdapter;
    /**
     * Ties the saveClass post to its branch in handlerRespSuccess.
     */
    private final static int reqcode_save_data=100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_class_type);
       initView();
       initData();
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    public void initView(){
       setTitle("新增班型");
        tv_desc_check = findViewById(R.id.tv_desc_check);
        ed_class_desc = findViewById(R.id.ed_class_desc);
        ed_class_name=findViewById(R.id.ed_class_name);
        ed_class_price=findViewById(R.id.ed_class_price);
        // Menu clicks are routed to onMenuItemClick, whose only action is the save item.
        mToolbar.setOnMenuItemClickListener(this);
        // The description uses this activity's own TextWatcher methods for the length cap, while
        // the price gets a separate MoneyTextWatcher.
        ed_class_desc.addTextChangedListener(this);
        ed_class_price.addTextChangedListener(new MoneyTextWatcher(ed_class_price));
    }
    int maxLength=20;
    /**
     * Set in onTextChanged and read in afterTextChanged to detect that the text went past
     * maxLength.
     */
    private CharSequence temp;//变化后的文本
    private int selectionStart;
    private int selectionEnd;
    public void initData(){
        rv_test=findViewById(R.id.rv_test);
        licenseTypes.add("A1");
        licenseTypes.add("A2");
        licenseTypes.add("A3");
        licenseTypes.add("B1");
        licenseTypes.add("B2");
        licenseTypes.add("C1");
        licenseTypes.add("C2");
        // With four columns, the seven licence codes fill two rows: four, then three.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext,4,RecyclerView.VERTICAL,false);//(context,spanCount, orientation,false)
        rv_test.setLayoutManager(gridLayoutManager);
        rv_test.addItemDecoration(new GridSpacingItemDecoration(4, mContext.getResources().getDimensionPixelSize(R.dimen.padding10),true));
        mAdapter= new ClassCarAdapter(licenseTypes);
        mAdapter.initMap(licenseTypes,"");
        rv_test.setAdapter(mAdapter);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if(item.getItemId()==R.id.action_save_stu){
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
     * Caps the description at maxLength (20) characters: when the text grows past the limit, the
     * character just before the cursor is removed and the cursor restored. Example: 21 chars with
     * cursor at 21 deletes index 20 and puts the cursor back at 21.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Example: 15 characters give "5/20", and 21 characters briefly give "-1/20" before the
        // trim below.
        int remaining = maxLength - s.length();
        tv_desc_check.setText(remaining+"/20");
        selectionStart = ed_class_desc.getSelectionStart();
        selectionEnd = ed_class_desc.getSelectionEnd();
        // After one character is deleted, setText(s) runs this watcher again; the text is then 20
        // long, so that pass only sets the counter to "0/20".
        if(temp.length() > maxLength){
            s.delete(selectionStart -1, selectionEnd);
            int tempSelection = selectionEnd;
            ed_class_desc.setText(s);
            // The cursor is restored from the end position saved before setText, because setText
            // would otherwise move it.
            ed_class_desc.setSelection(tempSelection);
        }
    }
    //保存數據
    public void saveData(){
    String name=ed_class_name.getText().toString().trim();
    String description=ed_class_desc.getText().toString().trim();
    String price=ed_class_price.getText().toString().trim();
    // The checks run in order: name, then price, then licence code, and each failure shows a
    // message and stops. The description is optional and may be sent empty.
    if(TextUtils.isEmpty(name)){
        showMessage("请输入班级名称");
        return;
    }
    if(TextUtils.isEmpty(price)){
        showMessage("请输入价格");
        return;
    }
    if(TextUtils.isEmpty(name)){
        showMessage("请输入班级名称");
        return;
    }
    if(TextUtils.isEmpty(classType)){
        showMessage("请选择车型");
        return;
    }
    // Every field is sent as a trimmed string, and id is left empty.
    JSONObject obj=new JSONObject();
    obj.put("description",description);
    obj.put("licenseType",classType);
    obj.put("name",name);
    obj.put("price",price);
    obj.put("id","");
   // Passing reqcode_save_data makes the response come back to the matching branch of
   // handlerRespSuccess.
   postJson("/app/offical/saveClass",obj,"正在提交数据",reqcode_save_data);
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String result, String message) {
        super.handlerRespSuccess(requestCode, result, message);
         // Responses with other request codes get only the base class handling.
         if(requestCode==reqcode_save_data){
             EventBusUtils.post(new EventMessage(1030));
             showMessage(message);
             finish();
         }
    }

    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        super.onReceiveStickyEvent(event);
        // Only code 1031 is handled, and the event data's string form becomes the selected licence
        // code.
        if(event.getCode()==1031){
            classType=event.getData().toString();
        }
    }
}
