/*
 * Builds a basic network-error log event named "NetError" from a builder and serializes it to
 * JSON. Unlike the other log events, it calls the LogxEvent constructor with null as the fourth
 * argument and supplies no priority. getNetworkType reports the error message and numeric code,
 * writes the literal "NULL" for the response-code and label keys, and builds a reported url from
 * the base url, netType and path. The hint is taken from NetworkStatus for the stored url.
 */
package com.wellevia.dfga.sdk.core.event.logx;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.core.event.LogxEvent;
import com.wellevia.dfga.sdk.utils.ExceptionUtils;
import com.wellevia.dfga.sdk.utils.NetworkStatus;
import com.google.gson.JsonObject;

import java.util.Map;

public final class NetErrorEvent extends LogxEvent {

  private String method;
  private String path;
  private String errorMessage;
  private String url;
  private int code;

  /**
   * The value set through setHost ends up in errorMessage. EventManager.postNetError puts its msg
   * argument there, so it appears under "nem".
   */
  public NetErrorEvent(NetErrorEventBuilder builder) {
    super(NetErrorEventBuilder.getContext(builder),
        NetErrorEventBuilder.getType(builder), "NetError", null);
    this.code = NetErrorEventBuilder.getCode(builder);
    this.path = NetErrorEventBuilder.getPath(builder);
    this.url = NetErrorEventBuilder.getUrl(builder);
    this.method = NetErrorEventBuilder.getMethod(builder);
    this.errorMessage = NetErrorEventBuilder.getHost(builder);
  }

  @Override
  public String getNetworkType(String netType) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("nem", this.errorMessage);
    // The int code is sent as a string. For example, -1 becomes "-1".
    jsonObject.addProperty("nec", String.valueOf(this.code));
    jsonObject.addProperty("rcd", "NULL");
    jsonObject.addProperty("nlb", "NULL");
    jsonObject.addProperty("nlv", "NULL");
    // Only the first of several comma-separated urls is reported
    if (!TextUtils.isEmpty(url) && url.contains(",")) {
      // This reassigns the field itself, so getEventUrl and getHint return the shortened url after
      // the first serialization. For example, "hostA,hostB" becomes "hostA".
      url = url.split(",")[0];
    }
    // For example, a base url of "B", netType "wifi" and path "p" produce "B/wifi/p". The host
    // lookup below uses this composed string, not the raw url.
    String pl = NetworkStatus.getBaseUrl(url) + "/" + netType + "/" + this.path;
    jsonObject.addProperty("url", pl);
    Map<String, String> map = ExceptionUtils.getHostInfo(pl);
    jsonObject.addProperty("hoa", map.get("hoa"));
    jsonObject.addProperty("ipl", map.get("ipl"));
    jsonObject.addProperty("dnl", ExceptionUtils.getDnsList());
    return jsonObject.toString();
  }

  @Override
  public String getEventUrl() {
    return this.url;
  }

  @Override
  public String getHint() {
    return NetworkStatus.getHint(this.url);
  }

  public static class NetErrorEventBuilder {

    private Context context;
    private int code;
    private int type;
    private String path;
    private String url;
    private String method;
    private String host;

    public NetErrorEventBuilder setPath(String path) {
      this.path = path;
      return this;
    }

    public NetErrorEventBuilder setMethod(String method) {
      this.method = method;
      return this;
    }

    public NetErrorEventBuilder setHost(String host) {
      this.host = host;
      return this;
    }

    /**
     * The parameter is named taskId, but it is stored as the event type that is passed to
     * LogxEvent.
     */
    public NetErrorEventBuilder setType(int taskId) {
      this.type = taskId;
      return this;
    }

    public NetErrorEventBuilder setCode(int code) {
      this.code = code;
      return this;
    }

    public NetErrorEventBuilder setUrl(String url) {
      this.url = url;
      return this;
    }

    public NetErrorEventBuilder setContext(Context context) {
      this.context = context;
      return this;
    }

    public NetErrorEvent build() {
      return new NetErrorEvent(this);
    }

    public static Context getContext(NetErrorEventBuilder builder) {
      return builder.context;
    }

    public static int getType(NetErrorEventBuilder builder) {
      return builder.type;
    }

    public static int getCode(NetErrorEventBuilder builder) {
      return builder.code;
    }

    public static String getPath(NetErrorEventBuilder builder) {
      return builder.path;
    }

    public static String getUrl(NetErrorEventBuilder builder) {
      return builder.url;
    }

    public static String getMethod(NetErrorEventBuilder builder) {
      return builder.method;
    }

    public static String getHost(NetErrorEventBuilder builder) {
      return builder.host;
    }

  }


}
