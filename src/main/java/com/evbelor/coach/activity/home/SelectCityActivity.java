/*
 * Lets the user pick a city from an alphabetised list with sticky letter headers, a letter side
 * bar and a name search, or use the city found by location. The full list comes either from the
 * server or from a cached JSON string in shared storage. getData parses, sorts and indexes that
 * list by first letter for the side bar. What a choice does depends on the launching intent: with
 * a tips extra the chosen CityData opens SchoolListActivity; otherwise the city name is posted as
 * event 1000 and the screen closes. Location runs through a permission check, an optional GPS
 * settings prompt and an event that carries the result.
 */
package com.evbelor.coach.activity.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.student.SchoolListActivity;
import com.evbelor.coach.adapter.CityListAdapter;
import com.evbelor.coach.model.CityData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.AmapLocationManager;
import com.evbelor.coach.utils.SoftInputUtil;
import com.evbelor.coach.utils.UIUtils;
import com.evbelor.coach.utils.XPermissionUtil;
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

/*
 * 选择城市列表
 * */
public class SelectCityActivity extends BaseActivity implements OnQuickSideBarTouchListener, View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, BaseQuickAdapter.OnItemClickListener {
    EditText etSearch;
    QuickSideBarView quickSideBarView;
    QuickSideBarTipsView quickSideBarTipsView;
    RecyclerView recyclerview;
    XPermissionUtil xPermissionUtil;
    /**
     * Kept in a field because the permission callback in initLocation reads it.
     */
    private LocationManager lm;

