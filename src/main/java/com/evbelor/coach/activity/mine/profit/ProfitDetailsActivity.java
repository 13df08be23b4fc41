/*
 * Shows the paged orders behind one income subject, with today's income in a header row above a
 * pull-to-refresh list. The subject and title come from the intent. onCreate requests page 0
 * directly, and later pages come from onLoadMore. details posts subject and pageIndex to the
 * report path. handlerRespSuccess uses the request code either to rebuild the header and list
 * (first page) or to append orders (later pages). Tapping an order opens AddQuestionActivity with
 * that order's number.
 */
package com.evbelor.coach.activity.mine.profit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.mine.AddQuestionActivity;
import com.evbelor.coach.adapter.ProfitDetailsAdapter;
import com.evbelor.coach.model.ProfitDetailsData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.StatusbarUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfitDetailsActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * 100 marks page 0, whose response replaces the list; 200 marks later pages, whose responses
     * are appended.
     */
    private final static int reqcode_refresh = 100;
    private final static int reqcode_load = 200;
    private List<ProfitDetailsData.OrdersBean> list = new ArrayList<>();
    private RecyclerView recyclerview;
    private SmartRefreshLayout refreshLayout;
    private ProfitDetailsAdapter mAdapter;
    /**
     * Zero-based page sent with each request; onRefresh resets it and onLoadMore advances it
     * before details runs.
     */
    int pageIndex = 0;
    int subject;
    String itemName;
    private LinearLayout ln_today;
    private TextView tv_today_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_details);
        initView();
        details();
    }

    public void initView() {
        // Defaults to -1 when the caller passes no subject, the same value ProfitActivity sends
        // for its header report.
        subject = getIntent().getIntExtra("subject", -1);
        itemName = getIntent().getStringExtra("itemName");
        // Falls back to a generic title when the item name extra is missing or empty.
        if (TextUtils.isEmpty(itemName)) setTitle("收益详情");
        else setTitle(itemName);
        // The toolbar and status bar are made transparent, with a white title and back icon, and
        // the divider line under the toolbar is hidden.
        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        status_bar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mToolbarTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        view_top_line.setVisibility(View.GONE);
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        StatusbarUtils.setStuBar(ProfitDetailsActivity.this, false);
        ln_today = findViewById(R.id.ln_today);
        tv_today_money = findViewById(R.id.tv_today_money);
        recyclerview = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.smartrefreshlayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL,
                0, getResources().getColor(R.color.dirver)));
        mAdapter = new ProfitDetailsAdapter(list);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        empty();
    }

    public void empty() {
        View view = getLayoutInflater().inflate(R.layout.layout_empty, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter.setEmptyView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls onRefresh with the field, restarting from page 0 just like a pull.
                onRefresh(refreshLayout);
            }
        });

    }

    public void details() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("subject", subject);
        jsonObject.put("page", pageIndex);
        // pageIndex picks the request code; for example, 0 gives 100 and 3 gives 200. Unlike
        // ProfitActivity's header request, subject is sent as a number and the page is included.
        postJson("/app/income/report", jsonObject,"正在获取详情", pageIndex == 0 ? reqcode_refresh : reqcode_load );
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String response, String msg) {
        super.handlerRespSuccess(requestCode, response, msg);
        if (requestCode == reqcode_refresh) {
            ProfitDetailsData profitDetailsData = JSON.parseObject(response, ProfitDetailsData.class);
            // Only the first-page response decides whether the today row is visible; later pages
            // update the amount but leave visibility as it is.
            ln_today.setVisibility(profitDetailsData.isHideToday() ? View.GONE : View.VISIBLE);
            tv_today_money.setText(String.valueOf(profitDetailsData.getTodayIncome()));
            mAdapter.clear();
            mAdapter.addAll(profitDetailsData.getOrders());
            refreshLayout.finishRefresh();
            // fewer than a full page of orders means there is nothing more to load
            if (profitDetailsData.getOrders() == null || profitDetailsData.getOrders().size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        } else if (requestCode == reqcode_load) {
            ProfitDetailsData profitDetailsData = JSON.parseObject(response, ProfitDetailsData.class);
            tv_today_money.setText(String.valueOf(profitDetailsData.getTodayIncome()));
            // Load-more is only turned off here; a refresh that returns 10 or more orders turns it
            // back on. For example, 10 orders on page 0 enable it and 3 on page 1 disable it.
            if (profitDetailsData.getOrders() == null || profitDetailsData.getOrders().size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            }
            mAdapter.addAll(profitDetailsData.getOrders());
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page advances before the request, so the second page goes out with pageIndex 1 and
        // code 200.
        pageIndex++;
        details();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 0 makes details tag the request as a refresh, so the list is
        // replaced.
        pageIndex = 0;
        details();
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Bundle bundle=new Bundle();
        // Only the order number is passed on to AddQuestionActivity.
        bundle.putString("orderNum",mAdapter.getItem(position).getOrderNum());
        $startActivity(AddQuestionActivity.class,bundle);
    }
}
