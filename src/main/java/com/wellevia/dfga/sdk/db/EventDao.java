/*
 * Data access for Event rows through ORMLite. It counts rows by type or error code, and reads
 * events of a type from the last 7 days. It deletes rows singly, in a list, by timestamp, or by
 * eventKey, and trims the oldest rows by id through raw SQL. It also rewrites out-of-range ref0
 * values and inserts events inside a batch call.
 */
package com.wellevia.dfga.sdk.db;

import com.wellevia.dfga.sdk.bean.Event;
import com.wellevia.dfga.sdk.utils.DateUtils;
import com.wellevia.dfga.sdk.utils.Logger;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 描述：Event表DAO层
 *
 */

public final class EventDao {

    /**
     * Set once in the constructor and used by every method.
     */
    public RuntimeExceptionDao<Event, Long> dao;

    public EventDao(final DatabaseHelper helper) {
        if (dao == null) {
            dao = helper.getRuntimeExceptionDao(Event.class);
        }
    }

    /**
     * 删除所有数据
     */
    public int deleteAll() throws SQLException {
        DeleteBuilder<Event, Long> deleteBuilder = dao.deleteBuilder();
        return deleteBuilder.delete();
    }

    /**
     * Returned by deleteEvent for a null event and by updateRef0 when the update fails.
     */
    public static final int FAILED = -1;

    /**
     * 删除一个event
     */
    public int deleteEvent(Event event) {
        if (event == null) {
            return FAILED;
        }

        // Returns the number of rows deleted, which is 0 if the event is no longer stored.
        return dao.delete(event);
    }

    /**
     * 批量删除event
     */
    public int deleteEvents(List<Event> events) {
        return dao.delete(events);
    }

    /**
     * 统计指定type的event数量
     *
     * @return num
     */
    public long countOfType(String type) throws Exception {
        // setCountOf makes the database do the counting, so no rows are loaded.
        PreparedQuery<Event> preparedQuery = dao.queryBuilder()
            .setCountOf(true)
            .where()
            .eq("type", type)
            .prepare();
        return dao.countOf(preparedQuery);
    }

    /**
     * 统计所有数据
     *
     * @return num
     */
    public long countAll() throws Exception {
        return dao.countOf();
    }

    /**
     * 统计event的ref2用于错误上报
     *
     * @param ref2 errCode
     * @return num
     */
    public long countByRef2(int ref2) throws Exception {
        // Counts only rows whose type is "1" and whose ref2 equals the code as text, for example
        // 2002 becomes "2002".
        PreparedQuery<Event> preparedQuery = dao.queryBuilder()
            .setCountOf(true)
            .where()
            .eq("type", "1")
            .and()
            .eq("ref2", String.valueOf(ref2))
            .prepare();

        return dao.countOf(preparedQuery);
    }

    /**
     * 查询所有数据
     *
     * @return List<Event>
     */
    public List<Event> queryRecentByType(String type) throws SQLException {
        QueryBuilder<Event, Long> queryBuilder = dao.queryBuilder();

        // Keeps rows whose timestamp is strictly later than DateUtils.getDaysAgoTime(7).
        queryBuilder.where()
            .eq("type", type)
            .and()
            .gt("timestamp", DateUtils.getDaysAgoTime(7));

        return queryBuilder.query();
    }

    /**
     * 查询数据库最旧的数据
     *
     * @return List<Event>
     */
    public List<Event> queryOldest(final Long numberToDelete) throws SQLException {
        QueryBuilder<Event, Long> builder = dao.queryBuilder();
        builder.orderBy("id", true);
        // Ascending id with a limit returns up to numberToDelete of the earliest-inserted rows.
        builder.limit(numberToDelete);
        return builder.query();
    }

    /**
     * 查询指定type的数据
     *
     * @return List<Event>
     */
    public List<Event> queryByType(final Long numberToDelete, String type) throws SQLException {
        QueryBuilder<Event, Long> builder = dao.queryBuilder();

        builder.where()
            .eq("type", type)
            .and()
            .gt("timestamp", DateUtils.getDaysAgoTime(7));

        // Within the same 7-day filter as queryRecentByType, results are ordered by ascending ref0
        // and cut to numberToDelete.
        builder.orderBy("ref0", true);
        builder.limit(numberToDelete);

        return builder.query();
    }

