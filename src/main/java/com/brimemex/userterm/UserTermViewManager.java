/*
 * Shows a full-screen consent overlay with HTML agreement text and reports the user's choice
 * through a callback. show() reads a channel name from a classpath resource and maps it to a
 * numeric channel id. It then calls showTerm, which either reports a stored agreement at once or
 * builds the text and inflates the overlay into the activity. The text comes from a matching entry
 * in an asset JSON file when that entry has a first part, and otherwise from a built-in string
 * chosen by channel id. The single shared instance keeps the channel id, callback, page state and
 * matched config between calls. A static flag and a SharedPreferences entry remember agreement.
 */
package com.brimemex.userterm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmic.gen.sdk.view.f;
import com.brimemex.fatigue.util.ResourceUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 隐私弹窗合规管理，展示用户协议内容、用户点击同意或者拒绝
 */
public class UserTermViewManager {

    /**
     * Keys are channel names as read from the classpath channel file, and values are decimal id
     * strings. show() parses the value into channelId, which picks the built-in text in
     * loadContent and the one-press or two-press agree flow in bindButtons.
     */
    private static final HashMap<String, String> CHANNEL_IDS_MAP = new HashMap<>();

    static {
        CHANNEL_IDS_MAP.put("OneSDK渠道_360", "3");
        CHANNEL_IDS_MAP.put("OneSDK渠道_小米", "6");
        CHANNEL_IDS_MAP.put("OneSDK渠道_老虎", "9");
        CHANNEL_IDS_MAP.put("OneSDK渠道_酷派", "44");
        CHANNEL_IDS_MAP.put("OneSDK渠道_52tt", "78");
        CHANNEL_IDS_MAP.put("OneSDK渠道_斗鱼", "126");
        CHANNEL_IDS_MAP.put("OneSDK渠道_虎牙", "166");
        CHANNEL_IDS_MAP.put("OneSDK渠道_哔哩哔哩", "123");
        CHANNEL_IDS_MAP.put("OneSDK渠道_爱奇艺", "29");
        CHANNEL_IDS_MAP.put("OneSDK渠道_游戏fan(聚合)", "154");
        CHANNEL_IDS_MAP.put("OneSDK渠道_4399", "23");
        CHANNEL_IDS_MAP.put("OneSDK渠道_oppo", "8");
        CHANNEL_IDS_MAP.put("OneSDK渠道_金立", "43");
        CHANNEL_IDS_MAP.put("OneSDK渠道_TapTap篝火测试", "177");
        CHANNEL_IDS_MAP.put("OneSDK渠道_QuickSDK", "153");
        CHANNEL_IDS_MAP.put("OneSDK渠道_233乐园", "181");
        CHANNEL_IDS_MAP.put("OneSDK渠道_荣耀", "182");
        CHANNEL_IDS_MAP.put("OneSDK渠道_游戏饭聚合工会版", "176");
    }

    /**
     * Starts at 0 and changes only when the channel name maps to an id. On the shared instance, a
     * later show() with an unknown name keeps the previous id. 0 matches no case in loadContent,
     * so it gets the default text.
     */
    private int channelId;
    /**
     * Assigned by show() only after its null check; markAgreed, onDisagree and the failure path in
     * show() still guard against null before calling it.
     */
    private UserTermCallback callback;
    private boolean cancelable;
    /**
     * HTML for the first page, filled by showTerm before showDialog reads it through setContent.
     */
    private String defaultContent;
    /**
     * True while the dialog is on its first page, where the next agree press on a two-press
     * channel moves to the second page instead of accepting. show() and the disagree button both
     * reset it to true, so a dialog shown again starts on page one.
     */
    private boolean agreeEnabled = true;
    /**
     * Entry from the asset JSON that matched channelId, or null. loadContent overwrites it every
     * time, so the second page never uses an entry left over from another channel.
     */
    private ChannelPrivacyConfig matchedConfig;
    /**
     * Set only from a matched entry with a non-empty first part; while it is null or empty, the
     * layout's own title text stays.
     */
    private String title;
    /**
     * Any non-empty value other than "1" hides the logo and its divider. Null, empty or "1" keep
     * them, and a matched entry without showLogo sets this to null.
     */
    private String showLogo = "1";

    /**
     * Process-wide flag. Once markAgreed sets it, every later show() reports agreement without
     * reading preferences or building a view; onDisagree clears it.
     */
    private static boolean agreed = false;

    /**
     * Resolves layouts and view ids by name in the app's package at run time, returning 0 when the
     * name does not exist.
     */
    private static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static Spanned fromHtml(String text) {
        // API 24 and above need the flags argument; FROM_HTML_MODE_LEGACY keeps the older block
        // spacing that the single-argument form gives on earlier releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        else return Html.fromHtml(text);
    }

