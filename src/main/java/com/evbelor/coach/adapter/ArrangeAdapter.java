/*
 * Shows one exam arrangement per row: its subject, its remark, the student count in brackets and
 * the students' names joined by "、".
 */
package com.evbelor.coach.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.ExamListData;
import com.evbelor.coach.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ArrangeAdapter extends BaseAdapter<ExamListData> {
    public ArrangeAdapter(List<ExamListData> data) {
        super(R.layout.listitem_arrange, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamListData item) {
        TextView textView = helper.getView(R.id.tv_subject);
        // With three students the count reads "(3人)"; getStudentList must not be null.
        helper.setText(R.id.tv_exam_num,String.format("(%s人)",item.getStudentList().size()));
        helper.setText(R.id.tv_remark,item.getRemark());
        // Names are collected in list order, so students A, B and C show as "A、B、C".
        List<String> list=new ArrayList<>();
        for(int i=0;i<item.getStudentList().size();i++){
            list.add(item.getStudentList().get(i).getName());
        }
        helper.setText(R.id.tv_exam_name, UIUtils.listToString(list,"、") );


        // Subject codes 10, 20, 30 and 40 map to subjects one to four; any other code sets no
        // text, leaving whatever tv_subject already held.
        switch (item.getSubject()){
            case 10:
                textView.setText("科目一");
                break;
            case 20:
                textView.setText("科目二");
                break;
            case 30:
                textView.setText("科目三");
                break;
            case 40:
                textView.setText("科目四");
                break;
        }


    }
}
