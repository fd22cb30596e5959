/*
 * Base for list adapters that use one layout. getView gets a row through ViewHolder.get, which
 * reuses a recycled row or inflates layoutId. It then hands the holder and item to the subclass's
 * setValues and returns the row.
 */
package com.dalrerio.app.user.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：子类只需在 setValues 里把一条数据填进行视图
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected List<T> list;
    protected Context context;
    protected int layoutId;

    public MyBaseAdapter(List<T> list, Context context, int layoutId) {
        this.list = list;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not item identities.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        setValues(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * 填充数据的虚函数
     */
    public abstract void setValues(ViewHolder holder, T item, int position);
}
