/*
 * Renders a list of OnlineDevice rows, each with an icon picked from the device's os type, the
 * device name and a status line, where row 0 is always the user's own device. Under mode 2 a row
 * can show a button that hands its device to OnDeviceOfflineListener; under any other mode it
 * shows a single-choice checkbox instead. toggleSelection keeps the device flags and
 * selectedPosition in step, and every selection change goes through setSelectedPosition so
 * OnSelectListener is told. markOffline and setDevices change the shown data and then redraw the
 * list.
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
import com.evdavan.sdk.util.DrawableUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ViewMappingUtil;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    protected final Context context;
    protected List<OnlineDevice> devices;

    private OnDeviceOfflineListener offlineListener;
    private OnSelectListener selectListener;

    /**
     * Index of the row whose checkbox is ticked, or -1 for none; every write goes through
     * setSelectedPosition so the select listener hears it.
     */
    private int selectedPosition = -1;
    /**
     * 2, the default, shows the per-row offline button; any other value hides that button and
     * shows the selection checkbox instead.
     */
    protected int mode = 2;

    /**
     * Protected, so instances come from subclasses; the list is kept by reference, so later
     * changes to it show once notifyDataSetChanged runs.
     */
    protected DeviceListAdapter(Context context, List<OnlineDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty or null list; otherwise the position goes straight to the
        // list.
        return getCount() > 0 ? devices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OnlineDevice device = devices.get(position);

        DeviceViewHolder h;
        // New rows are inflated and their views bound into a holder once; recycled rows reuse the
        // holder stored in the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"lib_item_login_device"), parent, false);
            h = new DeviceViewHolder();
            ViewMappingUtil.inject(h, convertView);
            convertView.setTag(h);
        } else {
            h = (DeviceViewHolder) convertView.getTag();
        }

        String backgroundStr;
        // Each known os type value picks its own background resource name; any other value falls
        // back to the other-device drawable.
        switch (device.getOsType()) {
            case 4:
                backgroundStr = "evdavan_manage_login_device_pc";
                break;
            case 2:
                backgroundStr = "evdavan_manage_login_device_android";
                break;
            case 1:
                backgroundStr = "evdavan_manage_login_device_ios";
                break;
            case 18:
                backgroundStr = "evdavan_manage_login_device_harmony";
                break;
            default:
                backgroundStr = "evdavan_manager_login_other_device";
                break;
        }
        h.icon.setBackground(DrawableUtil.getBackgroundDrawable(context, backgroundStr));
        // Row 0 always reads as the user's own device; later rows show the offline text when
        // offline and an empty string otherwise, which also clears text left by a recycled row.
        h.statusText.setText(position > 0 ? (device.isOffline() ? ResourceUtil.getString(context, "lib_device_has_offline") : "") : ResourceUtil.getString(context, "lib_device_your_device"));
        h.descText.setText(device.getDeviceName());
        // because of the status text width is dynamic, so to make the layout adaption, we need
        // to dynamic adjust the width of desc text.
        if (h.layoutListener != null) {
            // A recycled row still carries the listener from the row it showed before; removing it
            // stops listeners piling up on the same view.
            h.descText.removeOnLayoutChangeListener(h.layoutListener);
        }
        final DeviceViewHolder holder = h;
        h.layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int descTextWidth = holder.descText.getWidth();
                int descContainerWidth = holder.descContainer.getWidth();
                int statusTextWidth = holder.statusText.getWidth();
                LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) holder.descText.getLayoutParams();
                // Example: if dip2px gives 24px for 12dp, desc 200px plus status 60px in a 300px
                // container gives 284 < 300, so desc keeps wrap_content; in a 280px container it
                // switches to width 0 and weight 1 and shrinks to leave the status text room.
                if (descTextWidth + statusTextWidth + DisplayUtil.dip2px(context, 12) < descContainerWidth) {
                    // Returning when the params already match means setLayoutParams, which
                    // requests another layout, runs only on a real switch.
                    if (textLayoutParams.width == LinearLayout.LayoutParams.WRAP_CONTENT && textLayoutParams.weight == 0f) {
                        return;
                    }
                    textLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    textLayoutParams.weight = 0f;
                } else {
                    if (textLayoutParams.width == 0 && textLayoutParams.weight == 1f) {
                        return;
                    }
                    textLayoutParams.width = 0;
                    textLayoutParams.weight = 1f;
                }
                holder.descText.setLayoutParams(textLayoutParams);
            }
        };
        h.descText.addOnLayoutChangeListener(h.layoutListener);

        // Each branch resets the controls of the other mode, since a recycled row may have been
        // bound under a different mode.
        if (mode == 2) {
            h.offlineCheckBox.setVisibility(View.GONE);
            h.offlineCheckBox.setOnClickListener(null);
            convertView.setOnClickListener(null);
            bindOfflineButton(h, position, device);
        } else {
            h.divider.setVisibility(View.GONE);
            h.offlineButton.setVisibility(View.GONE);
            bindSelectState(h, convertView, position, device);
        }
        return convertView;
    }

    private void bindOfflineButton(DeviceViewHolder h, final int position, final OnlineDevice device) {
        // Row 0 and devices already offline get no button; the click only reports the device, and
        // marking it offline is left to markOffline.
        if (position > 0 && !device.isOffline()) {
            h.divider.setVisibility(View.VISIBLE);
            h.offlineButton.setVisibility(View.VISIBLE);
            h.offlineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (offlineListener != null) {
                        offlineListener.onDeviceOffline(device);
                    }
                }
            });
        } else {
            h.divider.setVisibility(View.GONE);
            h.offlineButton.setVisibility(View.GONE);
        }
    }

    private void bindSelectState(DeviceViewHolder h, final View convertView, final int position, OnlineDevice device) {
        // Ticked only when this row is the selected position and its device is flagged selected,
        // so both records must agree.
        h.offlineCheckBox.setChecked(position == selectedPosition && device.isSelected());
        if (position > 0 && !device.isOffline()) {
            h.offlineCheckBox.setVisibility(View.VISIBLE);
            h.offlineCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSelection(position);
                }
            });
            // Tapping anywhere on the row toggles the same way as tapping the box.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSelection(position);
                }
            });
        } else {
            h.offlineCheckBox.setVisibility(View.GONE);
            h.offlineCheckBox.setOnClickListener(null);
            // Cleared because a recycled row may still hold the click listener of a selectable
            // row.
            convertView.setOnClickListener(null);
        }
    }

    /**
     * Single choice: with 2 selected, tapping 3 unflags device 2, flags 3 and sets position 3;
     * tapping 3 again sets -1 and unflags it. Out-of-range positions are ignored.
     */
    private void toggleSelection(int position) {
        if (position >= 0 && position < devices.size()) {
            // This is bounded by size so a selectedPosition left from an older list is never
            // used as an index.
            if (selectedPosition != -1 && selectedPosition < devices.size()) {
                devices.get(selectedPosition).setSelected(false);
            }
            OnlineDevice d = devices.get(position);
            if (selectedPosition != position) {
                setSelectedPosition(position);
                d.setSelected(true);
            } else {
                setSelectedPosition(-1);
                d.setSelected(false);
            }
            // Redraws every row so the old box unticks and the new one ticks.
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Matches by device id rather than by reference and stops at the first match; the selection is
     * reset and the listener told -1. An unknown id changes nothing.
     */
    public void markOffline(OnlineDevice device) {
        for (OnlineDevice d : devices) {
            if (d.getDeviceId().equals(device.getDeviceId())) {
                d.setOffline(true);
                setSelectedPosition(-1);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setOnDeviceOfflineListener(OnDeviceOfflineListener listener) {
        this.offlineListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * The selection is reset because the old index would point at an unrelated device in the new
     * list.
     */
    public void setDevices(List<OnlineDevice> devices) {
        this.devices = devices;
        setSelectedPosition(-1);
        notifyDataSetChanged();
    }

    /**
     * The listener is called on every call, even when the value is unchanged or reset to -1.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (selectListener != null) {
            selectListener.onSelect(selectedPosition);
        }
    }

    /**
     * Fields are filled by ViewMappingUtil.inject from the str_ID resource names; layoutListener
     * remembers the current layout listener so the next bind can remove it.
     */
    private static class DeviceViewHolder {
        @ViewMapping(str_ID = "ivLoginDevice")
        private ImageView icon;
        @ViewMapping(str_ID = "tvLoginDeviceStatus")
        private TextView statusText;
        @ViewMapping(str_ID = "tvLoginDeviceDescription")
        private TextView descText;
        @ViewMapping(str_ID = "tvForceDeviceOffline"
        )
        private TextView offlineButton;
        @ViewMapping(str_ID = "loginDeviceDivider"
        )
        private View divider;
        @ViewMapping(str_ID = "llLoginDeviceDesc"
        )
        private ViewGroup descContainer;
        @ViewMapping(str_ID = "cbDeviceOffline"
        )
        private CheckBox offlineCheckBox;

        private View.OnLayoutChangeListener layoutListener;
    }

    public interface OnDeviceOfflineListener {
        void onDeviceOffline(OnlineDevice device);
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }
}
