/*
 * Finds the current UniWebView and its client through reflection on the ContainerManager and
 * UniWebView classes and hands them to ActivitySDK. It can also hide a given web view by name
 * through UniWebViewInterface. bindUniWebViewToBridge runs its lookup on the main thread by
 * posting to a main-looper Handler. Each reflective step sits in a try block that logs the
 * exception and then returns null or returns early, so failures show only in the log. The single
 * instance is held by InstanceHolder and created when that class is first initialized.
 */
package com.wellevia.activity.uniwebview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.onevcat.uniwebview.ContainerManager;
import com.onevcat.uniwebview.UniWebView;
import com.onevcat.uniwebview.UniWebViewClient;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.ReflectUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class UniWebViewProxy {

    public abstract static class InstanceHolder {
        private static final UniWebViewProxy instance = new UniWebViewProxy();

        public static UniWebViewProxy getInstance() {
            return instance;
        }
    }

    /**
     * The JVM creates InstanceHolder's instance once, during class initialization, which it
     * serializes across threads.
     */
    public static UniWebViewProxy getInstance() {
        return InstanceHolder.getInstance();
    }

    /*
    反射获取UniWebView对象
     */
    private UniWebView getUniWebView() {
        // Any exception in the lookup is caught below, leaving this null.
        UniWebView uniWebView = null;
        try {
            Class<?> containerManagerClz = ReflectUtils.findClass("com.onevcat.uniwebview.ContainerManager");
            Logger.d("getUniWebView clz" + containerManagerClz);

            // Builds a ContainerManager through its public no-argument constructor so there is an
            // object to pass to Field.get when reading the instance field.
            Constructor<?> constructor = containerManagerClz.getConstructor();
            Object containerManagerObj = constructor.newInstance();

            Field instanceField = containerManagerClz.getDeclaredField("instance");
            instanceField.setAccessible(true);
            ContainerManager instance = (ContainerManager) instanceField.get(containerManagerObj);

            // The containers map is read from the instance fetched above, not from the newly
            // constructed object.
            Field field = containerManagerClz.getDeclaredField("containers");
            field.setAccessible(true);
            Logger.d("getUniWebView f: " + field.getName());

            HashMap<String, ?> hashMap = (HashMap<String, ?>) field.get(instance);

            Logger.d("getUniWebView hashMap: " + hashMap.size());

            // Only the first key in HashMap iteration order is taken, and that order is
            // unspecified, so with several containers the chosen one is not tied to insertion
            // order.
            String key = null;
            for (String id : hashMap.keySet()) {
                key = id;
                Logger.d("getUniWebView name: " + key);
                break;
            }

            // The chosen key is resolved through the Companion accessor rather than through the
            // reflected map's value.
            uniWebView = ContainerManager.Companion.getInstance().getUniWebViewContainer(key).getWebView();

            // If getWebView returned null, this call throws, the catch logs it and null is
            // returned.
            Logger.d("getUniWebView uniWebView: " + uniWebView.getName());

        } catch (Exception e) {
            Logger.e("getUniWebView Exception e = " + e.getMessage());
        }

        return uniWebView;
    }

    /*
    反射获取UniWebViewClient对象
     */
    private UniWebViewClient getUniWebViewClient(UniWebView uniWebView) {
        // Accepting null here lets bindUniWebViewToBridge pass the lookup result straight through.
        if (uniWebView == null) {
            return null;
        }

        UniWebViewClient uniWebViewClient = null;
        try {
            Class<?> uniWebViewClz = ReflectUtils.findClass("com.onevcat.uniwebview.UniWebView");
            Logger.d("getUniWebViewClient clz " + uniWebViewClz);
            // Reads the private _webClient field of the given instance; a missing field or a type
            // mismatch is caught and yields null.
            Field mWebChromeClient = uniWebViewClz.getDeclaredField("_webClient");
            mWebChromeClient.setAccessible(true);
            uniWebViewClient = (UniWebViewClient) mWebChromeClient.get(uniWebView);
            // A null client makes toString throw, so the method returns null after logging.
            Logger.d("getUniWebViewClient uniWebViewClient " + uniWebViewClient.toString());
        } catch (Exception e) {
            Logger.e("getUniWebViewClient Exception e = " + e.getMessage());
        }

        return uniWebViewClient;
    }

    public void bindUniWebViewToBridge() {
        // The lookup and setUniWebView run later on the main thread, so the binding is not in
        // place when this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    UniWebView uniWebView = getUniWebView();
                    UniWebViewClient uniWebViewClient = getUniWebViewClient(uniWebView);
                    // Only the web view must be non-null; the client may still be null when it is
                    // passed on.
                    if (uniWebView != null) {
                        ActivitySDK.getInstance().setUniWebView(uniWebView, uniWebViewClient);
                    } else {
                        Logger.d("bindUniWebViewToBridge uniWebView is null!");
                    }
                } catch (Exception e) {
                    Logger.e("bindUniWebViewToBridge Exception e = " + e.getMessage());
                }
            }
        });
    }

    /**
     * 反射关闭UniWebView对象
     */
    public void closeUniWebView(WebView webView) {
        // The name field is read from webView, so it must be a UniWebView instance; otherwise
        // Field.get throws IllegalArgumentException, which is caught and logged.
        Logger.d("closeUniWebView  webView: " + webView);
        try {
            Class<?> uniWebViewClz = ReflectUtils.findClass("com.onevcat.uniwebview.UniWebView");
            Logger.d("closeUniWebView uniWebViewClz: " + uniWebViewClz);
            if (uniWebViewClz == null) {
                return;
            }

            String uniWebViewName = null;
            // getDeclaredField throws NoSuchFieldException instead of returning null, so a missing
            // field ends in the catch block.
            Field nameField = uniWebViewClz.getDeclaredField("name");
            if (nameField != null) {
                nameField.setAccessible(true);
                uniWebViewName = (String) nameField.get(webView);
                Logger.d("closeUniWebView UniWebView name: " + uniWebViewName);
                // A null or empty name stops here, before hide is looked up.
                if (TextUtils.isEmpty(uniWebViewName)) {
                    return;
                }
            }

            Class<?> uniInterfaceClz = ReflectUtils.findClass("com.onevcat.uniwebview.UniWebViewInterface");
            Logger.d("closeUniWebView uniInterfaceClz: " + uniInterfaceClz);

            if (uniInterfaceClz != null) {
                // The hide method is invoked with a null receiver, so it must be static; the name
                // read above is its first argument and the other values are passed as written.
                Method hideMethod = uniInterfaceClz.getMethod("hide",
                        String.class, boolean.class, Integer.TYPE, float.class,
                        String.class);
                hideMethod.invoke(null,
                        uniWebViewName, false, 0, 200f, "name");

            }
        } catch (Exception e) {
            Logger.e("closeUniWebView Exception e = " + e.getMessage());
        }
    }

}
