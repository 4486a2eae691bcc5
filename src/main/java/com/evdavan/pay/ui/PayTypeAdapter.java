/*
 * A list adapter for the cashier's pay types that keeps its own copy of the items and one selected
 * index. Each row shows the item's name, and the activated state marks the selection.
 * setSelectedType maps a pay type to its index, so a saved type can be preselected after setItems.
 */
package com.evdavan.pay.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdavan.pay.bean.PayTypeItem;
import com.evdavan.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier's pay types, one row each (pay_item_pay_type), with one of them selected.
 */
public class PayTypeAdapter extends BaseAdapter {
    private final Context context;
    private final List<PayTypeItem> items = new ArrayList<>();
    private int selectedPosition;

    public PayTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list do
     * not show here, and null empties the list. An index past the new end resets to 0: index 3
     * with two new items becomes 0, and with no items it stays 0.
     */
    public void setItems(List<PayTypeItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (selectedPosition >= items.size()) {
            selectedPosition = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * No range check: a position outside the list activates no row and is returned as set by
     * getSelectedPosition.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Selects the item of that pay type, if the list has one. */
    public void setSelectedType(int payType) {
        // When two items share a type the first one wins; with no match the selection stays
        // unchanged.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == payType) {
                setSelectedPosition(i);
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** Null outside the list. */
    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "pay_item_pay_type"), parent, false);
        }
        TextView name = (TextView) view.findViewById(ResourceUtil.getId(context, "pay_type_name"));
        // Recycled rows are rebound too, so each row shows the name of its current position.
        name.setText(items.get(position).getName());
        // Activated, not selected: ListView sets each row's selected state again after getView.
        view.setActivated(position == selectedPosition);
        return view;
    }
}
