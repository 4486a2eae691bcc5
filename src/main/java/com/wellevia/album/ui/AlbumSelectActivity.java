package com.wellevia.album.ui;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevia.activity.media.crop.CropImage;
import com.wellevia.album.AlbumManager;
import com.wellevia.album.CropRatio;
import com.wellevia.album.OnSelectedCallback;
import com.wellevia.album.bean.MediaFolder;
import com.wellevia.album.bean.MediaInfo;
import com.wellevia.album.core.Marker;
import com.wellevia.album.core.MediaScanner;

import java.io.File;
import java.util.ArrayList;

/**
 * The album's picker screen: all media of the asked kind in a grid; tapping picks (up to the
 * maximum), "OK" hands the picked items on (one image is cropped first when crop is on, at the
 * asked ratio; processed first when videos are shown), "Cancel" reports -5.
 */
public class AlbumSelectActivity extends AlbumBaseActivity {
    private static Marker marker;
    private final ArrayList<MediaInfo> items = new ArrayList<>();
    private final ArrayList<MediaInfo> picked = new ArrayList<>();
    private BaseAdapter adapter;

    public static void setMarker(Marker m) {
        marker = m;
    }

    @Override
    public int getLayoutId() {
        return getResources().getIdentifier("wp_album_select", "layout", getPackageName());
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = findViewById(getResources().getIdentifier("wp_album_grid", "id", getPackageName()));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView v = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(AlbumSelectActivity.this);
                // Only a new cell gets its size: new params on a recycled cell drop the grid's forceAdd
                // mark, so the cell the grid measured first was never attached and its image never loaded.
                if (v != convertView) v.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                MediaInfo info = items.get(position);
                if (AlbumManager.getImageLoader() != null) AlbumManager.getImageLoader().loadImage(v, info.path);
                v.setBackgroundColor(picked.contains(info) ? 0xFF3A7BFF : Color.DKGRAY);
                v.setPadding(picked.contains(info) ? 8 : 0, picked.contains(info) ? 8 : 0, 0, 0);
                return v;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(items.get(position)));
        TextView ok = findViewById(getResources().getIdentifier("wp_album_ok", "id", getPackageName()));
        ok.setOnClickListener(v -> {
            if (isFastClick() || picked.isEmpty()) return;
            if (mediaOption.cropEnabled && picked.size() == 1 && picked.get(0).isImage()) {
                CropRatio r = mediaOption.cropRatio;
                CropImage.a(Uri.fromFile(new File(picked.get(0).path))).a(r == null ? 0 : r.x, r == null ? 0 : r.y).a(this);
                return;
            }
            confirmSelection(new ArrayList<>(picked), marker);
        });
        TextView cancel = findViewById(getResources().getIdentifier("wp_album_cancel", "id", getPackageName()));
        cancel.setOnClickListener(v -> {
            if (marker instanceof OnSelectedCallback) ((OnSelectedCallback) marker).onFail(-5, "cancel");
            finish();
        });
        MediaScanner.loadMedia(this, mediaOption.mediaType, mediaOption.showGif, mediaOption.maxVideoSeconds * 1000,
                mediaOption.maxFileSize, new java.util.HashSet<String>(), new MediaScanner.ResultCallback() {
            @Override
            public void onFoldersLoaded(final ArrayList<MediaFolder> folders) {
                runOnUiThread(() -> {
                    items.clear();
                    if (!folders.isEmpty()) items.addAll(folders.get(0).images);
                    adapter.notifyDataSetChanged();
                });
            }
        });
    }

    /** The crop of the one picked image: it is handed on with its crop path. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri cropped = resultCode == RESULT_OK ? CropImage.a(data).g() : null;
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && cropped != null && picked.size() == 1) {
            picked.get(0).cropPath = cropped.getPath();
            confirmSelection(new ArrayList<>(picked), marker);
        }
    }

    /** Picks or drops one item; false when the maximum is reached. */
    public boolean toggle(MediaInfo info) {
        if (picked.remove(info)) {
            info.isChecked = false;
        } else {
            if (picked.size() >= mediaOption.maxCount) return false;
            info.isChecked = true;
            picked.add(info);
        }
        adapter.notifyDataSetChanged();
        return true;
    }
}
