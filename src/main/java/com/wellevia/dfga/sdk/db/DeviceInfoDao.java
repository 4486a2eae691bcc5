/*
 * Data access for DeviceInfo rows, built on the ORMLite RuntimeExceptionDao that DatabaseHelper
 * supplies. It can wipe the table, overwrite one row's fields by id, insert a row if it is not
 * already present, and read either the newest row or all rows ordered by id.
 */
package com.wellevia.dfga.sdk.db;

import com.wellevia.dfga.sdk.bean.DeviceInfo;
import com.wellevia.dfga.sdk.utils.Logger;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * DeviceInfo表DAO层
 *
 */
public final class DeviceInfoDao {

    /**
     * Set once in the constructor and used by every method.
     */
    public RuntimeExceptionDao<DeviceInfo, Long> dao;

    public DeviceInfoDao(final DatabaseHelper helper) {
        // Nothing assigns the field before this point, so the check always passes and the DAO is
        // fetched on each construction.
        if (dao == null) {
            dao = helper.getRuntimeExceptionDao(DeviceInfo.class);
        }
    }

    /**
     * 删除所有deviceInfo
     */
    public int deleteAll() throws SQLException {
        // Without a where clause this deletes every row. It returns the number of rows removed.
        DeleteBuilder<DeviceInfo, Long> deleteBuilder = dao.deleteBuilder();
        return deleteBuilder.delete();
    }

    /**
     * 根据Id更新数据
     */
    public int updateById(DeviceInfo deviceInfo, long id) throws SQLException {
        // Each listed column is set from the matching getter, whatever that getter returns, so the
        // row's old values are fully replaced.
        UpdateBuilder<DeviceInfo, Long> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("adid", deviceInfo.getAdId());
        updateBuilder.updateColumnValue("afid", deviceInfo.getAfid());
        updateBuilder.updateColumnValue("androidId", deviceInfo.getAndroidId());
        updateBuilder.updateColumnValue("bssid", deviceInfo.getBssid());
        updateBuilder.updateColumnValue("country", deviceInfo.getCountry());
        updateBuilder.updateColumnValue("deviceId", deviceInfo.getDeviceId());
        updateBuilder.updateColumnValue("deviceModel", deviceInfo.getDeviceModel());
        updateBuilder.updateColumnValue("deviceName", deviceInfo.getDeviceName());
        updateBuilder.updateColumnValue("deviceSys", deviceInfo.getDeviceSys());
        updateBuilder.updateColumnValue("device_time", deviceInfo.getDeviceTime());
        updateBuilder.updateColumnValue("deviceType", deviceInfo.getDeviceType());
        updateBuilder.updateColumnValue("disk", deviceInfo.getDisk());
        updateBuilder.updateColumnValue("language", deviceInfo.getLanguage());
        updateBuilder.updateColumnValue("mac", deviceInfo.getMac());
        updateBuilder.updateColumnValue("main_board", deviceInfo.getMainBoard());
        updateBuilder.updateColumnValue("memory", deviceInfo.getMemory());
        updateBuilder.updateColumnValue("ndid", deviceInfo.getNewDeviceId());
        updateBuilder.updateColumnValue("phone_number", deviceInfo.getPhoneNumber());
        updateBuilder.updateColumnValue("resolution", deviceInfo.getResolution());
        updateBuilder.updateColumnValue("sim_operator_code", deviceInfo.getSimOperatorCode());
        updateBuilder.updateColumnValue("ssid", deviceInfo.getSsid());
        updateBuilder.updateColumnValue("udid", deviceInfo.getUniqueDeviceId());
        updateBuilder.updateColumnValue("vendorId", deviceInfo.getVendorId());
        updateBuilder.updateColumnValue("deviceCarrier", deviceInfo.getDeviceCarrier());
        updateBuilder.updateColumnValue("ip", deviceInfo.getIp());
        updateBuilder.updateColumnValue("sdkVersion", deviceInfo.getSdkVersion());
        // Only the row with this id is changed. If no row has that id, update returns 0.
        updateBuilder.where().eq("id", id);
        int result = updateBuilder.update();

        // Logs the affected row count, which is 0 when no row matched.
        Logger.w("id = " + id + ", result = " + result);
        return result;
    }

    /**
     * 插入一条数据
     *
     * @param info DeviceInfo
     * @return DeviceInfo
     */
    public DeviceInfo insert(DeviceInfo info) throws Exception {
        // ORMLite's createIfNotExists returns the stored row when one with the same id already
        // exists, and inserts the object otherwise.
        return dao.createIfNotExists(info);
    }

    /**
     * 查询最新的数据
     *
     * @return List<DeviceInfo>
     */
    public List<DeviceInfo> queryLatest() throws SQLException {
        QueryBuilder<DeviceInfo, Long> queryBuilder = dao.queryBuilder();
        // Descending id with a limit of 1 gives a list holding only the highest-id row, or an
        // empty list when the table is empty.
        queryBuilder.orderBy("id", false);
        queryBuilder.limit(1L);
        return queryBuilder.query();
    }

    /**
     * 查询所有数据
     *
     * @return List<DeviceInfo>
     */
    public List<DeviceInfo> queryAll() throws SQLException {
        QueryBuilder<DeviceInfo, Long> queryBuilder = dao.queryBuilder();
        queryBuilder.orderBy("id", true);
        return queryBuilder.query();
    }
}
