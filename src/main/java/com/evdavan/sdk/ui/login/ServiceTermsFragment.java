/*
 * Shows a service-terms text passed in the fragment arguments, colours its first link and lets the
 * user open that link in a web page or close the screen. onInitData reads the text, and onInitView
 * inflates the layout, binds the annotated views with ViewInjector and then calls
 * setupTermsContent, which needs both. Each button logs a tracking event before it acts.
 */
package com.evdavan.sdk.ui.login;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.ColorUtil;
import com.evdavan.sdk.util.ViewInjector;

public class ServiceTermsFragment extends BaseFragment {
    @ViewMapping(str_ID = "lib_btn_cancel")
    protected Button cancelButton;
    @ViewMapping(str_ID = "lib_btn_goto")
    protected Button gotoButton;
    @ViewMapping(str_ID = "lib_textview")
    protected TextView termsTextView;
    private String termsText = null;

    /**
     * Requires termsText to be set and the three mapped views to be bound before it runs.
     */
    protected void setupTermsContent() {
        // the link runs from "https" to the end of "index"
        final int indexOf = this.termsText.indexOf("https");
        final int indexOf2 = this.termsText.indexOf("index", indexOf);
        if (indexOf == -1 || indexOf2 == -1) {
            // 8 is View.GONE, so without a link the button takes no space and only the plain text
            // is shown.
            this.gotoButton.setVisibility(8);
            this.termsTextView.setText(this.termsText);
        } else {
            // 5 is the length of "index", so the end falls just past it: "https" at 4 and "index"
            // at 14 give characters 4 to 18. Only an "index" at or after the first "https" is
            // used, so the end never precedes the start.
            final String substring = this.termsText.substring(indexOf, indexOf2 + 5);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.termsText);
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the link colour covers exactly the same
            // range as the substring the button opens.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ColorUtil.getColor(this.mContext, "evdavan_user_terms_link_text_color")), indexOf, indexOf2 + 5, 33);
            this.termsTextView.setText(spannableStringBuilder);
            this.gotoButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    EventTracker.getInstance().onEvent(ServiceTermsFragment.this.mContext, "monitorEvdavanAgeLimitGoto", CommonParams2.newMonitorParams());
                    // The listener opens the exact substring cut out above, captured as a final
                    // local.
                    ServiceTermsFragment.this.startActivity(ActivityContainer.createWebIntent(ServiceTermsFragment.this.mContext, substring));
                }
            });
        }
        // Runs in both branches; the link span set earlier keeps its own colour over this base
        // colour.
        this.termsTextView.setTextColor(ColorUtil.getColor(this.mContext, "evdavan_user_terms_content_text_color"));
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                EventTracker.getInstance().onEvent(ServiceTermsFragment.this.mContext, "monitorEvdavanAgeLimitCancel", CommonParams2.newMonitorParams());
                ServiceTermsFragment.this.finishActivity();
            }
        });
    }

    @Override
    public void onInitTitle(boolean needBack) {
        // Passes true whatever the caller asks, and the back arrow is then hidden.
        super.onInitTitle(true);
        hideTitleLeftArrow();
        showSolidLine();
        this.mTitleLayout.setTitle(getResString("lib_serve_terms_tips"));
    }

    @Override
    public View onInitView(View view) {
        setBackgroundTransparent();
        View inflate = this.mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_kind_tips"), null);
        ViewInjector.inject(this, inflate);
        setupTermsContent();
        return inflate;
    }

    @Override
    public void onInitData() {
        super.onInitData();
        if (getArguments() != null) {
            // Missing arguments or a missing key leave termsText null.
            this.termsText = getArguments().getString("sevice_terms_url", null);
        }
    }
}
