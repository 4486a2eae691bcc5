/*
 * Shows one emoji pack as a scrolling grid of seven image cells per row, built from the files that
 * EmotionGroupParser returns for a pack key. Tapping a cell turns the image's file name into a
 * "[name]" token. EmotionParser then renders that token as a small image span, which is inserted
 * at the input's cursor.
 */
package com.wellevia.activity.panel.view.panel.emotion;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.wellevia.activity.panel.view.panel.view.Indicator;

import java.io.File;
import java.util.List;

/**
 * The emoji grid of one pack (7 columns, scrolling). A tap inserts "[name]" as an emoji image at
 * the input's cursor.
 */
public class EmotionPagerView extends ScrollView {
    /**
     * Pack key of the last grid built. It is null until buildEmotionViews runs.
     */
    private String key;

    public EmotionPagerView(Context context) {
        super(context);
    }

    public EmotionPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getKey() {
        return key;
    }

    /**
     * Replaces any earlier grid, so the method can be called again for another pack. Each element
     * of the emotions list is cast to File, so the list must hold only image files.
     */
    public void buildEmotionViews(String key, Indicator indicator, final EditText editText, List emotions, int pageWidth, int pageHeight) {
        this.key = key;
        removeAllViews();
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(7);
        // The cell side is the page width split into seven columns, with the screen width used
        // when no width is given. For example, 1080 px gives cells of 154 px with 19 px padding on
        // each side. The minimum of 1 keeps the size positive on very narrow widths.
        int cell = Math.max(1, (pageWidth > 0 ? pageWidth : getResources().getDisplayMetrics().widthPixels) / 7);
        if (emotions != null) {
            for (Object o : emotions) {
                final File image = (File) o;
                ImageView v = new ImageView(getContext());
                v.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath()));
                v.setPadding(cell / 8, cell / 8, cell / 8, cell / 8);
                v.setOnClickListener(view -> insert(editText, image));
                grid.addView(v, new ViewGroup.LayoutParams(cell, cell));
            }
        }
        addView(grid);
        // A single page, so the indicator text is cleared and hidden.
        if (indicator != null) indicator.setCount(1, 0);
    }

    private static void insert(EditText editText, File image) {
        if (editText == null) return;
        String n = image.getName();
        int dot = n.lastIndexOf('.');
        // The token is the file name without its last extension. "smile.png" becomes "[smile]",
        // and a name with no dot is used whole.
        String token = "[" + (dot > 0 ? n.substring(0, dot) : n) + "]";
        // getSelectionStart is -1 when the input has no selection, so it is clamped to 0 and the
        // emoji then goes at the start. Any selected text is kept, and the emoji goes before it.
        int start = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(start, EmotionParser.parse(editText.getContext(), token, false));
    }
}
