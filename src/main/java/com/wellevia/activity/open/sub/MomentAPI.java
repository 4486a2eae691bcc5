/*
 * Forwards moment calls to WPGameMoments and translates its callbacks into IMomentCallback
 * listeners. init builds a GameMomentConfig from the app id, key and host. When no host is passed,
 * it falls back to DomainManager's moment host, which ConfigAPI.setMomentDomain sets.
 * getMomentUserInfo requires ActivitySDK to be initialized, while publishMoment forwards without
 * that check.
 */
package com.wellevia.activity.open.sub;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.bean.open.MomentEntity;
import com.wellevia.activity.bean.open.MomentPublish;
import com.wellevia.activity.bean.open.MomentUserInfo;
import com.wellevia.activity.manager.DomainManager;
import com.wellevia.activity.moment.GameMomentConfig;
import com.wellevia.activity.moment.IGameMomentCallback;
import com.wellevia.activity.moment.WPGameMoments;
import com.wellevia.activity.open.callback.IMomentCallback;
import com.wellevia.activity.utils.Logger;

/**
 * @Description: 动态相关接口
 */
public class MomentAPI {
    /**
     * Private so that MomentApiHolder.INSTANCE is the only object of this class that gets created.
     */
    private MomentAPI() {
    }

    /**
     * 静态初始化真正维护单例对象
     */
    public static class MomentApiHolder {
        /**
         * Created on first access through the holder class, so getInstance needs no locking.
         */
        public static final MomentAPI INSTANCE = new MomentAPI();

        private MomentApiHolder() {
        }
    }

    /**
     * 获取单例对象
     */
    public static MomentAPI getInstance() {
        return MomentApiHolder.INSTANCE;
    }

    /**
     * 获取 moment 用户信息
     * @param ctx 上下文
     * @param listener 结果回调
     */
    public void getMomentUserInfo(Context ctx, final IMomentCallback.OnGetMomentUserInfoCallback listener) {
        // Before SDK init the listener is never called, so the caller gets no result at all.
        if (!ActivitySDK.getInstance().isInit()) {
            Logger.e("not init activity sdk.");
            return;
        }
        // The adapter maps fail to onFail and onResult to onSuccess, and drops results when
        // listener is null.
        WPGameMoments.getInstance().getUserInfo(ctx, new IGameMomentCallback.UserInfoCallback() {
            @Override
            public void fail(int code, String msg) {
                if (listener != null) {
                    listener.onFail(code, msg);
                }
            }

            @Override
            public void onResult(MomentUserInfo momentUserInfo) {
                if (listener != null) {
                    listener.onSuccess(momentUserInfo);
                }
            }
        });
    }

    /**
     * 初始化动态广场模块
     * @param context 上下文
     * @param appID 游戏appId
     * @param appKey 游戏appKey
     * @param host moment相关接口地址
     */
    public void init(Context context, String appID, String appKey, String host) {
        // 未传入host时，使用DomainManager中已设置的moment的host
        String momentHost = DomainManager.getInstance().getMomentHost();
        // Only an empty or null host triggers the fallback. If DomainManager has no moment host
        // either, that value is passed to the builder as it is.
        if (TextUtils.isEmpty(host)) {
            host = momentHost;
        }
        // The config is built fresh on every init call from the three values, and WPGameMoments
        // receives it along with the context.
        WPGameMoments.getInstance().initGameMoments(context, new GameMomentConfig.Builder()
                .appId(appID)
                .appKey(appKey)
                .host(host)
                .build());
    }

    /**
     * 发布动态
     * @param context 上下文
     * @param momentEntity 发布动态实体类
     * @param listener 发布动态结果回调
     */
    public void publishMoment(Context context, MomentEntity momentEntity, final IMomentCallback.OnPublishMomentCallback listener) {
        // Unlike getMomentUserInfo, there is no ActivitySDK init check here. Callbacks are mapped
        // the same way, with success going to onSuccess.
        WPGameMoments.getInstance().publishMoment(context, momentEntity, new IGameMomentCallback.PublishCallback() {
            @Override
            public void fail(int code, String msg) {
                if (listener != null) {
                    listener.onFail(code, msg);
                }
            }

            @Override
            public void success(MomentPublish momentPublish) {
                if (listener != null) {
                    listener.onSuccess(momentPublish);
                }
            }
        });
    }

}
