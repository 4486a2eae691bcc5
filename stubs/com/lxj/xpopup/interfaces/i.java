// Stand-in for XPopup's popup callback (com.github.li-xiaojun:XPopup, served only by JitPack), under
// the shrunk name the app calls: h(popup) is told when the popup has been dismissed.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class i {
    public void h(BasePopupView popupView) {
    }
}
