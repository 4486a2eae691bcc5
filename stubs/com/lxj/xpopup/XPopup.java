// Stand-in for XPopup (com.github.li-xiaojun:XPopup, served only by JitPack): its Builder, with the
// options the app sets (setPopupCallback, hasShadowBg, isDestroyOnDismiss); r(popup), the shrunk
// name the app calls, hands the options to the popup and returns it.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class XPopup {

    public static class Builder {
        private final Context context;
        private SimpleCallback callback;
        private boolean destroyOnDismiss;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            this.callback = callback;
            return this;
        }

        /** Shadow background; the stand-in draws none either way. */
        public Builder hasShadowBg(boolean shadow) {
            return this;
        }

        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            this.destroyOnDismiss = destroyOnDismiss;
            return this;
        }

        public BasePopupView r(BasePopupView popupView) {
            popupView.callback = callback;
            popupView.destroyOnDismiss = destroyOnDismiss;
            return popupView;
        }
    }
}
