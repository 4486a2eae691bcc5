/*
 * Watches the SDK database file for write (MODIFY) events. On each write, it compares the stored
 * event count with DbConfig.MAX_DB_SIZE and sends REACHED_DB_FILE_LIMITATION through
 * ActionScheduler when the count is over the limit. trimIfOverLimit deletes the surplus events
 * through DatabaseManager and reports the file size and counts from before and after the deletion.
 * The deleteFinished flag, shared between these steps, skips a trim while a previous one is still
 * running.
 */
package com.wellevia.dfga.sdk.db;

import android.content.Context;
import android.os.FileObserver;

import com.wellevia.dfga.sdk.core.upload.scheduler.ActionScheduler;
import com.wellevia.dfga.sdk.service.EventType;
import com.wellevia.dfga.sdk.utils.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * DB文件存储监测类
 *
 */
public final class DbSizeObserver extends FileObserver {

    public static final String TAG = "DBObserver";
    public String dbPath;
    public Context context;
    /**
     * Volatile, so a trim started on one thread is seen by others. It is false only while a trim
     * is running.
     */
    public volatile boolean deleteFinished = true;

    public DbSizeObserver(Context context) {
        // Watches only MODIFY events on the database file.
        super(context.getDatabasePath("dfga_sdk_db1.db").getAbsolutePath(), FileObserver.MODIFY);

        this.context = context;
        dbPath = context.getDatabasePath("dfga_sdk_db1.db").getAbsolutePath();
        // Called after context and dbPath are set, so onEvent never sees them unset.
        startWatching();
        Logger.d("db monitor path = " + dbPath);
    }

    /**
     * 裁剪数据库
     */
    public void trimIfOverLimit() {
        File file = new File(dbPath);
        // 数据总量
        long totalEventSize = DatabaseManager.getInstance().getDbSize(context);
        // 数据库大小
        long length = file.length();
        // 删除记录数
        long deleteEventSize = totalEventSize - DbConfig.MAX_DB_SIZE;
        Logger.d("dbmax, deleteEventSize = " + deleteEventSize + ", mDeleteFinish = " + deleteFinished);
        // A trim runs only if no other trim is running and at least one event is over the limit.
        if (deleteFinished && deleteEventSize >= 1L) {
            deleteFinished = false;
            // 删除
            DatabaseManager.getInstance().deleteEventsUpTo(context, deleteEventSize);
            // 查询数量
            long currentCount = DatabaseManager.getInstance().getDbSize(context);
            // Recounted after the deletion, so the report shows whether the trim actually brought
            // the count under the limit.
            boolean underLimit = currentCount < DbConfig.MAX_DB_SIZE;
            Logger.w("dbmax, result = " + underLimit + ", eventSize = " + currentCount);

            // 上报
            reportTrimResult(length, file, totalEventSize, deleteEventSize, underLimit);
            // Cleared at the end so later calls can trim again.
            deleteFinished = true;
        }
    }

    /**
     * 日志裁剪结果上报
     */
    public final void reportTrimResult(long lengthBeforeDelete, File file, long totalEventSize,
                                  long deleteEventSize, boolean deleteResult) {

        // lengthAfterDelete and the space figures are read now, after the deletion, while
        // lengthBeforeDelete was captured before it.
        Map<String, String> map = new HashMap<String, String>();
        map.put("class", DbSizeObserver.class.getName());
        map.put("method", "monitorWriteData");
        map.put("lengthBeforeDelete", String.valueOf(lengthBeforeDelete));
        map.put("lengthAfterDelete", String.valueOf(file.length()));
        map.put("totalEventSize", String.valueOf(totalEventSize));
        map.put("deleteEventSize", String.valueOf(deleteEventSize));
        map.put("deleteResult", deleteResult ? "success" : "fail");
        map.put("totalSpace", String.valueOf(file.getTotalSpace()));
        map.put("usableSpace", String.valueOf(file.getUsableSpace()));
        map.put("lastModified", String.valueOf(file.lastModified()));

        // Reported under code 1011 through the default event code.
        DatabaseUtil.reportError(context, 1011, "本地日志到达最大存储限制", map);
    }

    /**
     * 检查数据库是否已达上限
     */
    public final void checkMaxSize(){
        long dbSize = DatabaseManager.getInstance().getDbSize(context);
        // Strictly greater, so a row count exactly at the limit is not reported.
        if (dbSize > DbConfig.MAX_DB_SIZE){
            // Only logs and schedules an event. Trimming happens separately in trimIfOverLimit.
            Logger.w(TAG, "dbmax, monitorWriteData() reached max limitation");

            // 远程上报
            ActionScheduler.sendEvent(EventType.REACHED_DB_FILE_LIMITATION, 0L);
        }
    }

    @Override
    public void onEvent(int event, String path) {
        // FileObserver calls this on its own background thread, and only MODIFY triggers the size
        // check.
        if(event == FileObserver.MODIFY){
            checkMaxSize();
        }
    }
}
