/*
 * Reports an outcome either as one MediaInfo on success or as an error code with a message.
 */
package com.wellevia.album;

import com.wellevia.album.bean.MediaInfo;
import com.wellevia.album.core.Marker;

public interface OnCropCallback extends Marker {
    void onSuccess(MediaInfo info);

    void onFail(int errorCode, String errorMsg);
}
