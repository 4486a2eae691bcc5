/*
 * Keeps a static table from function name to function that callers query and invoke by name. The
 * static block registers every built-in function when the class loads, each keyed by its
 * getFunctionName. Three of them are also marked as broadcast-callback functions in a separate
 * set. invokeFunction looks the name up and forwards the activity, parameters and callbacks, doing
 * nothing for an unknown name. isSupportFunction and isBroadcastCallbackFunction answer lookups
 * against the two collections.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;
import android.util.Log;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.param.Param;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述：支持的函数注册
 */
public class SupportFunctionRegistry {
    private static final String TAG = "SupportFunctionRegistry";

    /**
     * Keyed by function name; a later registration with the same name replaces the earlier entry.
     * HashMap is not synchronized.
     */
    private static final Map<String, SupportFunction> FUNCTION_MAP = new HashMap<>();
    /**
     * Holds only names, separate from the map, so a name's flag and its map entry are kept apart.
     */
    private static final Set<String> CALLBACK_FUNCTION_SET = new HashSet<>();
    public static HashMap<String, Param> sInitParams;

    static {

        Log.i(TAG, "static initializer: ");
        addSupportFunction(new GetCertificationInfo());
        addSupportFunction(new GetCertificationIntent());
        addSupportFunction(new GetChannelId());
        addSupportFunction(new GetPhone());
        addSupportFunction(new GetTradeTime());
        addSupportFunction(new Identification());
        addSupportFunction(new IsAdult());
        addSupportFunction(new SetFloatViewSupportCutout());
        addSupportFunction(new GetCurrentAccount());
        addSupportFunction(new LoadBigRState());
        addSupportFunction(new ShowBigRService());
        addSupportFunction(new SetSimulatorLogin());
        addSupportFunction(new CancelSimulatorLogin());
        addSupportFunction(new IsSimulatorLogin());
        addSupportFunction(new GetQRCodeAccountPlatform());
        addSupportFunction(new SetQRCodePayMode());
        addSupportFunction(new CancelQRCodePayMode());
        // These registrations (and ValidateQrCode below) are flagged as broadcast-callback functions.
        addSupportFunction(new VerifyPhoneState(), true);
        addSupportFunction(new StartBindOrChangeBindPhone(), true);
        addSupportFunction(new ToutiaoTrackEvent());
        addSupportFunction(new CustomUIThemeEnable());
        addSupportFunction(new GetShowCellphone());
        addSupportFunction(new ShowWmPassport());
        addSupportFunction(new GameBindWmPassport());
        addSupportFunction(new ValidateQrCode(), true);
        addSupportFunction(new UpdateGameInTapTap());
        addSupportFunction(new StartBindPhone());
    }

    /**
     * Public entry point for extra functions; it always registers them without the
     * broadcast-callback flag, since the flagged overload is private.
     */
    public static void addSupportFunction(SupportFunction supportFunction) {
        addSupportFunction(supportFunction, false);
    }

    /**
     * A duplicate name overwrites the map entry, but the set is only ever added to, so
     * re-registering a flagged name without the flag leaves it flagged.
     */
    private static void addSupportFunction(SupportFunction supportFunction, boolean isCallbacked) {
        FUNCTION_MAP.put(supportFunction.getFunctionName(), supportFunction);
        if (isCallbacked) {
            CALLBACK_FUNCTION_SET.add(supportFunction.getFunctionName());
        }
    }

    /**
     * An unknown name is silently ignored and no callback fires, so callers can check
     * isSupportFunction first to tell a missing function from one that has not called back.
     */
    public static void invokeFunction(Activity activity, String functionName, OneSDKParam onesdkParams, IOneSDKListener... callbacks) {
        SupportFunction supportFunction = FUNCTION_MAP.get(functionName);
        if (null != supportFunction) {
            supportFunction.callFunction(activity, onesdkParams, callbacks);
        }
    }

    /**
     * True only for the names of the three functions registered with true in the static block,
     * since the public overload cannot set the flag.
     */
    public static boolean isBroadcastCallbackFunction(String functionName) {
        return CALLBACK_FUNCTION_SET.contains(functionName);
    }

    public static boolean isSupportFunction(String functionName) {
        return FUNCTION_MAP.containsKey(functionName);
    }
}
