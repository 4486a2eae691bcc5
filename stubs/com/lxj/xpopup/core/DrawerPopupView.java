// Stand-in for XPopup's DrawerPopupView (com.github.li-xiaojun:XPopup, served only by JitPack): a
// BasePopupView whose layout is the subclass's getImplLayoutId().
package com.lxj.xpopup.core;

import android.content.Context;

public class DrawerPopupView extends BasePopupView {

    public DrawerPopupView(Context context) {
        super(context);
    }
}
