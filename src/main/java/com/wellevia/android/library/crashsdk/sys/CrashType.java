/*
 * Gives each crash kind a directory name, a file suffix and an integer code, all read through
 * getters. Block and SIGQUIT crashes share the ".anr" suffix, so the suffix alone does not tell
 * them apart.
 */
package com.wellevia.android.library.crashsdk.sys;

public enum CrashType {
  JAVACRASH("javaCrash", ".crash", 0x00000002), 
  NATIVECRASH("nativeCrash", ".dmp", 0x00000004), 
  BLOCKCRASH("anrCrash", ".anr", 0x00000001), 
  SIGQUITCRASH("sigQuitCrash", ".anr", 0x0000000A);

  private String mCrashDirName;
  private String mCrashSuffix;
  private int mCrashType;

  CrashType(String crashDirName, String crashSuffix, int crashType) {
    mCrashDirName = crashDirName;
    mCrashSuffix = crashSuffix;
    mCrashType = crashType;
  }

  public String getCrashDirName() {
    return mCrashDirName;
  }

  public String getCrashSuffix() {
    return mCrashSuffix;
  }

  public int getCrashType() {
    return mCrashType;
  }

}
