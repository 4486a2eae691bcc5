/*
 * Enum singleton facade that forwards the game's anti-addiction calls to one FatiguePlatform.
 * Every method except getFatigueManageBaseInfo wraps its forward in a Runnable posted to a Handler
 * on the main looper. The platform therefore always runs on the UI thread, the public method
 * returns before the work is done, and outcomes arrive only through the supplied callbacks.
 * getFatigueManageBaseInfo instead reads the platform's current info at once on the caller's
 * thread.
 */
package com.brimemex.fatigue.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brimemex.fatigue.cdkey.open.IOpenCdkeyCetifyCallback;
import com.brimemex.fatigue.certify.open.IGetCertifyInfoCallback;
import com.brimemex.fatigue.certify.open.ISetCertifyIntentCallback;
import com.brimemex.fatigue.platform.FatiguePlatform;
import com.brimemex.fatigue.util.FatigueLogger;

/**
 * 防沉迷管理类
 *
 */
public enum FatigueManagerApi {

	INSTANCE;

	/**
	 * 防沉迷平台
	 */
	private FatiguePlatform mFatiguePlatform;

	/**
	 * Handler对象，用于跳转UI线程
	 */
	private Handler mHandler;

	/**
	 * 构造方法
	 */
	private FatigueManagerApi() {
		// Both objects are created when the enum constant is first used; Looper.getMainLooper
		// makes that work from any thread.
		mFatiguePlatform = new FatiguePlatform();
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 初始化防沉迷管理(老防沉迷初始化方法)
	 * @param context
	 * @param gameId 		游戏 appId
	 * @param channelId  渠道 Id
	 */
	public void init(final Context context,final String gameId,final int channelId,final String appId,final int appSource,final IFatigueCheckCallback iFatigueCheckCallback) {
		// This overload forwards false for the activation-result toast flag; the next one forwards
		// the caller's choice.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mFatiguePlatform.init(context, gameId, channelId,appId,appSource,false,iFatigueCheckCallback);
			}
		});
	}
	
	/**
	 * 初始化防沉迷管理(老防沉迷初始化方法)
	 * @param context
	 * @param gameId 		游戏 appId
	 * @param channelId  渠道 Id
	 */
	public void init(final Context context,final String gameId,final int channelId,final String appId,final int appSource,boolean showCdkeyActivationResultToast,final IFatigueCheckCallback iFatigueCheckCallback) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mFatiguePlatform.init(context, gameId, channelId,appId,appSource,showCdkeyActivationResultToast,iFatigueCheckCallback);
			}
		});
	}
	
	/**
	 * 设置是否展示激活码提示信息
	 * @param visibility true 展示  false不展示
	 */
	public void setShowActivationResultToast(boolean visibility) {
		// The flag is captured by the Runnable and applied only when the main thread reaches it,
		// after any tasks posted earlier such as init.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mFatiguePlatform.setCdkeyEnabled(visibility);
			}
		});
	}
	
	/**
     * 商家自定义不同渠道的防沉迷回调
     * @param iFatigueCheckCallback
     */
    public void setFatigueCheckForSpecialChannels(final IFatigueCheckCallback iFatigueCheckCallback) {
        // The log line is written at once on the caller's thread, while the callback is installed
        // later on the main thread.
        FatigueLogger.log("FatiguePlatform","setFatigueCheckForSpecialChannels iFatigueCheckCallback");
        
        mHandler.post(new Runnable() {
            
            @Override
            public void run() {
                mFatiguePlatform.setChannelFatigueCheckCallback(iFatigueCheckCallback);
            }
        });
    }

	/**
	 * 提供给游戏的渠道用户登录游戏前的用户查询接口（老）
	 * 
	 * @param context
	 * @param channelUserId
	 *            渠道用户ID
	 * @param iPreLoginCallback
	 *            登录前查询回调结果
	 */
	public void beforeRoleLogin(final Context context,final String channelUserId,final IPreLoginCallback iPreLoginCallback) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mFatiguePlatform.beforeRoleLogin(context, channelUserId, iPreLoginCallback);
			}
		});
	}

	/**
     * 游戏进入到主界面启动游戏服务器上线检测服务
     * <p>游戏主要逻辑已进行时，调用启动</p>
     * @param context
     * @param channelUserId
     * @param channelId
     * @param appId
     * @param iRoleCheckCallback
     */
    public void afterRoleLogin(final Context context,final String channelUserId, final int channelId, final String appId,final IRoleCheckCallback iRoleCheckCallback) {
        // Tasks posted from the same thread run in posting order, so afterRoleLogin called after
        // beforeRoleLogin also runs after it on the main thread.
        mHandler.post(new Runnable() {
            
            @Override
            public void run() {
                mFatiguePlatform.afterRoleLogin(context,channelUserId, channelId, appId, iRoleCheckCallback);
            }
        });
    }

	/**
	 * 在关闭游戏前调用，用于停止防沉迷检测服务
	 */
	public void afterRoleLogout() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Stops checking only when the posted task runs, not when this method returns.
				mFatiguePlatform.afterRoleLogout();
			}
		});
		
	}

	/**
	 * 接管游戏onStart生命周期
	 */
	public void onStart() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mFatiguePlatform.onStart();				
			}
		});
	}

	/**
	 * 接管游戏onStop生命周期
	 */
	public void onStop() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mFatiguePlatform.onStop();
			}
		});
	}

	/**
	 * 获取认证实体
	 * @param context
	 * @param userId
	 * @param channelId
	 * @param iGetCertifyInfoCallback
	 */
	public void getCertifyInfo(final Context context,final String userId, final int channelId, final IGetCertifyInfoCallback iGetCertifyInfoCallback) {
		
		// Two log lines bracket the hop: this one on the caller's thread and the inner one when
		// the task runs, so the gap between them shows the queue delay.
		FatigueLogger.log("FatiguePlatform","FatigueManagerApi getCertifyInfo userId="+userId+" channelId="+channelId);
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				FatigueLogger.log("FatiguePlatform","FatigueManagerApi getCertifyInfo");
				mFatiguePlatform.getCertifyInfo(context,userId, channelId, iGetCertifyInfoCallback);
				
			}
		});
	
	}

	/**
	 * 设置认证流程描述
	 * @param context
	 * @param userId
	 * @param channelId
	 * @param intent
	 * @param iSetCertifyIntentCallback
	 */
	public void setCertifyIntent(final Context context,final String userId, 
	        final int channelId,final String intent, final ISetCertifyIntentCallback iSetCertifyIntentCallback) {
		
		FatigueLogger.log("FatiguePlatform","FatigueManagerApi setCertifyIntent userId="+userId+" channelId="+channelId);
	  
		// The intent string and callback are passed through unchanged; any result comes back
		// through iSetCertifyIntentCallback.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				FatigueLogger.log("FatiguePlatform","FatigueManagerApi setCertifyIntent handler");
				mFatiguePlatform.setCertifyIntent(context,userId, channelId, intent,iSetCertifyIntentCallback);				
			}
		});
	}

	/**
	 * 用户激活码认证
	 * @param context
	 * @param userId
	 * @param gameId
	 * @param channelId
	 * @param iOpenCdkeyCetifyCallback
	 */
	public void openCdkeyCertify(final Context context,final String userId, 
	        final String gameId,final int channelId ,final IOpenCdkeyCetifyCallback iOpenCdkeyCetifyCallback) {
		
		
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {				
				mFatiguePlatform.openCdkeyCertify(context, userId, gameId, channelId,iOpenCdkeyCetifyCallback);
			}
		});
	}
	
    /**
     * 渠道防沉迷处理
     * @param status
     * @param bannedReason
     * @param bannedTime
     * @param content
     */
    @Deprecated
	public void channelFatigue(final int status,final int bannedReason,final String bannedTime,final String content) {
		
		// Deprecated; the four values are logged immediately and forwarded unchanged to the
		// platform on the main thread.
		FatigueLogger.log("FatiguePlatform","FatigueManagerApi channelFatigue status="+status+" bannedType="+bannedReason
				+" breakNotice="+bannedTime+" breakNotice="+content);
		
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				FatigueLogger.log("FatiguePlatform","FatigueManagerApi channelFatigue run");
				mFatiguePlatform.channelFatigue(status, bannedReason, bannedTime, content);		

			}
		});
	}
	
	/**
	 * 清除防沉迷管理信息
	 */
	public void clearFatigueManageBaseInfo() {
		
		FatigueLogger.log("FatiguePlatform","FatigueManagerApi clearFatigueManageBaseInfo");
		
		// The clear is deferred like every other posted call.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				FatigueLogger.log("FatiguePlatform","FatigueManagerApi clearFatigueManageBaseInfo handler");
				mFatiguePlatform.clearFatigueInfo();
			}
		});
	}
	
	/**
	 * 获取防沉迷管理信息
	 * @return FatigueManageBaseInfo
	 */
	public FatigueManageBaseInfo getFatigueManageBaseInfo() {
	    // Not posted, so it does not wait for queued work. Example: on the main thread,
	    // clearFatigueManageBaseInfo() followed at once by this call returns the old info, because
	    // the posted clear cannot run until the current message finishes.
	    return mFatiguePlatform.getFatigueInfo();
	}
}
