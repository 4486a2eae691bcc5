package com.wellevia.activity.panel.view.panel.emotion;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns "[name]" in a text into emoji images of the loaded packs; unknown names stay text.
 * With keepText false the images are sized for an input line.
 */
public class EmotionParser {
    private static final Pattern TOKEN = Pattern.compile("\\[([^\\[\\]]+)\\]");

    public static CharSequence parse(Context context, CharSequence content, boolean large) {
        if (content == null) return "";
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        Matcher m = TOKEN.matcher(content);
        int size = (int) ((large ? 32 : 20) * context.getResources().getDisplayMetrics().density);
        while (m.find()) {
            File image = EmotionGroupParser.find(m.group(1));
            if (image == null) continue;
            Drawable d = new BitmapDrawable(context.getResources(), image.getAbsolutePath());
            d.setBounds(0, 0, size, size);
            sb.setSpan(new EmotionSpan(d, m.group()), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }
}
