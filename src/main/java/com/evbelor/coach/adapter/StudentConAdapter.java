/*
 * Shows each consumption group of a student as a titled row that holds a nested vertical list of
 * name and value pairs, bound by the inner StuItemAdapter. Tapping the title folds or unfolds the
 * nested list and swaps the arrow icon. Every bind gives the nested list a new layout manager and
 * adapter and resets the row to unfolded.
 */
package com.evbelor.coach.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.StudentDetailsData;
import com.evbelor.coach.ui.RecyclerViewDivider;

import java.util.List;

public class StudentConAdapter extends BaseAdapter<StudentDetailsData.ConsumptionData> {

    public StudentConAdapter(@Nullable List<StudentDetailsData.ConsumptionData> data) {
        super(R.layout.listitem_student_con, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentDetailsData.ConsumptionData item) {
        helper.setText(R.id.tv_title, item.getName());
        ImageView iv_is_open= helper.getView(R.id.iv_is_open);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Rows are recycled, so the divider is added only on the first bind of a RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(
                    new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 10, mContext.getResources().getColor(R.color.white)));
        }
        // A recycled row may have been folded, so each bind starts unfolded.
        recyclerView.setVisibility(View.VISIBLE);
        iv_is_open.setImageResource(R.mipmap.ic_open);
        // A new adapter is made on each bind, so the nested list always shows the values of the
        // group this row now holds.
        StuItemAdapter studentItemAdapter = new StuItemAdapter(item.getValue());
        recyclerView.setAdapter(studentItemAdapter);
        helper.getView(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the current visibility rather than a stored flag, so it still
                // toggles correctly after a bind resets the row; GONE also frees the list's space
                // in the layout.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    iv_is_open.setImageResource(R.mipmap.ic_close_dowm);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    iv_is_open.setImageResource(R.mipmap.ic_open);
                }
            }
        });
    }

    /**
     * Binds one value entry of a group, with its name in tv_type and its value in tv_money.
     */
    public class StuItemAdapter extends BaseAdapter<StudentDetailsData.ConsumptionData.ValueData> {

        public StuItemAdapter(@Nullable List<StudentDetailsData.ConsumptionData.ValueData> data) {
            super(R.layout.listitem_stu_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StudentDetailsData.ConsumptionData.ValueData item) {
            helper.setText(R.id.tv_type, item.getName());
            helper.setText(R.id.tv_money, item.getValue());
        }
    }

}
