/*
 * Exposes the user-terms feature as one enum instance that forwards to a UserTermManager and to
 * DataCollector. Most calls are posted through a main-looper Handler, so they run later on the UI
 * thread in the order posted, while init and the UserTermConfig form of openUserTerm run at once
 * on the calling thread. Two dialog paths exist: the UserTermConfig form shows
 * UserTermViewManager's view and, when no callback is registered, falls back to launching a game
 * activity on agree or ending the process on disagree. The IUserTermCallback forms go through
 * UserTermDialogManager and only report the outcome.
 */
package com.brimemex.userterm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.onefunction.open.bean.UserTermConfig;
import com.brimemex.userterm.net.callback.IUserTermCallback;

import java.lang.ref.WeakReference;

@SuppressWarnings("unused")
public enum UserTermApi {
    INSTANCE;

    private UserTermManager mUserTerm;
    private Handler mHandler;

    /**
     * Runs once when INSTANCE is first used; because the Handler is bound to the main Looper,
     * every posted Runnable runs on the UI thread whichever thread called.
     */
    UserTermApi() {
        mUserTerm = new UserTermManager();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void agreeUserTerm() {
        FatigueLogger.log("UserTerm", "UserTermApi agreeUserTerm");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mUserTerm.agreeUserTerm();
            }
        });
    }

    public void disableDataCollect(final Context context) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FatigueLogger.log("UserTerm", "disableDataCollect");
                DataCollector.INSTANCE.disableDataCollect(context);
            }
        });
    }

    public void enableDataCollect(final Context context) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FatigueLogger.log("UserTerm", "enableDataCollect");
                DataCollector.INSTANCE.enableDataCollect(context);
            }
        });
    }

    /**
     * Not posted: the manager's context, ids and channel are set immediately on the calling
     * thread, and the channel later picks the page openComplianceOnWebView shows.
     */
    public void init(Context context, int app, String appKey, int channel) {
        mUserTerm.init(context, app, appKey, channel);
    }

    public void openComplianceOnWebView(final Context context) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mUserTerm.openComplianceOnWebView(context);
            }
        });
    }

    /**
     * 通过onefunction的方式打开弹框，跳转
     *
     * @param mCaller        调起Activity
     */
    public void openUserTerm(Activity mCaller, UserTermConfig userTermConfig) {
        if (userTermConfig == null) {
            Log.e("FatiguePlatform", "openUserTerm userTermConfig null.");
            return;
        }
        // The callbacks below run after the user answers, so the caller is held only weakly and
        // get() is checked before it is used.
        final WeakReference<Activity> activityRef = new WeakReference<>(mCaller);

        // An activity opened by a MAIN/LAUNCHER intent that is not the root of its task is
        // finished and no dialog is shown; any other non-root caller still goes on to the dialog.
        if (!mCaller.isTaskRoot()) {
            Intent intent = mCaller.getIntent();
            String action = intent.getAction();
            Log.d("FatiguePlatform", "openUserTerm task root");
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                Log.d("FatiguePlatform", "openUserTerm repeat finish");
                mCaller.finish();
                return;
            }
        }
        // The second argument is the inverse of isPortrait.
        UserTermViewManager.getInstance().show(activityRef.get(),
                !userTermConfig.isPortrait, new UserTermViewManager.UserTermCallback() {
                    @Override
                    public void onAgree() {
                        Log.d("FatiguePlatform", "openUserTerm agree");
                        if (userTermConfig.iAgreeUserTermCallback != null) {
                            //若外部注册了回调则执行
                            Log.d("FatiguePlatform", "openUserTerm agree callback");
                            userTermConfig.iAgreeUserTermCallback.agree();
                            // Cleared after one call, so a second onAgree for the same config
                            // takes the default branch below.
                            userTermConfig.iAgreeUserTermCallback = null;
                        } else {
                            if (userTermConfig.gameActivityClass != null && !TextUtils.isEmpty(userTermConfig.gameActivityClass.getName())) {
                                Log.d("FatiguePlatform", "openUserTerm agree auto");
                                //默认同意逻辑为打开游戏activity
                                if (activityRef.get() != null) {
                                    Log.d("FatiguePlatform", "openUserTerm agree auto gameActivityClass");
                                    // Default agree: start gameActivityClass with
                                    // REORDER_TO_FRONT, which brings an existing instance in this
                                    // task forward rather than creating another, then finish the
                                    // caller.
                                    Intent mIntent = new Intent(activityRef.get(), userTermConfig.gameActivityClass);
                                    mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    activityRef.get().startActivity(mIntent);
                                    activityRef.get().finish();
                                }
                            } else {
                                Log.e("FatiguePlatform", "Not set userTermConfig.gameActivityClass!");
                            }
                        }
                    }

                    @Override
                    public void onDisagree() {
                        Log.d("FatiguePlatform", "openUserTerm disagree");
                        if (userTermConfig.iDisAgreeUserTermCallback != null) {
                            //若外部注册了回调则执行
                            Log.d("FatiguePlatform", "openUserTerm disagree callback");
                            userTermConfig.iDisAgreeUserTermCallback.disagree();
                            // Cleared like the agree callback, so a repeated onDisagree falls
                            // through to the default exit.
                            userTermConfig.iDisAgreeUserTermCallback = null;
                        } else {
                            //若无外部回调，则默认为自动退出
                            Log.d("FatiguePlatform", "openUserTerm disagree auto");
                            if (activityRef.get() != null) {
                                activityRef.get().finish();
                            }
                            // Default disagree finishes the caller and then ends the whole
                            // process.
                            System.exit(0);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                });
    }

    public void openUserTerm(final Context context, final IUserTermCallback userCallback) {
        // Same as the three-argument form with needSecond set to true.
        openUserTerm(context, true, userCallback);
    }

    /**
     * @param context:      调起Activity
     * @param userCallback: 结果回调
     */
    public void openUserTerm(final Context context, final boolean needSecond, final IUserTermCallback userCallback) {
        // Checked on the calling thread, so a non-Activity context throws here before anything is
        // posted.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("Context must be activity!!!");
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // onDismiss is reported to the caller as disagree. A null userCallback is
                // allowed, and then both outcomes are ignored.
                UserTermDialogManager.getInstance().openUserTerm((Activity) context, needSecond, new UserTermDialogManager.UserTermCallback() {
                    @Override
                    public void onAgree() {
                        FatigueLogger.log("UserTerm", "openUserTerm agree");
                        if (userCallback != null) {
                            userCallback.agree();
                        }
                    }

                    @Override
                    public void onDismiss() {
                        FatigueLogger.log("UserTerm", "openUserTerm disagree");
                        if (userCallback != null) {
                            userCallback.disagree();
                        }
                    }
                });
            }
        });
    }
}
