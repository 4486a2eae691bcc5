/*
 * Groups the result callbacks of WPGameMoments' two calls: one delivers the moments user, the
 * other the published moment.
 */
package com.wellevia.activity.moment;

import com.wellevia.activity.bean.open.MomentPublish;
import com.wellevia.activity.bean.open.MomentUserInfo;

public interface IGameMomentCallback {
    interface UserInfoCallback {
        void onResult(MomentUserInfo info);

        void fail(int code, String msg);
    }

    interface PublishCallback {
        void success(MomentPublish publish);

        void fail(int code, String msg);
    }
}