    /**
     * Maps each first letter to the position of its first city in the sorted list. It is rebuilt
     * by getData and read by onLetterChanged.
     */
    HashMap<String, Integer> letters = new HashMap<>();
    List<CityData> mList = new ArrayList<>();
    CityListAdapter mCityAdapter;
    TextView tv_curr_city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        initView();
        initData();
        // With no stored current city, location starts and replaces the text initData set;
        // otherwise the stored name is shown.
        if (sharedUtils.readString("currCity") == null) {
            initLocation();
        } else {
            tv_curr_city.setText(sharedUtils.readString("currCity"));
        }
        // The cached raw list saves a request; the server is asked only when no cache exists.
        if (sharedUtils.readString("city") != null) {
            getData(sharedUtils.readString("city"));
        } else {
            cityList();
        }

    }

    public void initView() {
        setTitle("城市选择");
        recyclerview = findViewById(R.id.recyclerview);
        etSearch = findViewById(R.id.etSearch);
        quickSideBarView = findViewById(R.id.quickSideBarView);
        quickSideBarTipsView = findViewById(R.id.quickSideBarTipsView);
        tv_curr_city = findViewById(R.id.tv_curr_city);
        quickSideBarView.setOnQuickSideBarTouchListener(this);
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(this);
        tv_curr_city.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
    }

    public void initData() {
        if (sharedUtils.readString("currCity") != null) {
            tv_curr_city.setText(sharedUtils.readString("currCity"));
        } else {
            tv_curr_city.setText("定位失败，重新定位");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        mCityAdapter = new CityListAdapter(mList);
        recyclerview.setAdapter(mCityAdapter);
        StickyRecyclerHeadersDecoration itemDecoration = new StickyRecyclerHeadersDecoration(mCityAdapter);
        recyclerview.addItemDecoration(itemDecoration);
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dirver)));
        mCityAdapter.setOnItemClickListener(this);
    }


    /**
     * Orders by first letter, with # after every other letter, and by name within one letter. For
     * example, first letters B, #, A sort as A, B, #. Neither the first letter nor the name may be
     * null, since both are dereferenced.
     */
    public void sort(List<CityData> list) {
        Collections.sort(list, new Comparator<CityData>() {
            @Override
            public int compare(CityData o1, CityData o2) {
                if (o1.getFirstLetter().equals(o2.getFirstLetter())) {
                    return o1.getName().compareTo(o2.getName());
                } else {
                    if ("#".equals(o1.getFirstLetter())) {
                        return 1;
                    } else if ("#".equals(o2.getFirstLetter())) {
                        return -1;
                    }
                    return o1.getFirstLetter().compareTo(o2.getFirstLetter());
                }
            }
        });

    }

    /**
     * 侧边栏字母的touch事件
     *
     * @param letter
     * @param position
     * @param y
     */
    @Override
    public void onLetterChanged(String letter, int position, float y) {
        quickSideBarTipsView.setText(letter, position, y);
        //有该字母则对其进行定位
        if (letters.containsKey(letter)) {
            recyclerview.scrollToPosition(letters.get(letter));
        }
    }

    /**
     * 侧边栏字母touch状态变化
     *
     * @param touching whether the QuickSideBarTipsView is shown or not.
     */
    @Override
    public void onLetterTouching(boolean touching) {
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_curr_city) {
            if (sharedUtils.readString("currCity") != null) {
                // In tips mode SchoolListActivity needs a full CityData, but only the name is
                // stored, so the city is looked up by that name under request 200.
                if(getIntent().hasExtra("tips")){
                    cityList(sharedUtils.readString("currCity"));
                }else{
                    EventBusUtils.post(new EventMessage(1000, sharedUtils.readString("currCity")));
                    finish();
                }

            } else {
                // With no stored current city, tapping retries location.
                initLocation();
            }
        }
    }

    public void cityList() {
        JSONObject param = new JSONObject();
        param.put("name", etSearch.getText().toString().trim());
        // Request 100 sends the trimmed search text as the name. Its result replaces the list
        // through getData.
        postJson("/app/school/findCity", param, "正在获取城市列表", 100);
    }

    public void cityList(String city) {
        JSONObject param = new JSONObject();
        param.put("name", city);
        // Request 200 looks up one city by name, and only the first match is used.
        postJson("/app/school/findCity", param, "正在获取", 200);
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String result, String msg) {
        super.handlerRespSuccess(requestCode, result, msg);
        if (requestCode == 100) {
            getData(result);
        } else if (requestCode == 200) {
            List<CityData> cityData = JSON.parseArray(result, CityData.class);
            // An empty match leaves the screen open and unchanged.
            if (cityData.size() != 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", cityData.get(0));
                $startActivity(SchoolListActivity.class, bundle);
                finish();
            }
        }
    }

    public void getData(String result) {
        // The adapter and the letter index are cleared together, so positions stored in letters
        // match the rows added below.
        mCityAdapter.clear();
        letters.clear();
        List<CityData> cityData = JSON.parseArray(result, CityData.class);
        for (int i = 0; i < cityData.size(); i++) {
            // First letters are filled in before sorting because the comparator reads them.
            cityData.get(i).setFirstLetter(UIUtils.getLetter(cityData.get(i).getName()));
        }
        // Only an unfiltered list is written, and only when no cache exists.
        if (sharedUtils.readString("city") == null && TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            sharedUtils.writeString("city", result);
        }
        sort(cityData);

        //用于存储已经出现过的字母
        List<String> letterList = new ArrayList<>();
        int index = 0;
        // Walks the sorted list and keeps the first index of each letter. For example, A, A, B
        // gives A→0 and B→2.
        for (CityData city : cityData) {
            String letter = city.getFirstLetter();
            if (!letters.containsKey(letter)) {
                letters.put(letter, index);
                letterList.add(letter);
            }
            index++;
        }

        // Rows are added in the same sorted order that letters was built from, so the side-bar
        // positions line up.
        mCityAdapter.addAll(cityData);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Clearing the search restores the full list, preferring the cache. Typing text by itself
        // never searches; only the search key does.
        if (editable.toString().isEmpty()) {
            if (sharedUtils.readString("city") != null) {
                getData(sharedUtils.readString("city"));
            } else {
                cityList();
            }

        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            SoftInputUtil.hideSoftInput(mContext, etSearch);
            // A search with empty text is ignored, since afterTextChanged already restores the
            // full list.
            if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                cityList();
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tips mode passes the whole CityData on to SchoolListActivity; otherwise only the name
        // goes back as event 1000.
        if(getIntent().hasExtra("tips")){
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", mCityAdapter.getItem(position));
            $startActivity(SchoolListActivity.class, bundle);
            finish();
        }else{
            EventBusUtils.post(new EventMessage(1000, mCityAdapter.getItem(position).getName()));
            finish();
        }
    }

    /**
     * Request code for the location settings screen, matched in onActivityResult.
     */
    private static final int GPS_REQUEST_CODE = 10;

    public void initLocation() {
        // A new helper is made for each attempt, and onRequestPermissionsResult forwards to
        // whichever one was made last.
        xPermissionUtil = new XPermissionUtil(this);
        tv_curr_city.setText("正在定位");
        lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        xPermissionUtil.locatton(new XPermissionUtil.OnNext() {
            @Override
            public void onNext() {
                // With GPS off, a non-cancelable dialog forces a choice. Cancel marks location as
                // failed; confirm opens location settings and retries on return.
                if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // GPS定位开关未打开时提示去设置中开启
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("系统检测到未开启GPS定位服务,需要去开启吗?");
                    builder.setTitle("提示");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tv_curr_city.setText("定位失败");
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, GPS_REQUEST_CODE);
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    // The location fix is not returned here; it arrives later as event 1004 in
                    // onReceiveEvent.
                    AmapLocationManager.getInstance(mContext).registerDefaultListener();
                    AmapLocationManager.getInstance(mContext).startLocation();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper created in initLocation sees the outcome of its permission
        // request.
        xPermissionUtil.onRequestPermissionsResult(this, requestCode, grantResults);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The settings screen never returns RESULT_OK, so any return from it retries location.
        if (requestCode == GPS_REQUEST_CODE) {
            initLocation();
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Opting in to events lets onReceiveEvent receive the location result.
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);

        if (event.getCode() == 1004) {
            // Event 1004 carries an AMapLocation. Its city is shown, and updates stop after this
            // first result.
            AMapLocation aMapLocation = (AMapLocation) event.getData();
            tv_curr_city.setText(aMapLocation.getCity());
            AmapLocationManager.getInstance(mContext).stopLocation();
        }
    }
}
