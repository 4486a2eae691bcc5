/*
 * Holds one analytics event as a single record that ORMLite stores in the "event" table and Gson
 * writes as JSON, with each @Expose field written under the short key given by its
 * @SerializedName. The fields without @Expose (id, priority, eventUrl, sourceType, cid, eid, ext,
 * reservedField9) are used locally. A caller fills an instance through chained setters and reads
 * it back through getters, a few of which normalize the stored text. makeKeyByEvent joins the
 * event key or URL with the task id into one string. equals and hashCode compare every persisted
 * field, including the generated row id.
 */
package com.wellevia.dfga.sdk.bean;

import android.text.TextUtils;

import com.wellevia.dfga.sdk.gson.GsonExclude;
import com.wellevia.dfga.sdk.utils.IProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

/**
 * Each columnName below fixes the SQL column name, so renaming a Java field leaves stored rows
 * readable, while changing a columnName points the field at a different column of the table.
 */
@DatabaseTable(tableName = "event")
public final class Event implements IProguard {

    /**
     * 数据库中相应字段的别名
     */
    public static final String ID = "id";
    /**
     * Column names for fields kept in the generic ref0 to ref5 columns, public so query code can
     * use the constant instead of the raw name; ref6 to ref9 are written as literals on their
     * fields and have no constant here.
     */
    public static final String PRIORITY = "ref0";
    public static final String EVENT_URL = "ref1";
    public static final String SOURCE_TYPE = "ref2";
    public static final String CID = "ref3";
    public static final String EID = "ref4";
    public static final String SCENE = "ref5";

    /**
     * 数据表主键
     */
    @GsonExclude
    @DatabaseField(columnName = ID, generatedId = true)
    private int id;

    /**
     * 应用id
     */
    @Expose
    @SerializedName("aid")
    @DatabaseField(columnName = "appId")
    private String appId;

    /**
     * 电池信息
     */
    @Expose
    @SerializedName("batt")
    @DatabaseField(columnName = "battery")
    private String battery = "NULL";

    /**
     * 渠道号
     */
    @Expose
    @SerializedName("chn")
    @DatabaseField(columnName = "channel")
    private String channel;

    /**
     * 提示信息
     */
    @Expose
    @SerializedName("hint")
    @DatabaseField(columnName = "hint")
    private String hint;

    /**
     * 事件标识
     */
    @Expose
    @SerializedName("k")
    @DatabaseField(columnName = "eventKey")
    private String eventKey;

    /**
     * 位置信息
     */
    @Expose
    @SerializedName("loc")
    @DatabaseField(columnName = "location")
    private String location = "NULL";

    /**
     * netw
     */
    @Expose
    @SerializedName("netw")
    @DatabaseField(columnName = "netw")
    private String netw;

    /**
     * sessionId
     */
    @Expose
    @SerializedName("snid")
    @DatabaseField(columnName = "sessionId")
    private String sessionId;

    /**
     * 任务id
     */
    @Expose
    @SerializedName("tid")
    @DatabaseField(columnName = "taskId")
    private String taskId;

    /**
     * 任务版本号
     */
    @Expose
    @SerializedName("tvn")
    @DatabaseField(columnName = "taskVersion")
    private String taskVersion;

    /**
     * 本地上报时间戳
     */
    @Expose
    @SerializedName("ts")
    @DatabaseField(columnName = "timestamp")
    private String timestamp;

    /**
     * token
     */
    @Expose
    @SerializedName("to")
    @DatabaseField(columnName = "token")
    private String token;

    /**
     * 事件类型，默认为1
     */
    @Expose
    @SerializedName("typ")
    @DatabaseField(columnName = "type")
    private String type = "1";

    /**
     * 版本号
     */
    @Expose
    @SerializedName("vc")
    @DatabaseField(columnName = "versionCode")
    private String versionCode = "NULL";

    /**
     * 一应用id
     */
    @Expose
    @SerializedName("oaid")
    @DatabaseField(columnName = "oneappid")
    private String oneAppId = "NULL";

    /**
     * writeEvent
     */
    @Expose
    @SerializedName("we")
    @DatabaseField(columnName = "writeEvent")
    private String writeEvent = "NULL";

    /**
     * 手机平台信息
     */
    @Expose
    @SerializedName("plat")
    @DatabaseField(columnName = "platform")
    private String platform = "NULL";

    /**
     * 媒体id
     */
    @Expose
    @SerializedName("med")
    @DatabaseField(columnName = "mediaId")
    private String mediaId = "NULL";

    /**
     * 事件优先级 1:高, 2:普通, 3:低
     */
    @GsonExclude
    @DatabaseField(columnName = PRIORITY)
    private String priority;

    /**
     * 事件请求url
     */
    @GsonExclude
    @DatabaseField(columnName = EVENT_URL)
    private String eventUrl;

    /**
     * 事件源
     */
    @GsonExclude
    @DatabaseField(columnName = SOURCE_TYPE)
    private String sourceType = String.valueOf(1);

