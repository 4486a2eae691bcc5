/*
 * Loads one font from the app's assets and makes it the typeface of text views created in
 * BaseActivity screens. initCustomFont stores the font in a static field and, only if loading
 * succeeds, registers lifecycle callbacks that call applyFontToActivity for each newly created
 * activity. installLayoutFactory uses reflection to put a FontInflaterFactory into the activity's
 * LayoutInflater. From then on, each view that factory creates goes through AppCompat and then
 * gets the custom typeface while keeping its existing style. initCustomFont must run before
 * activities are created, because only activities created after the callbacks are registered get
 * the factory.
 */
package com.brimemex.cloudgame.client_core.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.brimemex.cloudgame.common.base.BaseActivity;
import com.brimemex.cloudgame.common.util.Logger2;

import java.io.File;
import java.lang.reflect.Field;

/**
 * 自定义字体加载工具类。当前支持将一套新的字体作为全局默认字体。
 */
public class CustomFontHelper {

    /**
     * Stays null until initCustomFont loads the asset.
     */
    public static Typeface customTypeface;

    public static void initCustomFont(Application application) {
        try {
            // Reads "fonts/wm_custom_font.ttf" from the assets folder.
            customTypeface = Typeface.createFromAsset(
                    application.getAssets(),
                    "fonts" + File.separator + "wm_custom_font.ttf"
            );
            Log.e("OneCGClient", "loadFont success");
        } catch (Exception e) {  // 预防因找不到资源而crash
            Log.e("OneCGClient", "applyCustomFont: ", e);
            // Returning here skips the callback registration, so a missing font leaves every
            // activity with its default fonts.
            return;
        }

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // This is dispatched from inside the activity's own onCreate. Layouts inflated
                // after super.onCreate, such as those from setContentView, therefore go through
                // the factory.
                applyFontToActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void applyFontToActivity(Activity activity) {
        installLayoutFactory(activity);
    }

    /**
     * Overwrites any Factory2 the inflater already has, including one AppCompat may have
     * installed. For that reason FontInflaterFactory calls AppCompat itself. If the field cannot
     * be read or written, the exception is printed and the activity keeps its previous factory.
     */
    public static void installLayoutFactory(Activity activity) {
        if (!(activity instanceof BaseActivity)) {
            // 仅对BaseActivity生效
            return;
        }
        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            Field mFactory2Field = LayoutInflater.class.getDeclaredField("mFactory2");
            mFactory2Field.setAccessible(true);
            Object factory = mFactory2Field.get(inflater);
            // Checking for an existing FontInflaterFactory keeps repeated calls from replacing it
            // again.
            if (factory instanceof FontInflaterFactory) {
                // 已安装过FontInflaterFactory，无需重复设置
                return;
            }
            // The field is written directly because LayoutInflater.setFactory2 throws
            // IllegalStateException when a factory is already set.
            mFactory2Field.set(inflater, new FontInflaterFactory(inflater, customTypeface, activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A LayoutInflater factory that creates views the way AppCompat would, then applies the stored
     * typeface to any TextView among the results.
     */
    public static class FontInflaterFactory implements LayoutInflater.Factory2 {

        public final LayoutInflater inflater;
        public final Typeface typeface;
        public final Activity activity;

        public FontInflaterFactory(LayoutInflater inflater, Typeface typeface, Activity activity) {
            this.inflater = inflater;
            this.typeface = typeface;
            this.activity = activity;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return createViewWithFont(null, name, context, attrs);
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            return createViewWithFont(parent, name, context, attrs);
        }

        public final View createViewWithFont(View parent, String name, Context context, AttributeSet attrs) {
            View view = null;
            try {
                // A new AppCompatDelegate is made on every call so that AppCompat's view
                // substitutions still apply. Any error is swallowed, which leaves view null.
                view = AppCompatDelegate.create(activity, null).createView(parent, name, context, attrs); // 使用官方默认实现
            } catch (Throwable e) {
            }
            try {
                // 创建失败且为自定义view时，尝试通过inflater创建
                if (view == null && name.contains(".")) {
                    // The prefix is null because the name is already fully qualified.
                    view = inflater.createView(name, null, attrs);
                }
            } catch (Throwable e) {
            }
            if (view instanceof TextView) {
                Logger2.logDebug("OneCGClient","applyFont: " + view );
                applyFont((TextView) view);
            }
            // Handles null and non-text views safely. For a ViewGroup it visits whatever children
            // already exist at creation time.
            applyFontRecursively(view);// 递归处理父布局的 children
            return view;
        }

        /**
         * Walks depth-first. Subclasses of TextView such as Button and EditText are matched by the
         * first branch, and they are never ViewGroups, so the two branches cannot overlap.
         */
        public final void applyFontRecursively(View view) {
            if (view == null) {
                return;
            }
            if (view instanceof TextView) {
                applyFont((TextView) view);
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    applyFontRecursively(viewGroup.getChildAt(i)); // 递归处理每个子View
                }
            }
        }

        public final void applyFont(TextView textView) {
            Typeface present = textView.getTypeface();
            // 保留原有的BOLD等字体样式
            int style = (present == null ? Typeface.NORMAL : present.getStyle());
            textView.setTypeface(typeface, style);
        }
    }

}
