/*
 * Receives the media items picked in the album, or a failure code and message.
 */
package com.wellevia.activity.open.callback;

import com.wellevia.album.bean.MediaInfo;

import java.util.List;

/** Items picked in the album. */
public interface IOpenAlbumCallback {
    void onSuccess(List<MediaInfo> mediaInfoList);

    void onFail(int code, String msg);
}
