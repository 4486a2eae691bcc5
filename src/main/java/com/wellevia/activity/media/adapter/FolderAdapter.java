/*
 * Lists media folders as plain text rows, each showing the folder name and its count, for example
 * "Camera (12)". One index marks the chosen row, which gets a light blue background while every
 * other row is white.
 */
package com.wellevia.activity.media.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellevia.activity.media.bean.MediaFolder;

import java.util.List;

/**
 * The picker's folder list: each folder's name and count; the chosen one is highlighted.
 */
public class FolderAdapter extends BaseAdapter {
    private final Context context;
    private final List<MediaFolder> folders;
    /**
     * Starts at 0, so the first folder is highlighted before anything is chosen.
     */
    private int selectedIndex = 0;

    public FolderAdapter(Context context, List<MediaFolder> folders) {
        this.context = context;
        this.folders = folders;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Redraws the list so the old row loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getCount() {
        // A null folder list shows as an empty list rather than failing.
        return folders == null ? 0 : folders.size();
    }

    @Override
    public MediaFolder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused only when they are TextViews, which are the only rows this
        // adapter builds.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(40, 30, 40, 30);
        MediaFolder folder = getItem(position);
        // The count comes from getImageNum(), not from the size of the folder's image list.
        view.setText(folder.getName() + " (" + folder.getImageNum() + ")");
        view.setBackgroundColor(position == selectedIndex ? 0xFFE8EEFF : Color.WHITE);
        view.setTextColor(Color.BLACK);
        return view;
    }
}
