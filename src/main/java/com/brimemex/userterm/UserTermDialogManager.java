/*
 * Shows a consent dialog with HTML terms chosen per channel on an Android Activity, reports the
 * result through UserTermCallback, and remembers agreement in SharedPreferences. A caller goes
 * through getInstance and openUserTerm. openUserTerm reads a JSON resource that names the channel
 * and maps that name to a numeric channel id. It then either reports onAgree at once, when
 * agreement is already known in this process or stored in preferences, or builds the HTML for that
 * id and shows the dialog. The agree button either accepts at once or first swaps in a second
 * notice and accepts on the next tap; disagree, back or an external dismiss end in onDismiss. The
 * single instance keeps the dialog, callback, channel id, step flag and dismissing flag across
 * calls, while the agreed flag is static.
 */
package com.brimemex.userterm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * The constructor is private and the only instance comes from SingletonHolder, so every caller
 * shares one dialog, one callback and one set of flags.
 */
public class UserTermDialogManager {

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which the JVM
     * does lazily and thread-safely on the first getInstance call.
     */
    public static class SingletonHolder {
        private static final UserTermDialogManager INSTANCE = new UserTermDialogManager();

        public static UserTermDialogManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Receives the outcome of openUserTerm: onAgree when agreement is already known, when the user
     * accepts, or when showing fails with an Exception; onDismiss when the dialog closes without
     * agreement.
     */
    public interface UserTermCallback {
        void onAgree();

        void onDismiss();
    }

    public static class ChannelInfo {
        @SerializedName("sdkName")
        @Expose
        private String sdkName;

        public String getSdkName() {
            return sdkName;
        }
    }

    private static final String TAG = "UserTerm";
    /**
     * Set by openUserTerm before any dialog is shown, and read by showIfNotAgreed, accept and
     * onDismissed; it stays the last callback passed in.
     */
    private UserTermCallback callback;

    /**
     * The dialog built by the latest showDialog call; showDialog dismisses it first if it is still
     * showing.
     */
    private Dialog dialog;

    /**
     * True while a replaced dialog is being dismissed, so that dialog's dismiss listener skips
     * onDismissed; the listener clears it after each dismiss.
     */
    private boolean dismissing;

    /**
     * Channel id parsed from channelIds. It is 0 until a lookup succeeds, and a failed lookup
     * keeps the previous value. It selects the HTML in getHtmlText and decides whether agree needs
     * a second tap.
     */
    private int mChannelId;
    /**
     * True means the next agree tap shows the second notice instead of accepting. openUserTerm and
     * the disagree button reset it to true; showing the second notice sets it to false.
     */
    private boolean mNeedShowSecond = true;
    /**
     * First-step HTML, filled by showIfNotAgreed just before showDialog reads it through
     * applyContent.
     */
    private String mHtmlText;
    private boolean cancelled = false;

    /**
     * Process-wide agreement: set by accept, cleared by onDismissed, and checked first by
     * openUserTerm so a later open reports onAgree without reading preferences.
     */
    private static boolean agreed;
    /**
     * Chooses the window shape in showDialog: true gives 540dp wide and full height, false gives
     * full width and 540dp high.
     */
    private boolean mFixedWidth = true;

    private UserTermDialogManager() {

    }

