/*
 * Base list adapter over BaseQuickAdapter that adds list-style editing of its backing list mData,
 * with each change followed by a redraw. Most edits refresh the whole list with
 * notifyDataSetChanged; removal by index notifies only that row.
 */
package com.evbelor.coach.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 基类Adapter
 */
public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }


    /**
     * 清除list，并刷新
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }


    /**
     * 获取当前数据源
     *
     * @return list
     */
    public List<T> getDatas() {
        // Returns the backing list itself, so changes made through it show only after the caller
        // triggers a refresh.
        return mData;
    }

    /**
     * 数据源是否包含元素
     *
     * @return boolean
     */
    public boolean contains(T item) {
        return mData.contains(item);
    }

    /**
     * 添加元素，刷新list
     */
    public void add(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    /**
     * 添加元素到position，刷新list
     */
    @Override
    public void add(int position, T item) {
        mData.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * 添加集合，刷新list
     */
    public void addAll(List<T> items) {
        // A null or empty list is ignored and triggers no refresh.
        if (items != null && !items.isEmpty()) {
            mData.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加集合，刷新list
     */
    public void addAll(int position, List<T> items) {
        if (items != null && !items.isEmpty()) {
            mData.addAll(position, items);
            notifyDataSetChanged();
        }
    }

    /**
     * 替换元素，刷新list
     */
    public void set(T old, T item) {
        set(mData.indexOf(old), item);
    }

    /**
     * 替换指定位置的元素，刷新list
     */
    public void set(int index, T item) {
        // Also reached from set(old, item): if old is absent, indexOf gives -1 and that index is
        // passed straight into the list.
        mData.set(index, item);
        notifyDataSetChanged();
    }


    /**
     * 获取一个元素，越界时返回null
     */
    @Override
    public T getItem(int id) {
        // Only the upper bound is checked: an index at or past the end yields null, e.g. 5 on a
        // list of 5.
        if(id>=mData.size()){
            return null;
        }
        return mData.get(id);
    }

    /**
     * 删除一个元素
     */
    public void remove(T item) {
        mData.remove(item);
        notifyDataSetChanged();
    }

    /**
     * 删除某个位置的元素
     */
    @Override
    public void remove(int index) {
        // Unlike the other edits, this notifies only the removed row, so RecyclerView can animate
        // its removal.
        mData.remove(index);
        notifyItemRemoved(index);
    }


}
