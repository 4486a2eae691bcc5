/*
 * A process-wide entry point that turns report requests into events and hands them to a single
 * EventScheduler. The first call to getInstance loads the holder class, which creates the manager,
 * and that in turn starts the scheduler's worker threads. Each post method builds one event type,
 * tags it "tag_request" and enqueues it. Because every post method uses the same tag,
 * cancelRequests cancels all of them that are still pending.
 */
package com.wellevia.dfga.sdk.core.generate;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.core.event.ErrorReportEvent;
import com.wellevia.dfga.sdk.core.event.HintEvent;
import com.wellevia.dfga.sdk.core.event.base.BaseEvent;
import com.wellevia.dfga.sdk.core.event.logx.NetCorrectEvent;
import com.wellevia.dfga.sdk.core.event.logx.NetErrorDetailEvent;
import com.wellevia.dfga.sdk.core.event.logx.NetErrorEvent;
import com.wellevia.dfga.sdk.manager.DeviceBaseDataInfoManager;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class EventManager {

  private static final String TAG = "---EventManager---:";

  private final EventScheduler scheduler;

  /**
   * Private, so the holder's INSTANCE is the only instance. Worker threads are started as soon as
   * it is constructed.
   */
  private EventManager() {
    scheduler = new EventScheduler();
    scheduler.startWorkers();
  }

  public static EventManager getInstance() {
    return EventManagerHolder.getInstance();
  }


  public void cancelRequests() {
    // Marks pending events as canceled. Workers still take them from the queue but finish them as
    // "canceled" instead of running them.
    scheduler.cancelAll("tag_request");
  }


  /**
   * Always task 8, key "deviceBaseData", priority 2 and source type 1. Unlike the other post
   * methods, this passes the collected map directly instead of copying it.
   */
  public void postDeviceBaseData(Context context) {
    Map<String, String> baseInfo = DeviceBaseDataInfoManager.getInstance()
        .collectBaseInfo(context);
    BaseEvent request = new HintEvent.Builder()
        .setContext(context)
        .setTaskId(8)
        .setHints(baseInfo)
        .setEventKey("deviceBaseData")
        .setPriority(2)
        .setSourceType(1)
        .build();
    enqueue(request.setTag("tag_request"));
  }

  /**
   * The hints are copied into a new HashMap, so a null hints argument throws a
   * NullPointerException, and later changes by the caller do not affect the queued event.
   */
  public void postNetCorrect(Context context, int taskId, String url, String code, int count,
      Map<String, String> hints, int priority) {
    BaseEvent request = new NetCorrectEvent.NetCorrectEventBuilder()
        .setContext(context)
        .setType(taskId)
        .setUrl(url)
        .setCode(code)
        .setCount(count)
        .setHints(new HashMap(hints))
        .setPriority(priority)
        .build();
    enqueue(request.setTag("tag_request"));

  }

  /**
   * hints must be non-null, because they are copied with new HashMap. Every other argument is
   * passed through unchanged.
   */
  public void postNetErrorDetail(Context context, int taskId, String url, String code,
      String errorCode, String errorType, String errorMessage, Map<String, String> hints,
      int priority) {
    BaseEvent request = new NetErrorDetailEvent.NetErrorDetailBuilder()
        .setContext(context)
        .setType(taskId)
        .setUrl(url)
        .setCode(code)
        .setErrorCode(errorCode)
        .setErrorType(errorType)
        .setErrorMessage(errorMessage)
        .setHints(new HashMap(hints))
        .setPriority(priority)
        .build();
    enqueue(request.setTag("tag_request"));

  }


  public void postEvent(Context context, int taskId, String code, String message,
      Map<String, String> hints) {
    // With an empty or null code, debug builds throw an exception, but release builds only log a
    // warning and still build and enqueue the event.
    if (TextUtils.isEmpty(code)) {
      if (Logger.isDebugMode()) {
        throw new NullPointerException("error code can't be null!!!");
      } else {
        Logger.w("error code can't be null!!!");
      }
    }
    BaseEvent request = new ErrorReportEvent(context, taskId, code, message,
        new HashMap<>(hints));
    // Only code "2004" gets setPriority(1); all others keep the default.
    if (!TextUtils.isEmpty(code) && code.equals(String.valueOf(2004))) {
      request.setPriority(1);
    }
    enqueue(request.setTag("tag_request"));
  }

  /**
   * The same as postEventWithFlag with sourceType set to 0.
   */
  public void postEventWithDefaultFlag(Context context, int taskId, String eventKey,
      Map<String, String> hints, int priority) {
    postEventWithFlag(context, taskId, eventKey, hints, priority, 0);
  }

  public void postEventWithFlag(Context context, int taskId, String eventKey,
      Map<String, String> hints, int priority, int sourceType) {
    BaseEvent request = new HintEvent.Builder()
        .setContext(context)
        .setTaskId(taskId)
        .setEventKey(eventKey)
        .setHints(new HashMap(hints))
        .setPriority(priority)
        .setSourceType(sourceType)
        .build();
    enqueue(request.setTag("tag_request"));
  }

  /**
   * msg goes into setHost and is reported as the "nem" error message. No priority is set, and
   * hints are not accepted.
   */
  public void postNetError(Context context, String path, int taskId, String url, String method,
      String msg, int errorCode) {
    NetErrorEvent request = new NetErrorEvent.NetErrorEventBuilder().setContext(context)
        .setPath(path)
        .setType(taskId)
        .setUrl(url)
        .setMethod(method)
        .setHost(msg)
        .setCode(errorCode)
        .build();
    enqueue(request.setTag("tag_request"));
  }

  public void enqueue(BaseEvent event) {
    scheduler.submit(event);
  }


  /**
   * The JVM initializes this class lazily on first access, which makes that first access the
   * moment the manager and its workers are created.
   */
  public static class EventManagerHolder {

    public static final EventManager INSTANCE = new EventManager();

    public static EventManager getInstance() {
      return INSTANCE;
    }
  }

}
