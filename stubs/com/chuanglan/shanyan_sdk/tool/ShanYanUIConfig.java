// Stand-in for the Chuanglan one-click login SDK (com.chuanglan.shanyan_sdk), which no Maven
// registry serves. Own code with only the members this project calls. The builder records each
// setting by name so a built config can be read back.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the real SDK, whose config styles the auth page, this stub styles nothing. Each builder
 * setter only records its arguments under the setter's own name, and get(name) reads them back
 * from the unmodifiable copy taken at build().
 */
public class ShanYanUIConfig {
    private final Map<String, Object> settings;
    private final List<View> customViews;

    private ShanYanUIConfig(Builder builder) {
        this.settings = Collections.unmodifiableMap(new HashMap<>(builder.settings));
        this.customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
    }

    public Object get(String name) {
        return settings.get(name);
    }

    public List<View> getCustomViews() {
        return customViews;
    }

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<>();
        private final List<View> customViews = new ArrayList<>();

        /**
         * A single argument is stored as itself and several are stored as a list. For example,
         * setLogoWidth(80) stores 80, and setCheckBoxWH(20, 30) stores [20, 30] under
         * "setCheckBoxWH". Calling the same setter again replaces the earlier value.
         */
        private Builder put(String name, Object... values) {
            settings.put(name, values.length == 1 ? values[0] : Arrays.asList(values));
            return this;
        }

        /**
         * Only the view is kept. finishOnClick, topNavigationBar and the click listener are
         * dropped, so nothing in this stub calls that listener when the view is tapped.
         */
        public Builder addCustomView(View view, boolean finishOnClick, boolean topNavigationBar, ShanYanCustomInterface listener) {
            customViews.add(view);
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }

        public Builder setAuthNavHidden(boolean p0) {
            return put("setAuthNavHidden", p0);
        }

        public Builder setFullScreen(boolean p0) {
            return put("setFullScreen", p0);
        }

        public Builder setFitsSystemWindows(boolean p0) {
            return put("setFitsSystemWindows", p0);
        }

        public Builder setPrivacyFullScreen(boolean p0) {
            return put("setPrivacyFullScreen", p0);
        }

        public Builder setNavText(String p0) {
            return put("setNavText", p0);
        }

        public Builder setNavReturnImgHidden(boolean p0) {
            return put("setNavReturnImgHidden", p0);
        }

        public Builder setLogoHidden(boolean p0) {
            return put("setLogoHidden", p0);
        }

        public Builder setLogoImgPath(Drawable p0) {
            return put("setLogoImgPath", p0);
        }

        public Builder setLogoWidth(int p0) {
            return put("setLogoWidth", p0);
        }

        public Builder setLogoHeight(int p0) {
            return put("setLogoHeight", p0);
        }

        public Builder setNumberBold(boolean p0) {
            return put("setNumberBold", p0);
        }

        public Builder setNumberSize(int p0) {
            return put("setNumberSize", p0);
        }

        public Builder setNumberColor(int p0) {
            return put("setNumberColor", p0);
        }

        public Builder setSloganHidden(boolean p0) {
            return put("setSloganHidden", p0);
        }

        public Builder setLogBtnText(String p0) {
            return put("setLogBtnText", p0);
        }

        public Builder setLogBtnTextSize(int p0) {
            return put("setLogBtnTextSize", p0);
        }

        public Builder setLogBtnTextColor(int p0) {
            return put("setLogBtnTextColor", p0);
        }

        public Builder setLogBtnImgPath(Drawable p0) {
            return put("setLogBtnImgPath", p0);
        }

        public Builder setLogBtnHeight(int p0) {
            return put("setLogBtnHeight", p0);
        }

        public Builder setLoadingView(View p0) {
            return put("setLoadingView", p0);
        }

        public Builder setPrivacyActivityEnabled(boolean p0) {
            return put("setPrivacyActivityEnabled", p0);
        }

        public Builder setPrivacyState(boolean p0) {
            return put("setPrivacyState", p0);
        }

        public Builder setCheckedImgPath(Drawable p0) {
            return put("setCheckedImgPath", p0);
        }

        public Builder setUncheckedImgPath(Drawable p0) {
            return put("setUncheckedImgPath", p0);
        }

        public Builder setCheckBoxWH(int p0, int p1) {
            return put("setCheckBoxWH", p0, p1);
        }

        public Builder setcheckBoxOffsetXY(int p0, int p1) {
            return put("setcheckBoxOffsetXY", p0, p1);
        }

        public Builder setPrivacyOffsetGravityLeft(boolean p0) {
            return put("setPrivacyOffsetGravityLeft", p0);
        }

        public Builder setPrivacyTextSize(int p0) {
            return put("setPrivacyTextSize", p0);
        }

        public Builder setOperatorPrivacyAtLast(boolean p0) {
            return put("setOperatorPrivacyAtLast", p0);
        }

        public Builder setPrivacySmhHidden(boolean p0) {
            return put("setPrivacySmhHidden", p0);
        }

        public Builder setCheckBoxMargin(int p0, int p1, int p2, int p3) {
            return put("setCheckBoxMargin", p0, p1, p2, p3);
        }

        public Builder setCheckBoxTipDisable(boolean p0) {
            return put("setCheckBoxTipDisable", p0);
        }

        public Builder setAppPrivacyColor(int p0, int p1) {
            return put("setAppPrivacyColor", p0, p1);
        }

        public Builder setAppPrivacyOne(String p0, String p1) {
            return put("setAppPrivacyOne", p0, p1);
        }

        public Builder setAppPrivacyTwo(String p0, String p1) {
            return put("setAppPrivacyTwo", p0, p1);
        }

        public Builder setPrivacyText(String p0, String p1, String p2, String p3, String p4) {
            return put("setPrivacyText", p0, p1, p2, p3, p4);
        }

        public Builder setDialogTheme(boolean p0, int p1, int p2, int p3, int p4, boolean p5) {
            return put("setDialogTheme", p0, p1, p2, p3, p4, p5);
        }

        public Builder setAuthBGImgPath(Drawable p0) {
            return put("setAuthBGImgPath", p0);
        }

        public Builder setLogoOffsetY(int p0) {
            return put("setLogoOffsetY", p0);
        }

        public Builder setNumFieldOffsetY(int p0) {
            return put("setNumFieldOffsetY", p0);
        }

        public Builder setLogBtnWidth(int p0) {
            return put("setLogBtnWidth", p0);
        }

        public Builder setLogBtnOffsetY(int p0) {
            return put("setLogBtnOffsetY", p0);
        }

        public Builder setPrivacyOffsetX(int p0) {
            return put("setPrivacyOffsetX", p0);
        }

        public Builder setPrivacyOffsetY(int p0) {
            return put("setPrivacyOffsetY", p0);
        }
    }
}
