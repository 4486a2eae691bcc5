/*
 * Screen that lets the user pick scanned images, optionally crop the first pick, and hand the
 * selection to a listener held in a static field. onCreate wires the views in a fixed order, then
 * starts an asynchronous scan whose folder list fills the grid and folder popup on the UI thread.
 * Close and back deliver null to the listener. Next, the crop result and a finished video preview
 * deliver the selected items and then finish. A preview that is not done only copies its selection
 * into the grid. onDestroy clears the static listener and the preview callback.
 */
package com.wellevia.activity.media.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevia.activity.media.MediaOptions;
import com.wellevia.activity.media.MediaPicker;
import com.wellevia.activity.media.adapter.ImageGridAdapter;
import com.wellevia.activity.media.bean.MediaFolder;
import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.media.crop.CropImage;
import com.wellevia.activity.media.crop.CropImageView;
import com.wellevia.activity.media.scanner.MediaScanner;
import com.wellevia.activity.media.scanner.ScanCallback;
import com.wellevia.activity.media.widget.FolderPopupWindow;
import com.wellevia.activity.utils.DensityUtils;
import com.wellevia.activity.utils.MediaPathUtils;
import com.wellevia.activity.utils.ResourceUtils;

import java.io.File;
import java.util.List;

/**
 * 图片选择界面
 */

public class ImageSelectorActivity extends Activity {
    /**
     * Static, so it is shared by every instance. It is set through setListener and set to null in
     * onDestroy.
     */
    private static MediaPicker.OnSelectorListener listener;
    private Activity activity;
    private GridView gridView;
    private ImageGridAdapter adapter;
    private MediaOptions options;
    private ImageView closeButton;
    private TextView folderNameView;
    private FolderPopupWindow folderPopup;
    private TextView nextView;
    private ImageGridAdapter.OnSelectionChangedListener selectionListener;

    public static MediaPicker.OnSelectorListener getListener() {
        return listener;
    }

    public static ImageGridAdapter getAdapter(ImageSelectorActivity imageSelectorActivity) {
        return imageSelectorActivity.adapter;
    }

    public static void setListener(MediaPicker.OnSelectorListener listener) {
        ImageSelectorActivity.listener = listener;
    }

    public static Activity getActivity(ImageSelectorActivity imageSelectorActivity) {
        return imageSelectorActivity.activity;
    }

    /**
     * 解析配置信息，注册选择视频的监听
     */
    private void readOptions() {
        // The extra must be present: initGrid reads options.maxPickedNum, so a missing extra fails
        // there.
        options = (MediaOptions) getIntent().getSerializableExtra("imagePicker_options");
        VideoPreviewActivity.setCallback(new VideoPreviewActivity.SelectionListener() {
            @Override
            public void onSelected(List selectedImages, boolean done) {
                if (done) {
                    if (listener != null) {
                        listener.onResult(selectedImages);
                    }
                    finish();
                } else {
                    // adapter is assigned later in initGrid, but this callback only fires once
                    // preview runs, after onCreate has finished.
                    adapter.setSelected(selectedImages);
                }
            }
        });
    }

