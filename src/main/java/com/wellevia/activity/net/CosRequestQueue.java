/*
 * Throttles server lookups that turn an asset into a download address: five keys can run at once,
 * and the rest wait with their callbacks merged by key. Both request methods either record the
 * bean in mRunningReq and hand it to startRequest, or park its callbacks in mReadyReq.
 * startRequest runs the work on the shared thread pool, sends the outcome to every callback, and
 * calls finish from a finally block. finish frees the slot and promotes the most recently added
 * waiting entry. Every method that reads or writes the two map fields is synchronized on the
 * single instance.
 */
package com.wellevia.activity.net;

import android.text.TextUtils;
import android.util.Pair;

import com.wellevia.activity.bean.BaseHttpResponse;
import com.wellevia.activity.bean.open.CosDownloadBean;
import com.wellevia.activity.bean.open.DownloadResult;
import com.wellevia.activity.manager.DomainManager;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.thread.ThreadPool;
import com.wellevia.activity.utils.HashUtils;
import com.wellevia.activity.utils.JsonUtil;
import com.wellevia.activity.utils.Logger;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 连接队列
 */
public class CosRequestQueue {
    /**
     * Limit on keys held in mRunningReq; once five are held, new keys go to the waiting map
     * instead of starting.
     */
    private static final int RUNNING_CONNECTION = 5; // 当前正在执行的网络请求数量,单位(个)

    /**
     * Cap on distinct waiting keys, enforced only by the public request, which drops the oldest
     * waiting entry to make room.
     */
    private static final int READY_REQUEST = 100;     // 最大准备执行的网络请求数量,单位(个)

    /**
     * Key to bean for each lookup handed to the thread pool; only its size and removal by key are
     * used.
     */
    private volatile LinkedHashMap<String, CosDownloadBean> mRunningReq;   // 当前正在执行队列

    /**
     * Each waiting key holds the bean to run and every callback collected for it, so one lookup
     * answers all of them when it runs.
     */
    private volatile LinkedHashMap<String, Pair<CosDownloadBean, List<RequestCallback>>> mReadyReq;    // 已添加但未执行队列

    /**
     * onSuccess gets the resolved address, or an empty string when the bean already has its
     * address; onError may get null when the server answered without a usable address.
     */
    public interface RequestCallback {
        void onSuccess(String result);

        void onError(Throwable error);
    }

    /**
     * 初始化
     */
    private CosRequestQueue() {
        mRunningReq = new LinkedHashMap<>();
        mReadyReq = new LinkedHashMap<>();
    }

    /**
     * Holder idiom: the JVM creates sInstance when this nested class is first initialised, so the
     * singleton needs no explicit locking.
     */
    public static abstract class InstanceHolder {
        private final static CosRequestQueue sInstance = new CosRequestQueue();

        public static CosRequestQueue getInstance() {
            return sInstance;
        }
    }

    public static CosRequestQueue getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Takes a waiting entry promoted by finish, with all its callbacks; it applies no cap to the
     * waiting map because finish has just removed the entry it may put back.
     */
    private synchronized void request(final CosDownloadBean bean, final List<RequestCallback> callbacks) {
        if (callbacks == null || callbacks.size() == 0) return;
        // A bean that already has its address is keyed by url, otherwise by businessType followed
        // directly by uuid, e.g. "img" and "42" give "img42". The same expression is used in
        // finish and in the public request, and all three must agree or a running slot is never
        // freed.
        String key = bean.downUrlAddress ? bean.url : bean.businessType + bean.uuid;
        if (mRunningReq.size() >= RUNNING_CONNECTION) {
            Pair<CosDownloadBean, List<RequestCallback>> pair = mReadyReq.get(key);
            if (pair != null) {
                // The same key is already waiting, so these callbacks join that list instead of
                // queuing a second lookup.
                pair.second.addAll(callbacks);
            } else {
                // Copied so that later additions do not write into the caller's list.
                List<RequestCallback> list = new ArrayList<>(callbacks);
                mReadyReq.put(key, new Pair<>(bean, list));
            }
        } else {
            // Recorded before the lookup starts so the size check counts it and finish can remove
            // it.
            mRunningReq.put(key, bean);
            startRequest(bean, callbacks);
        }
    }

