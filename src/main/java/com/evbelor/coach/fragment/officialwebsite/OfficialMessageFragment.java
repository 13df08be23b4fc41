/*
 * Shows the "/app/offical/find" response as a basic-info page: an advertisement image, a
 * training-service block and three vertical lists for classes, enrolment addresses and training
 * addresses. It is one page of OfficialWebsiteActivity's view pager, and getInstance stores its
 * index in the arguments. initView(View, Bundle) runs view lookup, then adapter setup, then the
 * request, in that order, so the adapters exist before the request is sent. handlerRespSuccess
 * stores the reply in siteData, which showTrainService and onClick then read. Sticky events 1030
 * and 1031 trigger a new fetch.
 */
package com.evbelor.coach.fragment.officialwebsite;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseFragment;
import com.evbelor.coach.activity.WebviewActivity;
import com.evbelor.coach.activity.home.officialwebsite.OfficialWebsiteActivity;
import com.evbelor.coach.adapter.OffErollListAdapter;
import com.evbelor.coach.adapter.OffMsgClassAdapter;
import com.evbelor.coach.adapter.OffTrainListAdapter;
import com.evbelor.coach.model.OffcialData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 微官网基础信息
 */
public class OfficialMessageFragment extends BaseFragment implements View.OnClickListener {

    private static final int reqcode_my_offical = 100;
    RecyclerView recyclerview1;
    RecyclerView recyclerview2;
    RecyclerView recyclerview3;

    TextView tv_class_empty;
    TextView tv_stu_empty;
    TextView tv_car_empty;
    TextView tv_title, tv_content, tv_price;
    TextView tv_p_service;
    RelativeLayout rl_p_service;
    private ImageView iv_advertisement;

    OffMsgClassAdapter msgClassAdapter;
    OffErollListAdapter offErollListAdapter;
    OffTrainListAdapter offTrainListAdapter;

    /**
     * Holds the last parsed reply. It is null until the first successful response, which is why
     * onClick checks it.
     */
    OffcialData siteData;

