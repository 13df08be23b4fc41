package com.evbelor.coach.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.StudentManagerData;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Students to pick for an exam. Tapping a row ticks it (posts 1009 with the student) or unticks it
 * (posts 1010).
 */
public class StudentListAdapter extends BaseAdapter<StudentManagerData> {

    /** The ticked students of this list. */
    public List<StudentManagerData> checkList = new ArrayList<>();

    public StudentListAdapter(List<StudentManagerData> data) {
        super(R.layout.listitem_student_check, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StudentManagerData item = getItem(position);
                // The tick lives on the item itself, so it survives scrolling and convert reads it
                // back.
                item.setCheck(!item.isCheck());
                if (item.isCheck()) {
                    // checkList only gains items ticked here; an item passed in already checked is
                    // not in it.
                    checkList.add(item);
                    // The event goes out after checkList has changed, so listeners already see the
                    // tap in it.
                    EventBusUtils.post(new EventMessage<>(1009, item));
                } else {
                    checkList.remove(item);
                    EventBusUtils.post(new EventMessage<>(1010, item));
                }
                // Redraws just this row so its CheckBox follows the new state.
                notifyItemChanged(position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentManagerData item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        GlideUtil.loadImageCircle(mContext, item.getUserPicture(), R.mipmap.ic_error_y, imageView);
        helper.setText(R.id.tv_name, item.getUserName());
        ((CheckBox) helper.getView(R.id.cb_check)).setChecked(item.isCheck());
    }
}
