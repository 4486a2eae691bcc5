package com.wellevia.activity.bean.open;

/** One picked image: its path and bytes. */
public class SingleMediaInfo {
    public String path;
    public byte[] data;

    public SingleMediaInfo(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }
}
