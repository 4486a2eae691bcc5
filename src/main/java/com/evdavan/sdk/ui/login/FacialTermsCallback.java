package com.evdavan.sdk.ui.login;

import android.view.View;

/**
 * The user's answer on the face-contract page (FacialTermsDialog's two buttons).
 */
public interface FacialTermsCallback {
    void onPositive(View view);

    void onNegative(View view);
}
