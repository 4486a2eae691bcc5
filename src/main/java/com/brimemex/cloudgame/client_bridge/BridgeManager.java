/*
 * Static entry points that forward each call to GameSdkManager, mostly through its singleton;
 * initOneSDK uses a static GameSdkManager method instead, and resetActivity skips GameSdkManager
 * and calls OneSDKManagerAPI. No method keeps state of its own.
 */
package com.brimemex.cloudgame.client_bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.brimemex.cloudgame.client_bridge.core.GameSdkManager;
import com.brimemex.cloudgame.common.Keep;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.wellevia.activity.ActivitySDK;

/**
 * 通过此类将方法调用转发到 GameSdkManager 中。
 *
 * @see com.brimemex.cloudgame.client_bridge.core.GameSdkManager
 */
@Keep
public class BridgeManager {
  /**
   * 初始化会话
   *
   * @param activity 传入一个 Activity 实例
   */
  public static void initDateBridge(Activity activity, int userId, String token) {
    // The user id and token go straight to initSession along with the activity.
    GameSdkManager.getInstance().initSession(activity, userId, token);
  }

  public static void setSender(Sender sender) {
    // Registers the byte-data Sender on the singleton.
    GameSdkManager.getInstance().forwardSender(sender);
  }
  public static void onCreate(Bundle savedInstanceState) {
    // Each lifecycle method from here through onAttachedToWindow forwards unchanged to the
    // singleton method of the same name.
    GameSdkManager.getInstance().onCreate(savedInstanceState);
  }

  public static void onRestart() {
    GameSdkManager.getInstance().onRestart();
  }

  public static void onStart() {
    GameSdkManager.getInstance().onStart();
  }

  public static void onResume() {
    GameSdkManager.getInstance().onResume();
  }

  public static void onPause() {
    GameSdkManager.getInstance().onPause();
  }

  public static void onStop() {
    GameSdkManager.getInstance().onStop();
  }

  public static void onDestroy() {
    GameSdkManager.getInstance().onDestroy();
  }

  public static void onAttachedToWindow() {
    GameSdkManager.getInstance().onAttachedToWindow();
  }

  public static void notifyRemoteData(String text) {
    // The name differs from its target: the text goes to sendWebMessage.
    GameSdkManager.getInstance().sendWebMessage(text);
  }

  public static void login() {
    GameSdkManager.getInstance().login();
  }

  public static void logout() {
    GameSdkManager.getInstance().logout();
  }

  public static boolean isLogin() {
    return GameSdkManager.getInstance().isLoggedIn();
  }

  public static void initOneSDK(Activity activity, int userId, String token, OnInitListener listener) {
    // OnInitListener here is the package-level interface with succeed and fail callbacks, not the
    // nested one in CloudGameLocalTestMode.
    GameSdkManager.initOneSdk(activity, userId, token, listener);
  }

  public static void initActivitySDK(Activity activity, int userId, String token, boolean b) {
    // The flag b is passed through unchanged.
    GameSdkManager.getInstance().initActivitySdk(activity, userId, token, b);
  }

  public static void getActivityMaterialActIdExist(ActivitySDK.OnGetArticleMaterialStatusListListener listener) {
    // Forwards to checkActivityMaterialExist despite the different name.
    GameSdkManager.getInstance().checkActivityMaterialExist(listener);
  }

  public static void showActivityListWithExtend(Activity activity, ActivitySDK.OnShowActivityListByTypeListener listener) {
    GameSdkManager.getInstance().showActivityList(activity, listener);
  }

  public static void queryActCode(Context context, QueryListener listener) {
    GameSdkManager.getInstance().queryActCode(context, listener);
  }


  public static void resetActivity(Activity context) {
    // Re-runs OneSDKManagerAPI initialisation with the given activity, without touching the
    // singleton.
    OneSDKManagerAPI.INSTANCE.initOneSDKAPI(context);
  }


  public static String getDeviceId() {
    // The value comes from the singleton's getAppUuid.
    return GameSdkManager.getInstance().getAppUuid();
  }
}
