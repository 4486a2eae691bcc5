/*
 * Measures how long the main thread has been busy by posting a marker to the front of its queue
 * and timing how long the marker waits to run. start() and tick() run on the polling thread, while
 * run() executes on the main thread, so shared fields are volatile. When the marker starts, the
 * measure is seeded with how overdue the queue's head message already is, read by reflection, or
 * else with the time tick() has accumulated. tick() adds up elapsed time while the thread looks
 * blocked and resets it otherwise.
 */
package com.wellevia.android.library.crashsdk.block.tracer;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.wellevia.android.library.crashsdk.log.Logger;
import com.wellevia.android.library.crashsdk.utils.ResultJsonUtils;

import java.lang.reflect.Field;

/**
 * 统计 UI 线程，任务队列通过 Looper 单线程循环串行执行的。所以可以通过统计，串行队列中任意一个 Msg 的执行时间
 * 来统计是否卡顿。
 */
public class ThreadBlockChecker implements Runnable {

    public final Logger logger = Logger.newLogger("ThreadBlockChecker");

    public final Handler handler;

    /**
     * True while no marker is pending; start() sets it false and run() sets it back.
     */
    public volatile boolean idle = true;
    // The time of SystemClock.uptimeMillis() when this checker started.
    public volatile long startUptime;
    /**
     * Block time that started before the marker plus, once run() has fired, the marker's wait.
     */
    public volatile long accumulatedTime;
    public volatile long lastUptime;
    /**
     * Time summed by tick() while the thread looked blocked; used as the seed when the reflective
     * read gives nothing.
     */
    public volatile long fallbackBlockTime;
    /**
     * Random id made when a marker is posted; it stays the same until that marker runs, so it
     * identifies one stall.
     */
    public volatile String snapshot;

    public ThreadBlockChecker(Handler handler) {
        this.handler = handler;
    }

    // Last blocked history time in millis.
    public long getBlockTime() {
        // Example: marker posted at uptime 10000 with a seed of 800 and still pending at 15000
        // gives 15000 - 10000 + 800 = 5800.
        if (idle) return accumulatedTime;
        return SystemClock.uptimeMillis() - startUptime + accumulatedTime;
    }

    public final long getMessageBlockTime() {
        long uptime = SystemClock.uptimeMillis();
        // Looper.getQueue() needs API 23; older versions always return fallbackBlockTime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MessageQueue queue = handler.getLooper().getQueue();
            try {
                // 让mMessages字段可访问
                Field mMessagesField = queue.getClass().getDeclaredField("mMessages");
                mMessagesField.setAccessible(true);
                // 获取mMessages字段的值
                Message mMessages = (Message) mMessagesField.get(queue);
                if (mMessages != null) {
                    long when = mMessages.getWhen();
                    if (when != 0) {
                        // 如果此消息还未执行(when > now),那么blockTime就是负值
                        // 只计算已经卡住的时间
                        long blockTime = uptime - when;
                        // Example: at uptime 10000 with a head message due at 9200 the result is
                        // 800; a head due at 10300 gives -300, which is ignored.
                        if (blockTime > 0) {
                            return blockTime;
                        }
                    } else {
                        logger.debug("getThreadBlockTime failed,when = 0");
                    }
                } else {
                    logger.debug("getThreadBlockTime failed,message = null");
                }
            } catch (Exception e) {
                logger.debug("getThreadBlockTime failed,exception");
                e.printStackTrace();
            }
        }
        return fallbackBlockTime;
    }

    public String getSnapshot() {
        return snapshot;
    }

    /**
     * 判断 UI Thread 是否卡住了。
     *
     * @return 返回 True 时，检测到 UI Thread 未空闲或处于阻塞、等待状态。
     */
    public boolean isThreadBlocked() {
        Thread.State state = handler.getLooper().getThread().getState();
        // Blocked means the marker has not run yet, or the main thread is in BLOCKED, WAITING or
        // TIMED_WAITING state.
        return !idle
                || state == Thread.State.BLOCKED
                || state == Thread.State.TIMED_WAITING
                || state == Thread.State.WAITING;
    }

    public final void resetCounters() {
        fallbackBlockTime = 0;
        lastUptime = 0;
    }

    public void start() {
        // A pending marker is never replaced, so startUptime and snapshot keep describing the
        // stall already being timed.
        if (!idle) {
            return;
        }

        idle = false;

        snapshot = ResultJsonUtils.randomUuid();
        // The initial time of getMessageBlockTime only counts from the first message execution position,
        // and does not take into account the time consumed by previous messages.
        accumulatedTime = getMessageBlockTime();
        logger.debug("start:" + accumulatedTime);
        resetCounters();
        startUptime = SystemClock.uptimeMillis();

        // 在MessageQueue顶部放置一个消息
        handler.postAtFrontOfQueue(this);
    }

    public void tick() {
        if (isThreadBlocked()) {
            long currUptime = SystemClock.uptimeMillis();

            // The first blocked tick only sets the reference time. Example: blocked ticks at 1000,
            // 1500, 2000 give totals 0, 500, 1000.
            if (lastUptime == 0L) {
                lastUptime = currUptime;
            }

            fallbackBlockTime += currUptime - lastUptime;
            lastUptime = currUptime;
        } else {
            resetCounters();
        }
    }

    @Override
    public void run() {
        // Runs on the main thread; reaching here means the thread was free to take the marker,
        // ending the current measurement.
        idle = true;

        long finishedBlock = SystemClock.uptimeMillis() - startUptime;
        accumulatedTime += finishedBlock;

        // Execute the task at the head of the queue
        // Reset timers
        resetCounters();
    }
}
