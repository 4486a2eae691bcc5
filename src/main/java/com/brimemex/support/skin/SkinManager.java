/*
 * Holds the active skin state as a process-wide singleton: the skin Resources, its package name,
 * skin name, loader, and a flag telling whether app resources are in use. setSkin installs a skin
 * package, and reset returns to the application's own Resources. The static getColor,
 * getColorStateList and getDrawable helpers translate an app resource ID into the skin package by
 * entry and type name, and fall back to the app's value when the skin lacks that entry. reset
 * reads the app context from SkinEngine, so SkinEngine.init must run before it.
 */
package com.brimemex.support.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.AnyRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.brimemex.support.skin.loader.SkinLoader;

/**
 * 皮肤管理器，管理当前皮肤包资源对象Resources，换肤操作中只需要修改Resources即可
 *
 */
public class SkinManager {
    public String mPackageName = "";
    public String mSkinName = "";//对应存放皮肤的名称
    public Resources mResources;//保存的皮肤
    public Typeface mTypeface;
    /**
     * True until setSkin succeeds; while true every lookup skips mResources, which stays null
     * until the first reset or setSkin.
     */
    public boolean mUseDefault = true;
    public SkinLoader mLoader;
    public volatile static SkinManager sInstance;

    public SkinManager() {
    }

    public static SkinManager getInstance() {
        if (sInstance == null) {
            synchronized (SkinManager.class){
                if(sInstance == null){
                    sInstance = new SkinManager();
                }
            }
        }
        return sInstance;
    }

    public static Resources getResources() {
        return getInstance().mResources;
    }

    public static Typeface getTypeface() {
        return getInstance().mTypeface;
    }

    /**
     * 获取皮肤包中的资源标识
     * 如果资源空壳中resoucesId存在相同内容，则mResources.getIdentifier(s, s1, s2)会取到第一个值
     *
     * @param context           原上下文
     * @param originResouceId   原资源ID
     */
    public int getResourceId(Context context, @AnyRes int originResouceId) {
        String s = null;
        try {
            if (TextUtils.isEmpty(s)) {
                s = context.getResources().getResourceEntryName(originResouceId);
            }
            String s1 = context.getResources().getResourceTypeName(originResouceId);
            String s2 = mPackageName;
            // The mapping is by name, not by ID: an app color entry title of type color becomes
            // getIdentifier("title", "color", mPackageName), and 0 means the skin package has no
            // such entry.
            int destResouceId = mResources.getIdentifier(s, s1, s2);
            return destResouceId;
        } catch (Exception e) {
            // Any failure, such as an ID the app's Resources cannot name, is reported as 0 so that
            // callers fall back to app resources.
            return 0;
        }
    }

    public static int getColor(Context context, @ColorRes int originResouceId) {
        return getInstance().getColorInternal(context, originResouceId);
    }

    public static ColorStateList getColorStateList(Context context, @ColorRes int originResouceId) {
        return getInstance().getColorStateListInternal(context, originResouceId);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int originResouceId) {
        return getInstance().getDrawableInternal(context, originResouceId);
    }

    /**
     * 换肤设置皮肤
     */
    public void setSkin(Resources resources, String packageName, String skinName, SkinLoader loader){
        // Incomplete input never leaves a half-set skin; instead it resets to app resources with
        // the given loader.
        if(resources == null || TextUtils.isEmpty(packageName)||TextUtils.isEmpty(skinName)){
            reset(loader);
            return;
        }
        this.mResources = resources;
        this.mPackageName = packageName;
        this.mSkinName = skinName;
        this.mLoader = loader;
        this.mUseDefault = false;

    }

    public void setTypeface(Typeface typeface) {
        this.mTypeface = typeface;
    }

    public void reset(SkinLoader loader) {
        //设置默认资源
        this.mResources = SkinEngine.getInstance().getAppContext().getResources();
        this.mPackageName = "";
        this.mSkinName = "";
        this.mLoader = loader;
        this.mUseDefault = true;
    }

    public void restoreDefault() {
        // Key -1 is the default loader registered by SkinEngine.registerLoaders.
        reset(SkinEngine.getInstance().getLoaders().get(-1));
    }

    public final int getColorInternal(Context context, @ColorRes int resourceId){
        int originColor = 0;
        if(!mUseDefault){
            originColor = getResourceId(context, resourceId);
            // Zero means the skin has no match, so the app's own color below is returned.
            if(originColor != 0){
                return mResources.getColor(originColor);
            }
        }
        // The theme-aware overload exists from API 23 (M); older versions use the one-argument
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColor(resourceId, context.getTheme());
        } else {
            return context.getResources().getColor(resourceId);
        }
    }

    public final ColorStateList getColorStateListInternal(Context context, @ColorRes int resourceId) {
        int originColor = 0;
        if (!mUseDefault) {
            originColor = getResourceId(context, resourceId);
            if (originColor != 0)
                return mResources.getColorStateList(originColor);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return context.getResources().getColorStateList(resourceId, context.getTheme());
        else
            return context.getResources().getColorStateList(resourceId);
    }

    public final Drawable getDrawableInternal(Context context, @DrawableRes int drawableId) {
        int originDrawable = 0;
        if (!mUseDefault) {
            originDrawable = getResourceId(context, drawableId);
            if (originDrawable != 0) {
                return mResources.getDrawable(originDrawable);
            }
        }
        return context.getResources().getDrawable(drawableId, context.getTheme());
    }
}
