/*
 * Supplies screen resources by looking each one up by name through ResourceUtils and falling back
 * to built-in values when the lookup fails. Strings come from getLocalizedString, which tries
 * ResourceUtils first and then the static English table filled once at class load. Each color
 * getter substitutes a fixed hex color when its lookup throws or yields 0. The static tip fields
 * double as keys into that table, and createRoundRectBackground reuses the progress bar color, so
 * the bar and its background share one color.
 */
package com.wellevia.activity.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;

import com.wellevia.activity.utils.ResourceUtils;

import java.util.HashMap;

public class ActivityResources {

    /**
     * Keys for permission-tip strings. They are public and not final, but the fallback table was
     * keyed with the values held at class initialization. If one is reassigned later,
     * getLocalizedString no longer finds the built-in text for it.
     */
    public static String tipReadExternalStorage = "wp_act_tip_read_external_storage";
    public static String tipWriteExternalStorage = "wp_act_tip_write_external_storage";
    public static String tipAndroid13Photos = "wp_act_tip_android_13_photos";
    public static String tipAndroid13Videos = "wp_act_tip_android_13_videos";

    public static String tipOpenCamera = "wp_act_tip_open_camera";
    public static String tipMicrophone = "wp_act_tip_microphone";

    /**
     * Raw-typed map from key to English fallback text. It is written only in the static block and
     * read only by getLocalizedString, which casts each value back to String.
     */
    private static HashMap strings;

    static {
        strings = new HashMap();
        strings.put("wp_act_net_error", "Network exception, click retry");
        strings.put("wp_act_net_error_tip", "Load failed, page exception");
        strings.put("wp_act_net_error_retry", "Click retry");
        strings.put("wp_act_net_error_close", "Close the page");
        strings.put("wp_act_security_domain_tip", "Linked address is not a secure address, access is prohibited");
        strings.put("wp_act_domain_invalid", "Link is not valid");
        strings.put("wp_act_web_first_page", "It's already the first page.");
        strings.put("wp_act_web_last_page", "It's the last page.");

        strings.put("wp_act_error_function_not_exist", "This function is not implemented");
        strings.put("wp_act_error_param", "The parameters are incorrect");
        strings.put("wp_act_error_net", "Network exception, request failed.");
        strings.put("wp_act_error_app_not_implement", "Function forwarding failed, the game was not implemented this function.");
        strings.put("wp_act_error_cancel", "The user canceled the operation");
        strings.put("wp_act_error_no_permission", "App camera permissions is not enabled, please enable it in settings");
        strings.put("wp_act_error_wrong_extension", "Wrong extension");

        strings.put(tipReadExternalStorage, "Read external storage");
        strings.put(tipWriteExternalStorage, "Write to external storage");
        strings.put(tipOpenCamera, "Camera");

        strings.put("wp_act_tip_open_camera_permission", "The operation requires camera permissions");
        strings.put("wp_act_tip_read_write_storage", "The operation requires storage permissions");
        strings.put("wp_act_tip_open_camera_and_storage_permission", "The operation requires storage and camera permissions");
        strings.put("wp_act_tip_retry_permission", "Do you want to apply for this permission again");


        strings.put("wp_act_img_js_success", "Success");
        strings.put("wp_act_img_js_failed", "Failed");


        strings.put("wp_act_img_select", "Select image");

        strings.put("wp_log_start_success", "Open Log Successfully");

        strings.put("wp_act_tip_open_files", "Files");
        strings.put("wp_act_tip_open_type_camera", "Camera");
        strings.put(tipAndroid13Photos, "photos");
        strings.put(tipAndroid13Videos, "videos");
    }

    /**
     * A thrown lookup leaves -1, so callers can detect failure without catching anything. The nav
     * and net-error getters below have no such guard and pass any ResourceUtils exception on to
     * the caller.
     */
    public static int getErrorRetryResId(Context context) {
        int id = -1;
        try {
            id = ResourceUtils.getResId(context, "wp_act_net_error_retry");
        } catch (Exception ex) {
        }
        return id;
    }

    public static int getProgressBarColor(Context context) {
        int color = 0;
        try {
            color = ResourceUtils.getColor(context, "wp_act_net_progress_bar");
        } catch (Exception e) {
        }
        // A value of 0, including the 0 left by a failed lookup, selects the built-in color.
        if (color == 0) {
            color = Color.parseColor("#5a90d4");
        }
        return color;
    }

    public static Drawable createRoundRectBackground(Context context) {
        // Corner radius of 2 dp, converted to pixels for this context by ActivityStateManager.
        float rad = ActivityStateManager.getInstance().dpToPx(context, 2f);
        // RoundRectShape reads its outer radii as four x/y pairs, one pair per corner, so eight
        // equal values round every corner the same way.
        float[] radius = {rad, rad, rad, rad, rad, rad, rad, rad};
        // Null inset and inner radii give a solid filled shape with no hollow centre.
        RoundRectShape roundRectShape = new RoundRectShape(radius, null, null);
        ShapeDrawable background = new ShapeDrawable(roundRectShape);
        background.getPaint().setColor(getProgressBarColor(context));
        return background;
    }


    public static int getNavBackResId(Context context) {
        return ResourceUtils.getResId(context, "wp_act_nav_back");
    }

    public static int getNavCloseResId(Context context) {
        return ResourceUtils.getResId(context, "wp_act_nav_close");
    }

    public static int getNavFrontResId(Context context) {
        return ResourceUtils.getResId(context, "wp_act_nav_front");
    }

    public static int getNavOpenResId(Context context) {
        return ResourceUtils.getResId(context, "wp_act_nav_open");
    }

    public static int getNavRefreshResId(Context context) {
        return ResourceUtils.getResId(context, "wp_act_nav_refresh");
    }

    public static int getNetErrorResId(Context context) {
        return ResourceUtils.getResId(context, "wp_act_net_error");
    }

    /**
     * Same scheme as getProgressBarColor: a thrown lookup or a result of 0 selects the fixed hex
     * color below.
     */
    public static int getNetErrorTipColor(Context context) {
        int color = 0;
        try {
            color = ResourceUtils.getColor(context, "wp_act_net_error_tip");
        } catch (Exception ex) {
        }
        if (color == 0) {
            color = Color.parseColor("#767676");
        }
        return color;
    }

    /**
     * A thrown lookup leaves localized empty, so an exception and an empty result both fall
     * through to the table. Example: if ResourceUtils yields "" for "wp_act_img_select", the
     * result is "Select image". A key missing from both sources returns null, because HashMap.get
     * returns null, so callers must handle null.
     */
    public static String getLocalizedString(Context context, String key) {
        String localized = "";
        try {
            localized = ResourceUtils.getString(context, key);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(localized)) {
            localized = (String) strings.get(key);
        }
        return localized;
    }
}