    /**
     * 统计指定类型的事件数量
     */
    @Deprecated
    public long countByType(String type) throws SQLException {
        // Loads every matching row just to count them. countOfType does the same count in SQL.
        long count = 0;
        QueryBuilder<Event, Long> builder = dao.queryBuilder();
        builder.where().eq("type", type);

        List<Event> events = builder.query();
        if (events != null) {
            count = events.size();
        }
        return count;
    }

    /**
     * 删除指定时间之前的数据
     */
    public void deleteBefore(long timeStamp) {
        try {
            DeleteBuilder<Event, Long> builder = dao.deleteBuilder();
            // where timestamp <= timeStamp
            builder.where().le("timestamp", timeStamp);
            // A failure is only logged, so callers cannot tell whether anything was deleted.
            builder.delete();
        } catch (SQLException e) {
            Logger.w(e.toString());
        }
    }

    /**
     * 清除所有数据，NetCorrect事件除外
     */
    public int deleteAllExceptNetCorrect() throws SQLException {
        DeleteBuilder<Event, Long> builder = dao.deleteBuilder();
        // where eventKey != 'NetCorrect'
        builder.where().not().eq("eventKey", "NetCorrect");

        // Under SQL rules NOT(eventKey = 'NetCorrect') is NULL for a NULL eventKey, so rows with
        // no eventKey are also kept.
        return builder.delete();
    }

    /**
     * 将ref0不为1、2、3或为空的事件的ref0更新为指定值
     *
     * @param top ref0的新值
     * @return 影响的行数
     */
    public int updateRef0(int top) {
        try {
            UpdateBuilder<Event, Long> builder = dao.updateBuilder();
            // For example, with top = 2, rows with ref0 "5" or NULL become 2, while rows holding
            // "1", "2" or "3" are left unchanged.
            builder.updateColumnValue("ref0", top);

            // NOT IN never matches NULL in SQL, so NULL ref0 values need the separate isNull
            // branch.
            builder.where().notIn("ref0", "1", "2", "3")
                .or()
                .isNull("ref0");

            return builder.update();
        } catch (SQLException e) {
            Logger.w(e.toString());
        }

        return FAILED;
    }

    public Event insertEvent(final Event event) throws Exception {
        // callBatchTasks runs the insert as one batch. createIfNotExists returns the existing row
        // when one with the same id is already stored.
        return this.dao.callBatchTasks(
            new Callable<Event>() {
                @Override
                public Event call() throws Exception {
                    return dao.createIfNotExists(event);
                }
            });
    }

    /**
     * 根据id裁剪数据库
     *
     * @param eventSize 裁剪多少条数据
     */
    public void trimOldest(long eventSize) {
        Event topEvent = null;

        try {
            // Fetches the lowest-id row to anchor the delete range.
            List<Event> events = queryOldest(1L);
            if (events != null && events.size() > 0) {
                topEvent = events.get(0);
            }
        } catch (SQLException e) {
            Logger.w(e.toString());
        }

        if (topEvent == null) {
            // When the table is empty or the query failed, a new Event is used so getId() below
            // can still be read.
            topEvent = new Event();
        }

        Logger.d("dbmax, topEvent = " + topEvent.getId());
        // For example, an oldest id of 101 and eventSize 50 gives minId 151, which deletes ids 101
        // to 150. Gaps in the ids mean fewer rows may be removed.
        long minId = topEvent.getId() + eventSize;
        String sql = "delete from " + DbTables.EVENT_TABLE + " where id < " + minId;
        Logger.w("dbmax, count = " + eventSize + ", sql = " + sql);
        // Raw SQL runs through the RuntimeExceptionDao, so a failure here surfaces as a runtime
        // exception rather than a checked SQLException.
        dao.executeRaw(sql);
    }
}
