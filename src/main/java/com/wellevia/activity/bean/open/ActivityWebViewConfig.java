/*
 * Describes how an activity web view is opened: its URL, size, position, background, touch
 * behaviour, identifier, survey secret and completion callback. The constructor is private, so
 * instances come only from Builder.build. It copies each builder field once, and the public fields
 * can still be changed directly afterwards. Builder supplies the defaults and the lower bound of
 * -1 for size and position.
 */
package com.wellevia.activity.bean.open;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.utils.Logger;

public class ActivityWebViewConfig {

    public  String bgColorHex;
    /**
     * Initialized to 0 but always overwritten by the constructor with the builder's value, whose
     * own default is also 0.
     */
    public int barStyle = 0;
    public  boolean canTouchOutside;
    public  int height;
    public  int width;
    public  int x;
    public  int y;
    public boolean serviceEnable;
    public String url;
    /**
     * Copied from Builder.completeListener, so it stays null unless setWebCompleteListener was
     * called.
     */
    public ActivitySDK.OnWebCompleteListener webCompleteListener;
    public String webViewId ;
    public String surveySecret;

    /**
     * Copies the builder's current values, so later setter calls on the same Builder do not change
     * this instance, and one Builder can build several configs.
     */
    private ActivityWebViewConfig(Builder builder) {
        url = builder.url;
        width = builder.width;
        height = builder.height;
        x = builder.x;
        y = builder.y;
        bgColorHex = builder.bgColorHex;
        canTouchOutside = builder.canTouchOutside;
        barStyle = builder.barStyle;
        serviceEnable = builder.serviceEnable;
        webViewId=builder.webViewId;
        surveySecret =builder.surveySecret;
        webCompleteListener = builder.completeListener;
    }


    public static class Builder{
        private String bgColorHex;
        private boolean canTouchOutside;
        /**
         * Width, height, x and y default to -1, the same value the setters clamp smaller inputs
         * to, so a config that never set them carries -1.
         */
        private int width = -1;
        private int height = -1;
        private int x = -1;
        private int y = -1;
        private int barStyle = 0;
        private boolean serviceEnable = false;
        private String surveySecret;
        private ActivitySDK.OnWebCompleteListener completeListener;

        /**
         * url and webViewId start as an empty string rather than null, and become null only if a
         * setter is passed null.
         */
        private String url = "";
        private String webViewId = "";

        /**
         * 构造出ActivityWebViewConfig
         * @return ActivityWebViewConfig
         */
        public ActivityWebViewConfig build(){
            return new ActivityWebViewConfig(this);
        }

        /**
         * 设置打开webView的背景颜色
         * @param bgColorHex 背景颜色
         * @return Builder
         */
        public Builder setBackgroundColorHex(String bgColorHex){
            Logger.d("setBackgroundColorHex bgColorHex="+bgColorHex);
            this.bgColorHex = bgColorHex;
            return this;
        }

        /**
         * @param barStyle int
         * @return Builder
         */
        public Builder setBarStyle(int barStyle) {
            this.barStyle = barStyle;
            return this;
        }

        /**
         * @param canTouchOutside boolean
         * @return Builder
         * 代表 ActivityWebView 外面是否可以接受点击事件
         */
        public Builder setCanTouchOutside(boolean canTouchOutside) {
            this.canTouchOutside = canTouchOutside;
            return this;
        }

        /**
         * @param x int
         * @param y int
         * @return Builder
         * 代表 ActivityWebView 的位置，小于-1时按-1处理
         */
        public Builder setPosition(int x, int y) {
            // Math.max clamps each coordinate from below: setPosition(-5, 20) stores x = -1 and y
            // = 20, and any value of -1 or more is kept as given.
            this.x = Math.max(x, -1);
            this.y = Math.max(y, -1);
            return this;
        }

        public Builder setServiceEnable(boolean serviceEnable) {
            this.serviceEnable = serviceEnable;
            return this;
        }

        /**
        * 代表 ActivityWebView 的size
        * @param width int
        * @param height int
        * @return Builder
        */
        public Builder setSize(int width, int height) {
            // Uses the same lower clamp as setPosition: setSize(-10, 300) stores width = -1 and
            // height = 300, and there is no upper bound.
            this.width = Math.max(width, -1);
            this.height = Math.max(height, -1);
            return this;
        }

        /**
        * 设置ActivityWebView加载的URL
        * @param url String
        * @return Builder
        */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
        * 设置webView完成时的回调
        * @param completeListener OnWebCompleteListener
        * @return Builder
        */
        public Builder setWebCompleteListener(ActivitySDK.OnWebCompleteListener completeListener) {
            this.completeListener = completeListener;
            return this;
        }

        /**
        * 设置ActivityWebViewId，用于标识不同的ActivityWebView
        * @param webViewId String
        * @return Builder
        */
        public Builder setWebViewId(String webViewId) {
            this.webViewId = webViewId;
            return this;
        }

        /**
         * @param surveySecret String
         * @return Builder
         * 设置问卷调查的密钥
         */
        public Builder setSurveySecret(String surveySecret) {
            this.surveySecret = surveySecret;
            return this;
        }
    }

}
