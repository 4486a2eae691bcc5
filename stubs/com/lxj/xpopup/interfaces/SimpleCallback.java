// Stand-in for XPopup's SimpleCallback (com.github.li-xiaojun:XPopup, served only by JitPack), the
// popup callback the builder's setPopupCallback takes: h(popup), under the shrunk name the app
// calls, is told when the popup has been dismissed.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback {
    public void h(BasePopupView popupView) {
    }
}
