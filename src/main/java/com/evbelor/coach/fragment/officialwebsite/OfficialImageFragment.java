/*
 * Shows the resource list from the "/app/offical/find" response as an image grid that serves as
 * one page of OfficialWebsiteActivity's view pager. getInstance puts the page index into the
 * arguments, and initView reads it, registers the page's view with the pager, builds the grid and
 * then requests data. Data is fetched again on sticky events 1030 or 1031 or when the empty view
 * is tapped. Each successful reply replaces the whole grid.
 */
package com.evbelor.coach.fragment.officialwebsite;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseFragment;
import com.evbelor.coach.activity.home.officialwebsite.OfficialWebsiteActivity;
import com.evbelor.coach.adapter.OfficialImageAdapter;
import com.evbelor.coach.model.OffcialData;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 微官网图片
 */
public class OfficialImageFragment extends BaseFragment {

    private static final int reqcode_my_offical = 100;
    LinearLayout ly_empty;
    RecyclerView recyclerview;
    OfficialImageAdapter mAdapter;
    /**
     * Backs the adapter. It is filled only through mAdapter.clear and mAdapter.addAll.
     */
    List<OffcialData.ResourceListData> list = new ArrayList<>();

    /**
     * 实例化fragment
     * @param position item的位置
     * @return  一个实例
     */
    public static OfficialImageFragment getInstance(int position){
        OfficialImageFragment officialImageFragment = new OfficialImageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        // The position goes into the arguments so that initView can read it back with
        // getArguments.
        officialImageFragment.setArguments(bundle);
        return officialImageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_official_image;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        int position = getArguments().getInt("position");
        // Passes this page's root view and its index to the static viewpager field of
        // OfficialWebsiteActivity.
        OfficialWebsiteActivity.viewpager.setViewPosition(v,position);
        recyclerview = v.findViewById(R.id.recyclerview);
        ly_empty = v.findViewById(R.id.ly_empty);
        recyclerview.setFocusable(false);
        initView();
        getData();
    }

    public void initView() {
        // The layout's own empty panel stays hidden because the adapter's empty view, set below,
        // is used instead.
        ly_empty.setVisibility(View.GONE);
        // The grid uses 6 spans so that both span sizes fit evenly. The first two items take 3
        // spans each and share one row, and later items take 2, three to a row. For example, 8
        // items lay out as rows of 2, 3 and 3.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 6);
        mAdapter = new OfficialImageAdapter(list);
        recyclerview.setAdapter(mAdapter);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //前两项各占半行，其余每项占三分之一行
                if (position == 0 || position == 1) {
                    return 3;
                } else {
                    return 2;
                }
            }
        });

        recyclerview.setLayoutManager(gridLayoutManager);
        // The empty view is inflated with no parent, so its fill-parent layout params are set by
        // hand.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter.setEmptyView(emptyView);
        // Tapping the empty view retries the fetch.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        super.onReceiveStickyEvent(event);
        // Either event code triggers a full reload through getData.
        if (event.getCode() == 1030 || event.getCode() == 1031) {
            getData();
        }
    }

    public void getData() {
        get("/app/offical/find", new HashMap(), "正在获取微官网", reqcode_my_offical);
    }

    @Override
    protected void handlerRespSuccess(int reqCode, String data, String msg) {
        super.handlerRespSuccess(reqCode, data, msg);
        if (reqCode == reqcode_my_offical) {
            OffcialData offcialData = JSON.parseObject(data, OffcialData.class);
            // The old items are cleared first, so a repeated fetch does not duplicate them.
            mAdapter.clear();
            mAdapter.addAll(offcialData.getResourceList());
        }
    }
}