    /**
     * cid
     */
    @GsonExclude
    @SerializedName("cid")
    @DatabaseField(columnName = CID)
    private String cid;

    /**
     * eid
     */
    @GsonExclude
    @SerializedName("eid")
    @DatabaseField(columnName = EID)
    private String eid;

    /**
     * 扩展内容
     */
    @GsonExclude
    @DatabaseField(columnName = "ext")
    private String ext;

    /**
     * 场景信息
     */
    @Expose
    @SerializedName("scene")
    @DatabaseField(columnName = SCENE)
    private String scene;

    /**
     * 服务器id
     */
    @Expose
    @SerializedName("gsid")
    @DatabaseField(columnName = "ref8")
    private String serverId;

    /**
     * 服务器所在时区
     */
    @Expose
    @SerializedName("gst")
    @DatabaseField(columnName = "ref7")
    private String serverTimeZone;

    /**
     * 客户端语言环境
     */
    @Expose
    @SerializedName("gcl")
    @DatabaseField(columnName = "ref6")
    private String clientLang;

    /**
     * 保留字段9
     */
    @GsonExclude
    @DatabaseField(columnName = "ref9")
    private String reservedField9;

    /**
     * Plain getters return the stored value as is, which for battery, location, versionCode,
     * oneAppId, writeEvent, platform and mediaId is the literal text "NULL" until a setter changes
     * it, not a Java null.
     */
    public String getAppId() {
        return appId;
    }

    public String getBattery() {
        return battery;
    }

    public String getChannel() {
        return channel;
    }

    public String getClientLang() {
        return clientLang;
    }

