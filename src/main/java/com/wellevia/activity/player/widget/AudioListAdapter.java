/*
 * Shows a list of audio entries as single-text rows, highlights the entry that matches the
 * selected item, and passes row taps to an ItemListener. setData swaps in a new list and selection
 * and triggers a redraw. getView then builds or recycles each row through a cached ItemViewHolder,
 * colours it and rebinds its click handler. Layout and view ids are looked up by name through
 * ResourceUtils at runtime.
 */
package com.wellevia.activity.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellevia.activity.player.model.AudioListItem;
import com.wellevia.activity.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class AudioListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Holds the list that setData passes in, without copying it. It is a raw list, so each element
     * is cast to AudioListItem when read. It starts empty, so getCount returns 0 before any data
     * arrives.
     */
    private List listItems = new ArrayList();
    private ItemListener itemListener;
    /**
     * May be null, in which case no row is highlighted.
     */
    private AudioListItem selectedItem;
    private final int selectedColor = Color.parseColor("#C50000");
    public AudioListAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setData(List listItems, AudioListItem selectedItem) {
        this.selectedItem = selectedItem;
        this.listItems = listItems;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable when setData replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemViewHolder holder;
        // Only a freshly inflated row looks up its TextView. Recycled rows get it back from the
        // tag, which avoids repeating findViewById.
        if(convertView == null) {
            holder = new ItemViewHolder();

            convertView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "wp_vod_item_player_controller"), parent, false);
            TextView textView = (TextView) convertView.findViewById(ResourceUtils.getViewId(context, "wp_tv_content"));
            holder.setTextView(textView);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        AudioListItem listItem = (AudioListItem)listItems.get(position);
        // Type 0 entries match the selection by id, and all other types match by key through
        // TextUtils.equals, which also treats two null keys as equal. Example: with selected key
        // "b", a row with key "b" gets the highlight colour and a row with key "c" gets white.
        // Every branch sets a colour, so a recycled row never keeps an old highlight.
        if (listItem.getType() == 0) {
            if (selectedItem != null && selectedItem.id == listItem.id) {
                holder.getTextView().setTextColor(selectedColor);
            } else {
                holder.getTextView().setTextColor(Color.WHITE);
            }
        } else{
            if (selectedItem != null && TextUtils.equals(listItem.key, selectedItem.key)) {
                holder.getTextView().setTextColor(selectedColor);
            } else {
                holder.getTextView().setTextColor(Color.WHITE);
            }
        }

        Logger.d("getView bean.getType() = " + listItem.getType());
        holder.getTextView().setText(listItem.text);

        // The handler is replaced on every bind because rows are recycled. It reads the list again
        // at click time, and any exception, such as a position past the end of a list that shrank,
        // is logged and not thrown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //这里convertView是position对应的view
                    Logger.d("getView listBeans.get(position) = " + ((AudioListItem)listItems.get(position)).getType());
                    if (itemListener != null) {
                        itemListener.onItemSelected((AudioListItem) listItems.get(position));
                    }
                } catch(Exception e) {
                    Logger.d("getView listBeans exception = " + e.getMessage());
                }
            }
        });
        return convertView;
    }

    public static class ItemViewHolder {
        private TextView textView;

        public TextView getTextView() {
            return textView;
        }

        public TextView setTextView(TextView textView) {
            this.textView = textView;
            return textView;
        }
    }

    public interface ItemListener{
        void onItemSelected(AudioListItem bean);
    }
}
