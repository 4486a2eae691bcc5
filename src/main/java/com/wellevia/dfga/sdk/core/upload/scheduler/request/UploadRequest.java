/*
 * Represents one queued upload, carrying an event type, a sequence number, the owning queue and a
 * free-form tag, and ordered for a priority queue so that a larger Priority ordinal comes first
 * and, among equal priorities, the lower sequence comes first. The queue is expected to call
 * setSequence before requests are compared and setRequestQueue before complete, which removes the
 * request from that queue's pending set. cancel only raises a flag that callers poll through
 * isCanceled.
 */
package com.wellevia.dfga.sdk.core.upload.scheduler.request;

import com.wellevia.dfga.sdk.core.upload.scheduler.UploadRequestQueue;
import com.wellevia.dfga.sdk.service.EventType;

public class UploadRequest<T> implements Comparable<UploadRequest<T>> {

    public static final String TAG = "tag_request";

    /**
     * Volatile so that a cancel from one thread is seen by a worker thread reading isCanceled
     * without locking.
     */
    private volatile boolean mCanceled = false;

    private EventType mEventType;

    /**
     * 该Request对应的序列号
     */
    private Integer mSequence;

    /**
     * 该Request对应的请求队列
     */
    private UploadRequestQueue mRequestQueue;

    private Object mTag;

    public UploadRequest(EventType eventType) {
        mEventType = eventType;
    }

    /**
     * 要比较的对象
     *
     * @param that
     * @return 应该返回0,负数,整数
     */
    @Override
    public int compareTo(UploadRequest<T> that) {
        /**
         * 首先根据这两个请求的优先级确定顺序
         */
        Priority left = this.getPriority();
        // Worked example: if this request's priority has ordinal 0 and the other's has ordinal 2,
        // the result is 2 - 0 = 2, which is positive, so this request sorts after. Because
        // getPriority here always returns NORMAL, only subclasses that override it change the
        // order. Comparing before setSequence unboxes a null mSequence and throws.
        Priority right = that.getPriority();

        /**
         * 如果优先级一样，则根据加入队列中的顺序来确定优先级
         * 如果是left>right,则需要为正数
         * 如果是left<right,则需要为负数
         */
        return left == right ? this.mSequence - that.mSequence : right.ordinal() - left.ordinal();
    }

    public void cancel() {
        mCanceled = true;
    }

    /**
     * 设置这个请求对应的序列码.
     *
     * @param sequence
     */
    public final void setSequence(int sequence) {
        mSequence = sequence;
    }

    public void setRequestQueue(UploadRequestQueue requestQueue) {
        mRequestQueue = requestQueue;
    }

    public void setEventType(EventType eventType) {
        mEventType = eventType;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void complete(String response) {
        if (mRequestQueue != null) {
            // With no queue attached, completing does nothing.
            mRequestQueue.removePending(this);
        }
    }

    public EventType getEventType() {
        return mEventType;
    }

    public Priority getPriority() {
        // Default priority; subclasses override this to jump ahead in compareTo.
        return Priority.NORMAL;
    }

    /**
     * 获取这个请求的序列码.
     *
     * @return
     */
    public final int getSequence() {
        // Guards against reading the boxed sequence before the queue has assigned it.
        if (mSequence == null) {
            throw new IllegalStateException("getSequence called before setSequence");
        }
        return mSequence;
    }

    public Object getTag() {
        return mTag;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    @Override
    public String toString() {
        return "UploadRequest{" +
                "mEventType=" + mEventType +
                ", mSequence=" + mSequence +
                ", mRequestQueue=" + mRequestQueue +
                ", mCanceled=" + mCanceled +
                ", mTag=" + mTag +
                '}';
    }
}
