/*
 * Binds each training course's name and description into the title and content views of a list
 * row.
 */
package com.evbelor.coach.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.model.ClassTypeList;

import java.util.List;

/**
 * @describe：培训课程
 */

public class ClassTypeAdapter extends BaseAdapter<ClassTypeList> {

    public ClassTypeAdapter(List<ClassTypeList> listBeans) {
        super(R.layout.listitem_classtype, listBeans);
    }

    /**
     * Both views are set on every bind, so recycled rows never keep text from another course.
     */
    @Override
    protected void convert(BaseViewHolder helper, ClassTypeList classTypeList) {
        helper.setText(R.id.tv_title, classTypeList.getName());
        helper.setText(R.id.tv_content, classTypeList.getDescription());
    }
}