    /**
     * Returns the same instance as SingletonHolder.getInstance.
     */
    public static UserTermDialogManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Rounds dp times density to the nearest pixel by adding 0.5 before the int cast. Example: at
     * density 2.0, 540 becomes 1080.5 and then 1080; at density 1.5 it becomes 810.5 and then 810.
     */
    private int dpToPx(Context context, int dp) {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Maps the sdkName from the channel resource to a channel id, stored as a string and parsed in
     * openUserTerm. Every id here has its own case in getHtmlText except 9, which gets the default
     * text. Ids 9 and 154 also skip the second agree step. Names missing from the map leave
     * mChannelId unchanged.
     */
    private static HashMap<String, String> channelIds = new HashMap<String, String>() {
        {
            put("OneSDK渠道_360", "3");

            put("OneSDK渠道_小米", "6");
            put("OneSDK渠道_老虎", "9");
            put("OneSDK渠道_酷派", "44");
            put("OneSDK渠道_52tt", "78");
            put("OneSDK渠道_斗鱼", "126");
            put("OneSDK渠道_虎牙", "166");
            put("OneSDK渠道_哔哩哔哩", "123");
            put("OneSDK渠道_爱奇艺", "29");
            put("OneSDK渠道_游戏fan(聚合)", "154");
            put("OneSDK渠道_4399", "23");
            put("OneSDK渠道_oppo", "8");
            put("OneSDK渠道_金立", "43");
        }
    };

    /**
     * Preferences are checked on every call that reaches here. A stored agreement reports onAgree
     * without showing anything and without setting the static agreed flag, so the next
     * openUserTerm reads preferences again.
     */
    private void showIfNotAgreed(final Context context) {
        if (isCachedAgree(context)) {
            if (callback != null) {
                callback.onAgree();
            }
        } else {
            // The HTML is rebuilt on each show from the current mChannelId, because the id can
            // change between openUserTerm calls.
            mHtmlText = getHtmlText();
            showDialog(context);
        }
    }

    /**
     * Looks up resources by name in the host app's package, so the code needs no generated R
     * class. getIdentifier returns 0 when the name is not found.
     */
    private static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Builds a fresh dialog on each call. It dismisses any dialog still showing, inflates the
     * layout, fills the first-step HTML, wires the buttons and the dismiss listener, shows the
     * dialog only on a live Activity, then sizes the window. Any exception escaping here reaches
     * the catch in openUserTerm.
     */
    private void showDialog(final Context context) {
        try {
            // 隐藏旧的dialog
            if (dialog != null && dialog.isShowing()) {
                //标记旧的dialog为dismiss状态，避免触发dismiss listener影响后续处理
                dismissing = true;
                // If the context is not a live Activity, the method returns here with the old
                // dialog still showing and dismissing left true.
                if(!isContextValid(TAG, context)) {
                    Log.d(TAG, "showUserTermDialog dismiss context not invalid!!!");
                    return;
                }
                dialog.dismiss();
                // Cleared so the dialog built below is the only one referenced.
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built on the given context, which is the Activity that openUserTerm passed down.
        dialog = new Dialog(context);
        // 一定要在setContentView之前调用，否则会报错
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout and view ids are resolved by name, so renaming them in the host resources
        // breaks the lookups here.
        View rootView = LayoutInflater.from(context).inflate(getResId(context, "lib_function_sdk_user_term", "layout"), null);

        // findViewById returns null when no view has the id, and the calls below would then throw
        // into the catch in openUserTerm.
        Button disagreeBtn = (Button) rootView.findViewById(getResId(context, "lib_tip_serveTerms_disagreeButton", "id"));
        Button agreeBtn = (Button) rootView.findViewById(getResId(context, "lib_tip_serveTerms_agreeButton", "id"));
        TextView contentText = (TextView) rootView.findViewById(getResId(context, "lib_tip_textview", "id"));
        TextView titleText = (TextView) rootView.findViewById(getResId(context, "lib_tip_title_text", "id"));

        // Sets the body text to 11dip, overriding any size set in the layout.
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        // Content comes from mHtmlText, so showIfNotAgreed must fill that field before this call.
        applyContent(contentText);
        // The same body and title views go to the listeners, so the second step can replace their
        // text in place without building a new dialog.
        initDialogListener(agreeBtn, disagreeBtn, contentText, titleText, dialog, context);

        dialog.setContentView(rootView);
        // Outside taps no longer close the dialog; the back key still can, and that path ends in
        // the dismiss listener below.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This listener runs for every dismiss. On the agree path, accept() has already
                // set agreed to true, so onDismiss is skipped. When an old dialog is replaced,
                // dismissing suppresses its callback. Only disagree, back key or an external
                // dismiss reach onDismissed().
                if(!isAgreed() && !dismissing){
                    onDismissed();
                }
                // Cleared after every dismiss, so only the one replaced dialog is suppressed and
                // the next dismiss is handled normally.
                dismissing = false;
            }
        });

        // Checked again just before show because the Activity may be finishing. Returning here
        // leaves the dialog built but not shown, and no callback fires.
        if(!isContextValid(TAG, context)) {
            Log.d(TAG, "showUserTermDialog show context not invalid!!!");
            return;
        }
        // Shown before the window attributes change, so the sizing below applies to the visible
        // window.
        dialog.show();

        // Copies the current window attributes and changes only the size, so the other attributes
        // are kept.
        WindowManager.LayoutParams wmLayoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if(window != null) {
            wmLayoutParams.copyFrom(window.getAttributes());
            if(mFixedWidth) {
                // Example: at density 3.0 the width is 1620 px and the height fills the screen.
                wmLayoutParams.width = dpToPx(context, 540);
                wmLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                // Example: at density 2.0 the window fills the width and is 1080 px high.
                wmLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wmLayoutParams.height = dpToPx(context, 540);
            }

            window.setAttributes(wmLayoutParams);
            // FLAG_FULLSCREEN is passed as both value and mask, so only that bit changes.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // The enter animation style is also resolved by name, giving 0 when the style is
            // absent.
            window.setWindowAnimations(getResId(context, "LibTipDialog_EnterAnimationDialog", "style"));
        }
    }

