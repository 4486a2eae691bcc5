/*
 * List adapter for the personal home menu. Each row shows a HomeMenuItem's themed icon and its
 * title, and also a red point when showRedDot is set. Rows are recycled through ViewHolder tags,
 * so the three child views are looked up only once per inflated row.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.bean.HomeMenuItem;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ThemeResourceUtil;

import java.util.List;

public class PersonHomeMenuAdapter extends BaseAdapter {
	
	private final Context context;
	private List<HomeMenuItem> menuItems;

    public PersonHomeMenuAdapter(final Context context, List<HomeMenuItem> menuItems) {
        super();
        this.context = context;
        this.menuItems = menuItems;
    }

	public List<HomeMenuItem> getMenuItems() {
		return menuItems;
	}
  
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can exist before any items do; getItem and
		// getView still index the list directly.
		return menuItems == null ? 0 : menuItems.size();
	}

	@Override
	public Object getItem(final int position) {
		return menuItems.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Ids are simply positions, so they shift whenever the list changes.
		return position;
	}
	
	public static class ViewHolder {
		ImageView iconView;
		TextView nameView;
		ImageView redPointView;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // Only a new row is inflated and has its children looked up; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "evdavan_view_person_home_menu"), parent, false);
            holder = new ViewHolder();
            holder.iconView = (ImageView) (convertView.findViewById(ResourceUtil.getViewId(context, "evdavan_home_menu_icon")));
            holder.nameView = (TextView) (convertView.findViewById(ResourceUtil.getViewId(context, "evdavan_home_menu_name")));
            holder.redPointView = (ImageView) (convertView.findViewById(ResourceUtil.getViewId(context, "evdavan_red_point")));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Icons are resolved through ThemeResourceUtil by the item's iconId rather than loaded
        // directly.
        holder.iconView.setImageDrawable(ThemeResourceUtil.getDrawableById(context, menuItems.get(position).iconId));
        holder.nameView.setText(menuItems.get(position).title);
        // GONE rather than INVISIBLE, so rows without a dot leave no space for it. It is set on
        // every bind because a recycled row keeps the previous item's state.
        holder.redPointView.setVisibility(menuItems.get(position).showRedDot ? View.VISIBLE : View.GONE);

		return convertView;
	}

}
