/*
 * Singleton front for the SDK's local database of events and device info, reached through
 * DatabaseHelper and two DAOs. Each public method calls ensureInitialized, delegates to EventDao
 * or DeviceInfoDao, and turns failures into -1, null or false instead of throwing. Failures are
 * routed through throttledReport, which counts them per method and error-code key in
 * DownConverterCounter and sends a report, enriched with memory and disk figures, only when the
 * counter allows. Most methods lock on the instance. checkDbSize deletes all events once the row
 * count passes DbConfig.MAX_DB_SIZE and raises the cleaning flag while it does.
 */
package com.wellevia.dfga.sdk.db;

import android.annotation.SuppressLint;
import android.content.Context;

import com.wellevia.dfga.sdk.bean.DeviceInfo;
import com.wellevia.dfga.sdk.bean.Event;
import com.wellevia.dfga.sdk.core.upload.scheduler.ActionScheduler;
import com.wellevia.dfga.sdk.service.EventType;
import com.wellevia.dfga.sdk.utils.DiskInfo;
import com.wellevia.dfga.sdk.utils.DownConverterCounter;
import com.wellevia.dfga.sdk.utils.ExceptionUtils;
import com.wellevia.dfga.sdk.utils.Logger;
import com.wellevia.dfga.sdk.utils.MemoryInfo;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 数据库操作类
 */
public class DatabaseManager {
    private DeviceInfoDao deviceInfoDao;
    private EventDao eventDao;
    /**
     * Held weakly. If the helper is collected, get() returns null and, because the reference
     * itself stays non-null, ensureInitialized keeps the previous DAOs instead of building a new
     * helper.
     */
    private WeakReference<DatabaseHelper> dbHelperRef;

    /**
     * True only while checkDbSize is clearing events; volatile so isCleaning on other threads sees
     * it without the lock.
     */
    private volatile boolean cleaning = false;

    public static class SingletonHolder {

        @SuppressLint("StaticFieldLeak")
        public static final DatabaseManager INSTANCE = new DatabaseManager();

        public static DatabaseManager getInstance() {
            return INSTANCE;
        }
    }

    public static DatabaseManager getInstance() {
        return SingletonHolder.getInstance();
    }


    private DatabaseManager() {
    }

    /**
     * incrementAndCheck bumps the counter for this key and decides whether this occurrence is
     * reported. When it is, "times" carries the running count, so repeated identical failures do
     * not each produce a report.
     */
    private void throttledReport(Context context, String method, final int errorCode, final Exception ex, Map<String, String> extras) {
        final String key = DownConverterCounter.buildKey(method, errorCode);
        if (DownConverterCounter.getInstance(context).incrementAndCheck(key)) {
            extras.put("times", String.valueOf(DownConverterCounter.getInstance(context).getInt(key)));
            report(context, method, errorCode, ex.toString(), extras);
        }
    }

    private void report(Context context, String method, int errorCode, String errorMessage, Map<String, String> extra) {
        sendReport(context, method, "", errorCode, errorMessage, extra);
    }

