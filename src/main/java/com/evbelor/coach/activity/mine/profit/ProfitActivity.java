/*
 * Shows the income report screen: a header with balance, monthly income and total income, above a
 * list of income items that each open a details screen. onCreate sends two requests: the item list
 * with code 100 and the report with reqcode_profit. handlerRespSuccess routes each response by
 * that code, and each branch touches only its own views, so arrival order does not matter. Tapping
 * an item passes its subject and name to ProfitDetailsActivity. The toolbar menu opens
 * CashListActivity and the withdrawal button opens WithdrawMoneyActivity.
 */
package com.evbelor.coach.activity.mine.profit;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.ProfitListAdapter;
import com.evbelor.coach.model.ProfitListData;
import com.evbelor.coach.ui.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfitActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, Toolbar.OnMenuItemClickListener {

    /**
     * Code for the report request. The item-list request uses the literal 100, and the two codes
     * must stay distinct for handlerRespSuccess to route the responses.
     */
    private final static int reqcode_profit = 200;
    RecyclerView recyclerView;
    TextView tv_cash_withdrawal;
    ProfitListAdapter mAdapter;
    private LinearLayout ln_month;
    private LinearLayout ln_total;
    private TextView tv_total_money;
    private TextView tv_month_money;
    private TextView tv_money;
    /**
     * Starts empty, so the adapter shows the empty view until the item response arrives.
     */
    List<ProfitListData> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit);
        initView();
        // initData must run before the requests so that mAdapter exists when the item-list
        // response is handled.
        initData();
        profitList();
        getProfit();
    }

    public void initView() {
        setTitle("收益报表");
        tv_cash_withdrawal = findViewById(R.id.tv_cash_withdrawal);
        recyclerView = findViewById(R.id.recyclerview);
        tv_money = findViewById(R.id.tv_money);
        tv_month_money = findViewById(R.id.tv_month_money);
        tv_total_money = findViewById(R.id.tv_total_money);
        ln_month = findViewById(R.id.ln_month);
        ln_total = findViewById(R.id.ln_total);
        tv_cash_withdrawal.setOnClickListener(this);
        tv_total_money.setOnClickListener(this);
        mToolbar.setOnMenuItemClickListener(this);
    }

    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL,
                1, getResources().getColor(R.color.dirver)));
        mAdapter = new ProfitListAdapter(list);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        empty();
    }

    /**
     * Installs a full-screen empty-state view that the adapter shows while the item list is empty.
     */
    public void empty() {
        View view = getLayoutInflater().inflate(R.layout.layout_empty, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter.setEmptyView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view reloads the item list and the header report.
                profitList();
                getProfit();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cash_withdrawal:
                $startActivity(WithdrawMoneyActivity.class);
                break;
        }
    }

    /**
     * Fetches income items with a GET and no parameters, tagged 100 for handlerRespSuccess.
     */
    public void profitList() {
        get("/app/income/items", new HashMap(), 100);
    }

    public void getProfit() {
        JSONObject jsonObject = new JSONObject();
        // The fixed subject -1, sent as a string, separates this header request from the
        // per-subject, paged requests that ProfitDetailsActivity sends to the same path.
        jsonObject.put("subject", "-1");
        postJson("/app/income/report", jsonObject, "", reqcode_profit);
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String response, String msg) {
        super.handlerRespSuccess(requestCode, response, msg);
        if (requestCode == 100) {
            List<ProfitListData> profitListData = JSON.parseArray(response, ProfitListData.class);
            // Each item response replaces the whole list, so reloading from the empty view never
            // duplicates rows.
            mAdapter.clear();
            mAdapter.addAll(profitListData);
        } else if (requestCode == reqcode_profit) {
            // Each flag hides its own header row when true. For example, hideMonth true sets
            // ln_month to GONE while the total row can still show.
            boolean hideTotal = JSON.parseObject(response).getBoolean("hideTotal");
            boolean hideMonth = JSON.parseObject(response).getBoolean("hideMonth");
            ln_month.setVisibility(hideMonth ? View.GONE : View.VISIBLE);
            ln_total.setVisibility(hideTotal ? View.GONE : View.VISIBLE);
            // Amounts are shown as the server's strings without formatting, and they are set even
            // when their row is hidden.
            tv_total_money.setText(JSON.parseObject(response).getString("totalIncome"));
            tv_money.setText(JSON.parseObject(response).getString("balance"));
            tv_month_money.setText(JSON.parseObject(response).getString("monthIncome"));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Bundle bundle = new Bundle();
        // subject and itemName are the extras ProfitDetailsActivity reads to choose what to
        // request and what title to show.
        bundle.putInt("subject", mAdapter.getItem(position).getSubject());
        bundle.putString("itemName", mAdapter.getItem(position).getItemName());
        $startActivity(ProfitDetailsActivity.class, bundle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cash_record, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_cash_record:
                $startActivity(CashListActivity.class);
                break;
        }
        // Returning false leaves the click unconsumed.
        return false;
    }
}
