package com.evdavan.sdk.floatwindow;

import android.content.Context;

/**
 * Settings of the floating ball the host app may change before the ball is shown.
 */
public interface FloatViewSettings {
    void setFloatViewMenuHorizontal(Context context, boolean horizontal);

    boolean getCanAdsorbMove();

    void setCanAdsorbMove(boolean canAdsorbMove);

    void setDirection(AbstractFloatView.Direction direction);

    void setUseSmallFloatView(boolean useSmallFloatView);

    void setDirectionY(float directionY);
}