    /**
     * Mutates the caller's map in place. The sql argument is always empty when reached through
     * report.
     */
    private void sendReport(Context context, String method, String sql, int errorCode, String errorMessage, Map<String, String> extras) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put("class", DatabaseManager.class.getName());
        extras.put("method", method);
        extras.put("nativeHeapFree", String.valueOf(MemoryInfo.getNativeHeapFree()));
        extras.put("nativeHeapSize", String.valueOf(MemoryInfo.getNativeHeapSize()));
        extras.put("availableMemSize", String.valueOf(MemoryInfo.getAvailableMemSize(context)));
        extras.put("totalMemSize", String.valueOf(MemoryInfo.getTotalMemSize(context)));
        extras.put("availableSdSize", String.valueOf(DiskInfo.getAvailableSdSize()));
        extras.put("totalSdSize", String.valueOf(DiskInfo.getTotalSdSize()));
        DatabaseUtil.reportEvent(context, sql, errorCode, errorMessage, extras);
    }


    private List<DeviceInfo> queryDeviceInfos(Context context) {
        try {
            ensureInitialized(context);
            return deviceInfoDao.queryAll();
        } catch (Exception ex) {
            Logger.w(ExceptionUtils.getStackTraceString(ex));
            Map<String, String> extras = new HashMap<>();
            extras.put("stackTrace", ExceptionUtils.getStackTraceString(ex));
            // Stack index 0 is getStackTrace and index 1 is this method, so index 2 names the
            // caller, for example getDeviceInfo. The same pattern in the public methods records
            // their external caller.
            throttledReport(context, Thread.currentThread().getStackTrace()[2].getMethodName(), 1009, ex, extras);
            return null;
        }
    }

    /**
     * Rebuilds both DAOs on every call while the helper is alive. It is synchronized so that
     * concurrent first calls create only one helper.
     */
    private synchronized void ensureInitialized(Context context) throws SQLException {
        if (dbHelperRef == null) {
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            dbHelperRef = new WeakReference<>(dbHelper);
        }

        DatabaseHelper dbHelper = dbHelperRef.get();
        if (dbHelper != null) {
            deviceInfoDao = new DeviceInfoDao(dbHelper);
            eventDao = new EventDao(dbHelper);
        }
    }

    public synchronized long countBySourceType(Context context, int sourceType) {
        long count;
        try {
            ensureInitialized(context);
            // -1 is the failure sentinel, so callers can tell an error from a genuine count of 0.
            count = eventDao.countByRef2(sourceType);
        } catch (Exception ex) {
            Logger.w(ExceptionUtils.getStackTraceString(ex));
            Map<String, String> extras = new HashMap<>();
            extras.put("sourceType", String.valueOf(sourceType));
            extras.put("stackTrace", ExceptionUtils.getStackTraceString(ex));
            throttledReport(context, Thread.currentThread().getStackTrace()[2].getMethodName(), 1009, ex, extras);
            count = -1;
        }
        return count;
    }

    /**
     * 通过类型统计
     *
     * @param context           context
     * @param primaryUploadType 上传事件类型
     * @return 数量
     */
    public synchronized long countByType(Context context, String primaryUploadType) {
        long count;
        try {
            ensureInitialized(context);
            count = eventDao.countOfType(primaryUploadType);
        } catch (Exception ex) {
            Logger.w(ExceptionUtils.getStackTraceString(ex));
            Map<String, String> extras = new HashMap<>();
            extras.put("type", primaryUploadType);
            extras.put("stackTrace", ExceptionUtils.getStackTraceString(ex));
            throttledReport(context, Thread.currentThread().getStackTrace()[2].getMethodName(), 1009, ex, extras);
            count = -1;
        }
        return count;
    }


    /**
     * 查询最多 piece 条事件
     */
    public synchronized List<Event> queryEventsByPiece(Context context, Long piece) {
        List<Event> data;
        try {
            ensureInitialized(context);
            // Only SQLException is caught here, without logging or a stack trace in extras; other
            // runtime exceptions reach the caller.
            data = eventDao.queryOldest(piece);
        } catch (SQLException ex) {
            Map<String, String> extras = new HashMap<>();
            extras.put("piece", String.valueOf(piece));
            throttledReport(context, Thread.currentThread().getStackTrace()[2].getMethodName(), 1009, ex, extras);
            data = null;
        }
        return data;
    }


    /**
     * 查询指定条数，指定类型的事件
     *
     * @param context           context
     * @param number            条数
     * @param primaryUploadType 事件类型
     */
    public synchronized List<Event> queryEventsByPieceAndType(Context context, Long number,
                                                              String primaryUploadType) {
        List<Event> data;
        try {
            ensureInitialized(context);
            data = eventDao.queryByType(number, primaryUploadType);
        } catch (Exception ex) {
            Logger.w(ExceptionUtils.getStackTraceString(ex));
            Map<String, String> extras = new HashMap<>();
            extras.put("piece", String.valueOf(number));
            extras.put("type", primaryUploadType);
            throttledReport(context, Thread.currentThread().getStackTrace()[2].getMethodName(), 1009, ex, extras);
            data = null;
        }

        return data;
    }

    /**
     * 删除时间戳timeStamp之前的事件
     */
    public void deleteEventsBefore(Context context, long mTimeStamp) {
        try {
            ensureInitialized(context);
            // Unlike most methods this one does not lock the instance; only ensureInitialized
            // itself is synchronized.
            eventDao.deleteBefore(mTimeStamp);
        } catch (Exception ex) {
            Logger.w(ExceptionUtils.getStackTraceString(ex));
            Map<String, String> extras = new HashMap<>();
            extras.put("timeStamp", String.valueOf(mTimeStamp));
            extras.put("stackTrace", ExceptionUtils.getStackTraceString(ex));
            throttledReport(context, Thread.currentThread().getStackTrace()[2].getMethodName(), 1008, ex, extras);
        }
    }

    /**
     * 清空数据库
     */
    public boolean clearEvents(Context context) {
        int num;
        synchronized (this) {
            try {
                ensureInitialized(context);
                num = eventDao.deleteAll();
            } catch (SQLException e) {
                e.printStackTrace();
                throttledReport(context, Thread.currentThread().getStackTrace()[2].getMethodName(), 1010, e, new HashMap<String, String>());
                return false;
            }
        }
        // True only when at least one row was deleted, so clearing an already empty table reports
        // false even without an error.
        return num > 0;
    }


    /**
     * 保存设备信息
     */
    public boolean saveDeviceInfo(Context context, DeviceInfo mDeviceInfoBean) {
        DeviceInfo deviceInfo;
        synchronized (this) {
            try {
                ensureInitialized(context);
                deviceInfo = deviceInfoDao.insert(mDeviceInfoBean);
            } catch (Exception ex) {
                Logger.w(ExceptionUtils.getStackTraceString(ex));
                Map<String, String> extras = new HashMap<>();
                extras.put("exception", ex.toString());
                extras.put("stackTrace", ExceptionUtils.getStackTraceString(ex));
                throttledReport(context, Thread.currentThread().getStackTrace()[2].getMethodName(), 1008, ex, extras);
                return false;
            }
        }
        return deviceInfo != null;
    }

    /**
     * 更新设备信息
     */
    public boolean updateDeviceInfo(Context context, DeviceInfo mDeviceInfoBean, long id) {
        int num;
        synchronized (this) {
            try {
                ensureInitialized(context);
                num = deviceInfoDao.updateById(mDeviceInfoBean, id);
            } catch (Exception ex) {
                Logger.w(ExceptionUtils.getStackTraceString(ex));
                Map<String, String> extras = new HashMap<>();
                extras.put("exception", ex.toString());
                extras.put("stackTrace", ExceptionUtils.getStackTraceString(ex));
                throttledReport(context, Thread.currentThread().getStackTrace()[2].getMethodName(), 1008, ex, extras);
                return false;
            }
        }
        return num > 0;
    }

    /**
     * 保存一条event
     */
    public boolean saveEvent(Context context, Event event) {
        synchronized (this) {
            try {
                ensureInitialized(context);
                // Removes the given event through deleteEvent and reports success only when a row
                // was affected.
                int num = eventDao.deleteEvent(event);
                return num > 0;
            } catch (Exception ex) {
                Logger.w(ExceptionUtils.getStackTraceString(ex));
                Map<String, String> extras = new HashMap<>();
                extras.put("event", event.toString());
                extras.put("stackTrace", ExceptionUtils.getStackTraceString(ex));
                throttledReport(context, Thread.currentThread().getStackTrace()[2].getMethodName(), 1010, ex, extras);
                return false;
            }
        }
    }

    /**
     * 将事件批量中的events 删除
     */
    public synchronized boolean saveEvents(Context context, List<Event> events) {
        boolean result = true;
        try {
            ensureInitialized(context);
            final int WHERE_CONDITION_LIMIT = 50; // 分批处理，每批最多50条
            // Ceiling division into batches of at most 50. For example, 120 events give (120 + 49)
            // / 50 = 3 batches covering 0-50, 50-100 and 100-120. An empty list gives 0 batches
            // and returns true.
            int subLoopCount = (events.size() + WHERE_CONDITION_LIMIT - 1) / WHERE_CONDITION_LIMIT;
            for (int i = 0; i < subLoopCount; i++) {
                int startIndex = i * WHERE_CONDITION_LIMIT;
                int endIndex = Math.min(startIndex + WHERE_CONDITION_LIMIT, events.size());
                List<Event> subEvents = events.subList(startIndex, endIndex);
                result &= eventDao.deleteEvents(subEvents) > 0;
                // Stops at the first batch that deletes nothing, so earlier batches stay deleted
                // and the method returns false.
                if (!result) break;
            }
        } catch (Exception ex) {
            Logger.w(ExceptionUtils.getStackTraceString(ex));
            Map<String, String> extras = new HashMap<>();
            extras.put("events", Arrays.toString(events.toArray()));
            extras.put("stackTrace", ExceptionUtils.getStackTraceString(ex));
            throttledReport(context, Thread.currentThread().getStackTrace()[2].getMethodName(), 1010, ex, extras);
            return false;
        }
        return result;
    }

    /**
     * 查询指定类型的事件
     */
    public synchronized List<Event> queryEventsByType(Context context, String primaryUploadType) {
        List<Event> events;
        try {
            ensureInitialized(context);
            events = eventDao.queryRecentByType(primaryUploadType);
        } catch (SQLException ex) {
            Map<String, String> extras = new HashMap<>();
            extras.put("type", String.valueOf(primaryUploadType));
            throttledReport(context, Thread.currentThread().getStackTrace()[2].getMethodName(), 1009, ex, extras);
            events = null;
        }

        return events;
    }

    public void notifyDbLimit(Context context, final int limit) {
        // Posts DELETE_OLDER_EVENTS and then REACHED_DB_FILE_LIMITATION to ActionScheduler, both
        // with argument 0; context and limit are not read.
        ActionScheduler.sendEvent(EventType.DELETE_OLDER_EVENTS, 0);

        ActionScheduler.sendEvent(EventType.REACHED_DB_FILE_LIMITATION, 0);
    }

    public synchronized void deleteEventsUpTo(Context context, long lastId) {
        try {
            ensureInitialized(context);
            eventDao.trimOldest(lastId);
        } catch (Exception ex) {
            Logger.w(ExceptionUtils.getStackTraceString(ex));
            Map<String, String> extras = new HashMap<>();
            extras.put("stackTrace", ExceptionUtils.getStackTraceString(ex));
            throttledReport(context, Thread.currentThread().getStackTrace()[2].getMethodName(), 1010, ex, extras);
        }
    }

    public boolean isCleaning() {
        return cleaning;
    }

    /**
     * 清理一次性事件
     */
    public boolean hasUnuploadedEvents(Context context) {
        //不属于 DataType.NET_CORRECT 类型的事件清理
        int num;
        synchronized (this) {
            try {
                ensureInitialized(context);
                // Deletes every event except those deleteAllExceptNetCorrect keeps, and returns
                // true when any row was removed.
                num = eventDao.deleteAllExceptNetCorrect();
            } catch (SQLException e) {
                throttledReport(context, Thread.currentThread().getStackTrace()[2].getMethodName(), 1010, e, new HashMap<String, String>());
                return false;
            }
        }
        return num > 0;
    }

    public boolean updateEvent(Context context, Event event) {
        Event data;
        synchronized (this) {
            try {
                ensureInitialized(context);
                // Stores the event through insertEvent; success means the DAO returned a non-null
                // event.
                data = eventDao.insertEvent(event);
            } catch (Exception ex) {
                Logger.w(ExceptionUtils.getStackTraceString(ex));
                Map<String, String> extras = new HashMap<>();
                extras.put("event", event.toString());
                extras.put("exception", ex.toString());
                extras.put("stackTrace", ExceptionUtils.getStackTraceString(ex));
                throttledReport(context, Thread.currentThread().getStackTrace()[2].getMethodName(), 1008, ex, extras);
                return false;
            }
        }
        return data != null;
    }

    public boolean hasDeviceInfo(Context context) {
        int num;
        synchronized (this) {
            try {
                ensureInitialized(context);
                // Deletes all device-info rows; returns true only when at least one existed and
                // was removed.
                num = deviceInfoDao.deleteAll();
            } catch (SQLException e) {
                throttledReport(context, Thread.currentThread().getStackTrace()[2].getMethodName(), 1010, e, new HashMap<String, String>());
                return false;
            }
        }
        return num > 0;
    }

    public synchronized long getDbSize(Context context) {
        long num;
        try {
            ensureInitialized(context);
            // Measures the event row count, not the file size; checkDbSize compares this number
            // with MAX_DB_SIZE.
            num = eventDao.countAll();
        } catch (Exception ex) {
            Logger.w(ExceptionUtils.getStackTraceString(ex));
            Map<String, String> extras = new HashMap<>();
            extras.put("stackTrace", ExceptionUtils.getStackTraceString(ex));
            throttledReport(context, Thread.currentThread().getStackTrace()[2].getMethodName(), 1009, ex, extras);
            num = -1;
        }
        return num;
    }

    public synchronized DeviceInfo getDeviceInfo(Context context) {
        // Re-entering the instance lock from this synchronized method is allowed. A failed query
        // yields null, which, like an empty table, returns null; otherwise the first row is
        // returned.
        List<DeviceInfo> mDeviceInfos = queryDeviceInfos(context);
        if (mDeviceInfos == null || mDeviceInfos.isEmpty()) {
            return null;
        }

        return mDeviceInfos.get(0);
    }

    public void checkDbSize(Context context) {
        long size = getDbSize(context);
        // A failed count returns -1 and never triggers a cleanup. For example, 5001 rows exceed
        // the 5000 limit and every event is deleted.
        if (size > DbConfig.MAX_DB_SIZE) {
            String msg = "本地日志到达最大存储限制:" + DbConfig.MAX_DB_SIZE;
            Logger.w(msg);
            cleaning = true;
            try {
                // The result of clearEvents is ignored, and finally resets the flag even if the
                // clear throws.
                clearEvents(context);
            } finally {
                cleaning = false;
            }
            Map<String, String> extras = new HashMap<>();
            extras.put("dbSize", String.valueOf(size));
            // Sent on every overflow, whether or not the clear succeeded, and not through the
            // per-key throttle.
            DatabaseUtil.reportError(context, 1011, "本地日志到达最大存储限制", extras);
        }
    }
}
