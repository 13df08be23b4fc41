/*
 * Feeds a ListView-style widget with category entries, each shown as an icon and a name. getView
 * recycles rows through a holder stored in the view's tag. The holder caches the two child views,
 * so lookups happen once per inflated row.
 */
package com.evbelor.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evbelor.coach.R;
import com.evbelor.coach.model.ClassifiyEntity;

import java.util.List;

public class ClassifiyAdapter extends android.widget.BaseAdapter {
    private Context context;
    List<ClassifiyEntity> entities;

    public ClassifiyAdapter(Context context, List<ClassifiyEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public ClassifiyEntity getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are simply positions, so they do not stay stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A recycled view is reused only if its tag holds this holder type; otherwise a fresh row
        // is inflated and tagged.
        if (view != null && view.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_home, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        ClassifiyEntity entity = entities.get(i);
        // The icon is turned into an Integer, which Glide loads as a resource id rather than as a
        // URL.
        Glide.with(context).load(Integer.valueOf(entity.getIcon())).into(viewHolder.img_head);
        viewHolder.tv_name.setText(entity.getCategoryName());
        return view;
    }

    static class ViewHolder {
        protected ImageView img_head;
        protected TextView tv_name;

        ViewHolder(View v) {
            initView(v);
        }

        private void initView(View v) {
            img_head = v.findViewById(R.id.iv_item);
            tv_name = v.findViewById(R.id.textView);
        }
    }
}
