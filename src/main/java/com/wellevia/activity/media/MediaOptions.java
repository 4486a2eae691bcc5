package com.wellevia.activity.media;

import com.wellevia.activity.media.scanner.MediaType;

import java.io.Serializable;

/** What the picker shows and allows. Limits of 0 mean none. */
public class MediaOptions implements Serializable {
    public int maxPickedNum = 9;
    public MediaType mMediaType = MediaType.IMAGE;
    public long videoLimitDuration;
    public long videoLimitSize;
    public boolean isContainGif = true;
    public boolean isCrop;
}
