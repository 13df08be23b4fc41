/*
 * Lists a student's exam records; each row shows the subject name, the record's creation time and
 * a count.
 */
package com.evbelor.coach.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.StudentDetailsData;
import com.evbelor.coach.utils.TimeUtils;

import java.util.List;

/**
 * @describe：考试成绩
 */

public class ExamScheduleAdapter extends BaseAdapter<StudentDetailsData.ExamScheduleData> {

    public ExamScheduleAdapter(List<StudentDetailsData.ExamScheduleData> examScheduleList) {
        super(R.layout.listitem_examschedule, examScheduleList);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentDetailsData.ExamScheduleData item) {

        // Codes 10, 20, 30 and 40 map to subjects one to four; any other code leaves the label as
        // it was.
        switch (item.getSubject()) {
            case 10:
                helper.setText(R.id.tv_subject_name, "科目一");
                break;
            case 20:
                helper.setText(R.id.tv_subject_name, "科目二");
                break;
            case 30:
                helper.setText(R.id.tv_subject_name, "科目三");
                break;
            case 40:
                helper.setText(R.id.tv_subject_name, "科目四");
                break;
        }

        helper.setText(R.id.tv_exam_time, TimeUtils.convertYMDHMS(item.getCreateTime()));
        // The amount is joined with 次, so an amount of 2 shows as 2次.
        helper.setText(R.id.tv_exam_sorce, item.getAmount()+"次");
    }
}
