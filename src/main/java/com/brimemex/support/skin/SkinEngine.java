/*
 * Entry point for skin switching. init stores the application context, registers a default loader
 * under key -1 and an asset loader under key 0, then initializes SkinInitializer. changeSkinAsync
 * and preloadSkin look up a loader by its integer key and run it on the shared Threads.EXECUTOR. A
 * failed or empty load resets SkinManager to the app's own resources. init must run first: before
 * it the loader map is empty, so every request returns silently.
 */
package com.brimemex.support.skin;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.brimemex.support.skin.core.SkinInitializer;
import com.brimemex.support.skin.loader.AssetSkinLoader;
import com.brimemex.support.skin.loader.DefaultSkinLoader;
import com.brimemex.support.skin.loader.SkinLoader;
import com.brimemex.support.skin.util.SkinDebug;

public class SkinEngine {
  /**
   * 加载结果回调
   */
  public interface Callback {

    void onSuccess();

    void onError(String reason);
  }

  /**
   * Loaders keyed by loader type; only registerLoaders fills it, so lookups return null before
   * init.
   */
  public final SparseArray<SkinLoader> mLoaders = new SparseArray<>();
  public Context mContext;
  public volatile static SkinEngine sInstance;

  public SkinEngine() {
  }

  public static SkinEngine getInstance() {
    if (sInstance == null) {
      synchronized (SkinEngine.class) {
        if (sInstance == null) {
          sInstance = new SkinEngine();
        }
      }
    }
    return sInstance;
  }

  /**
   * 初始化SkinEngine
   */
  public void init(Context context) {
    // The application context is kept instead of the caller's, so this singleton does not hold on
    // to an Activity.
    mContext = context.getApplicationContext();
    registerLoaders();
    SkinInitializer.getInstance().init(context);
  }

  /**
   * @param skinName 皮肤名字
   * @param loaderType 加载方式
   */
  public void changeSkin(String skinName, int loaderType) {
    changeSkinAsync(skinName, null, loaderType);
  }

  /**
   * @param skinName 皮肤名字
   * @param callback 换肤结果回调
   * @param loaderType 加载方式
   */
  public void changeSkinAsync(final String skinName, final Callback callback,final int loaderType) {

    // An unregistered type, e.g. 5, yields null, and the call then does nothing and invokes no
    // callback.
    final SkinLoader loader = mLoaders.get(loaderType);
    if (loader == null) {
      return;
    }
    Threads.EXECUTOR.execute(new Runnable() {
      @Override
      public void run() {
        try {
          // The callbacks below run on the executor's worker thread, not on the main thread.
          String path = loader.loadSkin(mContext, skinName);
          // A null or empty path means no skin was produced; SkinManager falls back to app
          // resources but records this loader.
          if (TextUtils.isEmpty(path)) {
            SkinManager.getInstance().reset(loader);
            if (callback != null) {
              callback.onError("皮肤资源获取失败");
            }
          } else {
            if (callback != null) {
              callback.onSuccess();
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          // On an exception the loader registered under -1 is installed instead of the one that
          // failed.
          SkinManager.getInstance().restoreDefault();
          if (callback != null) {
            callback.onError("皮肤资源获取失败");
          }
        }
      }
    });
  }

  /**
   * 设置debug模式
   *
   * @param openDebug 是否开启debug
   */
  public void setDebug(boolean openDebug) {
    SkinDebug.setDebug(openDebug);
  }

  public SparseArray<SkinLoader> getLoaders() {
    return mLoaders;
  }

  /**
   * 预加载
   * @param skinName 皮肤名字
   * @param loaderType 加载方式
   */
  public void preloadSkin(final String skinName, final int loaderType) {
    final SkinLoader loader = mLoaders.get(loaderType);
    if (loader == null) {
      return;
    }
    Threads.EXECUTOR.execute(new Runnable() {
      @Override
      public void run() {
        try {
          loader.preload(mContext, skinName);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  public Context getAppContext() {
    return mContext;
  }

  /**
   * 恢复默认皮肤
   */
  public void restoreDefaultSkin() {
    // An empty name with the -1 default loader; this runs asynchronously like any other change.
    changeSkin("", -1);
  }

  /**
   * 注册换肤方式的加载器
   */
  public final void registerLoaders() {
    mLoaders.put(-1, new DefaultSkinLoader());
    mLoaders.put(0, new AssetSkinLoader());
  }
}
