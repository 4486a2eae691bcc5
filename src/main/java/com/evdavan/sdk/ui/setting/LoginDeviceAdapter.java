/*
 * Backs a list of logged-in devices by binding each OnlineDevice into a recycled row whose icon,
 * status text and name come from that device, with row 0 always labelled as the user's own device.
 * One adapter serves two display modes. In mode 2, other online rows show a force-offline button
 * that hands the device to OnForceOfflineListener; in any other mode they show a checkbox for
 * single selection. Selection state lives in both selectedPosition and each device's selected
 * flag. toggleSelection and markDeviceOffline change it through setSelectedPosition, which
 * notifies OnDeviceSelectListener, and then call notifyDataSetChanged so getView redraws the rows
 * from that state.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ThemeResourceUtil;
import com.evdavan.sdk.util.ViewInjector;

import java.util.List;

public class LoginDeviceAdapter extends BaseAdapter {

    /**
     * The list is held by reference: markDeviceOffline and toggleSelection change its devices in
     * place, and setDevices swaps in a different list.
     */
    protected List<OnlineDevice> devices;
    // 2: 强制下线模式，其他值为勾选模式
    protected int displayMode = 2;
    private OnForceOfflineListener offlineListener;
    private OnDeviceSelectListener selectListener;
    /**
     * Index of the selected row, or -1 for none. A row counts as checked only when this matches
     * and the device's own selected flag is also set.
     */
    private int selectedPosition = -1;
    protected final Context context;

    public LoginDeviceAdapter(Context context, List<OnlineDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so no rows are shown until setDevices supplies data.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return getCount() > 0 ? devices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Matches by deviceId equality rather than by reference, so a separately built OnlineDevice
     * with the same id works, and only the first match is flagged. Resetting the selection to -1
     * also notifies the select listener, since bindSelectAction hides the checkbox of an offline
     * row.
     */
    public void markDeviceOffline(OnlineDevice device) {
        for (int i = 0; i < devices.size(); i++) {
            OnlineDevice existing = devices.get(i);
            if (existing.getDeviceId().equals(device.getDeviceId())) {
                existing.setOffline(true);
                setSelectedPosition(-1);
                notifyDataSetChanged();
                break;
            }
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OnlineDevice device = devices.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_item_login_device"), parent, false);
            holder = new ViewHolder();
            ViewInjector.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String iconKey;
        switch (device.getOsType()) {
            case 2:
                iconKey = "evdavan_manage_login_device_android";
                break;
            case 1:
                iconKey = "evdavan_manage_login_device_ios";
                break;
            case 4:
                iconKey = "evdavan_manage_login_device_pc";
                break;
            case 18:
                iconKey = "evdavan_manage_login_device_harmony";
                break;
            default:
                iconKey = "evdavan_manager_login_other_device";
                break;
        }
        ViewHolder.getIconView(holder).setBackground(ThemeResourceUtil.getDrawable(context, iconKey));
        // Row 0 always shows the your-device label. Later rows show the offline label when the
        // device is offline and an empty string otherwise, so a recycled row does not keep an old
        // label.
        ViewHolder.getStatusText(holder).setText(position > 0 ? (device.isOffline() ?
                ResourceUtil.getString(context, "lib_device_has_offline") : "") :
                ResourceUtil.getString(context, "lib_device_your_device"));
        ViewHolder.getDescText(holder).setText(device.getDeviceName());
        // A recycled row still carries the listener from its previous binding. Removing it first
        // keeps one listener per text view instead of adding another on every rebind.
        if (ViewHolder.getLayoutListener(holder) != null) {
            ViewHolder.getDescText(holder).removeOnLayoutChangeListener(ViewHolder.getLayoutListener(holder));
        }
        final ViewHolder viewHolder = holder;
        // Resizes the name after each layout. When name width plus status width plus a 12dp gap
        // fits in the container, the name wraps its content; otherwise it takes width 0 with
        // weight 1 and fills the space beside the status. Example at density 2: name 200px, status
        // 80px, gap 24px and container 400px give 304 < 400, so WRAP_CONTENT is used.
        // setLayoutParams starts another layout pass, which is why each branch returns when its
        // params are already set.
        ViewHolder.setLayoutListener(holder, new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 1. 获取textView、最大宽度（外层ViewGroup）与兄弟节点的宽度
                int descWidth = ViewHolder.getDescText(viewHolder).getWidth();
                int maxWidth = ViewHolder.getDescContainer(viewHolder).getWidth();
                int statusWidth = ViewHolder.getStatusText(viewHolder).getWidth();
                LinearLayout.LayoutParams descLayoutParams = (LinearLayout.LayoutParams) ViewHolder.getDescText(viewHolder).getLayoutParams();
                // 增加间隔 12dp的宽度
                if (descWidth + statusWidth + DisplayUtil.dpToPx(context, 12) < maxWidth) {
                    // 已经是 WRAP_CONTENT 且 weight 为 0 时直接return，否则会死循环
                    if (!(descLayoutParams.width == LinearLayout.LayoutParams.WRAP_CONTENT &&
                            descLayoutParams.weight == 0)) {
                        descLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        descLayoutParams.weight = 0;
                    } else {
                        return;
                    }
                } else {
                    // 在这里去除掉已经limit过的，且width符合weight的前提下，不需要多次重复置0，并重新赋值。
                    if (!(descLayoutParams.width == 0 && descLayoutParams.weight == 1)) {
                        descLayoutParams.width = 0; // 宽充满
                        descLayoutParams.weight = 1;
                    } else {
                        return;
                    }
                }
                ViewHolder.getDescText(viewHolder).setLayoutParams(descLayoutParams);
            }
        });
        ViewHolder.getDescText(holder).addOnLayoutChangeListener(ViewHolder.getLayoutListener(holder));
        // The checkbox and the row click are cleared because a recycled view may come from a row
        // that was bound in selection mode.
        if (displayMode == 2) {
            ViewHolder.getCheckBox(holder).setVisibility(View.GONE);
            ViewHolder.getCheckBox(holder).setOnClickListener(null);
            convertView.setOnClickListener(null);
            bindOfflineAction(holder, position, device);
        } else {
            // In selection mode the offline button and its divider are hidden for every row,
            // whatever the device state.
            ViewHolder.getDivider(holder).setVisibility(View.GONE);
            ViewHolder.getOfflineButton(holder).setVisibility(View.GONE);
            bindSelectAction(holder, convertView, position, device);
        }
        return convertView;
    }


    /**
     * Only rows after the first whose device is still online get the divider and the force-offline
     * button. The listener field is read at click time, so it can be set after the rows are bound.
     */
    private void bindOfflineAction(ViewHolder holder, int position, final OnlineDevice device) {
        if (position <= 0 || device.isOffline()) {
            ViewHolder.getDivider(holder).setVisibility(View.GONE);
            ViewHolder.getOfflineButton(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
            ViewHolder.getOfflineButton(holder).setVisibility(View.VISIBLE);
            ViewHolder.getOfflineButton(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (offlineListener != null) {
                        offlineListener.onForceOffline(device);
                    }
                }
            });
        }
    }

    /**
     * isChecked needs both the index match and the device's selected flag. Row 0 and offline rows
     * hide the checkbox and drop both click listeners. For every other row, tapping the checkbox
     * or the whole row toggles the same position.
     */
    private void bindSelectAction(ViewHolder holder, final View convertView, final int position, OnlineDevice item) {

        boolean isChecked = position == selectedPosition && item.isSelected();
        ViewHolder.getCheckBox(holder).setChecked(isChecked);
        if (position <= 0 || item.isOffline()) {
            ViewHolder.getCheckBox(holder).setVisibility(View.GONE);
            ViewHolder.getCheckBox(holder).setOnClickListener(null);
            convertView.setOnClickListener(null);
        } else {
            ViewHolder.getCheckBox(holder).setVisibility(View.VISIBLE);
            ViewHolder.getCheckBox(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(position);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(position);
                }
            });
        }
    }

    /**
     * Out-of-range positions are ignored. The previously selected device's flag is cleared first.
     * Tapping a different row then selects it, and tapping the selected row again clears the
     * selection. Example: with row 3 selected, tapping 5 unselects 3 and selects 5; tapping 3 sets
     * selectedPosition to -1.
     */
    private void toggleSelection(int position) {
        if (position < 0 || position >= devices.size()) {
            return;
        }
        OnlineDevice lastSelected = null;
        // The bound check covers a selectedPosition left over from a longer list that setDevices
        // has since replaced.
        if (selectedPosition != -1 && selectedPosition < devices.size()) {
            lastSelected = devices.get(selectedPosition);
            lastSelected.setSelected(false);
        }
        OnlineDevice selected = devices.get(position);
        if (selectedPosition != position) {
            setSelectedPosition(position);
            selected.setSelected(true);
        } else {
            setSelectedPosition(-1);
            selected.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Any value other than 2 means checkbox mode. The redraw rebinds the visible rows in the new
     * mode.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    public void setOfflineListener(OnForceOfflineListener offlineListener) {
        this.offlineListener = offlineListener;
    }

    public void setSelectListener(OnDeviceSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setDevices(List<OnlineDevice> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    /**
     * The select listener fires on every call, even when the value does not change.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (selectListener != null) {
            selectListener.onDeviceSelected(selectedPosition);
        }
    }

    /**
     * Holds one row's views, filled by ViewInjector from the string id in each ViewMapping. It
     * also keeps the layout listener last attached to the name text, so getView can detach it on
     * rebind.
     */
    public static class ViewHolder {
        @ViewMapping(str_ID = "ivLoginDevice")
        private ImageView iconView;

        @ViewMapping(str_ID = "tvLoginDeviceStatus")
        private TextView statusText;

        @ViewMapping(str_ID = "tvLoginDeviceDescription")
        private TextView descText;

        @ViewMapping(str_ID = "llLoginDeviceDesc")
        private ViewGroup descContainer;

        @ViewMapping(str_ID = "loginDeviceDivider")
        private View divider;

        @ViewMapping(str_ID = "tvForceDeviceOffline")
        private TextView offlineButton;

        @ViewMapping(str_ID = "cbDeviceOffline")
        private CheckBox checkBox;

        private View.OnLayoutChangeListener layoutListener;

        private ViewHolder() {
        }

        public static View.OnLayoutChangeListener setLayoutListener(ViewHolder holder, View.OnLayoutChangeListener layoutListener) {
            return holder.layoutListener = layoutListener;
        }

        public static ImageView getIconView(ViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getStatusText(ViewHolder holder) {
            return holder.statusText;
        }

        public static TextView getDescText(ViewHolder holder) {
            return holder.descText;
        }

        public static View.OnLayoutChangeListener getLayoutListener(ViewHolder holder) {
            return holder.layoutListener;
        }

        public static ViewGroup getDescContainer(ViewHolder holder) {
            return holder.descContainer;
        }

        public static View getDivider(ViewHolder holder) {
            return holder.divider;
        }

        public static TextView getOfflineButton(ViewHolder holder) {
            return holder.offlineButton;
        }

        public static CheckBox getCheckBox(ViewHolder holder) {
            return holder.checkBox;
        }
    }

    public interface OnForceOfflineListener {
        void onForceOffline(OnlineDevice device);
    }

    public interface OnDeviceSelectListener {
        void onDeviceSelected(int position);
    }
}
