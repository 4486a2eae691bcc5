/*
 * Every 5 seconds, removes wechat users not heard from for 5 seconds or more. For each one it
 * frees the user index, tells the message callback about the virtual disconnect, removes the entry
 * and reports the timeout. It reposts itself on the factory handler, so the loop stops only when
 * that handler's callbacks are removed.
 */
package com.obrevo.wechat;

import com.obrevo.solid.entity.WechatUserInfoEntity;
import com.obrevo.solid.entity.constant.WLCGSDKErrorCode;
import com.obrevo.utils.log.WLLog;

import java.util.Iterator;
import java.util.Map;

public final class WechatUserTimeoutChecker implements Runnable {
    public final ObreVoWechatFactor factory;

    public WechatUserTimeoutChecker(ObreVoWechatFactor obrevoWechatFactor) {
        factory = obrevoWechatFactor;
    }

    @Override
    public final void run() {
        Iterator iterator = factory.mWechatInfo.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            WechatUserInfoEntity entity = (WechatUserInfoEntity) entry.getValue();
            // With lastTime 1000 and now 6000 the gap is 5000, which already counts as timed out.
            if (System.currentTimeMillis() - entity.getLastTime() >= 5000L) {
                factory.delUsedUserIndex(entity.getUserIndex(), 4);
                WLLog.i(ObreVoWechatFactor.TAG, entity.getNick() + " 断开了" + entity.getUserIndex() + "--" + factory.mUsedUserIndexValue);
                if (factory.mIWechatMsgCallback != null) {
                    factory.mIWechatMsgCallback.onWechatVirtualDisConnect(entity.getUserIndex(), entity.getAvatar(), entity.getNick());
                }
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the map.
                iterator.remove();
                String msg = entity + " disconnect by time currentTime[" + System.currentTimeMillis() + "] lastTime[" + entity.getLastTime() + "]";
                factory.clientDot(WLCGSDKErrorCode.WEBSOCKET_CLIENT_DISCONNECT_USER_TIMEOUT, msg);
            }
        }
        factory.mHandler.postDelayed(this, 5000L);
    }
}
