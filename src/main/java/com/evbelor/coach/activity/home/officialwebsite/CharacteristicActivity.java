/*
 * Edits the website's enrollment features, all seeded from the CharacterBean in the "item" extra.
 * The features are the number of days to get a licence, a free description capped at 200
 * characters, and a four-column grid of service options. The activity also watches the
 * description, showing how many characters remain and trimming input past maxLength. saveData
 * posts the days, the description and the adapter's checked services; a successful save broadcasts
 * code 1030 and finishes. onDestroy clears the adapter's check state.
 */
package com.evbelor.coach.activity.home.officialwebsite;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.CharacterAdapter;
import com.evbelor.coach.model.OffcialData;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

/**
 * 首页官网-招生特色(200个字)
 */
public class CharacteristicActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, TextWatcher {

    private static final int reqcode_save_data = 100;
    EditText ed_day,ed_desc;
    OffcialData.CharacterBean item;
    TextView tv_check;
    CharacterAdapter mAdapter;
    RecyclerView recyclerview;
    /**
     * Limit used by both the counter and the trim in afterTextChanged; the "/200" suffix in the
     * counter is a literal, not derived from this field.
     */
    int maxLength = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_characteristic);
        initView();
        initData();
    }

    public void initView(){
        setTitle("招生特色");
        view_top_line.setVisibility(View.GONE);

        // Read before initData, which dereferences it without a null check.
        item = (OffcialData.CharacterBean) getIntent().getSerializableExtra("item");

        ed_day = findViewById(R.id.ed_day);
        recyclerview= findViewById(R.id.recyclerview);
        ed_desc= findViewById(R.id.ed_desc);
        tv_check = findViewById(R.id.tv_check);

        mToolbar.setOnMenuItemClickListener(this);
        ed_desc.addTextChangedListener(this);
    }

    public void initData(){
        ed_day.setText(item.getDays());
        ed_desc.setText(item.getDescription());
        // Puts the cursor at the end of the prefilled text. The watcher was added in initView and
        // has already run for this setText, so the counter starts out correct.
        ed_desc.setSelection(item.getDescription().length());

        final int spanCount = 4;  //每行N列
        int spacing = mContext.getResources().getDimensionPixelSize(R.dimen.padding10); //item间隔

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount, GridLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));

        // The adapter gets the services both as its data and through initMap, which seeds its
        // checked state from the same list.
        mAdapter = new CharacterAdapter(item.getServices());
        //这个是回显状态值
        mAdapter.initMap(item.getServices());
        recyclerview.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_save_stu) {
            saveData();
        }
        return false;
    }

    public void saveData(){
        String day = ed_day.getText().toString().trim();
        // Unlike the day count, the description is not trimmed and may be empty.
        String desc = ed_desc.getText().toString();

        if (TextUtils.isEmpty(day)){
            showMessage("请输入拿证天数");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("days",day);
        jsonObject.put("description",desc);
        // The adapter's listCheck is sent as the selection, so the post reflects whatever the grid
        // holds there at save time.
        jsonObject.put("services",mAdapter.listCheck);

        postJson("/app/offical/saveCharacter", jsonObject, "正在提交数据", reqcode_save_data);
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String responseJson, String msg) {
        super.handlerRespSuccess(requestCode, responseJson, msg);
        if(requestCode == reqcode_save_data){
            EventBusUtils.post(new EventMessage<>(1030));
            showMessage("保存成功");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the adapter's selection collections when the screen goes away.
        mAdapter.listCheck.clear();
        mAdapter.checkStatus.clear();
    }

    /**
     * Text from the latest onTextChanged. afterTextChanged reads it, which works because Android
     * calls onTextChanged before afterTextChanged for each edit.
     */
    private CharSequence temp;//监听前的文本
    private int selectionStart;
    private int selectionEnd;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // E.g. 185 characters shows "15/200"; text over the limit briefly shows a negative count
        // such as "-1/200" before the trim.
        int remaining =  maxLength - s.length();
        tv_check.setText(remaining + "/200");

        selectionStart = ed_desc.getSelectionStart();//光标开始位置
        selectionEnd = ed_desc.getSelectionEnd();//光标结束位置
        // When over maxLength, one character before the cursor is removed and setText re-enters
        // this watcher, repeating until the length is back to maxLength.
        if (temp.length() > maxLength) {//当大于多少个字符时
            s.delete(selectionStart - 1, selectionEnd);
            // The end position is kept before setText, which resets the cursor, so the cursor can
            // be put back.
            int tempSelection = selectionEnd;
            ed_desc.setText(s);
            ed_desc.setSelection(tempSelection);
        }
    }

}
