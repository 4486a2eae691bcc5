/*
 * Callbacks for fetching moment user info and publishing a moment. Each gets either a result
 * object or a failure code and message.
 */
package com.wellevia.activity.open.callback;

import com.wellevia.activity.bean.open.MomentPublish;
import com.wellevia.activity.bean.open.MomentUserInfo;

public interface IMomentCallback {
    interface OnGetMomentUserInfoCallback {
        void onSuccess(MomentUserInfo info);

        void onFail(int code, String msg);
    }

    interface OnPublishMomentCallback {
        void onSuccess(MomentPublish publish);

        void onFail(int code, String msg);
    }
}
