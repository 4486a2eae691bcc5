/*
 * Renders a consent sentence from localized strings in which the user-agreement and privacy-policy
 * titles are clickable links. Tapping a link passes that document's fixed address to the
 * registered listener; the view itself never navigates. The text is built once in the constructor,
 * so the content is fixed from construction on.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ThemeResourceUtil;

public class ProtocolTextView extends TextView {

    private final Context mContext;

    /**
     * Optional: with none set, the links still render but taps do nothing.
     */
    private OnProtocolClickListener mProtocolClickListener;

    public interface OnProtocolClickListener {

        void onProtocolClick(String url);
    }

    public ProtocolTextView(Context context) {
        this(context, null);
    }

    public ProtocolTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ProtocolTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Appends four segments in order: prefix, agreement title, connective and policy title. Both
     * titles pass through the same lib_title_number format, so they are decorated alike.
     */
    private SpannableStringBuilder getProtocolContent() {
        String registerAndAgree = ResourceUtil.getString(mContext, "lib_sign_in_to_agree");
        String userAgreement = String.format(ResourceUtil.getString(mContext, "lib_title_number"),
                ResourceUtil.getString(mContext, "lib_wanmei_user_agreement"));
        String and = ResourceUtil.getString(mContext, "lib_protocol_and");
        String privatePolicy = String.format(ResourceUtil.getString(mContext, "lib_title_number"),
                ResourceUtil.getString(mContext, "lib_wanmei_personal_information_policy"));

        SpannableStringBuilder spanAgreementLinks = new SpannableStringBuilder();
        spanAgreementLinks.append(registerAndAgree);

        // Span bounds are taken before and after each title is appended, so a span covers exactly
        // that title. For example, a 6-character prefix and an 8-character title give the span [6,
        // 14). EXCLUSIVE_EXCLUSIVE keeps the connective appended next out of the span.
        int start = spanAgreementLinks.length();
        spanAgreementLinks.append(userAgreement);

        spanAgreementLinks.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (mProtocolClickListener != null) {
                    mProtocolClickListener.onProtocolClick("https://www.sdk-vendor.example/safestatic/contract.html");
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default link underline and applies the themed link color. This runs
                // whenever the span is drawn, so the color is read from the theme at draw time.
                ds.setUnderlineText(false);
                ds.setColor(ThemeResourceUtil.getColor(mContext, "evdavan_login_privacy_link_text_color"));
            }
        }, start, spanAgreementLinks.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanAgreementLinks.append(and);

        // Reset for the second title, so its span starts right after the connective.
        start = spanAgreementLinks.length();
        spanAgreementLinks.append(privatePolicy);
        spanAgreementLinks.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (mProtocolClickListener != null) {
                    mProtocolClickListener.onProtocolClick("https://www.sdk-vendor.example/safestatic/privacy.html");
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ThemeResourceUtil.getColor(mContext, "evdavan_login_privacy_link_text_color"));
            }
        }, start, spanAgreementLinks.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanAgreementLinks;
    }

    private void init() {
        // 增加行间距
        setLineSpacing(8f, 1.0f);
        // 去掉字符上下增加的行距，保证设置的行距等于实际的行距（设置行距时不包含标点符号的空白高度）
        setIncludeFontPadding(false);
        // 去掉高亮选中 如果是用LinkMovementMethod 默认是点击文本链接颜色更改为高亮颜色
        setHighlightColor(Color.TRANSPARENT);
        // 使文本中的链接可点击
        setMovementMethod(LinkMovementMethod.getInstance());

        setText(getProtocolContent());
    }

    public void setProtocolClickListener(OnProtocolClickListener listener) {
        this.mProtocolClickListener = listener;
    }
}
