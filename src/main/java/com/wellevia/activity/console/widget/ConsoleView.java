/*
 * Builds its layout in code: a horizontal row holding the Size button and, once setTabs runs, one
 * button per tab, above a ListView fed by a string adapter. Every entry is kept in a list, and the
 * adapter shows only those whose level matches the current filter, so switching tabs rebuilds the
 * adapter from that list. Clicks on the view and size toggles go to the ConsoleListener when one
 * is set.
 */
package com.wellevia.activity.console.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellevia.activity.console.model.LogEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-screen log console: a row of level tabs, a size button and the log list of the chosen
 * level ("All" shows every entry).
 */
public class ConsoleView extends LinearLayout {
    public interface ConsoleListener {
        void onClick();

        void onSizeChange(boolean isMax);
    }

    private final List<LogEntry> entries = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final LinearLayout tabsRow;
    private ConsoleListener listener;
    private String[] modules = new String[0];
    private String filter = "All";
    private boolean max;

    public ConsoleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xCC000000);
        tabsRow = new LinearLayout(context);
        addView(tabsRow);
        Button size = new Button(context);
        size.setText("Size");
        // Each press flips max and reports the new state, so the first press reports true.
        size.setOnClickListener(v -> {
            max = !max;
            if (listener != null) listener.onSizeChange(max);
        });
        tabsRow.addView(size);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (listener != null) listener.onClick();
        });
    }

    public void setOnConsoleClickListener(ConsoleListener listener) {
        this.listener = listener;
    }

    public void setModules(String[] modules) {
        // A null module list becomes an empty array, so getModules never returns null.
        this.modules = modules == null ? new String[0] : modules;
    }

    public String[] getModules() {
        return modules;
    }

    public void setTabs(String[] tabs) {
        if (tabs == null) return;
        // Buttons are appended after Size and any earlier tabs; clicking one makes its text the
        // filter and rebuilds the list.
        for (final String tab : tabs) {
            Button b = new Button(getContext());
            b.setText(tab);
            b.setTextColor(Color.WHITE);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filter = tab;
                    refresh();
                }
            });
            tabsRow.addView(b);
        }
    }

    public void initData(List<LogEntry> logs) {
        entries.clear();
        if (logs != null) entries.addAll(logs);
        refresh();
    }

    public void addLog(LogEntry entry) {
        entries.add(entry);
        // Adds a single row instead of rebuilding the list; the entry must be non-null, since
        // matches reads its level.
        if (matches(entry)) adapter.add(entry.toString());
    }

    private boolean matches(LogEntry e) {
        // Matching ignores case on both sides: filter "all" shows everything, and tab "error"
        // matches level "ERROR".
        return "All".equalsIgnoreCase(filter) || filter.equalsIgnoreCase(e.getLevel());
    }

    private void refresh() {
        adapter.clear();
        for (LogEntry e : entries) if (matches(e)) adapter.add(e.toString());
    }

    public int getShownCount() {
        // Counts the adapter's rows, which are the entries passing the current filter, not all
        // stored entries.
        return adapter.getCount();
    }
}
