/*
 * Row helper for list adapters. A new holder inflates the layout and stores itself in the row's
 * tag, and get returns that stored holder when the row is recycled. getView finds each child view
 * by id once and caches it, and the setters use it to fill text and load images.
 */
package com.dalrerio.app.user.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 通用的列表行 ViewHolder：保存在行视图的 tag 里，按 id 缓存找到的子视图
 */
public class ViewHolder {

    /**
     * Child views of this row by id. A holder belongs to exactly one row, so the cache stays valid
     * across rebinds.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    private final Context context;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.convertView.setTag(this);
    }

    /**
     * A recycled row keeps its holder in the tag, so only a new row is inflated.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The position is updated on each reuse, so getPosition reports the row's current item.
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 通过id获取控件，找到后缓存
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setTextAndColor(int viewId, String text, int color) {
        TextView view = getView(viewId);
        view.setText(text);
        view.setTextColor(color);
    }

    /**
     * 加载网络图片
     */
    public void setImg(int viewId, String url) {
        ImageView view = getView(viewId);
        // Glide loads the URL into the view in the background, tied to the context's lifecycle.
        Glide.with(context).load(url).into(view);
    }
}
