/*
 * Bottom-anchored dialog that lists per-item details for one AchievementData entry, fetched from
 * the server when the dialog is created. onCreate runs initView, then initData, then getData, and
 * that order matters. The views must be bound before the adapter is attached, and the adapter must
 * exist before the network callback adds rows to it. The list starts empty and fills only when the
 * POST to the koufenItem path succeeds; on error nothing changes.
 */
package com.evbelor.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.R;
import com.evbelor.coach.adapter.AchievementDialogAdapter;
import com.evbelor.coach.http.HttpCallback;
import com.evbelor.coach.http.OkHttpUtils;
import com.evbelor.coach.model.AchievementData;
import com.evbelor.coach.model.AchievementDetailsData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AchievementDialog extends Dialog implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView tv_empty, closeBtn;
    /**
     * Created in initData with an empty list; getData's success callback appends to it.
     */
    private AchievementDialogAdapter mAdapter;
    private Context mContext;
    private ImageView iv_close;
    /**
     * Supplies the subject and exam id sent in the request body.
     */
    private AchievementData item;

    public AchievementDialog(Context context, AchievementData item) {
        super(context, R.style.DefaultDialog);
        this.mContext = context;
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_deduction);
        UIUtils.dialogSet(this, mContext, Gravity.BOTTOM, 1.0);
        initView();
        initData();
        getData();
    }

    public void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        tv_empty = findViewById(R.id.tv_empty);
        closeBtn = findViewById(R.id.closeBtn);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Rows are separated by a divider drawn in the dirver colour resource.
        recyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, mContext.getResources().getColor(R.color.dirver)));

        List<AchievementDetailsData> list = new ArrayList<>();

        mAdapter = new AchievementDialogAdapter(list);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the text close button and the close icon only dismiss.
            case R.id.closeBtn:
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public void getData( ) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("subject", item.getSubject());
        jsonObject.put("examId", item.getExamId());

        OkHttpUtils.getInstance(mContext).postJson("", "/app/student/koufenItem", jsonObject, new HttpCallback() {
            @Override
            public void onSuccess(String result, String message) {
                // The result is parsed as a JSON array of AchievementDetailsData and appended, so
                // a second call would add the rows again rather than replace them.
                List<AchievementDetailsData> lists = JSON.parseArray(result, AchievementDetailsData.class);
                mAdapter.addAll(lists);
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }
}