    /**
     * Beans with downUrlAddress set need no server call, and every callback receives an empty
     * string; other beans post a signed request for their uuid and deliver the returned address.
     * finish runs in the finally block whether the callbacks return or throw.
     */
    private void startRequest(final CosDownloadBean bean, final List<RequestCallback> callbacks) {
        if (callbacks != null && callbacks.size() > 0) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!bean.downUrlAddress) {
                            final HttpRequestEngine engine = getDownloadHttpEngine(bean.uuid);
                            engine.execute(new ResultCallback<String>() {
                                @Override
                                public void onError(Throwable e) {
                                    for (RequestCallback callback : callbacks) {
                                        callback.onError(e);
                                    }
                                }

                                @Override
                                public void onResult(String body) {
                                    handleResult(body);
                                }

                                public void handleResult(String result) {
                                    Logger.d("CosRequestQueue onResponse ---- thread name = " + Thread.currentThread().getName() + ", control = " + callbacks.size() + ", result = " + result);
                                    // A code of 0 with a non-empty url is the only outcome
                                    // reported as success; any other code, or a missing url, sends
                                    // null to onError.
                                    BaseHttpResponse<DownloadResult> response = JsonUtil.fromJson(result, new TypeToken<BaseHttpResponse<DownloadResult>>() {
                                    }.getType());
                                    Logger.d("CosRequestQueue response = " + response + ", response.getCode() = " + response.getCode());
                                    if (response.getCode() == 0) {
                                        Logger.d("CosRequestQueue response.getResult() = " + response.getResult());
                                        if (response.getResult() == null || TextUtils.isEmpty(response.getResult().getUrl())) {
                                            for (RequestCallback callback : callbacks) {
                                                callback.onError(null);
                                            }
                                        } else {
                                            Logger.d("CosRequestQueue control = " + callbacks.size());
                                            for (RequestCallback callback : callbacks) {
                                                callback.onSuccess(response.getResult().getUrl());
                                            }
                                        }
                                    } else {
                                        for (RequestCallback callback : callbacks) {
                                            callback.onError(null);
                                        }
                                    }
                                }
                            });
                        } else {
                            for (RequestCallback callback : callbacks) {
                                callback.onSuccess("");
                            }
                        }
                    } finally {
                        Logger.e("CosRequestQueue finally ---- thread name = " + Thread.currentThread().getName());
                        // Runs on the pool thread after execute returns and takes the instance
                        // lock to release the slot.
                        finish(bean);
                    }
                }
            });
        }
        Logger.d("CosRequestQueuemExecutor -----" + ThreadPool.getTaskCount());
    }

    /**
     * Removes the bean's key, then moves the most recently added waiting entry, not the oldest,
     * into request. That call starts it when fewer than five keys remain running and otherwise
     * puts it back in the waiting map.
     */
    public synchronized void finish(CosDownloadBean bean) {
        String key = bean.downUrlAddress ? bean.url : bean.businessType + bean.uuid;
        if (mRunningReq.size() > 0) {
            mRunningReq.remove(key);
        }
        Logger.d("CosRequestQueue finish---- mReadyReq.size() = " + mReadyReq.size() + ", mRunningReq.size() = " + mRunningReq.size());
        if (mReadyReq.size() > 0) { // 有准备的任务
            Map.Entry<String, Pair<CosDownloadBean, List<RequestCallback>>> next = getTail(mReadyReq);
            if (next != null) {
                mReadyReq.remove(next.getKey());
                request(next.getValue().first, next.getValue().second);
            }
        }
    }

    /**
     * Counts active pool threads rather than entries in mRunningReq, so the two numbers need not
     * match.
     */
    public int getRunningTask() {
        return ThreadPool.getActiveCount();
    }

    /**
     * Returns the last entry in iteration order, which for these insertion-ordered maps is the
     * most recently inserted key; adding callbacks to an existing key does not move it. Returns
     * null for an empty map and walks every entry to get there.
     */
    public <K, V> Map.Entry<K, V> getTail(LinkedHashMap<K, V> map) {
        Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
        Map.Entry<K, V> tail = null;
        while (iterator.hasNext()) {
            tail = iterator.next();
        }
        return tail;
    }

    /**
     * A null callback is ignored. When all five slots are taken, the callback joins an existing
     * waiting entry with the same key or becomes a new one. If a hundred keys are already waiting,
     * the oldest is dropped first, and its callbacks are not called.
     */
    public synchronized void request(final CosDownloadBean bean, RequestCallback callback) {
        if (callback == null) {
            return;
        }
        String key = bean.downUrlAddress ? bean.url : bean.businessType + bean.uuid;
        Logger.d("CosRequestQueue key = " + key + ", mRunningReq.size() = " + mRunningReq.size());
        if (mRunningReq.size() >= RUNNING_CONNECTION) { // 当前队列中Running的任务已满
            Pair<CosDownloadBean, List<RequestCallback>> pair = mReadyReq.get(key);
            Logger.d("CosRequestQueue : pair = " + pair);
            if (pair != null) {
                pair.second.add(callback);
            } else {
                Logger.d("CosRequestQueue : mReadyReq.size() = " + mReadyReq.size());
                if (mReadyReq.size() >= READY_REQUEST) {
                    Logger.d("CosRequestQueue : mReadyReq.remove");
                    // 移除最旧的任务
                    String first = mReadyReq.entrySet().iterator().next().getKey();
                    // The first entry in iteration order is the earliest inserted key still
                    // waiting.
                    mReadyReq.remove(first);
                }
                Logger.d("CosRequestQueue : mReadyReq already tasks.");
                List<RequestCallback> list = new ArrayList<>();
                list.add(callback);
                mReadyReq.put(key, new Pair<>(bean, list));
            }
        } else {
            mRunningReq.put(key, bean);
            List<RequestCallback> list = new ArrayList<>();
            list.add(callback);
            Logger.d("CosRequestQueue mRunningReq startRequest.");
            startRequest(bean, list);
        }
    }

    /**
     * Sends the uuid, the current user's uid, the app id, the app version code under the name
     * channel, and the current time in milliseconds as t. sign is computed over those five and
     * added last, so it is not part of its own input.
     */
    public static HttpRequestEngine getDownloadHttpEngine(String uuid) {
        Map<String, String> param = new HashMap<>();
        param.put("uuid", uuid);
        param.put("uid", GameUserInfoHolder.getInstance().getGameUserInfoBean(SdkEnvironment.getInstance().getAppContext()).getUid());
        param.put("appId", SdkEnvironment.getInstance().getAppId());
        param.put("channel", String.valueOf(SdkEnvironment.getInstance().getVersionCode()));
        param.put("t", String.valueOf(System.currentTimeMillis()));
        param.put("sign", generateSign(param));

        if (!DownloadHttpEngine.downloadUrl.startsWith("https://")) {
            DownloadHttpEngine.downloadUrl = DomainManager.getInstance().getCosHost() + "/api/asset/get";
        }

        return new HttpRequestEngine(DownloadHttpEngine.downloadUrl, HttpRequestEngine.HttpMethod.POST).addParams(param);
    }

    /**
     * 生成签名
     */
    private static String generateSign(Map<String, String> map) {
        // Sorted by String.compareTo, the five keys come out as appId, channel, t, uid, uuid; uid
        // precedes uuid because i sorts before u.
        List<String> list = new ArrayList<>(map.keySet());
        Collections.sort(list, new Comparator<String>() {

            public int compare(String s1, String s2) {
                return compareStrings(s1, s2);
            }

            private int compareStrings(String str1, String str2) {
                return str1.compareTo(str2);
            }
        });

        StringBuilder signStr = new StringBuilder();
        for (String key : list) {
            // Only values are concatenated, with no keys or separators, and a null value counts as
            // empty.
            signStr.append(map.get(key) == null ? "" : map.get(key));
        }
        // 加上appSecret
        signStr.append(SdkEnvironment.getInstance().getAppSecret());
        // The app secret follows all values, and the whole string is then hashed.
        return HashUtils.hashString(signStr.toString());
    }
}
