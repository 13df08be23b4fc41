/*
 * Lets the user pick phone contacts and import them as students. Contacts come from
 * GetNumber.lists and are sorted by first letter, with "#" last. They are shown in a list with
 * sticky headers, and the side bar jumps to the first row of a letter through the letters map that
 * addData rebuilds. The picked set lives in checkList, which this class changes only through
 * sticky events 1027 and 1028. It survives searches because addData marks the matching rows in the
 * adapter's checkStatus again. The add menu item posts checkList to the import endpoint and closes
 * the screen on success.
 */
package com.evbelor.coach.activity.student;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.MailListAdapter;
import com.evbelor.coach.model.PhoneData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.GetNumber;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;
import com.evbelor.coach.utils.quicksidebar.OnQuickSideBarTouchListener;
import com.evbelor.coach.utils.quicksidebar.QuickSideBarTipsView;
import com.evbelor.coach.utils.quicksidebar.QuickSideBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MailListActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, OnQuickSideBarTouchListener, View.OnClickListener, TextWatcher {

    /**
     * Ties the import post in addStudent to its branch in handlerRespSuccess.
     */
    private static final int reqcode_add_student = 100;
    RecyclerView recyclerview;
    QuickSideBarView quickSideBarView;
    QuickSideBarTipsView quickSideBarTipsView;
    List<PhoneData> mList;
    MailListAdapter mailListAdapter;
    /**
     * Maps each letter to the index of the first contact with that letter in the list currently
     * shown; addData clears and rebuilds it on every reload.
     */
    HashMap<String, Integer> letters = new HashMap<>();
    /**
     * Contacts chosen for import, kept across searches; contains and remove use PhoneData
     * equality, so that equality decides what counts as a duplicate.
     */
    public List<PhoneData> checkList = new ArrayList<>();
    EditText etSearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_list);

        // Must run before initData, which reads GetNumber.lists.
        GetNumber.getNumber(mContext);
        initView();
        initData();
    }

    public void initView() {
        setTitle("通讯录导入");
        recyclerview = findViewById(R.id.recyclerview);
        quickSideBarView = findViewById(R.id.quickSideBarView);
        quickSideBarTipsView = findViewById(R.id.quickSideBarTipsView);
        etSearch = findViewById(R.id.etSearch);
        quickSideBarView.setOnQuickSideBarTouchListener(this);
        mToolbar.setOnMenuItemClickListener(this);

        etSearch.addTextChangedListener(this);

        // initData installs a fresh LinearLayoutManager, which replaces this one.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(manager);
    }

    public void initData() {

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(manager);

        mList = new ArrayList<>();

        mailListAdapter = new MailListAdapter(mList);
        recyclerview.setAdapter(mailListAdapter);

        //如果没有数据显示的View
        empty();

        // Passes the shared list itself, so sort reorders GetNumber.lists in place.
        addData(GetNumber.lists);

        //增加StickyRecyclerHeadersDecoration装饰
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(mailListAdapter);
        recyclerview.addItemDecoration(decoration);
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dirver)));
    }

    public void addData(List<PhoneData> list) {

        // Sorting must come first, because the map records first positions in sorted order; for
        // example, sorted first letters A, A, B, # give A→0, B→2, #→3.
        sort(list);

        letters.clear();
        int position = 0;

        for (PhoneData m : list) {
            String firstLetter = m.getFirstLetter();
            // Only the first occurrence is stored, so later contacts with the same letter don't
            // overwrite the jump target.
            if (!letters.containsKey(firstLetter)) {
                letters.put(firstLetter, position);
            }
            position++;
        }

        mailListAdapter.addAll(list);
        mailListAdapter.initMap(list);
        // Contacts ticked before a search stay ticked.
        for (int i = 0; i < list.size(); i++) {
            if (checkList.contains(list.get(i))) {
                // checkStatus is keyed by position in list, and positions shift when a search
                // filters the list, so it is rebuilt after every reload.
                mailListAdapter.checkStatus.put(i, true);
            }
        }
    }

    /**
     * 没数据时，你可能需要加一个View显示在界面上
     */
    public void empty() {

        // Inflated with no parent, so the match-parent layout params are set by hand on the next
        // line.
        View empty = getLayoutInflater().inflate(R.layout.layout_empty, null);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mailListAdapter.setEmptyView(empty);
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void sort(List<PhoneData> list) {
        // Two "#" contacts hit the equal-letter branch and are ordered by name; "#" against "A"
        // returns 1, so "#" goes after. A null first letter or name throws NullPointerException.
        Collections.sort(list, new Comparator<PhoneData>() {
            @Override
            public int compare(PhoneData o1, PhoneData o2) {
                //首字母相同 按照名字升序
                if (o1.getFirstLetter().equals(o2.getFirstLetter())) {
                    return o1.getPhoneName().compareTo(o2.getPhoneName());
                }
                //#放在最后
                if ("#".equals(o1.getFirstLetter())) {
                    return 1;
                } else if ("#".equals(o2.getFirstLetter())) {
                    return -1;
                }

                //比较首字母
                return o1.getFirstLetter().compareTo(o2.getFirstLetter());
            }
        });
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        quickSideBarTipsView.setText(letter, position, y);
        // A letter with no contacts still shows the tip but does not scroll.
        if (letters.containsKey(letter)) {
            recyclerview.scrollToPosition(letters.get(letter));
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        // INVISIBLE rather than GONE keeps the tip's layout space.
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        if (item.getItemId() == R.id.action_add) {
            addStudent();
        }
        return false;
    }

    public void addStudent() {
        // With nothing picked, only a prompt is shown and no request is sent.
        if (checkList.size() == 0) {
            showMessage("请选择学员");
            return;
        }

        JSONArray array = new JSONArray();
        // Each picked contact becomes one object with name, number and subject, and all of them
        // are wrapped under studentList.
        for (int i = 0; i < checkList.size(); i++) {
            JSONObject obj = new JSONObject();
            obj.put("realName", checkList.get(i).getPhoneName());
            obj.put("phoneNum", checkList.get(i).getPhoneNumber());
            obj.put("subject", checkList.get(i).getSubject());
            array.add(obj);
        }

        JSONObject object = new JSONObject();
        object.put("studentList", array);
        postJson("/app/student/import", object, "正在导入学员", reqcode_add_student);
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String json, String message) {
        super.handlerRespSuccess(requestCode, json, message);

        switch (requestCode) {
            // Only the import request code is handled here; other codes get only the base
            // handling.
            case reqcode_add_student:
                EventBusUtils.post(new EventMessage<>(1006));
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the adapter's per-position ticks when the screen goes away.
        mailListAdapter.checkStatus.clear();
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveStickyEvent(EventMessage eventMessage) {
        super.onReceiveStickyEvent(eventMessage);
        switch (eventMessage.getCode()) {
            case 1027:
                // A sticky event can arrive again, and the contains check keeps checkList free of
                // repeats.
                if (!checkList.contains(eventMessage.getData())) {
                    checkList.add((PhoneData) eventMessage.getData());
                }
                break;

            case 1028:
                // Removal goes by equals; removing a contact that is not in the list does nothing.
                checkList.remove(eventMessage.getData());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty query restores the full list; addData ticks again the rows in checkList.
        if (TextUtils.isEmpty(s.toString())) {
            mailListAdapter.clear();
            mailListAdapter.checkStatus.clear();
            addData(GetNumber.lists);
        } else {
            mailListAdapter.clear();
            mailListAdapter.checkStatus.clear();
            List<PhoneData> list = new ArrayList<>();
            for (PhoneData data : GetNumber.lists) {
                // Case-sensitive substring match on the contact name.
                if (data.getPhoneName().contains(s.toString())) {
                    list.add(data);
                }
            }
            // With no match, the adapter is left cleared and addData is skipped.
            if (list.size() == 0) {
                return;
            }
            addData(list);
        }
    }
}
