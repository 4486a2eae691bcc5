/*
 * Base activity that pins the font scale to 1.0, enables drawing into the display cutout on
 * creation, and re-enters immersive mode each time the window gains focus. The scale is fixed both
 * when the base context is attached and on later configuration changes, so the system font size
 * setting never enlarges text.
 */
package com.brimemex.cloudgame.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brimemex.cloudgame.common.util.DisplayUtil;

public class BaseActivity extends AppCompatActivity {

  public static final float DEFAULT_FONT_SCALE = 1.0f;

  @Override
  public void attachBaseContext(Context newBase) {
    // Wrapping the base context here makes resources loaded by this activity use scale 1.0 from
    // the start.
    super.attachBaseContext(withDefaultFontScale(newBase));
  }

  public final void setupWindow() {
    DisplayUtil.enableDisplayCutout(getWindow());
  }

  /**
   * Finishes the activity and then ends the whole process, not just this screen.
   */
  public void exitApp() {
    finish();
    System.exit(0);
    Process.killProcess(Process.myPid());
  }

  public Activity getActivity() {
    return this;
  }

  public Context getContext() {
    return this;
  }

  public final Context withDefaultFontScale(Context origin) {
    Configuration oldConfig = origin.getResources().getConfiguration();
    Configuration newConfig = new Configuration(oldConfig);
    newConfig.fontScale = DEFAULT_FONT_SCALE;
    return origin.createConfigurationContext(newConfig);
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    // Overwrites the incoming scale before the framework sees it; a user setting of 1.3 is reset
    // to 1.0.
    if (newConfig.fontScale != DEFAULT_FONT_SCALE) {
      newConfig.fontScale = DEFAULT_FONT_SCALE;
    }
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupWindow();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Reapplied on every focus gain, such as on returning from a dialog or another app.
    if (hasFocus) {
      // Setup immersive mode
      DisplayUtil.setImmersiveMode(getWindow());
    }
  }
}