    public String getEventKey() {
        return eventKey;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Stays 0 until ORMLite inserts the row and fills in the generated key; equals and hashCode
     * include it, so the same event compares differently before and after insertion.
     */
    public int getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getNetw() {
        return netw;
    }

    public String getOneAppId() {
        return oneAppId;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * Maps the stored text to 1 (high), 2 (normal) or 3 (low); null, empty or any other text such
     * as "5" gives 2, so the result is always in the range 1 to 3.
     */
    public int getPriority() {
        int priority = 2;

        // The emptiness check must come first because a switch on a null String throws
        // NullPointerException.
        if (!TextUtils.isEmpty(this.priority)) {
            switch (this.priority) {
                case "1":
                    priority = 1;
                    break;
                case "3":
                    priority = 3;
                    break;
                default:
                    priority = 2;
                    break;
            }
        }

        return priority;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerTimeZone() {
        return serverTimeZone;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Null or empty reads as "1", the same as the field's initial value, so a row stored with an
     * empty column still reports source type 1.
     */
    public String getSourceType() {
        return TextUtils.isEmpty(sourceType) ?
                String.valueOf(1) : sourceType;
    }

    /**
     * Returns the literal "NULL" for a null or empty task id; makeKeyByEvent, equals and hashCode
     * all read through this getter, so a null and an empty task id count as the same.
     */
    public String getTaskId() {
        return TextUtils.isEmpty(taskId) ? "NULL" : taskId;
    }

    public String getTaskVersion() {
        return taskVersion;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getWriteEvent() {
        return writeEvent;
    }

    /**
     * 按事件类型生成事件key：类型2用eventUrl，其余用eventKey，再拼上taskId
     *
     * @return 事件key
     */
    public String makeKeyByEvent() {
        String mKeyByEvent;
        // Type "2" uses eventUrl, while "1" and every other type use eventKey; getType must not
        // return null, since a switch on a null String throws NullPointerException. For example,
        // eventKey "login" with taskId "42" gives "login42", an unset taskId gives "loginNULL",
        // and a null eventKey becomes "null" through string concatenation.
        switch (getType()) {
            case "1":
                mKeyByEvent = getEventKey() + getTaskId();
                break;
            case "2":
                mKeyByEvent = getEventUrl() + getTaskId();
                break;
            default:
                mKeyByEvent = getEventKey() + getTaskId();
                break;
        }
        return mKeyByEvent;
    }

    /**
     * Setters store the argument unchanged, with no trimming or null check, and return this so
     * calls can be chained, as in new Event().setAppId(a).setTaskId(t).
     */
    public Event setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public Event setBattery(String battery) {
        this.battery = battery;
        return this;
    }

    public Event setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public Event setCid(String cid) {
        this.cid = cid;
        return this;
    }

    public Event setClientLang(String clientLang) {
        this.clientLang = clientLang;
        return this;
    }

    public Event setEid(String eid) {
        this.eid = eid;
        return this;
    }

    public Event setEventKey(String eventKey) {
        this.eventKey = eventKey;
        return this;
    }

    public Event setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
        return this;
    }

    public Event setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public Event setId(int id) {
        this.id = id;
        return this;
    }

    public Event setLocation(String location) {
        this.location = location;
        return this;
    }

    public Event setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public Event setNetw(String netw) {
        this.netw = netw;
        return this;
    }

    public Event setOneAppId(String oneAppId) {
        this.oneAppId = oneAppId;
        return this;
    }

    public Event setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    /**
     * Stores the number as text, so 1 becomes "1"; values outside 1 to 3 are stored as given, but
     * getPriority reads them back as 2.
     */
    public Event setPriority(int priority) {
        this.priority = String.valueOf(priority);
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a setter chain.
     */
    public void setScene(String scene) {
        this.scene = scene;
    }

    public Event setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public Event setServerTimeZone(String serverTimeZone) {
        this.serverTimeZone = serverTimeZone;
        return this;
    }

    public Event setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    /**
     * Null or empty is accepted here; getSourceType then reports "1".
     */
    public Event setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public Event setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public Event setTaskVersion(String taskVersion) {
        this.taskVersion = taskVersion;
        return this;
    }

    public Event setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public Event setToken(String token) {
        this.token = token;
        return this;
    }

    public Event setType(String type) {
        this.type = type;
        return this;
    }

    public Event setVersionCode(String versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public Event setWriteEvent(String mWriteEvent) {
        this.writeEvent = mWriteEvent;
        return this;
    }

    /**
     * Hashes the same fields that equals compares, so equal events get equal hashes; getter
     * results are used where equals uses getters, which keeps the taskId normalization consistent
     * between the two.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId(), getAppId(), getBattery(), getChannel(),
                getHint(), getEventKey(), getLocation(), getNetw(),
                getSessionId(), getTaskId(), getTaskVersion(), getTimestamp(),
                getToken(), getType(), getVersionCode(), getOneAppId(),
                getWriteEvent(), getPlatform(), getMediaId(), priority, eventUrl, sourceType,
                cid, eid, scene, clientLang, serverTimeZone, serverId, reservedField9, ext);
    }

    @Override
    public boolean equals(Object o) {
        // The identity check comes first, so comparing an event with itself skips the
        // field-by-field work.
        if (this == o) return true;

        // instanceof also rejects null, and because Event is final no subclass can make this
        // comparison asymmetric.
        if (!(o instanceof Event)) return false;

        Event event = (Event) o;
        // Compares every stored field, ext and reservedField9 included, with Objects.equals, so a
        // null field matches only null; two rows with the same content but different generated ids
        // are not equal.
        return getId() == event.getId() && Objects.equals(getAppId(), event.getAppId()) &&
                Objects.equals(getBattery(), event.getBattery()) &&
                Objects.equals(getChannel(), event.getChannel()) &&
                Objects.equals(getHint(), event.getHint()) &&
                Objects.equals(getEventKey(), event.getEventKey()) &&
                Objects.equals(getLocation(), event.getLocation()) &&
                Objects.equals(getNetw(), event.getNetw()) &&
                Objects.equals(getSessionId(), event.getSessionId()) &&
                Objects.equals(getTaskId(), event.getTaskId()) &&
                Objects.equals(getTaskVersion(), event.getTaskVersion()) &&
                Objects.equals(getTimestamp(), event.getTimestamp()) &&
                Objects.equals(getToken(), event.getToken()) &&
                Objects.equals(getType(), event.getType()) &&
                Objects.equals(getVersionCode(), event.getVersionCode()) &&
                Objects.equals(getOneAppId(), event.getOneAppId()) &&
                Objects.equals(getWriteEvent(), event.getWriteEvent()) &&
                Objects.equals(getPlatform(), event.getPlatform()) &&
                Objects.equals(getMediaId(), event.getMediaId())
                && Objects.equals(priority, event.priority) &&
                Objects.equals(eventUrl, event.eventUrl) &&
                Objects.equals(sourceType, event.sourceType) &&
                Objects.equals(cid, event.cid) &&
                Objects.equals(eid, event.eid) &&
                Objects.equals(scene, event.scene) &&
                Objects.equals(clientLang, event.clientLang) &&
                Objects.equals(serverTimeZone, event.serverTimeZone) &&
                Objects.equals(serverId, event.serverId) &&
                Objects.equals(reservedField9, event.reservedField9) &&
                Objects.equals(ext, event.ext);
    }

    /**
     * Prints raw field values, so an unset taskId shows as null here while getTaskId would give
     * "NULL"; eventUrl and reservedField9 are not printed.
     */
    @Override
    public String toString() {
        return "Event{" +
                "id=" + id +
                ", appId='" + appId + '\'' +
                ", battery='" + battery + '\'' +
                ", channel='" + channel + '\'' +
                ", hint='" + hint + '\'' +
                ", eventKey='" + eventKey + '\'' +
                ", location='" + location + '\'' +
                ", netw='" + netw + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", taskVersion='" + taskVersion + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", token='" + token + '\'' +
                ", type='" + type + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", oneAppId='" + oneAppId + '\'' +
                ", writeEvent='" + writeEvent + '\'' +
                ", platform='" + platform + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", priority='" + priority + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", cid='" + cid + '\'' +
                ", eid='" + eid + '\'' +
                ", ext='" + ext + '\'' +
                ", scene='" + scene + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverTimeZone='" + serverTimeZone + '\'' +
                ", clientLang='" + clientLang + '\'' +
                '}';
    }
}
