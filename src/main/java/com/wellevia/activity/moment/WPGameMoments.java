/*
 * Talks to the moments service for the current game player. initGameMoments must store a config
 * with a host first; each call then builds the player's fields from MomentCore, signs them through
 * DownloadHttpEngine.sign, sends them asynchronously on the Retrofit service cached for that host,
 * and reports through the given callback. Failures use -500 (not set up), -501 (no player or
 * moment), -502 (empty reply), -503 (network error) or the server's own code.
 */
package com.wellevia.activity.moment;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.bean.BaseHttpResponse;
import com.wellevia.activity.bean.open.MomentEntity;
import com.wellevia.activity.bean.open.MomentPublish;
import com.wellevia.activity.bean.open.MomentUserInfo;
import com.wellevia.activity.moment.core.MomentCore;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.net.DownloadHttpEngine;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Game moments: logs the player in to the moments service (/api/login) and publishes moments
 * (/api/moment/publish) on the configured host. Fails with -500 before init and -501 without a
 * player.
 */
public class WPGameMoments {
    /**
     * One shared instance; config is its only state and every call reads it.
     */
    private static final WPGameMoments INSTANCE = new WPGameMoments();
    private GameMomentConfig config;

    public static WPGameMoments getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier config; the context is not kept.
     */
    public void initGameMoments(Context context, GameMomentConfig config) {
        this.config = config;
    }

    public boolean isInit() {
        return config != null && !TextUtils.isEmpty(config.host);
    }

    /**
     * Returns null when MomentCore has no player; null user fields become "" so every key is
     * present when signed.
     */
    private Map<String, String> playerParams() {
        GameUserInfo user = MomentCore.getInstance().getGameUserInfo();
        if (user == null) return null;
        Map<String, String> p = new HashMap<>();
        p.put("uid", user.getUid() == null ? "" : user.getUid());
        p.put("token", user.getToken() == null ? "" : user.getToken());
        p.put("roleId", user.getRoleId() == null ? "" : user.getRoleId());
        p.put("serverId", user.getServiceId() == null ? "" : user.getServiceId());
        return p;
    }

    public void getUserInfo(Context context, final IGameMomentCallback.UserInfoCallback callback) {
        if (!isInit()) {
            callback.fail(-500, "moments not initialised.");
            return;
        }
        Map<String, String> p = playerParams();
        if (p == null) {
            callback.fail(-501, "no player.");
            return;
        }
        // The empty header map adds no headers; sign() adds appId, channel, t and sign and
        // replaces uid with the one from GameUserInfoHolder.
        DownloadHttpEngine.momentService(config.host).momentLogin(new HashMap<String, String>(), DownloadHttpEngine.sign(p, config.appId))
                .enqueue(new Callback<BaseHttpResponse<MomentUserInfo>>() {
                    @Override
                    public void onResponse(Call<BaseHttpResponse<MomentUserInfo>> call, Response<BaseHttpResponse<MomentUserInfo>> response) {
                        BaseHttpResponse<MomentUserInfo> body = response.body();
                        // Success needs code 0 and a result; code 0 with no result still reaches
                        // fail, with code 0.
                        if (body != null && body.getCode() == 0 && body.getResult() != null) callback.onResult(body.getResult());
                        else callback.fail(body == null ? -502 : body.getCode(), body == null ? "empty reply" : body.getMsg());
                    }

                    @Override
                    public void onFailure(Call<BaseHttpResponse<MomentUserInfo>> call, Throwable t) {
                        // Network errors and unreadable replies land here as -503; the message may
                        // be null.
                        callback.fail(-503, t.getMessage());
                    }
                });
    }

    public void publishMoment(Context context, MomentEntity entity, final IGameMomentCallback.PublishCallback callback) {
        if (!isInit()) {
            callback.fail(-500, "moments not initialised.");
            return;
        }
        Map<String, String> p = playerParams();
        // The moment is checked together with the player, so either one missing gives -501.
        if (p == null || entity == null) {
            callback.fail(-501, "no player or moment.");
            return;
        }
        p.put("content", entity.content == null ? "" : entity.content);
        // picList goes as one comma-joined string, e.g. [a.png, b.png] becomes "a.png,b.png".
        p.put("picList", TextUtils.join(",", entity.picList));
        // An absent location leaves the key out, so it is not part of the sign either.
        if (entity.publishLocation != null) p.put("publishLocation", entity.publishLocation);
        DownloadHttpEngine.momentService(config.host).momentPublish(new HashMap<String, String>(), DownloadHttpEngine.sign(p, config.appId))
                .enqueue(new Callback<BaseHttpResponse<MomentPublish>>() {
                    @Override
                    public void onResponse(Call<BaseHttpResponse<MomentPublish>> call, Response<BaseHttpResponse<MomentPublish>> response) {
                        BaseHttpResponse<MomentPublish> body = response.body();
                        // Unlike getUserInfo, code 0 alone counts as success, so success may
                        // receive a null result.
                        if (body != null && body.getCode() == 0) callback.success(body.getResult());
                        else callback.fail(body == null ? -502 : body.getCode(), body == null ? "empty reply" : body.getMsg());
                    }

                    @Override
                    public void onFailure(Call<BaseHttpResponse<MomentPublish>> call, Throwable t) {
                        callback.fail(-503, t.getMessage());
                    }
                });
    }
}
