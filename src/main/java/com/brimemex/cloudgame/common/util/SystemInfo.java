/*
 * Static helpers that read screen, package, asset, Bluetooth and storage information and open
 * URLs. Version name and code are cached in static fields once read. Many helpers catch their
 * exceptions, print them and return an empty or zero value, but the storage size helpers let
 * StatFs errors through.
 */
package com.brimemex.cloudgame.common.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;

import com.wellevia.framework.base.device.DeviceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class SystemInfo {
   public static Pair<Integer, Integer> getScreenSize(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Values come from the current display metrics, so they follow the present orientation.
    return new Pair<>(metrics.widthPixels, metrics.heightPixels);
  }

  /**
   * An empty string means not yet read; a null versionName is stored as empty, so it is queried
   * again next time.
   */
  public static String cachedVersionName = "";
  public static int cachedVersionCode = 1;

  public static String getVersionName(Context context) {
    if (TextUtils.isEmpty(cachedVersionName)) {
      PackageManager pm = context.getPackageManager();
      try {
        PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        cachedVersionName = packageInfo.versionName;
        if (null == cachedVersionName) {
          cachedVersionName = "";
        }
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return cachedVersionName;
  }

  public static int getVersionCode(Context context) {
    // 1 doubles as the not-loaded marker, so an app whose real version code is 1 re-reads the
    // package info on every call.
    if (cachedVersionCode == 1) {
      PackageManager pm = context.getPackageManager();
      try {
        PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        cachedVersionCode = packageInfo.versionCode;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return cachedVersionCode;
  }

  public static String getAppName(Activity activity) {
    ActivityInfo info = null;
    try {
      info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
      // Returns the activity's label, which the package manager resolves to the app label when the
      // activity sets none.
      CharSequence label = info.loadLabel(activity.getPackageManager());
      return label.toString();
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return "";
  }

  public static String readAssetText(Context context, String path) {
    StringBuilder builder = new StringBuilder();
    try {
      AssetManager manager = context.getAssets();
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(manager.open(path)))) {
        String line = null;
        // readLine strips line breaks, so a two-line asset "a" and "b" comes back as "ab"; on an
        // error midway the text read so far is returned.
        while ((line = reader.readLine()) != null) {
          builder.append(line);
        }
      }

    } catch (Exception ignored) {
      ignored.printStackTrace();
    }
    return builder.toString();
  }

  public static String getBluetoothNameFiltered() {
    char[] name = getBluetoothName().toCharArray();
    StringBuilder stringBuilder = new StringBuilder();
    for (char c : name) {
      // A character is kept when either CharUtils check accepts it.
      if (CharUtils.isAllowedChar(c) || CharUtils.isExtraAllowedChar(c)) {
        stringBuilder.append(c);
      }
    }
    return stringBuilder.toString();
  }

  public static String getBluetoothName() {
    String name = "";
    try {
      // Exceptions, such as from a missing adapter or missing Bluetooth permission, are caught and
      // give an empty name.
      name = BluetoothAdapter.getDefaultAdapter().getName();
      return name == null ? "" : name;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  public static long getSdCardAvailableSize() {
    long sdSize = 0;
    String sDStateString = Environment.getExternalStorageState();
    // Returns 0 unless external storage is mounted.
    if (Environment.MEDIA_MOUNTED.equals(sDStateString)) {
      File sdcardDir = Environment.getExternalStorageDirectory();
      StatFs sdcardState = new StatFs(sdcardDir.getPath());
      long blockSize = sdcardState.getBlockSizeLong();
      long blockCount = sdcardState.getBlockCountLong();
      long availCount = sdcardState.getAvailableBlocksLong();
      // The total in KB is computed left to right as blockCount * blockSize / 1000, counting 1000
      // bytes per KB.
      Log.d("readSDCard",
          "readSDCard block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + blockCount * blockSize
              / 1000 + "KB");
      // Free bytes are block size times available blocks; 4096-byte blocks with 1,000,000 free
      // give 4,096,000,000 bytes, logged as 4,096,000 KB.
      sdSize = blockSize * availCount;
      Log.d("readSDCard",
          "readSDCard 可用的block数目：:" + availCount + ",剩余空间:" + sdSize / 1000 + "KB");
    }
    return sdSize;
  }

  public static long getDataAvailableSize() {

    // Unlike the external storage check, this reads the data partition with no mount check and no
    // catch around StatFs.
    File data = Environment.getDataDirectory();
    StatFs dataState = new StatFs(data.getPath());
    long blockSize = dataState.getBlockSizeLong();
    long blockCount = dataState.getAvailableBlocksLong();

    return blockSize * blockCount;
  }
  

  public static String getOaid(Context context) {
    return DeviceUtils.getMiitOAID(context);
  }

  /**
   * 校验资源是否存在
   *
   * @param context 上下文
   * @param srcPath 目标资源路径(skins, fonts)
   * @param fileName 文件名
   * */
  public static boolean assetExists(Context context, String srcPath, String fileName) {
    AssetManager manager = context.getAssets();
    try {
      // An exception while listing makes the method return false.
      String[] filelist = manager.list(srcPath);
      for (int i = 0; i < filelist.length; i++) {
        Logger2.logInfo("OneCGClient", "isFileExists fileName: " + filelist[i]);
        // Only the wanted name is trimmed, so " x.skin " matches an asset named x.skin.
        if (filelist[i].equals(fileName.trim())) {
          Logger2.logInfo("OneCGClient", "isFileExists true"+fileName);
          return true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }

  /**
   *  Opens the given URL with an ACTION_VIEW intent.
   * */
  public static void openUrl(Context context, String url) {
    try {
      Intent sendIntent = new Intent(Intent.ACTION_VIEW);
      sendIntent.setData(Uri.parse(url));
      // Failures, such as no app being able to view the URL, are caught and printed, leaving the
      // call without effect.
      context.startActivity(sendIntent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
