/*
 * Shared constants for the crash SDK: buffer size, log-size and count limits, the numeric error
 * codes used for extra-file handling, the InitState values that CrashCore.init moves through, and
 * cache, age and retry limits.
 */
package com.wellevia.android.library.crashsdk.sys;

public final class Constant {

  public static final String SDK_VERSION = "2.14.0.0";
  public static final String PLATFORM_NAME = "android";
  public static final String OS_NAME = "android";
  public static final String DUMP_DIR_NAME = "dump";

  public static final String EXTRA_FILE_KEY = "extraFile";

  public static final int BUFFER_SIZE = 2048;
  /**
   * 5 * 1024 * 1024 = 5,242,880 bytes.
   */
  public static final int MAX_LOG_FILE_SIZE = 5 * 1024 * 1024;
  public static final int MAX_ITEMS = 50;

  public static final int MAX_RECORDS = 200;
  /**
   * The cap that CrashCore's extra-info map enforces by evicting its oldest key.
   */
  public static final int MAX_EXTRA_INFO_COUNT = 10;

  public enum ExtraFileErrorState {
    kNormal(0),
    kNotFile(1),
    kNoSet(2),
    kNoExist(3),
    kBadCopy(4),
    kBadSize(5),
    kBadUpload(6),
    kBadAccess(7),
    /**
     * getState returns these explicit codes, not ordinal(), so kOther is 128 rather than 8.
     */
    kOther(128);

    ExtraFileErrorState(int state) {
      this.state = state;
    }

    private int state;

    public int getState() {
      return state;
    }
  }

  public enum InitState {
    NO, RUNNING, SUCCESS, FAILED, SWITCH_OFF;
  }

  public interface Limits {

    long MAX_CACHE_SIZE_BYTES = 600 * 1024 * 1024;
    long MAX_FILE_SIZE_BYTES = 20 * 1024 * 1024;
    long MAX_AGE_DAYS = 30;
    int MAX_RETRY_COUNT = 3;
    long MAX_TOTAL_SIZE_BYTES = 200 * 1024 * 1024;
  }
}
