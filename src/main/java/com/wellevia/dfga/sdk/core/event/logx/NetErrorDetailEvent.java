/*
 * Builds a detailed network-error log event under the name "NetError", the same name that
 * NetErrorEvent uses, and serializes it to JSON. Its constructor is private, so the only way to
 * create one is NetErrorDetailBuilder.build(). The builder's static getters pass context, type,
 * hints and priority up to LogxEvent, and the constructor keeps the url, codes, error type and
 * message. getNetworkType combines these stored values with host, IP and DNS information looked up
 * from the url when it is called.
 */
package com.wellevia.dfga.sdk.core.event.logx;

import android.content.Context;

import com.wellevia.dfga.sdk.core.event.LogxEvent;
import com.wellevia.dfga.sdk.utils.ExceptionUtils;
import com.google.gson.JsonObject;

import java.util.Map;

public final class NetErrorDetailEvent extends LogxEvent {

  private String errorCode;
  private String url;
  private String code;
  private String errorType;
  private String errorMessage;

  /**
   * Private, so every instance goes through the builder, which does not validate anything. Missing
   * strings stay null and missing ints stay 0.
   */
  private NetErrorDetailEvent(NetErrorDetailBuilder builder) {
    super(NetErrorDetailBuilder.getContext(builder),
        NetErrorDetailBuilder.getType(builder), "NetError",
        NetErrorDetailBuilder.getHints(builder), NetErrorDetailBuilder.getPriority(builder));
    this.url = NetErrorDetailBuilder.getUrl(builder);
    this.code = NetErrorDetailBuilder.getCode(builder);
    this.errorCode = NetErrorDetailBuilder.getErrorCode(builder);
    this.errorType = NetErrorDetailBuilder.getErrorType(builder);
    this.errorMessage = NetErrorDetailBuilder.getErrorMessage(builder);
  }


  /**
   * netType is not used. The stored fields map to url, nec (errorCode), rcd (code), nlb
   * (errorType) and nlv (errorMessage). hoa and ipl are read from the map that getHostInfo returns
   * for url, and dnl comes from getDnsList.
   */
  @Override
  public String getNetworkType(String netType) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("url", this.url);
    jsonObject.addProperty("nec", this.errorCode);
    jsonObject.addProperty("rcd", this.code);
    jsonObject.addProperty("nlb", this.errorType);
    jsonObject.addProperty("nlv", this.errorMessage);
    Map<String, String> map = ExceptionUtils.getHostInfo(this.url);
    // If the map has no "hoa" or "ipl" entry, map.get returns null, and Gson's addProperty records
    // a null String value as a JSON null rather than omitting the key.
    jsonObject.addProperty("hoa", map.get("hoa"));
    jsonObject.addProperty("ipl", map.get("ipl"));
    jsonObject.addProperty("dnl", ExceptionUtils.getDnsList());
    return jsonObject.toString();
  }

  @Override
  public String getEventUrl() {
    return this.url;
  }


  /**
   * The setters only store values and return this. The static getters exist so the event's
   * constructor can read the builder's private fields.
   */
  public static class NetErrorDetailBuilder {

    private Context context;
    private int type;
    private int priority;
    private Map<String, String> hints;
    private String code;
    private String url;
    private String errorCode;
    private String errorType;
    private String errorMessage;

    public NetErrorDetailBuilder setContext(Context context) {
      this.context = context;
      return this;
    }

    public NetErrorDetailBuilder setType(int type) {
      this.type = type;
      return this;
    }

    public NetErrorDetailBuilder setPriority(int priority) {
      this.priority = priority;
      return this;
    }

    public NetErrorDetailBuilder setHints(Map<String, String> hints) {
      this.hints = hints;
      return this;
    }

    public NetErrorDetailBuilder setCode(String code) {
      this.code = code;
      return this;
    }


    public NetErrorDetailBuilder setUrl(String url) {
      this.url = url;
      return this;
    }


    public NetErrorDetailBuilder setErrorCode(String errorCode) {
      this.errorCode = errorCode;
      return this;
    }


    public NetErrorDetailBuilder setErrorType(String errorType) {
      this.errorType = errorType;
      return this;
    }


    public NetErrorDetailBuilder setErrorMessage(String errorMessage) {
      this.errorMessage = errorMessage;
      return this;
    }


    public NetErrorDetailEvent build() {
      return new NetErrorDetailEvent(this);
    }

    public static Context getContext(NetErrorDetailBuilder builder) {
      return builder.context;
    }

    public static int getType(NetErrorDetailBuilder builder) {
      return builder.type;
    }

    public static int getPriority(NetErrorDetailBuilder builder) {
      return builder.priority;
    }

    /**
     * Returns the hints map as passed in, with no copy made in this class.
     */
    public static Map getHints(NetErrorDetailBuilder builder) {
      return builder.hints;
    }

    public static String getCode(NetErrorDetailBuilder builder) {
      return builder.code;
    }

    public static String getUrl(NetErrorDetailBuilder builder) {
      return builder.url;
    }

    public static String getErrorCode(NetErrorDetailBuilder builder) {
      return builder.errorCode;
    }

    public static String getErrorType(NetErrorDetailBuilder builder) {
      return builder.errorType;
    }

    public static String getErrorMessage(NetErrorDetailBuilder builder) {
      return builder.errorMessage;
    }

  }
}
