package com.wellevia.activity.panel.view.panel.emotion;

/**
 * One emoji pack: where its zip comes from, its name and version, its group (zip) name and the
 * local folder it is unpacked into.
 */
public class EmojiItem {
    public String zipUrl;
    public String name;
    public int version;
    public String groupName;
    public String downloadUrl;
    public String iconUrl;

    public EmojiItem() {
    }

    public EmojiItem(String zipUrl, String name, int version, String groupName, String localPath) {
        this.zipUrl = zipUrl;
        this.name = name;
        this.version = version;
        this.groupName = groupName;
        this.downloadUrl = localPath;
    }

    @Override
    public String toString() {
        return "EmojiItem{name='" + name + "', version=" + version + ", groupName='" + groupName + "'}";
    }
}