    /**
     * Used only for the first-step text; the second step goes through setHtmlText instead.
     */
    private void applyContent(TextView txt_content) {
        applyHtml(txt_content, mHtmlText);
    }

    /**
     * A null or empty string leaves the TextView's existing text. LinkMovementMethod makes the
     * anchors in the parsed HTML tappable.
     */
    private void applyHtml(TextView txt_content, String htmlText) {
        if (!TextUtils.isEmpty(htmlText)) {
            txt_content.setText(Html.fromHtml(htmlText));
            txt_content.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Wires both buttons for the given dialog. The handlers read mChannelId and mNeedShowSecond
     * when tapped, not when wired.
     */
    private void initDialogListener(final View agreeBtn, final View disagreeBtn, final TextView textView, final TextView titleText, final Dialog dialog, final Context context) {
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three paths. Ids 9 and 154 accept on the first tap. Other ids accept when
                // mNeedShowSecond is false. Otherwise the first tap swaps the title and body to
                // the second notice and clears the flag, so the next tap accepts. Example: id 6
                // after a fresh openUserTerm takes two taps.
                Log.d(TAG, "agreeBtn mChannelId=" + mChannelId + ", mNeedShowSecond=" + mNeedShowSecond);
                //这两个渠道不显示第二步提示
                if (mChannelId == 9 || mChannelId == 154) {
                    // When the Activity is finishing, the tap only logs; the dialog stays open and
                    // nothing is accepted.
                    if(isContextValid(TAG, context)) {
                        // Swapping this call with dismiss would let the dismiss listener see
                        // agreed still false and report onDismiss as well as onAgree.
                        accept(context);
                        dialog.dismiss();
                    } else {
                        Log.d(TAG, "initDialogListener agreeBtn context not invalid!!!");
                    }
                } else {
                    if (!mNeedShowSecond) {
                        if(isContextValid(TAG, context)) {
                            accept(context);
                            dialog.dismiss();
                        } else {
                            Log.d(TAG, "initDialogListener disagreeBtn context not invalid!!!");
                        }
                    } else {
                        titleText.setText("个人信息共享提示");
                        // Reaches applyHtml through the static helper; the dialog stays open and
                        // only its text changes.
                        UserTermDialogManager.setHtmlText(UserTermDialogManager.this, textView,
                                "<body>"
                                + " <!-- 温馨提示2-2 -->"
                                + " <br/>"
                                + " <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用<b>当前账号</b>（指您当前使用的<b>游戏分发平台或应用商店账号</b>）登录和充值时，该账号方会通过接入我们服务中的SDK或其他方式获取您的登录和充值信息、设备信息、相关系统权限（如您授权），具体可参见《<a href=\"https://www.studio.example/safestatic/channelprivacy.html#t2\" target=\"_blank\"><u>安卓渠道方处理个人信息列表</u></a>》中<b>关于该渠道方的规定</b>。"
                                + " <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;如您不同意，您将无法使用<b>当前账号</b>登录游戏。</p>"
                                + " </body>"
                        );
                        // Cleared after the swap, so a second tap on this same dialog takes the
                        // accept branch above.
                        UserTermDialogManager.this.mNeedShowSecond = false;
                    }
                }
            }
        });

        disagreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "disagreeBtn mChannelId=" + mChannelId);
                // Reset so the next dialog shown starts at the first step again.
                mNeedShowSecond = true;
                // The dismiss listener then calls onDismissed, provided agreed is still false.
                dialog.dismiss();
            }
        });
    }
    /**
     * Returns true only for a non-null Activity that is not finishing. Any other Context, such as
     * an application context, returns false after a log under the given tag.
     */
    private boolean isContextValid(String tag, Context context) {
        if(context != null) {
            boolean isInvalid = false;
            String errorLog = "";
            if(context instanceof Activity) {
                if(((Activity)context).isFinishing()) {
                    errorLog = "isActivityInvalid " + context.getClass().getName() + " is finishing!!!";
                    isInvalid = true;
                }
            } else {
                errorLog = "isActivityInvalid " + context.getClass().getName() + " is Not Activity!!!";
                isInvalid = true;
            }

            if(isInvalid) {
                Log.d(tag, errorLog);
                return false;
            }
        } else {
            Log.d(tag, "isActivityInvalid context is NULL!!!");
            return false;
        }
        return true;
    }

    /**
     * Resets the static agreed flag so the next openUserTerm does not return early, then reports
     * onDismiss; the stored preference is left as it is.
     */
    private void onDismissed() {
        agreed = false;
        cancelled = false;
        if (callback != null) {
            callback.onDismiss();
        }
    }

    /**
     * Reads the boolean that saveAgreeCache stores. A null context, a missing key or a null
     * preferences object all give false.
     */
    private boolean isCachedAgree(Context context) {
        if(context == null) {
            Log.d(TAG, "isUserTermCacheAgree context null!");
            return false;
        }
        Log.d(TAG, "isUserTermCacheAgree");
        // Uses the application context, so the same file is read whichever Activity is passed.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("sp_fatigue_user_term_cache_file", Context.MODE_PRIVATE);
        if(sharedPreferences != null) {
            boolean isLocalAgree = sharedPreferences.getBoolean("sp_fatigue_user_term_agree_key", false);
            Log.d(TAG, "isUserTermCacheAgree isLocalAgree=" + isLocalAgree);
            return isLocalAgree;
        } else {
            Log.d(TAG, "isUserTermCacheAgree sharedPreferences null.");
        }
        return false;
    }

    /**
     * commit writes synchronously, so the flag is on disk before accept calls onAgree. Only true
     * is ever written, and this class never removes it.
     */
    private void saveAgreeCache(Context context) {
        if(context == null) {
            Log.d(TAG, "saveUserTermCacheAgree context null!");
            return;
        }
        Log.d(TAG, "saveUserTermCacheAgree");
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("sp_fatigue_user_term_cache_file", Context.MODE_PRIVATE);
        if(sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("sp_fatigue_user_term_agree_key", true).commit();
            Log.d(TAG, "saveUserTermCacheAgree isLocalAgree=true");
        }
    }

    /**
     * Returns the sdkName from the channel resource JSON. It returns null when the resource is
     * empty or missing, when the JSON does not parse, or when sdkName is absent.
     */
    private String getChannelName() {
        String channel = readChannelFile();
        if(TextUtils.isEmpty(channel))
            Log.d(TAG, "oneChannel");
        try {
            if (!TextUtils.isEmpty(channel)) {
                // The TypeToken supplies the ChannelInfo Type to the generic fromJson.
                ChannelInfo channelInfo = fromJson(channel, new TypeToken<ChannelInfo>() { }.getType());
                if (channelInfo != null) {
                    return channelInfo.getSdkName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the classpath resource line by line, adding a newline after each line. When the
     * resource is missing, getResourceAsStream returns null, the InputStreamReader constructor
     * throws, and the method returns an empty string.
     */
    private String readChannelFile() {
        // The leading slash resolves the path from the classpath root, not from this class's
        // package.
        InputStream inputStream = UserTermDialogManager.class.getResourceAsStream("/wellevia/sdk/ver_onesdk_channel.txt");
        StringBuilder content = new StringBuilder();
        try {
            InputStreamReader inputReader = new InputStreamReader(inputStream);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                content.append(line + "\n");
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content.toString();
    }

    private <T> T fromJson(String json, Type artifactType) {
        T value = null;
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        try {
            value = gson.fromJson(json, artifactType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns the first-step HTML for mChannelId. Ids with a case get their own text; every other
     * value, including 0 and 9, gets the default text, so the result is never null.
     */
    private String getHtmlText() {
        String htmlText = null;
        switch (mChannelId) {
            case 3://360
                htmlText = "<body>"
                        + " <!-- 温馨提示2-1 -->"
                        + " <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>"
                        + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>"
                        + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>"
                        + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>"
                        + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>"
                        + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过360渠道使用我们的服务，360渠道SDK所收集的您的个人信息参见<u><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"https://sqhd.u.360.cn/prod_use_agreement.html\" target=\"_blank\" t=\"360手游SDK用户协议\">360手游SDK用户协议</a></u>、<u><a href=\"https://sqhd.u.360.cn/ue_plan.html\" target=\"_blank\" t=\"360手游SDK隐私政策\">隐私政策</a></u>。<br/>"
                        + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>"
                        + " </body>";
                break;
            case 6://小米
                htmlText = "<body>\n"
                        + "<!-- 温馨提示2-1 -->\n"
                        + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过小米渠道使用我们的服务，小米SDK所收集的您的个人信息参见<u><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用《<u><a href=\"https://privacy.mi.com/xiaomigame-sdk/zh_CN/\" target=\"_blank\" t=\"小米游戏服务隐私政策\">小米游戏服务隐私政策</a></u>》。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n"
                        + "</body>";
                break;
            case 78://52tt
                htmlText = "<body>\n"
                        + "<!-- 温馨提示2-1 -->\n"
                        + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过TT玩加渠道使用我们的服务，TT玩加SDK所收集的您的个人信息参见<u><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用《<u><a href=\"http://tg.ttwanjia.com/tt/yisi20210316.html\" target=\"_blank\" t=\"TT玩加隐私保护指引\">TT玩加隐私保护指引</a></u>》。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n"
                        + "</body>";
                break;
            case 166://虎牙
                htmlText = "<body>\n"
                        + "<!-- 温馨提示2-1 -->\n"
                        + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过虎牙渠道使用我们的服务，虎牙联运SDK所收集的您的个人信息参见<u><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"https://hd.huya.com/huyaDIYzt/6811/pc/index.html#diySetTab=1\" target=\"_blank\" t=\"虎牙游戏联运SDK隐私政策\">虎牙游戏联运SDK隐私政策</a></u>。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n"
                        + "</body>";
                break;
            case 43://金立
                htmlText = "<body>"
                        + " <!-- 温馨提示2-1 -->"
                        + " <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>"
                        + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>"
                        + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>"
                        + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>"
                        + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>"
                        + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过金立渠道使用我们的服务，金立渠道SDK所收集的您的个人信息参见<u><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用金立<u><a href=\"https://dev-game.gionee.com/help/page/id/174.html\" target=\"_blank\" t=\"金立SDK隐私政策\">隐私政策</a></u>。<br/>"
                        + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>"
                        + " </body>";
                break;
            // Id 154 also accepts on its first agree tap, so this is the only text its users see
            // before accepting.
            case 154://游戏fan(聚合)
                htmlText = "<body>"
                        + " <!-- 温馨提示1-0 -->"
                        + " <p>欢迎您使用安久科技的服务！我们将按照 《<a href=\"https://protocol.youxifan.com/protocol?recordUuid=8d9d27f9-aff5-4598-8272-5376a0989982\" target=\"_blank\" t=\"安久科技用户协议</\">安久科技用户协议</a>》向您提供服务，并按照《<a href=\"https://protocol.youxifan.com/protocol?recordUuid=adc2d417-0701-4f28-9e43-648c91a6042d\" target=\"_blank\" t=\"安久科技个人信息保护政策\">安久科技个人信息保护政策</a>》与《<a href=\"https://protocol.youxifan.com/protocol?recordUuid=f75bfedc-931f-4d46-906d-bd80e297c75a\" target=\"_blank\" t=\"安久科技儿童个人信息保护指引\">安久科技儿童个人信息保护指引</a>》收集和处理您的个人信息。</p>"
                        + " <p><b><u>请您仔细阅读并充分理解上述协议，尤其以粗体字进行标注的条款。</u></b></p>"
                        + " <p><b>点击“同意”表示您已理解并接受：</b></p>"
                        + " <p>《<a href=\"https://protocol.youxifan.com/protocol?recordUuid=8d9d27f9-aff5-4598-8272-5376a0989982\" target=\"_blank\" t=\"安久科技用户协议\">安久科技用户协议</a>》 "
                        + "《<a href=\"https://protocol.youxifan.com/protocol?recordUuid=adc2d417-0701-4f28-9e43-648c91a6042d\" target=\"_blank\" t=\"安久科技个人信息保护政策\">安久科技个人信息保护政策</a>》"
                        + "《<a href=\"https://protocol.youxifan.com/protocol?recordUuid=f75bfedc-931f-4d46-906d-bd80e297c75a\" target=\"_blank\" t=\"安久科技儿童个人信息保护指引\">安久科技儿童个人信息保护指引</a>》</p>"
                        + " </body>";
                break;
            case 123://哔哩哔哩
                htmlText = "<body>\n"
                        + "<!-- 温馨提示2-1 -->\n"
                        + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星河用户协议</u></a>》《<a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份证号码和姓名以满足实名认证要求。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;如您通过bilibili渠道登录和使用我们的手游服务时，bilibili渠道SDK通过我们的服务所收集的个人信息可以参见<u><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用bilibili<u><a href=\"https://game.bilibili.com/yhxy/\" target=\"_blank\" t=\"哔哩哔哩游戏中心用户协议\">游戏中心用户协议</a></u>、<u><a href=\"https://www.bilibili.com/blackboard/privacy-h5.html\" target=\"_blank\" t=\"哔哩哔哩隐私政策\">隐私政策</a></u>。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n"
                        + "</body>";
                break;
            case 126://斗鱼
                htmlText = "<body>\n"
                        + "<!-- 温馨提示2-1 -->\n"
                        + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过斗鱼渠道使用我们的服务，斗鱼SDK所收集的您的个人信息参见<u><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用《<u><a href=\"https://www.douyu.com/cms/ptgz/202007/31/16102.shtml\" target=\"_blank\" t=\"斗鱼用户注册协议\">斗鱼用户注册协议</a></u>》、《<u><a href=\"https://www.douyu.com/cms/ptgz/202008/06/16154.shtml\" target=\"_blank\" t=\"斗鱼隐私权协议\">斗鱼隐私权协议</a></u>》。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n"
                        + "</body>";
                break;
            case 44://酷派
                htmlText = "<body>\n"
                        + "<!-- 温馨提示2-1 -->\n"
                        + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过酷派渠道使用我们的服务，酷派SDK所收集的您的个人信息参见<u><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"https://static.coolpad.com/help/coolpad_agreement.html\" target=\"_blank\" t=\"酷派用户协议\">酷派用户协议</a></u>、<u><a href=\"https://static.coolpad.com/help/coolpad_privacy.html\" target=\"_blank\" t=\"酷派SDK隐私政策\">酷派隐私政策</a></u>。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n"
                        + "</body>";
                break;
            case 29://爱奇艺
                htmlText = "<body>\n"
                        + "<!-- 温馨提示2-1 -->\n"
                        + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过爱奇艺渠道使用我们的服务，爱奇艺SDK所收集的您的个人信息参见<u><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"http://sale.game.iqiyi.com/news-template/?cmsId=10520191028175615700&newsId=18\" target=\"_blank\" t=\"爱奇艺游戏隐私政策\">爱奇艺游戏隐私政策</a></u>。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n"
                        + "</body>";
                break;
            case 8://oppo
                htmlText = "<body>\n"
                        + "<!-- 温馨提示2-1 -->\n"
                        + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过欢太渠道登录和使用我们的手游服务时，欢太渠道SDK通过我们的服务所收集的个人信息可以参见<u><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用欢太<u><a href=\"https://ie-activity-cn.heytapimage.com/ie-activity/staticActivity/kpmYVr/htmls/kpmYVr.html\" target=\"_blank\" t=\"合作游戏SDK个人信息保护政策\">合作游戏SDK个人信息保护政策</a></u>。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n"
                        + "</body>";
                break;
            case 23://4399
                htmlText = "<body>"
                        + " <!-- 温馨提示2-1 -->"
                        + " <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>"
                        + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>"
                        + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>"
                        + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>"
                        + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>"
                        + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过4399渠道使用我们的服务，4399渠道SDK所收集的您的个人信息参见<u><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"https://ptlogin.4399.com/www_resource/protocol.html\" target=\"_blank\" t=\"4399通行证用户服务协议\">4399通行证用户服务协议</a></u>。<br/>"
                        + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>"
                        + " </body>";
                break;
            // Reached for 0 when no channel name matched, and for mapped ids without their own
            // case.
            default:
                htmlText = "<body>\n"
                        + "<!-- 温馨提示2-1 -->\n"
                        + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过渠道方等第三方登录和使用我们的手游服务时，该第三方通过我们的服务所收集的个人信息可以参见<u><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用该第三方的隐私政策。<br/>\n"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n"
                        + "</body>";
        }
        return htmlText;
    }

    /**
     * Entry point. mFixedWidth is updated before a null callback causes a RuntimeException. The
     * order is: static agreed check, channel lookup, step reset, then the preference check and the
     * dialog.
     */
    public void openUserTerm(final Activity activity, boolean fixedWidth, UserTermCallback _callback) {
        mFixedWidth = fixedWidth;
        if(_callback == null) {
            throw new RuntimeException("IUserTermCallback can't be NULL!!!!");
        }
        // An agreement made earlier in this process returns here, before the channel lookup, the
        // preferences and any UI.
        if(agreed) {
            _callback.onAgree();
            return;
        }
        try {
            String channelName = getChannelName();
            Log.d(TAG, "channelName=" + channelName);
            if(!TextUtils.isEmpty(channelName)) {
                // Example: an sdkName whose entry maps to "154" sets mChannelId to 154; an unknown
                // name leaves the previous id.
                if(!TextUtils.isEmpty(channelIds.get(channelName))) {
                    mChannelId = Integer.parseInt(channelIds.get(channelName));
                }
            }
        } catch(Exception | Error e) {
            // Exceptions and Errors from the lookup are only logged, so the dialog still opens
            // with the current id.
            Log.e(TAG, e.getMessage());
        }
        Log.d(TAG, "USER_TERM_VERSION_NAME=USER_TERM_VERSION_NAME_1.11");
        // Reset so each open starts at the first step, even if an earlier dialog was left on the
        // second notice.
        mNeedShowSecond = true;
        // Stored before showIfNotAgreed, which may call onAgree through it synchronously.
        callback = _callback;
        try {
            // The Activity is passed on as the Context that isContextValid later requires to be a
            // live Activity.
            showIfNotAgreed(activity);
        } catch(Exception e) {
            // An Exception while checking preferences or building the dialog is reported as
            // onAgree, so the caller still gets a result; an Error is only logged and no callback
            // fires.
            e.printStackTrace();
            if(callback != null) {
                callback.onAgree();
            }
            Log.e(TAG, "openUserTerm Exception:" + e.getMessage());
        } catch(Error e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Sets the static flag and the stored preference before calling onAgree, so the callback sees
     * both already set.
     */
    private void accept(final Context context) {
        agreed = true;
        cancelled = false;
        // Once stored, later processes skip the dialog through isCachedAgree.
        saveAgreeCache(context);
        if(callback != null) {
            callback.onAgree();
        }
    }

    /**
     * The static helpers below forward to private members of the given instance. The agree handler
     * uses setHtmlText; the rest are public access points for other code.
     */
    public static boolean isDismissing(UserTermDialogManager dialog) {
        return dialog.dismissing;
    }

    public static boolean checkContextValid(UserTermDialogManager dialog, String tag, Context context) {
        return dialog.isContextValid(tag, context);
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setDismissing(UserTermDialogManager dialog, boolean dismissing) {
        return dialog.dismissing = dismissing;
    }

    /**
     * Same as the instance accept: sets agreed, stores the preference and calls onAgree.
     */
    public static void accept(UserTermDialogManager dialog, Context context) {
        dialog.accept(context);
    }

    public static void setHtmlText(UserTermDialogManager dialog, TextView txt_content, String htmlText) {
        dialog.applyHtml(txt_content, htmlText);
    }

    /**
     * Reads the process-wide static flag rather than any one instance; the dismiss listener checks
     * it.
     */
    public static boolean isAgreed() {
        return agreed;
    }

    /**
     * Resets agreed and fires onDismiss even when no dialog is showing.
     */
    public static void callOnDismissed(UserTermDialogManager dialog) {
        dialog.onDismissed();
    }

    public static boolean isNeedShowSecond(UserTermDialogManager dialog) {
        return dialog.mNeedShowSecond;
    }

    /**
     * Returns the value just assigned; true makes the next agree tap show the second notice.
     */
    public static boolean setNeedShowSecond(UserTermDialogManager dialog, boolean set) {
        return dialog.mNeedShowSecond = set;
    }

    /**
     * Returns 0 until openUserTerm maps a channel name.
     */
    public static int getChannelId(UserTermDialogManager dialog) {
        return dialog.mChannelId;
    }

}
