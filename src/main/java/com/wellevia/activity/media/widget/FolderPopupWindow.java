/*
 * Shows a popup as wide as the screen that lists media folders and reports the folder the user
 * taps. The constructor inflates the layout and sets the width. It also adds two click handlers:
 * one on the list and one on the root view. setFolders puts a new adapter over the list it is
 * given. Tapping a row marks it selected in the adapter, passes that row's folder to the listener,
 * then dismisses the popup. Tapping the root view only dismisses. Both setFolders and
 * setOnFolderSelectListener must run before a row is tapped, because the row handler uses both.
 */
package com.wellevia.activity.media.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wellevia.activity.media.adapter.FolderAdapter;
import com.wellevia.activity.media.bean.MediaFolder;
import com.wellevia.activity.utils.DensityUtils;
import com.wellevia.activity.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示相册文件夹弹出窗
 *
 */

public class FolderPopupWindow extends PopupWindow {
  private final Context context;
  private ListView listView;
  private OnFolderSelectListener listener;
  /**
   * Starts empty and is replaced by setFolders. The row handler indexes into this same list, so
   * its positions match the adapter's rows.
   */
  private List<MediaFolder> folders = new ArrayList<>();
  private FolderAdapter adapter;

  public FolderPopupWindow(Context context) {
    super(context);
    this.context = context;
    initView();
  }


  /**
   * 初始化显示视图
   */
  private void initView() {
    View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "wp_folder_popup_layout"), null);
    setContentView(view);
    listView = view.findViewById(ResourceUtils.getId(context, "wp_folder_popup_list"));
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        adapter.setSelectedIndex(position);
        listener.onFolderSelected(folders.get(position));
        dismiss();
      }
    });
    view.findViewById(ResourceUtils.getId(context, "wp_folder_popup_root")).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
    // Leaves the popup with no background of its own, so only the inflated layout is drawn.
    setBackgroundDrawable(null);
    //设置宽度
    setWidth(DensityUtils.getScreenWidth(context));
  }

  /**
   * 设置选择事件
   */
  public void setOnFolderSelectListener(OnFolderSelectListener listener) {
    this.listener = listener;
  }

  public void setFolders(List<MediaFolder> folders) {
    this.folders = folders;
    adapter = new FolderAdapter(context, this.folders);
    listView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }


  public interface OnFolderSelectListener {
    void onFolderSelected(MediaFolder folder);
  }

}