    /**
     * Instances come only from InstanceHolder, so every caller shares one set of fields.
     */
    private UserTermViewManager() {
        // Prevent instantiation
    }

    public static UserTermViewManager getInstance() {
        // Forwards to the holder class, which the JVM initializes on first use, creating the
        // instance exactly once without explicit locking.
        return InstanceHolder.getInstance();
    }

    //反序列化
    private <T> T fromJson(String json, Type token) {
        // Only fields marked @Expose are read, which is why both JSON model classes below annotate
        // every field.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        // Any parse failure is printed and turned into null, so each caller checks the result
        // before using it.
        T result = null;
        try {
            result = gson.fromJson(json, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String loadContent(Context app) {
        // The lookup result is stored even when null, so the second page in bindButtons sees the
        // same entry as the first page.
        ChannelPrivacyConfig config = findConfig(app);
        matchedConfig = config;
        // An entry is used for the first page only when contentPart1 is non-empty. An entry with
        // only contentPart2 still stays in matchedConfig and supplies the second page, while the
        // first page comes from the switch.
        if (config != null && !TextUtils.isEmpty(config.getContentPart1())) {
            Log.d("USER_TERM", "use asset contentFirst");
            showLogo = config.getShowLogo();
            title = config.getTitle();
            return config.getContentPart1();
        } else {
            // Example: a channel name mapped to "126" makes channelId 126, and the case 126 string
            // below is returned. An id with no case, including 0 or 9, falls to default.
            switch (channelId) {
                case 3:
                    return "<body>\n" +
                            "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                            "<p>欢迎使用星辰互娱游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星辰互娱游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星辰互娱游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                            "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                            "如您通过360渠道使用我们的服务，360渠道SDK所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星辰互娱渠道方信息收集与分享情况表\">这里</a></font></u>，并适用<u><font color='#5A90D4'><a href=\"https://sqhd.u.360.cn/prod_use_agreement.html\" target=\"_blank\" t=\"360手游SDK用户协议\">360手游SDK用户协议</a></font></u>、<u><font color='#5A90D4'><a href=\"http://sqhd.u.360.cn/ue_plan.html\" target=\"_blank\" t=\"360手游SDK隐私政策\">隐私政策</a></font></u>。</p>\n" +
                            "</body>";

                case 6:
                    return "<body>\n" +
                            "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                            "<p>欢迎使用星辰互娱游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星辰互娱游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星辰互娱游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                            "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                            "如您通过小米渠道使用我们的服务，小米SDK所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星辰互娱渠道方信息收集与分享情况表\">这里</a></font></u>，并适用<u><font color='#5A90D4'><a href=\"https://privacy.mi.com/xiaomigame-sdk/zh_CN/\" target=\"_blank\" t=\"小米游戏服务隐私政策\">小米游戏服务隐私政策</a></font></u>。</p>\n" +
                            "</body>";

                case 8:
                    return "<body>\n" +
                            "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                            "<p>欢迎使用星辰互娱游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星辰互娱游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星辰互娱游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                            "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                            "如您通过欢太渠道登录和使用我们的手游服务时，欢太渠道SDK通过我们的服务所收集的个人信息可以参见<u><font color='#5A90D4'><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星辰互娱渠道方信息收集与分享情况表\">这里</a></font></u>，并适用欢太<u><font color='#5A90D4'><a href=\"https://ie-activity-cn.heytapimage.com/ie-activity/staticActivity/kpmYVr/htmls/kpmYVr.html\" target=\"_blank\" t=\"合作游戏SDK个人信息保护政策\">合作游戏SDK个人信息保护政策</a></font></u>。</p>\n" +
                            "</body>";

                case 166:
                    return "<body>\n" +
                            "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                            "<p>欢迎使用星辰互娱游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星辰互娱游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星辰互娱游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                            "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                            "如您通过虎牙渠道使用我们的服务，虎牙联运SDK所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星辰互娱渠道方信息收集与分享情况表\">这里</a></font></u>，并适用<u><font color='#5A90D4'><a href=\"https://hd.huya.com/huyaDIYzt/6811/pc/index.html#diySetTab=1\" target=\"_blank\" t=\"虎牙游戏联运SDK隐私政策\">虎牙游戏联运SDK隐私政策</a></font></u>。</p>\n" +
                            "</body>";

                case 176:
                    return "<body>\n" +
                            "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                            "<p>欢迎使用青蓝冰水的服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://protocol.qlbs66.com/protocol?recordUuid=1b08e474-79cb-487d-b5eb-7e0e8ba2c9ea\" target=\"_blank\" t=\"青蓝冰水用户协议</\">青蓝冰水用户协议</a></font>、<font color='#5A90D4'><a href=\"https://protocol.qlbs66.com/protocol?recordUuid=592708a7-ee29-4147-a1f5-e10caa5b3320\" target=\"_blank\" t=\"青蓝冰水个人信息保护政策\">青蓝冰水个人信息保护政策</a></font>和<font color='#5A90D4'><a href=\"https://protocol.qlbs66.com/protocol?recordUuid=7da396ef-bf0e-4fbc-b71d-b3f284030c8f\" target=\"_blank\" t=\"青蓝冰水儿童个人信息保护指引\">青蓝冰水儿童个人信息保护指引</a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                            "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                            "如您通过通过联运渠道方账号登录和使用我们的手游服务，该渠道方通过我们的服务收集的个人信息适用第三方的隐私政策。</p>\n" +
                            "</body>";

                case 154:
                    return "<body>\n" +
                            "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                            "<p>欢迎使用安久科技的服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://protocol.youxifan.com/protocol?recordUuid=8d9d27f9-aff5-4598-8272-5376a0989982\" target=\"_blank\" t=\"安久科技用户协议</\">安久科技用户协议</a></font>、<font color='#5A90D4'><a href=\"https://protocol.youxifan.com/protocol?recordUuid=adc2d417-0701-4f28-9e43-648c91a6042d\" target=\"_blank\" t=\"安久科技个人信息保护政策\">安久科技个人信息保护政策</a></font>和<font color='#5A90D4'><a href=\"https://protocol.youxifan.com/protocol?recordUuid=f75bfedc-931f-4d46-906d-bd80e297c75a\" target=\"_blank\" t=\"安久科技儿童个人信息保护指引\">安久科技儿童个人信息保护指引</a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                            "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                            "如您通过通过联运渠道方账号登录和使用我们的手游服务，该渠道方通过我们的服务收集的个人信息适用第三方的隐私政策。</p>\n" +
                            "</body>";

                case 153:
                    return "<body>\n" +
                            "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                            "<p>欢迎使用一番游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://www.yifanhuyu.com/nd.jsp?id=9#_np=102_460\" target=\"_blank\"><u>一番游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://www.yifanhuyu.com/nd.jsp?id=10#_np=102_460\" target=\"_blank\"><u>一番游戏隐私协议</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                            "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                            "如您通过通过联运渠道方账号登录和使用我们的手游服务，该渠道方通过我们的服务收集的个人信息适用第三方的隐私政策。</p>\n" +
                            "</body>";

                case 44:
                    return "<body>\n" +
                            "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                            "<p>欢迎使用星辰互娱游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星辰互娱游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星辰互娱游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                            "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                            "如您通过酷派渠道使用我们的服务，酷派SDK所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星辰互娱渠道方信息收集与分享情况表\">这里</a></font></u>，并适用<u><font color='#5A90D4'><a href=\"https://static.coolpad.com/help/coolpad_agreement.html\" target=\"_blank\" t=\"酷派用户协议\">酷派用户协议</a></font></u>、<u><font color='#5A90D4'><a href=\"https://static.coolpad.com/help/coolpad_privacy_sdk.html\" target=\"_blank\" t=\"酷派SDK隐私政策\">酷派隐私政策</a></font></u>。</p>\n" +
                            "</body>";

                case 43:
                    return "<body>\n" +
                            "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                            "<p>欢迎使用星辰互娱游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星辰互娱游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星辰互娱游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                            "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                            "如您通过金立渠道使用我们的服务，金立渠道SDK所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星辰互娱渠道方信息收集与分享情况表\">这里</a></font></u>，并适用金立<u><font color='#5A90D4'><a href=\"https://dev-game.gionee.com/help/page/id/174.html\" target=\"_blank\" t=\"金立SDK隐私政策\">隐私政策</a></font></u>。</p>\n" +
                            "</body>";

                case 126:
                    return "<body>\n" +
                            "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                            "<p>欢迎使用星辰互娱游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星辰互娱游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星辰互娱游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                            "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                            "如您通过斗鱼渠道使用我们的服务，斗鱼SDK所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星辰互娱渠道方信息收集与分享情况表\">这里</a></font></u>，并适用<u><font color='#5A90D4'><a href=\"https://www.douyu.com/cms/ptgz/202007/31/16102.shtml\" target=\"_blank\" t=\"斗鱼用户注册协议\">斗鱼用户注册协议</a></font></u>、<u><font color='#5A90D4'><a href=\"https://www.douyu.com/cms/ptgz/202008/06/16154.shtml\" target=\"_blank\" t=\"斗鱼隐私权协议\">斗鱼隐私权协议</a></font></u>。</p>\n" +
                            "</body>";

                case 123:
                    return "<body>\n" +
                            "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                            "<p>欢迎使用星辰互娱游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星辰互娱游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星辰互娱游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                            "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                            "如您通过bilibili渠道登录和使用我们的手游服务时，bilibili渠道SDK通过我们的服务所收集的个人信息可以参见<u><font color='#5A90D4'><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星辰互娱渠道方信息收集与分享情况表\">这里</a></font></u>，并适用bilibili<u><font color='#5A90D4'><a href=\"https://game.bilibili.com/yhxy/\" target=\"_blank\" t=\"哔哩哔哩游戏中心用户协议\">游戏中心用户协议</a></font></u>、<u><font color='#5A90D4'><a href=\"https://www.bilibili.com/blackboard/privacy-h5.html\" target=\"_blank\" t=\"哔哩哔哩隐私政策\">隐私政策</a></font></u>。</p>\n" +
                            "</body>";

                case 78:
                    return "<body>\n" +
                            "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                            "<p>欢迎使用星辰互娱游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星辰互娱游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星辰互娱游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                            "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                            "如您通过TT玩加渠道使用我们的服务，TT玩加SDK所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星辰互娱渠道方信息收集与分享情况表\">这里</a></font></u>，并适用<u><font color='#5A90D4'><a href=\"http://tg.ttwanjia.com/tt/yisi20210316.html\" target=\"_blank\" t=\"TT玩加隐私保护指引\">TT玩加隐私保护指引</a></font></u>。</p>\n" +
                            "</body>";

                case 29:
                    return "<body>\n" +
                            "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                            "<p>欢迎使用星辰互娱游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星辰互娱游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星辰互娱游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                            "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                            "如您通过爱奇艺渠道使用我们的服务，爱奇艺SDK所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星辰互娱渠道方信息收集与分享情况表\">这里</a></font></u>，并适用<u><font color='#5A90D4'><a href=\"http://sale.game.iqiyi.com/news-template/?cmsId=10520191028175615700&newsId=18\" target=\"_blank\" t=\"爱奇艺游戏隐私政策\">爱奇艺游戏隐私政策</a></font></u>。</p>\n" +
                            "</body>";

                case 23:
                    return "<body>\n" +
                            "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                            "<p>欢迎使用星辰互娱游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星辰互娱游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星辰互娱游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                            "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                            "如您通过4399渠道使用我们的服务，4399渠道SDK所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星辰互娱渠道方信息收集与分享情况表\">这里</a></font></u>，并适用<u><font color='#5A90D4'><a href=\"https://ptlogin.4399.com/www_resource/protocol.html\" target=\"_blank\" t=\"4399通行证用户服务协议\">4399通行证用户服务协议</a></font></u>。</p>\n" +
                            "</body>";

                case 182:
                    return "<body>\n" +
                            "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                            "<p>欢迎使用星辰互娱游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星辰互娱游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星辰互娱游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                            "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                            "如您通过荣耀渠道使用我们的服务，荣耀所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星辰互娱渠道方信息收集与分享情况表\">这里</a></font></u>，并适用<u><font color='#5A90D4'><a href=\"https://agreement.itsec.hihonor.com/asm/agrFile/getHtmlFile?agrNo=1183&country=cn&branchId=0&langCode=zh-cn\" target=\"_blank\" t=\"《荣耀游戏服务用户协议》\">《荣耀游戏服务用户协议》</a></font></u>、<u><font color='#5A90D4'><a href=\"https://agreement.itsec.hihonor.com/asm/agrFile/getHtmlFile?agrNo=1184&country=cn&branchId=0&langCode=zh-cn\" target=\"_blank\" t=\"《关于荣耀游戏服务与隐私的声明》\">《关于荣耀游戏服务与隐私的声明》</a></font></u>。</p>\n" +
                            "</body>";

                case 181:
                    return "<body>\n" +
                            "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                            "<p>欢迎使用星辰互娱游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星辰互娱游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星辰互娱游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                            "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                            "如您通过233乐园渠道使用我们的服务，233乐园所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星辰互娱渠道方信息收集与分享情况表\">这里</a></font></u>，并适用233乐园<u><font color='#5A90D4'><a href=\"https://www.233leyuan.com/yhxy.html\" target=\"_blank\" t=\"233乐园用户协议\">用户协议</a></font></u>、<u><font color='#5A90D4'><a href=\"https://www.233leyuan.com/policy.html\" target=\"_blank\" t=\"233乐园隐私政策\">隐私政策</a></font></u>。</p>\n" +
                            "</body>";

                case 177:
                    return "<body>\n" +
                            "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                            "<p>欢迎使用山水集游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>山水集个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                            "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                            "如您通过通过联运渠道方账号登录和使用我们的手游服务，该渠道方通过我们的服务收集的个人信息适用第三方的隐私政策。</p>\n" +
                            "</body>";

                // Text for every id without its own case, including the initial 0 when no channel
                // name was resolved.
                default:
                    return "<body>\n" +
                            "<!-- 用户协议和个人信息保护政策-1 -->\n" +
                            "<p>欢迎使用星辰互娱游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星辰互娱游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星辰互娱游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
                            "<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n" +
                            "如您通过通过联运渠道方账号登录和使用我们的手游服务，该渠道方通过我们的服务收集的个人信息可参见<u><font color='#5A90D4'><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星辰互娱渠道方信息收集与分享情况表\">这里</a></font></u>，并适用该第三方的隐私政策。</p>\n" +
                            "</body>";
            }
        }
    }

    /**
     * Null bytes, or a null or empty charset, give null after a log line. An unsupported charset
     * name falls back to the platform default charset instead of failing.
     */
    public static String bytesToString(byte[] value, int offset, int length, String charset) {
        if (value == null) {
            Log.e("USER_TERM", "UserTermManager getString charset may not be null or empty");
            return null;
        }
        if (charset == null || charset.length() == 0) {
            Log.e("USER_TERM", "UserTermManager getString charset may not be null or empty");
            return null;
        }
        try {
            return new String(value, offset, length, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(value, offset, length);
        }
    }

    /**
     * Whole-array form. Its own null check is needed because value.length below would throw before
     * the ranged overload could check.
     */
    public static String bytesToString(byte[] value, String charset) {
        if (value == null) {
            Log.e("USER_TERM", "UserTermManager getString charset may not be null or empty");
            return null;
        }
        return bytesToString(value, 0, value.length, charset);
    }

    /**
     * Stored agreement skips both text loading and the view, so the callback fires synchronously
     * inside show().
     */
    private void showTerm(Activity activity) {
        boolean isCacheAgree = isCachedAgree(activity);
        if (isCacheAgree) {
            if (callback != null) {
                callback.onAgree();
            }
        } else {
            // Must run before showDialog, because loadContent also sets title and showLogo, which
            // the dialog reads while building the view.
            defaultContent = loadContent(activity);
            showDialog(activity);
        }
    }


    /**
     * The first view gets the agree listener, and showDialog passes the agree button there. Both
     * listeners close the overlay by removing root from its parent before notifying.
     */
    private void bindButtons(View dialogView, View disagreeButton, View root, TextView contentText, TextView titleText, Context context) {
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("USER_TERM", "agreeBtn mChannelId=" + getChannelId(UserTermViewManager.this));
                // Channel ids 9, 154 and 177 accept on the first press. Every other id needs two
                // presses: the first swaps the title and text to a sharing notice and clears
                // agreeEnabled, and the second accepts.
                if (getChannelId(UserTermViewManager.this) != 9 &&
                        getChannelId(UserTermViewManager.this) != 154 &&
                        getChannelId(UserTermViewManager.this) != 177) {
                    if (isAgreeEnabled(UserTermViewManager.this)) {
                        titleText.setText("个人信息共享提示");
                        // Uses the matched entry's contentPart2 when it is non-empty and the
                        // built-in notice otherwise; peekContentPart2 and getContentPart2 read the
                        // same field.
                        String content2 = getMatchedConfig(UserTermViewManager.this) != null && !TextUtils.isEmpty(ChannelPrivacyConfig.peekContentPart2(getMatchedConfig(UserTermViewManager.this)))
                                ? getMatchedConfig(UserTermViewManager.this).getContentPart2() :
                                "<body> <!-- 温馨提示2-2 --> <p>在您使用<b>当前账号</b>（指您当前使用的<b>游戏分发平台或应用商店账号</b>）登录和充值时，该账号方会通过接入我们服务中的SDK或其他方式获取您的登录和充值信息、设备信息、相关系统权限（如您授权），具体可参见《<font color='#5A90D4'><a href=\"https://www.xingchen.example/safestatic/channelprivacy.html#t2\" target=\"_blank\"><u>安卓渠道方处理个人信息列表</u></a></font>》中<b>关于该渠道方的规定</b>。 <p>如您不同意，您将无法使用<b>当前账号</b>登录游戏。</p> </body>";
                        setHtmlText(UserTermViewManager.this, contentText, content2);
                        // Clearing the flag makes the next press of this button take the accept
                        // branch below.
                        setAgreeEnabled(UserTermViewManager.this, false);
                    } else {
                        // Root was added through addContentView, so its parent is a ViewGroup;
                        // removing it first means the overlay is gone before onAgree runs.
                        ViewGroup parent = (ViewGroup) root.getParent();
                        parent.removeView(root);
                        onAgree(UserTermViewManager.this, context);
                    }
                } else {
                    ViewGroup parent = (ViewGroup) root.getParent();
                    parent.removeView(root);
                    onAgree(UserTermViewManager.this, context);
                }
            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the flow back on page one, so this instance's next dialog starts with the
                // first text even if the user declined on the second page.
                setAgreeEnabled(UserTermViewManager.this, true);
                ViewGroup parent = (ViewGroup) root.getParent();
                parent.removeView(root);
                disagree(UserTermViewManager.this);
            }
        });
    }

    /**
     * Renders defaultContent, which showTerm filled just before showDialog.
     */
    private void setContent(TextView textView) {
        setHtmlText(textView, defaultContent);
    }

    private void setHtmlText(TextView textView, String html) {
        // Null or empty HTML leaves the TextView as it is, keeping whatever text the layout
        // already holds.
        if (!TextUtils.isEmpty(html)) {
            // Every #5A90D4 colour in the markup is rewritten to #FF584D before parsing, so link
            // text shows in the second colour. LinkMovementMethod is what makes the parsed anchors
            // respond to taps.
            textView.setText(fromHtml(html.replaceAll("#5A90D4", "#FF584D")));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * The static forwarders in this class give the anonymous listeners in bindButtons access to
     * instance methods and fields through an explicit host.
     */
    public static void setHtmlText(UserTermViewManager host, TextView contentText, String content) {
        host.setHtmlText(contentText, content);
    }

    public static void onAgree(UserTermViewManager host, Context context) {
        host.markAgreed(context);
    }

    /**
     * Returns the value it just stored.
     */
    public static boolean setAgreeEnabled(UserTermViewManager host, boolean enabled) {
        host.agreeEnabled = enabled;
        return enabled;
    }

    private void onDisagree() {
        // Clearing the static flag means the next show() goes back to checking preferences. The
        // stored preference entry itself is not touched, so an earlier saved agreement still
        // short-circuits showTerm.
        agreed = false;
        if (callback != null) {
            callback.onDisagree();
        }
    }

    private void setFullScreen(Activity activity) {
        // Hides the navigation bar; the immersive flag keeps it hidden until the user swipes, and
        // the layout flag lets the content extend into the space it left.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Only on API 28 and above are the window's layout params passed through the helper call
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Android 9 及以上调整窗口属性
            f.a(lp, 1);
            // Writes the params back to the window so any change made to lp takes effect.
            activity.getWindow().setAttributes(lp);
        }
    }

    private void markAgreed(Context activity) {
        // The static flag is set and the preference saved before the callback, so a callback that
        // calls show() again gets onAgree right away.
        agreed = true;
        saveAgreeCache(activity);
        if (callback != null) {
            callback.onAgree();
        }
    }

    /**
     * show() calls onAgree for a remembered agreement and also when showing fails. Otherwise the
     * agree and disagree buttons decide which method runs.
     */
    public interface UserTermCallback {
        void onAgree();

        void onDisagree();
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which happens
     * on the first getInstance call.
     */
    public static class InstanceHolder {
        private static final UserTermViewManager INSTANCE = new UserTermViewManager();

        public static UserTermViewManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static int getChannelId(UserTermViewManager host) {
        return host.channelId;
    }

    public static boolean isAgreeEnabled(UserTermViewManager host) {
        return host.agreeEnabled;
    }

    public static ChannelPrivacyConfig getMatchedConfig(UserTermViewManager host) {
        return host.matchedConfig;
    }

    private String getChannelName() {
        // An empty string here means the resource was missing or unreadable; it is only logged,
        // and the parse below is skipped.
        String channelJson = readChannelFile();
        if (TextUtils.isEmpty(channelJson)) {
            Log.d("USER_TERM", "oneChannel");
        }
        try {
            if (!TextUtils.isEmpty(channelJson)) {
                // The channel file is expected to be a JSON object whose sdkName is a key of
                // CHANNEL_IDS_MAP. Bad JSON, a missing field or an empty file all end in null.
                SdkChannel sdkChannel = fromJson(channelJson, new TypeToken<SdkChannel>() {
                }.getType());
                if (sdkChannel != null) {
                    return sdkChannel.getSdkName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void showDialog(Activity mActivity) {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            int defaultResourceLayoutId = 0;
            try {
                // The first layout name is looked up first, inside a try so that a lookup failure
                // leaves the id at 0.
                defaultResourceLayoutId = getResourceId(mActivity, "game_one_sdk_user_term","layout");
                Log.d("USER_TERM", "showUserTermView customResourceLayoutId="+ defaultResourceLayoutId);
            } catch (Exception e) {
                Log.d("USER_TERM", "showUserTermView customEResourceLayoutId="+ defaultResourceLayoutId);
            }
            // A result of 0 means the first layout does not exist, so the second layout name is
            // used instead.
            if (defaultResourceLayoutId <= 0) {
                defaultResourceLayoutId = getResourceId(mActivity, "lib_auto_one_sdk_user_term","layout");
                Log.d("USER_TERM", "showUserTermView defaultResourceLayoutId="+ defaultResourceLayoutId);
            }
            View root = inflater.inflate(defaultResourceLayoutId, null);
            // Each view is found by a resource name that both layouts are expected to define. The
            // code below uses all four views without null checks, apart from the font block.
            Button disagreeView = root.findViewById(getResourceId(mActivity,"lib_tip_serveTerms_disagreeButton", "id"));
            Button agreeView = root.findViewById(getResourceId(mActivity,"lib_tip_serveTerms_agreeButton", "id"));
            TextView contentText = root.findViewById(getResourceId(mActivity,"lib_tip_textview", "id"));
            TextView titleText = root.findViewById(getResourceId(mActivity,"lib_tip_title_text", "id"));
            Log.d("USER_TERM", "showUserTermView orientation="+mActivity.getResources().getConfiguration().orientation);
            // When a typeface is available, it is applied to the title, content and both buttons;
            // otherwise the layout's fonts stay.
            Typeface mLPTSJFont = ResourceUtil.getTypeface(mActivity.getApplicationContext());
            if(mLPTSJFont != null){
                contentText.setTypeface(mLPTSJFont);
                titleText.setTypeface(mLPTSJFont);
                disagreeView.setTypeface(mLPTSJFont);
                agreeView.setTypeface(mLPTSJFont);
            }
            //showLogo 不为 "1" 时隐藏 logo 及分割线
            try {
                // Logo views are optional: missing ids give null, which the condition checks, and
                // the surrounding try keeps any lookup failure from stopping the dialog.
                ImageView logoView = root.findViewById(getResourceId(mActivity,"lib_tip_logo_img", "id"));
               View logoDivider = root.findViewById(getResourceId(mActivity,"lib_tip_logo_divider", "id"));
               if(!TextUtils.isEmpty(showLogo) && !"1".equals(showLogo) && logoView != null && logoDivider != null){
                   logoView.setVisibility(View.GONE);
                   logoDivider.setVisibility(View.GONE);
               }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Overrides the layout title only when a matched entry supplied a non-empty one.
            if(!TextUtils.isEmpty(title)){
                titleText.setText(title);
            }
            // Text is set and listeners are bound before the view is attached, so the overlay is
            // complete when it first appears.
            setContent(contentText);
            bindButtons(agreeView, disagreeView, root, contentText, titleText, mActivity);
            // MATCH_PARENT in both directions makes the overlay cover the activity's whole content
            // area.
            mActivity.addContentView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private boolean isCachedAgree(Context activity) {
        // Log text is built up so that each exit logs which case it took.
        String text="isUserTermCacheAgree ";
        if (activity != null) {
            Log.d("USER_TERM", "isUserTermCacheAgree");
            SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("sp_one_user_term_cache_file", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                // A missing key defaults to false, so a fresh install always shows the dialog.
                boolean isLocalAgree = sharedPreferences.getBoolean("sp_one_user_term_agree_key", false);
                Log.d("USER_TERM", text + "isLocalAgree="+ isLocalAgree);
                return isLocalAgree;
            }
            text += "sharedPreferences null.";
            Log.d("USER_TERM", text);
            return false;
        }
        text += "context null!";
        Log.d("USER_TERM", text);
        return false;
    }

    private String readChannelFile() {
        // Read from the classpath rather than the assets folder, so the file must be packaged with
        // the code resources.
        InputStream inputStream = UserTermViewManager.class.getResourceAsStream("/wellevia/sdk/ver_onesdk_channel.txt");
        StringBuilder stringBuilder = new StringBuilder("");
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            // Each line gets a trailing newline. On any failure, including a missing resource, the
            // method returns what was read so far, often an empty string and never null.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
            inputStream.close();
        } catch (Exception e) {
            Log.d("USER_TERM", "getResourceAsStream no ver_onesdk_channel.txt");
        }
        return stringBuilder.toString();
    }


    private void saveAgreeCache(Context activity) {
        if (activity != null) {
            Log.d("USER_TERM", "saveUserTermCacheAgree");
            SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("sp_one_user_term_cache_file", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                // commit writes synchronously, so the stored flag is on disk before markAgreed
                // calls the callback.
                sharedPreferences.edit().putBoolean("sp_one_user_term_agree_key", true).commit();
                Log.d("USER_TERM", "saveUserTermCacheAgree isLocalAgree=true");
            }
        } else {
            Log.d("USER_TERM", "saveUserTermCacheAgree context null!");
        }
    }

    public static void disagree(UserTermViewManager host) {
        host.onDisagree();
    }

    private ChannelPrivacyConfig findConfig(Context context) {
        // Null or empty JSON skips parsing, and the method returns null.
        String json = readPrivacyJson(context);
        try {
            if (!TextUtils.isEmpty(json)) {
                List<ChannelPrivacyConfig> configs = fromJson(json, new TypeToken<List<ChannelPrivacyConfig>>() {
                }.getType());
                if (null != configs && configs.size() > 0) {
                    for (ChannelPrivacyConfig config : configs) {
                        // The first entry whose channelId equals the current id wins, and later
                        // duplicates are ignored. An entry without channelId keeps int 0, so it
                        // matches only while channelId is still 0.
                        if (channelId - config.getChannelId() == 0) {
                            return config;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String readPrivacyJson(Context context) {
        InputStream inputStream = null;
        try {
            // The file is read from the app's assets folder, unlike the channel file, which is
            // read from the classpath.
            inputStream = context.getAssets().open("lib_wellevia_one_channel_customize_privacy.json");
            // The buffer is sized from available() and filled by one read call, then decoded as
            // UTF-8.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            return UserTermViewManager.bytesToString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //展示用户协议弹窗，结果通过回调返回
    public void show(Activity activity, boolean cancelable, UserTermCallback callback) {
        // Stored before the callback check, so it is set even when show() returns early.
        this.cancelable = cancelable;
        Log.d("USER_TERM", "USER_TERM_VERSION_NAME=USER_TERM_VERSION_NAME_1.26");
        // Checked before the channel lookup or any other state change, so a null callback leaves
        // the instance untouched.
        if (callback == null) {
            Log.e("USER_TERM", "UserTermManager IUserTermCallback can't be NULL!!!!");
            return;
        }
        // The static flag makes later calls in the same process skip the dialog, the preference
        // read and the channel lookup.
        if (agreed) {
            callback.onAgree();
            return;
        }
        // Catching Error as well as Exception means a failure while reading the channel file or
        // parsing the id only logs, and the dialog still shows with the previous channelId.
        // Example: a name mapped to "44" makes channelId 44.
        try {
            String channelName = getChannelName();
            Log.d("USER_TERM", "channelName="+channelName);
            if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(CHANNEL_IDS_MAP.get(channelName))) {
                channelId = Integer.parseInt(CHANNEL_IDS_MAP.get(channelName));
            }
        } catch (Exception | Error e) {
            Log.e("USER_TERM", e.getMessage());
        }
        // Every new show starts on the first page, whatever page an earlier dialog was left on.
        agreeEnabled = true;

        // Assigned after the early returns, so the fast path for an earlier agreement does not
        // replace the callback stored for an open dialog.
        this.callback = callback;
        try {
            setFullScreen(activity);
            showTerm(activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onAgree();
            }
            String text = "openUserTerm Exception:" + e.getMessage();
            Log.e("USER_TERM", text);
        } catch (Error e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onAgree();
            }
            Log.e("USER_TERM", e.getMessage());
        }
    }

    public static class ChannelPrivacyConfig {
        @Expose
        @SerializedName("channelId")
        private int channelId;
        @Expose
        @SerializedName("contentPart1")
        private String contentPart1;
        @Expose
        @SerializedName("contentPart2")
        private String contentPart2;
        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("showLogo")
        private String showLogo;

        /**
         * Static read of the same field as getContentPart2; bindButtons uses it for the emptiness
         * check.
         */
        public static String peekContentPart2(ChannelPrivacyConfig host) {
            return host.contentPart2;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getContentPart1() {
            return contentPart1;
        }

        public String getContentPart2() {
            return contentPart2;
        }

        public String getTitle() {
            return title;
        }

        public String getShowLogo() {
            return showLogo;
        }
    }

    /**
     * Shape of the classpath channel file: a JSON object whose sdkName is looked up in
     * CHANNEL_IDS_MAP.
     */
    public static class SdkChannel {

        @Expose
        @SerializedName("sdkName")
        private String sdkName;

        public String getSdkName() {
            return sdkName;
        }

    }
}
