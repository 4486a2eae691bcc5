/*
 * Shows media as a grid of square thumbnails, each with a corner badge. The selected list is kept
 * in pick order, and a picked item's badge shows its place in that list, starting at 1. A tap on
 * an image runs toggle(), which adds or removes the item, redraws the grid and tells the listener.
 * A tap on a video does not change the selection here. Instead it opens VideoPreviewActivity with
 * a copy of the current selection and that video.
 */
package com.wellevia.activity.media.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.media.ui.VideoPreviewActivity;
import com.wellevia.activity.media.widget.SquareLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid: square thumbnails with a check mark. A tap on an image toggles it (up to the
 * maximum); a tap on a video opens its preview, where it can be picked.
 */
public class ImageGridAdapter extends BaseAdapter {
    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    private final Context context;
    /**
     * setImages keeps the caller's list itself, not a copy, and null becomes an empty list.
     */
    private List<MediasInfo> images = new ArrayList<>();
    /**
     * Held in pick order, since getView numbers badges by index. setSelected copies its input,
     * while getSelected hands out this live list.
     */
    private List<MediasInfo> selected = new ArrayList<>();
    private int maxPickedNum = 9;
    private OnSelectionChangedListener listener;

    public ImageGridAdapter(Context context) {
        this.context = context;
    }

    public void setImages(List<MediasInfo> images) {
        this.images = images == null ? new ArrayList<MediasInfo>() : images;
        notifyDataSetChanged();
    }

    public List<MediasInfo> getSelected() {
        return selected;
    }

    public void setSelected(List<MediasInfo> selected) {
        this.selected = selected == null ? new ArrayList<MediasInfo>() : new ArrayList<>(selected);
        notifyDataSetChanged();
        // Replacing the whole selection also notifies the listener, the same as a single toggle
        // does.
        if (listener != null) listener.onSelectionChanged();
    }

    public void setMaxPickedNum(int maxPickedNum) {
        this.maxPickedNum = maxPickedNum;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    /** Picks or drops one item; false when the maximum is reached. */
    public boolean toggle(MediasInfo info) {
        // Matching relies on MediasInfo.equals, which compares file paths, so a different object
        // for the same file still counts as picked.
        if (selected.contains(info)) {
            selected.remove(info);
            info.setChecked(false);
        } else {
            // The limit applies only when adding. For example, with maxPickedNum 9 and 9 already
            // picked, a tenth image returns false and nothing changes.
            if (selected.size() >= maxPickedNum) {
                return false;
            }
            selected.add(info);
            info.setChecked(true);
        }
        notifyDataSetChanged();
        if (listener != null) listener.onSelectionChanged();
        return true;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public MediasInfo getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareLayout cell;
        ImageView image;
        TextView check;
        // A reused cell is assumed to be built by the else branch below: child 0 is the image and
        // child 1 is the badge.
        if (convertView instanceof SquareLayout) {
            cell = (SquareLayout) convertView;
            image = (ImageView) cell.getChildAt(0);
            check = (TextView) cell.getChildAt(1);
        } else {
            cell = new SquareLayout(context);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            check = new TextView(context);
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            // The badge is a 60 by 60 pixel square pinned to the top-right corner.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(60, 60);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            cell.addView(check, lp);
        }
        final MediasInfo info = getItem(position);
        image.setImageBitmap(thumbnail(info.getPath()));
        int index = selected.indexOf(info);
        // The third item picked shows "3". An item that is not picked shows an empty, translucent
        // dark badge.
        check.setText(index >= 0 ? String.valueOf(index + 1) : "");
        check.setBackgroundColor(index >= 0 ? 0xFF3A7BFF : 0x66000000);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.isVideo()) {
                    // A copy is passed so the preview cannot change this adapter's list.
                    VideoPreviewActivity.start(context, new ArrayList<>(selected), info);
                } else if (!toggle(info)) {
                    // A refused pick shows a short toast containing only the limit number.
                    Toast.makeText(context, String.valueOf(maxPickedNum), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return cell;
    }

    /**
     * Reads the image size first without decoding pixels, then decodes at a power-of-two
     * scale-down. For a 4000 by 3000 file, the sample doubles until both sides are 256 or less: 16
     * gives 250 by 187.
     */
    private static Bitmap thumbnail(String path) {
        if (path == null) return null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (o.outWidth / sample > 256 || o.outHeight / sample > 256) sample *= 2;
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o2);
    }
}
