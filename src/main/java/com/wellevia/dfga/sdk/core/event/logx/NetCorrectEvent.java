/*
 * Builds a "NetCorrect" log event and turns it into a JSON string. Callers set values on the
 * nested builder and call build(). The constructor reads the builder back through its static
 * getters. It passes context, type, hints and priority, plus the fixed name "NetCorrect", to
 * LogxEvent and keeps url, code and count for serialization.
 */
package com.wellevia.dfga.sdk.core.event.logx;

import android.content.Context;

import com.wellevia.dfga.sdk.core.event.LogxEvent;
import com.wellevia.dfga.sdk.utils.ExceptionUtils;
import com.wellevia.dfga.sdk.utils.Logger;
import com.google.gson.JsonObject;

import java.util.Map;

public final class NetCorrectEvent extends LogxEvent {

  private String code;
  private int count;
  private String url;

  /**
   * Reads whatever the builder holds, so unset strings arrive as null and unset ints as 0. No
   * values are checked here.
   */
  public NetCorrectEvent(NetCorrectEventBuilder builder) {
    super(NetCorrectEventBuilder.getContext(builder),
        NetCorrectEventBuilder.getType(builder), "NetCorrect",
        NetCorrectEventBuilder.getHints(builder), NetCorrectEventBuilder.getPriority(builder));
    this.url = NetCorrectEventBuilder.getUrl(builder);
    this.code = NetCorrectEventBuilder.getCode(builder);
    this.count = NetCorrectEventBuilder.getCount(builder);
  }


  /**
   * netType is not used. The result has the keys rcd (code), ndl (count), url and ipl. ipl is
   * looked up from url on every call, so it reflects the time of serialization, not of
   * construction.
   */
  @Override
  public String getNetworkType(String netType) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("rcd", code);
    jsonObject.addProperty("ndl", count);
    jsonObject.addProperty("url", url);
    String ipl = ExceptionUtils.getIpList(url);
    Logger.d("ipl:" + ipl);
    jsonObject.addProperty("ipl", ipl);
    return jsonObject.toString();
  }


  @Override
  public String getEventUrl() {
    return this.url;
  }

  /**
   * Each setter returns this so calls can be chained, and build() may be called repeatedly, each
   * time yielding a new event from the current values.
   */
  public static class NetCorrectEventBuilder {

    private Context context;
    private int type;
    private int priority;
    private int count;
    private String url;
    private String code;
    private Map<String, String> hints;

    public NetCorrectEventBuilder setPriority(int priority) {
      this.priority = priority;
      return this;
    }

    public NetCorrectEventBuilder setType(int type) {
      this.type = type;
      return this;
    }

    public NetCorrectEventBuilder setContext(Context context) {
      this.context = context;
      return this;
    }

    public NetCorrectEventBuilder setCount(int count) {
      this.count = count;
      return this;
    }

    public NetCorrectEventBuilder setUrl(String url) {
      this.url = url;
      return this;
    }

    public NetCorrectEventBuilder setCode(String code) {
      this.code = code;
      return this;
    }

    public NetCorrectEventBuilder setHints(Map<String, String> hints) {
      this.hints = hints;
      return this;
    }

    public NetCorrectEvent build() {
      return new NetCorrectEvent(this);
    }

    public static Context getContext(NetCorrectEventBuilder builder) {
      return builder.context;
    }

    public static int getType(NetCorrectEventBuilder builder) {
      return builder.type;
    }

    /**
     * Returns the hints map exactly as it was passed to setHints, with no copy made here, so later
     * changes to that map are visible to the event.
     */
    public static Map getHints(NetCorrectEventBuilder builder) {
      return builder.hints;
    }

    public static int getPriority(NetCorrectEventBuilder builder) {
      return builder.priority;
    }

    public static String getUrl(NetCorrectEventBuilder builder) {
      return builder.url;
    }

    public static String getCode(NetCorrectEventBuilder builder) {
      return builder.code;
    }

    public static int getCount(NetCorrectEventBuilder builder) {
      return builder.count;
    }
  }
}
