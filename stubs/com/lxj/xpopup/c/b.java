// Stand-in for XPopup's builder (com.github.li-xiaojun:XPopup, served only by JitPack), under the
// shrunk names the app calls: t0(callback), H(shadow background), f0(destroy on dismiss), r(popup)
// hands the options to the popup and returns it.
package com.lxj.xpopup.c;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.i;

public class b {
    private final Context context;
    private i callback;
    private boolean destroyOnDismiss;

    public b(Context context) {
        this.context = context;
    }

    public b t0(i callback) {
        this.callback = callback;
        return this;
    }

    /** Shadow background; the stand-in draws none either way. */
    public b H(boolean shadow) {
        return this;
    }

    public b f0(boolean destroyOnDismiss) {
        this.destroyOnDismiss = destroyOnDismiss;
        return this;
    }

    public BasePopupView r(BasePopupView popupView) {
        popupView.callback = callback;
        popupView.destroyOnDismiss = destroyOnDismiss;
        return popupView;
    }
}
