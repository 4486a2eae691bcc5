/*
 * Fragment that shows a terms text and, when the text holds a link, a button that opens it.
 * onInitData reads the text from the arguments. onInitView inflates the layout, binds the
 * annotated views and calls setupTermsLinks, which relies on that text already being read. Cancel
 * logs a tracking event and closes the activity.
 */
package com.evdavan.sdk.ui.login;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.common.StatKeys;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.ColorUtil;
import com.evdavan.sdk.util.ViewInjector;

public class TermsTipsDialog extends BaseFragment {

    @ViewMapping(str_ID = "lib_textview")
    protected TextView termsTextView;
    @ViewMapping(str_ID = "lib_btn_cancel")
    protected Button cancelButton;
    @ViewMapping(str_ID = "lib_btn_goto")
    protected Button gotoButton;

    private String terms = null;

    @Override
    public void onInitData() {
        super.onInitData();
        if (getArguments() != null) {
            terms = getArguments()
                    .getString("sevice_terms_url", null);
        }
    }

    @Override
    public void onInitTitle(boolean isFirstFragment) {
        // Always passes true whatever isFirstFragment is, then hides the back arrow.
        super.onInitTitle(true);
        hideTitleLeftArrow();
        showSolidLine();
        mTitleLayout.setTitle(getResString("lib_serve_terms_tips"));
    }

    @Override
    public View onInitView(View parent) {
        setBackgroundTransparent();
        View contentView = mActivity.getLayoutInflater().inflate(
                getResLayoutId("lib_fragment_kind_tips"), null);
        ViewInjector.inject(this, contentView);
        setupTermsLinks();
        return contentView;
    }

    /**
     * The link runs from the first "https" to the end of the first "index" after it; the + 5 is
     * the length of "index". For "Read https//index page", x is 5, "index" starts at 12, y becomes
     * 17 and the link is "https//index". Only that range is colored. If either marker is missing,
     * the goto button is hidden and the text is shown plain.
     */
    public void setupTermsLinks() {
        int x = terms.indexOf("https");
        int y = x == -1 ? -1 : terms.indexOf("index", x);
        if (x != -1 && y != -1) {
            y += 5;
            final String link = terms.substring(x, y);
            SpannableStringBuilder builder = new SpannableStringBuilder(terms);
            ForegroundColorSpan c1 = new ForegroundColorSpan(ColorUtil.getColor(mContext, "evdavan_user_terms_link_text_color"));
            builder.setSpan(c1, x, y, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsTextView.setText(builder);

            gotoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The goto tap is logged before the link opens in a web activity.
                    EventTracker.getInstance().trackAction(mContext, "monitorEvdavanAgeLimitGoto", StatKeys.tipsExtras());
                    startActivity(ActivityContainer.createWebIntent(mContext, link));
                }
            });
        } else {
            gotoButton.setVisibility(View.GONE);
            termsTextView.setText(terms);
        }
        termsTextView.setTextColor(ColorUtil.getColor(mContext, "evdavan_user_terms_content_text_color"));
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.getInstance().trackAction(mContext, "monitorEvdavanAgeLimitCancel", StatKeys.tipsExtras());
                finishActivity();
            }
        });
    }

}
