package com.evbelor.coach.activity.home.officialwebsite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.BaseAdapter;
import com.evbelor.coach.adapter.LocationResult2Adapter;
import com.evbelor.coach.model.OffcialData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adds a training address, or edits the one whose id is the extra "id". The place comes from an
 * AMap POI search (the first result is preselected, a tap picks another); saving sends its name as
 * road and its address as region to /app/offical/saveAddress and posts 1030.
 */
public class AddAddressActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener, PoiSearch.OnPoiSearchListener {

    private static final int reqcode_my_offical = 100;
    private static final int reqcode_save_addr = 200;
    private EditText ed_search;
    private TextView tv_address;
    protected BaseAdapter<PoiItem> mAdapter;
    private String id;
    private String road, region;
    private double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        initView();
    }

    /** The saveAddress type: 1 training address, 2 enrolment address. */
    protected int addressType() {
        return 1;
    }

    protected String addressName() {
        return "练车地址";
    }

    /** The event code with which the adapter posts the picked PoiItem. */
    protected int pickCode() {
        return 1034;
    }

    protected BaseAdapter<PoiItem> newAdapter() {
        return new LocationResult2Adapter(new ArrayList<>());
    }

    protected void preselect(List<PoiItem> pois) {
        ((LocationResult2Adapter) mAdapter).initMap(pois);
    }

    public void initView() {
        id = getIntent().getStringExtra("id");
        setTitle((id == null ? "添加" : "编辑") + addressName());
        ed_search = findViewById(R.id.ed_search);
        tv_address = findViewById(R.id.tv_address);
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        findViewById(R.id.tv_search).setOnClickListener(this);
        // The save menu item reaches onMenuItemClick through this listener.
        mToolbar.setOnMenuItemClickListener(this);

        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dirver)));
        // The adapter comes from newAdapter, so a subclass changes the adapter type there.
        mAdapter = newAdapter();
        recyclerview.setAdapter(mAdapter);
        // There is no endpoint for one address: an edit finds it in the site's lists.
        if (id != null) {
            get("/app/offical/find", new HashMap<String, String>(), "正在获取地址", reqcode_my_offical);
        }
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            search();
        }
    }

    public void search() {
        String keyword = ed_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showMessage("请输入地点名称");
            return;
        }
        // The search is limited to the stored current city and returns one page of at most 20
        // places.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", sharedUtils.readString("currCity"));
        query.setPageSize(20);
        try {
            PoiSearch poiSearch = new PoiSearch(mContext, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            showMessage(e.getErrorMessage());
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // AMap reports success as 1000; any other code, or a null result, keeps the current list.
        if (rCode != 1000 || result == null) {
            showMessage("地点搜索失败");
            return;
        }
        mAdapter.clear();
        mAdapter.addAll(result.getPois());
        // This runs even for an empty result, after the list has been replaced.
        preselect(mAdapter.getDatas());
        if (result.getPois().isEmpty()) {
            showMessage("没有找到该地点");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }

    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        super.onReceiveStickyEvent(event);
        // The same code is also posted without a place (ConsultationRangeActivity's 1034).
        if (event.getCode() == pickCode() && event.getData() instanceof PoiItem) {
            PoiItem poi = (PoiItem) event.getData();
            road = poi.getTitle();
            // The region is the city, district and snippet joined without separators.
            region = poi.getCityName() + poi.getAdName() + poi.getSnippet();
            latitude = poi.getLatLonPoint().getLatitude();
            longitude = poi.getLatLonPoint().getLongitude();
            tv_address.setText(region);
        }
    }

    public void saveData() {
        // road stays empty until a place is picked or an edited address has loaded.
        if (TextUtils.isEmpty(road)) {
            showMessage("请选择地址");
            return;
        }
        JSONObject obj = new JSONObject();
        // An empty id makes the server create a new address.
        obj.put("id", id == null ? "" : id);
        obj.put("type", addressType());
        obj.put("road", road);
        obj.put("region", region);
        obj.put("latitude", latitude);
        obj.put("longitude", longitude);
        postJson("/app/offical/saveAddress", obj, "正在提交数据", reqcode_save_addr);
    }

    @Override
    protected void handlerRespSuccess(int reqCode, String data, String msg) {
        super.handlerRespSuccess(reqCode, data, msg);
        if (reqCode == reqcode_my_offical) {
            OffcialData info = JSON.parseObject(data, OffcialData.class);
            // The list is chosen by addressType. id cannot be null here, because this request is
            // sent only when an id was given.
            for (OffcialData.TrainAddressList addr : addressType() == 1 ? info.getTrainAddressList() : info.getErollAddressList()) {
                if (id.equals(addr.getId())) {
                    road = addr.getRoad();
                    region = addr.getRegion();
                    ed_search.setText(road);
                    tv_address.setText(region);
                }
            }
        } else if (reqCode == reqcode_save_addr) {
            // 1030 tells the address lists to reload.
            EventBusUtils.post(new EventMessage<>(1030));
            showMessage("保存成功");
            finish();
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }
}
