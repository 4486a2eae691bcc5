package com.wellevia.album.bean;

import java.util.ArrayList;

/** An album folder and its items. */
public class MediaFolder {
    public String name;
    public String path;
    public ArrayList<MediaInfo> images = new ArrayList<>();
}