    /**
     * 异步线程中扫描相册
     */
    private void loadImages() {
        MediaScanner.getInstance().scan(activity, options, new ScanCallback() {
            @Override
            public void onScanFinished(final List<MediaFolder> folders) {
                // On an empty result the grid stays empty and next keeps the unclickable state set
                // in initCloseAndNext.
                if (folders.isEmpty()) {
                    return;
                }
                // The scan callback arrives on the scan's thread, so view updates are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getFolderAdapter(ImageSelectorActivity.this).setFolders(folders);//设置文件夹信息
                        // When the list is non-empty, index 0 is the all-items folder that doScan
                        // inserts.
                        getAdapter(ImageSelectorActivity.this).setImages(folders.get(0).getImages());//第一个文件夹一般为全部图片
                        getFolderNameView(ImageSelectorActivity.this).setText(folders.get(0).getName());
                        // A selection copied in by the preview callback can already exist, so
                        // clickability follows the adapter's current selection.
                        getNextView(ImageSelectorActivity.this).setClickable(getAdapter(ImageSelectorActivity.this).getSelected().size() > 0);//有已选图片时才可点击
                    }
                });
            }
        });
    }

    public static FolderPopupWindow getFolderAdapter(ImageSelectorActivity imageSelectorActivity) {
        return imageSelectorActivity.folderPopup;
    }

    private void initGrid() {
        gridView = findViewById(ResourceUtils.getId(activity, "wp_img_selector_grid"));
        adapter = new ImageGridAdapter(activity);
        // selectionListener is built in initCloseAndNext, which onCreate runs first; calling this
        // earlier would register null.
        adapter.setOnSelectionChangedListener(selectionListener);
        adapter.setMaxPickedNum(options.maxPickedNum);
        gridView.setAdapter(adapter);
    }

    public static TextView getNextView(ImageSelectorActivity imageSelectorActivity) {
        return imageSelectorActivity.nextView;
    }

    /**
     * 关闭按钮和下一步，带事件绑定
     */
    private void initCloseAndNext() {
        closeButton = findViewById(ResourceUtils.getId(activity, "wp_img_selector_close"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(null);
                }
                finish();
            }
        });

        selectionListener = new ImageGridAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                // Every attribute follows the selection count. With 3 selected, next gets the
                // checked drawable and select color, becomes clickable, and shows the next string
                // followed by "(3)". With 0 selected it shows the plain string and cannot be
                // clicked.
                getNextView(ImageSelectorActivity.this).setBackgroundResource(ResourceUtils.getDrawableId(getActivity(ImageSelectorActivity.this), getAdapter(ImageSelectorActivity.this).getSelected().size() > 0 ? "wp_friend_album_next_checked" : "wp_friend_album_next"));
                getNextView(ImageSelectorActivity.this).setTextColor(ResourceUtils.getColor(getActivity(ImageSelectorActivity.this), getAdapter(ImageSelectorActivity.this).getSelected().size() > 0 ? "wp_friend_img_next_select_text" : "wp_friend_img_next_unselect_text"));
                getNextView(ImageSelectorActivity.this).setClickable(getAdapter(ImageSelectorActivity.this).getSelected().size() > 0);
                getNextView(ImageSelectorActivity.this).setText(getAdapter(ImageSelectorActivity.this).getSelected().size() <= 0 ? ResourceUtils.getString(getActivity(ImageSelectorActivity.this), "wp_friend_img_album_next") : String.format("%s(%s)", ResourceUtils.getString(getActivity(ImageSelectorActivity.this), "wp_friend_img_album_next"), getAdapter(ImageSelectorActivity.this).getSelected().size()));
            }
        };

        nextView = findViewById(ResourceUtils.getId(activity, "wp_img_selector_next"));
        try{
            // If the font asset fails to load, the exception is swallowed and the view keeps its
            // default typeface.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/HYJinKaiJ.ttf");
            nextView.setTypeface(typeface);
        }catch (Exception e){

        }
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns when the adapter holds no items at all.
                if (getAdapter(ImageSelectorActivity.this).isEmpty()) {
                    return;
                }
                // 裁剪头像
                if (getOptions(ImageSelectorActivity.this).isCrop) {
                    // Cropping uses only the first selected item's show path. The activity stays
                    // open and finishes in onActivityResult once a result arrives.
                    CropImage.a(Uri.fromFile(new File(((MediasInfo) getAdapter(ImageSelectorActivity.this).getSelected().get(0)).getShowPath())))
                            .a(1, 1) // 裁切时的宽高比例
                            .b(2.0F) // 设置最大放大倍数
                            .a(0.0F) // 设置最小放大倍数
                            .a(CropImageView.d.ON)
                            .a(ImageSelectorActivity.this);

                } else {
                    if (listener != null) {
                        listener.onResult(getAdapter(ImageSelectorActivity.this).getSelected());
                    }
                    finish();
                }
            }
        });
        // View.setOnClickListener makes a view clickable, so disabling must come after it; next
        // starts disabled until something is selected.
        nextView.setClickable(false);

    }

    public static MediaOptions getOptions(ImageSelectorActivity imageSelectorActivity) {
        return imageSelectorActivity.options;
    }

    private void toggleFolderPopup() {
        if (folderPopup.isShowing()) {
            folderPopup.dismiss();
        } else {
            Rect bounds = new Rect();
            folderNameView.getGlobalVisibleRect(bounds);//返回bounds
            // The popup fills from the folder label's bottom edge to the screen bottom; with a
            // 1920 px screen and bounds.bottom 200, it is 1720 px tall and shown at y 200.
            folderPopup.setHeight(DensityUtils.getScreenHeight(activity) - bounds.bottom);//设置popView的高度
            folderPopup.showAtLocation(folderNameView, Gravity.NO_GRAVITY, 0, bounds.bottom);
        }
    }

    public static void toggleFolderPopupOf(ImageSelectorActivity imageSelectorActivity) {
        imageSelectorActivity.toggleFolderPopup();
    }

    public static TextView getFolderNameView(ImageSelectorActivity imageSelectorActivity) {
        return imageSelectorActivity.folderNameView;
    }

    private void initFolderPicker() {
        folderPopup = new FolderPopupWindow(activity);
        folderPopup.setOnFolderSelectListener(new FolderPopupWindow.OnFolderSelectListener() {
            @Override
            public void onFolderSelected(MediaFolder folder) {
                // Picking a folder replaces the grid's items with that folder's list and updates
                // the label.
                getAdapter(ImageSelectorActivity.this).setImages(folder.getImages());
                getFolderNameView(ImageSelectorActivity.this).setText(folder.getName());
            }
        });

        folderNameView = findViewById(ResourceUtils.getId(activity, "wp_img_selector_folder_name"));
        try{
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/HYJinKaiJ.ttf");
            folderNameView.setTypeface(typeface);
        }catch (Exception e){

        }
        // Converts 20 dp to pixels for the gap between the label's drawable and its text.
        folderNameView.setCompoundDrawablePadding(DensityUtils.dp2px(activity, 20.0F));//drawable和文字的间隔
        folderNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFolderPopupOf(ImageSelectorActivity.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is set before any init method, since they all pass it to resource and adapter
        // helpers.
        activity = this;
        setContentView(ResourceUtils.getLayoutId(this, "wp_activity_image_selector"));
        // Order matters: options is read before initGrid uses it, selectionListener exists before
        // initGrid registers it, and the popup and label exist before the scan callback touches
        // them.
        readOptions();
        initCloseAndNext();
        initGrid();
        initFolderPicker();
        loadImages();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent or a result other than OK leaves the picker open with its selection. An OK
        // result carrying data is taken as the crop output.
        if (resultCode == RESULT_OK && data != null) {
            // The cropped path is stored on the first selected item, the same one sent to
            // cropping, and the whole selection is then delivered.
            String fileCroppedPath = MediaPathUtils.resolvePath(activity, CropImage.a(data).g());
            ((MediasInfo) adapter.getSelected().get(0)).setCropPath(fileCroppedPath);
            if (listener != null) {
                listener.onResult(adapter.getSelected());
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 点击返回，未选择任何图片
        if (listener != null) {
            // Back reports null, the same as the close button, before the default handling
            // finishes the activity.
            listener.onResult(null);
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Clearing the static references stops a later result from reaching a listener, or the
        // preview reaching a callback, tied to this destroyed screen.
        listener = null;
        VideoPreviewActivity.setCallback((VideoPreviewActivity.SelectionListener) null);
        super.onDestroy();
    }
}
