/*
 * Node record that Gson parses from JSON and Android passes between components as a Parcelable.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them: seven
 * strings from lineId to type, then nodeStatus as an int. CREATOR is the static field Android
 * looks up to rebuild instances and arrays.
 */
package com.brimemex.cloudgame.client_core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.brimemex.cloudgame.common.Keep;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 节点实体对象
 */
@Keep
public class NodeBean implements Parcelable {
    @Expose
    @SerializedName("lineId")
    public String lineId; //线路id
    @Expose
    @SerializedName("nodeAlias")
    public String nodeAlias; //节点别名
    @Expose
    @SerializedName("nodeId")
    public String nodeId; //节点id
    @Expose
    @SerializedName("nodeName")
    public String nodeName; //节点名称
    @Expose
    @SerializedName("pingResult")
    public String pingResult; //ping
    @Expose
    @SerializedName("provide")
    public String provide; //供应商
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("nodeStatus")
    public int nodeStatus; //节点状态

    public NodeBean() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Read order must match writeToParcel field for field; adding or moving a field in only one of
     * them shifts every later value, e.g. an int read where a string was written.
     */
    public NodeBean(Parcel in) {
        lineId = in.readString();
        nodeAlias = in.readString();
        nodeId = in.readString();
        nodeName = in.readString();
        pingResult = in.readString();
        provide = in.readString();
        type = in.readString();
        nodeStatus = in.readInt();
    }

    /**
     * flags is ignored; null strings are written as null and read back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lineId);
        dest.writeString(nodeAlias);
        dest.writeString(nodeId);
        dest.writeString(nodeName);
        dest.writeString(pingResult);
        dest.writeString(provide);
        dest.writeString(type);
        dest.writeInt(nodeStatus);
    }

    public static final Creator<NodeBean> CREATOR = new Creator<NodeBean>() {
        public NodeBean createFromParcel(Parcel in) {
            return new NodeBean(in);
        }

        public NodeBean[] newArray(int size) {
            return new NodeBean[size];
        }
    };
}