    /**
     * 实例化fragment
     *
     * @param position item的位置
     * @return 一个实例
     */
    public static OfficialMessageFragment getInstance(int position) {
        OfficialMessageFragment officialMessageFragment = new OfficialMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        officialMessageFragment.setArguments(bundle);
        return officialMessageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_official_message;
    }


    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // initData needs the RecyclerViews found by initView, and getData comes last so that every
        // adapter already exists when a reply is handled.
        initView(v);
        initData();
        getData();
    }

    public void initView(View v) {
        int position = getArguments().getInt("position");
        // Registers this page's root view and index with the static viewpager field of
        // OfficialWebsiteActivity.
        OfficialWebsiteActivity.viewpager.setViewPosition(v, position);

        tv_title = v.findViewById(R.id.tv_title);
        tv_content = v.findViewById(R.id.tv_content);
        tv_price = v.findViewById(R.id.tv_price);
        recyclerview1 = v.findViewById(R.id.recyclerview1);
        recyclerview2 = v.findViewById(R.id.recyclerview2);
        recyclerview3 = v.findViewById(R.id.recyclerview3);
        tv_class_empty = v.findViewById(R.id.tv_class_empty);
        tv_stu_empty = v.findViewById(R.id.tv_stu_empty);
        tv_car_empty = v.findViewById(R.id.tv_car_empty);
        iv_advertisement = v.findViewById(R.id.iv_advertisement);
        tv_p_service = v.findViewById(R.id.tv_p_service);
        rl_p_service = v.findViewById(R.id.rl_p_service);
        // Only the advertisement image uses this fragment as its click listener.
        iv_advertisement.setOnClickListener(this);
    }

    public void initData() {
        //开班信息
        LinearLayoutManager classLayoutManager = new LinearLayoutManager(mContext);
        classLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview1.setLayoutManager(classLayoutManager);
        recyclerview1.addItemDecoration(new RecyclerViewDivider(mContext, 0, 15, getResources().getColor(R.color.background)));
        // Each of the three adapters starts empty and is filled in handlerRespSuccess.
        msgClassAdapter = new OffMsgClassAdapter(new ArrayList<>());
        recyclerview1.setAdapter(msgClassAdapter);

        //报名地址
        LinearLayoutManager erollLayoutManager = new LinearLayoutManager(mContext);
        erollLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview2.setLayoutManager(erollLayoutManager);
        recyclerview2.addItemDecoration(new RecyclerViewDivider(mContext, 0, 15, getResources().getColor(R.color.background)));
        offErollListAdapter = new OffErollListAdapter(new ArrayList<>());
        recyclerview2.setAdapter(offErollListAdapter);

        //练车场地
        LinearLayoutManager trainLayoutManager = new LinearLayoutManager(mContext);
        trainLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview3.setLayoutManager(trainLayoutManager);
        recyclerview3.addItemDecoration(new RecyclerViewDivider(mContext, 0, 15, getResources().getColor(R.color.background)));
        offTrainListAdapter = new OffTrainListAdapter(new ArrayList<>());
        recyclerview3.setAdapter(offTrainListAdapter);
    }

    /**
     * There are three cases. If there is no detail, only the title becomes "未设置陪练服务" and both
     * service views keep their current visibility. If the status is 0, both views are hidden. For
     * any other status, the views are shown and filled from the detail.
     */
    public void showTrainService() {
        if (null != siteData.getTrainServiceDetail()) {
            if (siteData.getTrainServiceDetail().getStatus() == 0) {
                tv_p_service.setVisibility(View.GONE);
                rl_p_service.setVisibility(View.GONE);
            } else {
                tv_p_service.setVisibility(View.VISIBLE);
                rl_p_service.setVisibility(View.VISIBLE);
                tv_title.setText(siteData.getTrainServiceDetail().getItem());
                String carNote = "";
                // carNote stays empty unless provideCar equals 1.
                if (siteData.getTrainServiceDetail().getProvideCar() == 1) {
                    carNote = "提供教练车";
                }
                // For example, licenseType "C1", 2 hours and provideCar 1 give "C1
                // 2小时起约，提供教练车". With any other provideCar, the text ends right after "起约，".
                tv_content.setText(siteData.getTrainServiceDetail().getLicenseType() + "    " + siteData.getTrainServiceDetail().getHours() + "小时起约，" + carNote);
                // The price is prefixed with the yen sign through %s, so a price of 200 shows
                // "￥200".
                tv_price.setText(String.format("￥%s", siteData.getTrainServiceDetail().getPrice()));
            }
        } else {
            tv_title.setText("未设置陪练服务");
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        super.onReceiveStickyEvent(event);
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
            siteData = JSON.parseObject(data, OffcialData.class);
            // showTrainService runs only after siteData has been assigned, because it reads that
            // field.
            showTrainService();
            // All three lists are cleared before being filled, so a fetch repeated by an event
            // replaces their rows instead of doubling them.
            msgClassAdapter.clear();
            offErollListAdapter.clear();
            offTrainListAdapter.clear();
            GlideUtil.loadImage(mContext, siteData.getAdvertising().getImagUrl(), iv_advertisement);
            msgClassAdapter.addAll(siteData.getClassList());
            offErollListAdapter.addAll(siteData.getErollAddressList());
            offTrainListAdapter.addAll(siteData.getTrainAddressList());

            // Each list's empty label is shown when that list has zero entries and hidden
            // otherwise. The same rule is applied to training addresses, enrolment addresses and
            // classes.
            if (siteData.getTrainAddressList().size() == 0) {
                tv_car_empty.setVisibility(View.VISIBLE);
            } else {
                tv_car_empty.setVisibility(View.GONE);
            }

            if (siteData.getErollAddressList().size() == 0) {
                tv_stu_empty.setVisibility(View.VISIBLE);
            } else {
                tv_stu_empty.setVisibility(View.GONE);
            }

            if (siteData.getClassList().size() == 0) {
                tv_class_empty.setVisibility(View.VISIBLE);
            } else {
                tv_class_empty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the advertisement image is handled here, and any other view id does nothing.
        switch (view.getId()) {
            case R.id.iv_advertisement:
                // Nothing to open until the site data has arrived.
                if (siteData == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", "");
                // Opens WebviewActivity with the advertisement's link passed as "url".
                bundle.putString("url", siteData.getAdvertising().getLink());
                mActivity.$startActivity(WebviewActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
