/*
 * Bottom-anchored dialog that lets the user tick car models from a list, with the models already
 * chosen passed in, and returns the ticked ones through OnConfirmClickListener. The constructor
 * takes the current selection and the full list. initData joins the selected names with commas and
 * hands them, with the full list, to CarModelAdapter.initMap. On submit, the adapter's listCheck
 * goes to the listener and the dialog closes; the close icon dismisses without calling it.
 */
package com.evbelor.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbelor.coach.R;
import com.evbelor.coach.adapter.CarModelAdapter;
import com.evbelor.coach.model.OffcialData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CarModelDialog extends Dialog implements View.OnClickListener {


    Context mContext;
    String carType;
    ImageView iv_close;

    Button submitBtn;
    /**
     * list holds every model shown; checkCarList is the selection passed in and is used only for
     * its names.
     */
    List<OffcialData.BaseInfoBean.CarModelBean> list, checkCarList;
    RecyclerView recyclerview;
    CarModelAdapter mAdapter;

    /**
     * Receives the models ticked in the adapter when submit is tapped.
     */
    public interface OnConfirmClickListener {
        void setData(List<OffcialData.BaseInfoBean.CarModelBean> list);
    }

    private OnConfirmClickListener confirmClickListener;


    /**
     * Returns this so it can be chained after the constructor; it must be called before submit is
     * tapped.
     */
    public CarModelDialog setmConfirmClickListener(OnConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    public CarModelDialog(Context context, List<OffcialData.BaseInfoBean.CarModelBean> checkCarList, List<OffcialData.BaseInfoBean.CarModelBean> list) {
        super(context, R.style.DefaultDialog);
        this.mContext = context;
        this.checkCarList = checkCarList;
        this.list = list;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_model);
        UIUtils.dialogSet(this, mContext, Gravity.BOTTOM, 1.0);
        initView();
        initData();
    }

    public void initView() {
        iv_close = findViewById(R.id.iv_close);
        submitBtn = findViewById(R.id.submitBtn);
        recyclerview = findViewById(R.id.recyclerview);
        submitBtn.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    public void initData() {
        List<String> names = new ArrayList<>();
        // Only the names of the preselected models are passed on, joined with commas by
        // UIUtils.listToString.
        if (checkCarList.size() != 0) {
            for (int i = 0; i < checkCarList.size(); i++) {
                names.add(checkCarList.get(i).getName());
            }
        }

        mAdapter = new CarModelAdapter(list);
        mAdapter.initMap(list, UIUtils.listToString(names, ","));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);

        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, mContext.getResources().getColor(R.color.dirver)));
        recyclerview.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                // Hands over the adapter's listCheck field itself; with no listener set, this call
                // throws NullPointerException.
                confirmClickListener.setData(mAdapter.listCheck);
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
