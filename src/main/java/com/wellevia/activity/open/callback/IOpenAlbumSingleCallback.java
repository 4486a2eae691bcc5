/*
 * Delivers one media item from the album, or an error code and message on failure.
 */
package com.wellevia.activity.open.callback;

import com.wellevia.activity.bean.open.SingleMediaInfo;

public interface IOpenAlbumSingleCallback {

    void onSuccess(SingleMediaInfo singleMediaInfo);

    void onFail(int errCode, String msg);
}
