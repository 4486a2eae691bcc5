/*
 * Adapts a list of MenuItem entries for an adapter view, drawing each row's icon, name and
 * red-point marker. Resources are looked up by name through ResourceUtil and DrawableUtil, and
 * views are found once per inflated row.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.bean.MenuItem;
import com.evdavan.sdk.util.DrawableUtil;
import com.evdavan.sdk.util.ResourceUtil;

import java.util.List;

/**
 * Binds MenuItem entries to rows of evdavan_view_person_home_menu and reuses rows through
 * ViewHolder.
 */
public class MenuAdapter extends BaseAdapter {

    private List<MenuItem> menus;
    private final Context context;

    public MenuAdapter(Context context, List<MenuItem> menus) {
        this.context = context;
        this.menus = menus;
    }

    /**
     * Returns the list the adapter draws from, so changes made through it show once the adapter is
     * told the data changed.
     */
    public List<MenuItem> getMenus() {
        return menus;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are asked for.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"evdavan_view_person_home_menu"), parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(ResourceUtil.getViewId(context,"evdavan_home_menu_icon"));
            holder.name = (TextView) convertView.findViewById(ResourceUtil.getViewId(context,"evdavan_home_menu_name"));
            holder.redPoint = (ImageView) convertView.findViewById(ResourceUtil.getViewId(context,"evdavan_red_point"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind sets all three views, so a recycled row never keeps the icon, name or red
        // point of the item it showed before.
        holder.icon.setImageDrawable(DrawableUtil.getDrawable(context,menus.get(position).icon));
        holder.name.setText(menus.get(position).name);
        // GONE rather than INVISIBLE, so a hidden red point takes no space.
        holder.redPoint.setVisibility(menus.get(position).showRedPoint ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
        ImageView redPoint;
    }
}
