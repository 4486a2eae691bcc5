/*
 * List adapter that holds every entry plus a filtered subset, which is what the rows show.
 * setFilter stores a module value (filterTag) and a level value (filterModule) and rebuilds the
 * subset; addLog tests only the new entry. The names are swapped in meaning: filterTag is compared
 * with the entry's module and filterModule with its level. An empty level keeps every level of
 * that module. The current level filter also decides each row's text format and colour.
 */
package com.wellevia.activity.console.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellevia.activity.console.model.LogEntry;
import com.wellevia.activity.console.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * log列表适配器
 */
class LogListAdapter extends BaseAdapter {

    /**
     * The list passed in is kept as is, so clearLogs and addLog change the caller's list too.
     */
    private List allLogs;
    private List filteredLogs;
    private Context context;

    public LogListAdapter(Context context, List<LogEntry> logs) {
        this.context = context;
        this.allLogs = logs;
        this.filteredLogs = new ArrayList<LogEntry>();
    }

    public void clearLogs() {
        allLogs.clear();
        filteredLogs.clear();
        notifyDataSetChanged();
    }

    public void addLog(LogEntry logEntry) {
        allLogs.add(logEntry);
        // Appends the entry to filteredLogs only if it passes the current filter.
        matchesFilter(logEntry);
        notifyDataSetChanged();
    }

    public void setFilter(String tag, String module) {
        this.filterTag = tag;
        this.filterModule = module;

        filteredLogs.clear();
        // Unchecked cast, because the fields are raw List types.
        for (LogEntry logEntry : (List<LogEntry>) allLogs) {
            matchesFilter(logEntry);
        }
        notifyDataSetChanged();
    }

    public void setLogs(List logs) {
        this.allLogs = logs;
        // Rebuilds the filtered list from the given entries using the current filter.
        filteredLogs.clear();
        for (LogEntry logEntry : (List<LogEntry>) logs) {
            matchesFilter(logEntry);
        }
        notifyDataSetChanged();
    }

    /**
     * Example: with filter ("sdk", "error"), an entry from module "sdk" at level "error" is kept
     * and one at level "info" is skipped. With filterTag still null, equals is false, so nothing
     * is kept.
     */
    private void matchesFilter(LogEntry logEntry) {
        if (!logEntry.getModule().equals(filterTag)) {
            return;
        }
        if (!TextUtils.isEmpty(filterModule)) {
            if (!logEntry.getLevel().equals(filterModule)) {
                return;
            }
        }

        filteredLogs.add(logEntry);
    }

    /**
     * Both are null until the first setFilter, so until then the filtered list stays empty.
     */
    private String filterTag;
    private String filterModule;

    @Override
    public int getCount() {
        return filteredLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row inflates the platform list-item layout and stores its text1 view in a holder;
        // a reused row takes its holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(android.R.layout.activity_list_item, null, false);
            viewHolder.textView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With no level filter, the row reads "level:message", for example "info:started"; with a
        // filter, only the message is shown.
        if (TextUtils.isEmpty(filterModule)) {
            viewHolder.textView.setText(
                    ((LogEntry) filteredLogs.get(position)).getLevel() + ":"
                            + ((LogEntry) filteredLogs.get(position)).getMessage());
        } else {
            if (!filterModule.equals(((LogEntry) filteredLogs.get(position)).getLevel())) {
                viewHolder.textView.setText("");
            } else {
                viewHolder.textView.setText(((LogEntry) filteredLogs.get(position)).getMessage());
            }
        }

        // The colour follows the current filter, not the entry's own level, so on the "All" page
        // every row uses the "all" colour.
        if ("error".equals(filterModule)) {
            viewHolder.textView.setTextColor(DisplayUtils.getInstance().getColor(context, "log_console_level_error"));
        } else if ("warning".equals(filterModule)) {
            viewHolder.textView.setTextColor(
                    DisplayUtils.getInstance().getColor(this.context, "log_console_level_warn"));
        } else if ("debug".equals(filterModule)) {
            viewHolder.textView.setTextColor(
                    DisplayUtils.getInstance().getColor(this.context, "log_console_level_debug"));
        } else if ("info".equals(filterModule)) {
            viewHolder.textView.setTextColor(
                    DisplayUtils.getInstance().getColor(this.context, "log_console_level_info"));
        } else {
            viewHolder.textView.setTextColor(
                    DisplayUtils.getInstance().getColor(this.context, "log_console_level_all"));
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView textView;
    }
}
