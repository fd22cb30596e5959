/*
 * Feeds a two-level expandable menu, where each group has a title and a list of items that each
 * carry a title and a drawable resource id. The group list is empty until setMenuGroups replaces
 * it, and every count, lookup and view call then reads that list by position. Group and child rows
 * are inflated only when no recycled view is offered, with their views cached in holders stored as
 * the view tag. Ids are plain positions, which is why hasStableIds reports false.
 */
package com.dalrerio.app.user.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrerio.app.user.R;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterMenuAdapter extends BaseExpandableListAdapter {
    static final String TAG = PersonalCenterMenuAdapter.class.getSimpleName();

    /**
     * Starting with an empty list makes getGroupCount return zero, so the menu shows nothing
     * before setMenuGroups is called.
     */
    private List<MenuGroup> menuGroups = new ArrayList<>();
    private Activity activity;

    public PersonalCenterMenuAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        return menuGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the group's items list directly, so each group handed to the adapter needs a
        // non-null items list.
        return menuGroups.get(groupPosition).items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return menuGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return menuGroups.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so two groups' children can share an id; this is
        // consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            // Inflating against the parent without attaching lets the row get the parent's layout
            // params while the list keeps control of adding it.
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_menu_group, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_menu_group);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.titleView.setText(menuGroups.get(groupPosition).title);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_menu_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_menu);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img_menu);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        MenuItem item = menuGroups.get(groupPosition).items.get(childPosition);
        holder.nameView.setText(item.title);
        // iconRes must hold a valid drawable resource id for the image view to show an icon.
        holder.iconView.setImageResource(item.iconRes);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself selectable, so child clicks reach the list's child click
        // listener.
        return true;
    }

    /**
     * Stores the caller's list without notifying the list view, so the caller must call
     * notifyDataSetChanged for visible rows to refresh.
     */
    public void setMenuGroups(List<MenuGroup> menuGroups) {
        this.menuGroups = menuGroups;
    }

    /**
     * A group's title fills the group row and its items fill the child rows beneath it.
     */
    public static class MenuGroup {
        public String title;
        public List<MenuItem> items;
    }

    /**
     * iconRes is set on the child's image view as a resource id.
     */
    public static class MenuItem {
        public String title;
        public int iconRes;
    }

    /**
     * Caches the group row's title view so a recycled row is rebound without another lookup.
     */
    class GroupViewHolder {
        TextView titleView;
    }

    /**
     * Caches the child row's name and icon views for recycled rows.
     */
    class ChildViewHolder {
        TextView nameView;
        ImageView iconView;
    }
}
