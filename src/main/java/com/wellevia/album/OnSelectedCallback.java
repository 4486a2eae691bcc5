/*
 * Reports an outcome either as a list of MediaInfo on success or as an error code with a message.
 */
package com.wellevia.album;

import com.wellevia.album.bean.MediaInfo;
import com.wellevia.album.core.Marker;

import java.util.List;

public interface OnSelectedCallback extends Marker {
    void onSuccess(List<MediaInfo> list);

    void onFail(int errorCode, String errorMsg);
}
