/*
 * List adapter that shows each CountryCode as a row with the country name and its code prefixed by
 * "+", so code 86 shows as +86. Rows are recycled through a ViewHolder kept in the row's tag, so
 * view lookups happen only when a new row is inflated.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.util.ResourceUtil;

import java.util.ArrayList;

public class CountryCodeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The list is held by reference, not copied; setCountries swaps it and refreshes the list
     * view.
     */
    private ArrayList<CountryCode> countries;
    private Context context;

    public static class ViewHolder {
        TextView countryNameView;
        TextView countryCodeView;
        RelativeLayout itemLayout;
    }

    public CountryCodeAdapter(Context context, ArrayList<CountryCode> countries) {
        this.context = context;
        this.countries = countries;
        inflater = LayoutInflater.from(context);
    }

    public void setCountries(ArrayList<CountryCode> countries) {
        this.countries = countries;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a different country after setCountries
        // swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row's root layout params do not come from the
            // list.
            convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "lib_item_country_code"),
                    null);
            holder = new ViewHolder();
            holder.itemLayout = (RelativeLayout) convertView.findViewById(ResourceUtil
                    .getId(context, "lib_country_code_item"));
            holder.countryNameView = (TextView) convertView.findViewById(ResourceUtil
                    .getId(context, "lib_country"));
            holder.countryCodeView = (TextView) convertView.findViewById(ResourceUtil
                    .getId(context, "lib_country_code"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String text = countries.get(position).getCountry();
        String cc = countries.get(position).getCode();
        holder.countryNameView.setText(text);
        holder.countryCodeView.setText("+" + cc);
        return convertView;
    }
}
