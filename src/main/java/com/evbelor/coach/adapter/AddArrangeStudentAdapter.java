/*
 * Rows of students added to an arrangement, each with an editable remark and a delete button.
 * Typing writes the remark straight back into that row's AddedStudentData, and delete posts event
 * 1013 carrying that student through EventBusUtils.
 */
package com.evbelor.coach.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.AddedStudentData;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.List;

public class AddArrangeStudentAdapter extends BaseAdapter<AddedStudentData> {
    public AddArrangeStudentAdapter(List<AddedStudentData> data) {
        super(R.layout.listitem_add_arrange_student, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AddedStudentData item) {
        helper.setText(R.id.tv_student_name, item.getName());
        final EditText editText = helper.getView(R.id.ed_remarker);
        TextView textView = helper.getView(R.id.tv_delete_student);
        // A recycled row's EditText still carries the watcher of the student it showed before.
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        // The old watcher must already be removed here: otherwise this setText would fire it and
        // copy the new student's remark into the previous student's object.
        editText.setText(item.getRemark());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBusUtils.post(new EventMessage(1013,item));
            }
        });

        // Each bind creates a fresh watcher bound to this row's item, so edits go to the student
        // currently shown.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                item.setRemark(charSequence.toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        // Added only after setText so the initial fill does not fire it; the tag keeps it so the
        // next bind of this view can remove it.
        editText.addTextChangedListener(watcher);
        editText.setTag(watcher);

    }
}
