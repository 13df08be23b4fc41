/*
 * Lets the coach pick students from four subject tabs, each a StudentListFragment for subject code
 * 10, 20, 30 or 40, and hands the picks back to the exam screen. selectList gathers picks from
 * event 1009 (add) and drops them on event 1010 (remove by user code). The add menu item posts the
 * list as event 1011 and closes. The search box posts event 999 with the query when the search key
 * is pressed, or with empty text when the field is cleared, and clears the picks first in both
 * cases.
 */
package com.evbelor.coach.activity.home.arrange;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.MyPageAdapter;
import com.evbelor.coach.model.StudentManagerData;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StudentListActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, TextView.OnEditorActionListener, TextWatcher {

    private ViewPager mViewPager;
    private TabLayout tablayout;
    private MyPageAdapter mAdapter;
    private List<Fragment> fragments;
    private EditText etSearch;

    /**
     * Tab titles are matched by position to the fragments added in initData, so both orders must
     * agree.
     */
    private List<String> titles = Arrays.asList("科目一", "科目二", "科目三", "科目四");
    /**
     * Filled and emptied only through events 1009 and 1010 from the fragments' rows.
     */
    List<StudentManagerData> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        initView();
        initData();
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    public void initView() {
        setTitle("学员列表");
        view_top_line.setVisibility(View.GONE);
        mViewPager = findViewById(R.id.viewpager);
        tablayout = findViewById(R.id.tablayout_stu);

        etSearch = findViewById(R.id.etSearch);

        mToolbar.setOnMenuItemClickListener(this);
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(this);
    }

    public void initData() {
        fragments = new ArrayList<>();
        fragments.add(StudentListFragment.newInstance(10));
        fragments.add(StudentListFragment.newInstance(20));
        fragments.add(StudentListFragment.newInstance(30));
        fragments.add(StudentListFragment.newInstance(40));

        mAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mAdapter);
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.setupWithViewPager(mViewPager);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            // The picks list itself is the event payload.
            EventBusUtils.post(new EventMessage(1011, selectList));
            finish();
        }
        return false;
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        if (event.getCode() == 1009) {
            selectList.add((StudentManagerData) event.getData());
        } else if (event.getCode() == 1010) {
            StudentManagerData student = (StudentManagerData) event.getData();
            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i).getUserCode().equals(student.getUserCode())) {
                    // Stepping i back re-checks the element that shifted into slot i, so every
                    // entry with that user code is removed, including duplicates from repeated
                    // 1009 events.
                    selectList.remove(i--);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        selectList.clear();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String content = etSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                // A new search clears the picks because the fragments refresh and untick their
                // rows.
                selectList.clear();
                EventBusUtils.post(new EventMessage(999, content));
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a fully cleared field triggers this, resetting the fragments' search and dropping
        // the picks.
        if (s.toString().isEmpty()) {
            selectList.clear();
            EventBusUtils.post(new EventMessage(999, ""));
        }
    }
}
