/*
 * Pager with one ListView per tab. Every list shares one LogListAdapter, so switching pages
 * re-filters the same data instead of keeping separate lists. setCurrentPage maps the tab label to
 * a level filter on module "sdk", and addLog, setLogs and clearLogs go straight to the shared
 * adapter.
 */
package com.wellevia.activity.console.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellevia.activity.console.model.LogEntry;
import com.wellevia.activity.console.widget.viewpager.PagerAdapterBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志Pager
 */
public class LogPagerAdapter extends PagerAdapterBase {
    private String[] tabs;
    private List views;
    private int currentPosition = 0;

    private LogListAdapter logAdapter;

    /**
     * Fixed to "sdk", the module ConsolePopup.log assigns.
     */
    private String module = "sdk";

    public LogPagerAdapter(Context context, String[] tabs) {
        this.tabs = tabs;
        views = new ArrayList();

        logAdapter = new LogListAdapter(context, new ArrayList<LogEntry>());
        // Each page's ListView is bound to the same adapter, so a filter change shows on every
        // page.
        for (String tab : tabs) {
            ListView listView = new ListView(context);
            listView.setAdapter(logAdapter);
            views.add(listView);
        }
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListView view = (ListView) views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void addLog(LogEntry logEntry) {
        logAdapter.addLog(logEntry);
    }

    public void setLogs(List logs) {
        logAdapter.setLogs(logs);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's object is its ListView itself.
        return view == object;
    }

    public void setCurrentPage(int position) {
        currentPosition = position;
        applyFilter();
    }

    private void applyFilter() {
        // Example: position 4 of {"All","Info","Debug","Warn","Error"} gives "Error" and the
        // filter ("sdk", "error"). Position 0 gives "", which keeps every level. A position
        // outside tabs throws ArrayIndexOutOfBoundsException.
        String tag = tabs[currentPosition];
        if ("Error".equals(tag)) {
            logAdapter.setFilter(module, "error");
        } else if ("Warn".equals(tag)) {
            logAdapter.setFilter(module, "warning");
        } else if ("Debug".equals(tag)) {
            logAdapter.setFilter(module, "debug");
        } else if ("Info".equals(tag)) {
            logAdapter.setFilter(module, "info");
        } else {
            logAdapter.setFilter(module, "");
        }
    }

    public void clearLogs() {
        logAdapter.clearLogs();
    }
}
