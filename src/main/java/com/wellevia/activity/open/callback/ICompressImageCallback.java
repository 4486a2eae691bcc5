/*
 * Reports image compression: a result object on success, or an error code and message on failure.
 */
package com.wellevia.activity.open.callback;

import com.wellevia.activity.bean.open.CompressImageResult;

public interface ICompressImageCallback {

    void onSuccess(CompressImageResult compressImageResult);

    void onFail(int errCode, String msg);
}
