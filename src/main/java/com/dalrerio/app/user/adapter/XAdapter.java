package com.dalrerio.app.user.adapter;

import android.content.Context;

import com.dalrerio.app.user.adapter.base.MyBaseAdapter;
import com.dalrerio.app.user.adapter.base.ViewHolder;

import java.util.List;

/**
 * 通用列表适配器。子类覆盖 setValues 填充一行，可先调用 super.setValues
 */
public class XAdapter<T> extends MyBaseAdapter<T> {

    public XAdapter(List<T> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }

    /**
     * The base binds nothing; each row's fields are filled by the subclass.
     */
    @Override
    public void setValues(ViewHolder holder, T item, int position) {
    }

    /**
     * 更换数据并刷新列表。The list is kept, not copied, so passing the list already shown just
     * redraws it.
     */
    public void updateRecords(List<T> records) {
        this.list = records;
        notifyDataSetChanged();
    }
}
