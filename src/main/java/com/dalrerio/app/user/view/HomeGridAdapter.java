/*
 * Feeds a home grid in which each cell shows a label and an icon, and the label list sets the cell
 * count. Icons can come from three optional sources, applied in order for the same cell: URL or
 * file path, then resource id, then bitmap. A later source therefore overwrites an earlier one.
 * The setters only swap the sources, so the caller must refresh the grid afterwards.
 */
package com.dalrerio.app.user.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrerio.app.user.R;

import java.util.ArrayList;
import java.util.List;

public class HomeGridAdapter extends BaseAdapter {
    /**
     * Starts empty, so the URL step is skipped until setImageUrls is called.
     */
    private List<String> labels = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();
    private int[] imageResIds;
    private Bitmap[] bitmaps;
    private Context context;

    public HomeGridAdapter(Context context, List<String> label) {
        this.labels = label;
        this.context = context;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the label.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HomeItemHolder holder;
        if (view == null) {
            holder = new HomeItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.home_item_layout, null);
            holder.icon = (ImageView) view.findViewById(R.id.home_item_icon);
            holder.nameText = (TextView) view.findViewById(R.id.home_item_name);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.home_item_layout);
            view.setTag(holder);
        } else {
            holder = (HomeItemHolder) view.getTag();
        }
        final String item = labels.get(i);
        holder.nameText.setText(item);
        // 先加载本地文件或在线图片
        if (imageUrls.size() != 0) {
            String url = imageUrls.get(i);
            // Paths containing data/data are decoded synchronously as local files; anything else
            // goes to Glide.
            if (url.indexOf("data/data") >= 0) {
                holder.icon.setImageBitmap(BitmapFactory.decodeFile(url));
            } else {
                com.bumptech.glide.Glide.with(context).load(url).into(holder.icon);
            }
        }
        // 再加载资源图片
        if (imageResIds != null && i < imageResIds.length) {
            String tag = (String) holder.icon.getTag();
            holder.icon.setImageResource(imageResIds[i]);
        }
        // 之后加载位图
        if (bitmaps != null && i < bitmaps.length) {
            holder.icon.setImageBitmap(bitmaps[i]);
        }
        return view;
    }

    public void setImageResIds(int[] imageResIds) {
        this.imageResIds = imageResIds;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setBitmaps(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    private class HomeItemHolder {
        private ImageView icon;
        private TextView nameText;
        private LinearLayout itemLayout;
    }
}
