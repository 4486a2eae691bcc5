/*
 * A simple holder for one picker folder: its name, path, cover image path, a stored item count and
 * the items it contains.
 */
package com.wellevia.activity.media.bean;

import java.util.ArrayList;
import java.util.List;

/** A folder of media in the picker. */
public class MediaFolder {
    private String name;
    private String path;
    private String firstImagePath;
    /**
     * Set separately from the images list and never computed from it, so the two can disagree.
     * FolderAdapter shows this value.
     */
    private int imageNum;
    /**
     * Starts as an empty list, but setImages can replace it with any list, null included.
     */
    private List<MediasInfo> images = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getFirstImagePath() { return firstImagePath; }
    public void setFirstImagePath(String firstImagePath) { this.firstImagePath = firstImagePath; }
    public int getImageNum() { return imageNum; }
    public void setImageNum(int imageNum) { this.imageNum = imageNum; }
    public List<MediasInfo> getImages() { return images; }
    public void setImages(List<MediasInfo> images) { this.images = images; }
}
