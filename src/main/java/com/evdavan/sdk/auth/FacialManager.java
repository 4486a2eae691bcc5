package com.evdavan.sdk.auth;

import android.content.Context;
import android.view.View;

import android.app.Activity;

import com.evdavan.sdk.ui.login.FacialTermsCallback;
import com.evdavan.sdk.ui.login.FacialTermsDialog;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * The face check of a login or an authentication: the face-contract page (FacialTermsDialog) is
 * shown first; once the user accepts it the face capture runs and its ticket and image go to the
 * callback. This build carries no face-capture component for the contract flow, so an accepted
 * contract ends in onFail with {@link #CODE_NO_FACE_CAPTURE}.
 */
public class FacialManager {

    public static final int CODE_NO_FACE_CAPTURE = -2;

    private static final FacialManager INSTANCE = new FacialManager();

    private FacialTermsDialog page;

    public static FacialManager getInstance() {
        return INSTANCE;
    }

    public void startFacialContract(final Context context, String contractUrl, String realName,
                                    boolean isFromUserTerms, final FacialCallback callback) {
        LogUtil2.info("FacialManager", "startFacialContract fromUserTerms=" + isFromUserTerms);
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            callback.onFail(-1, ResourceUtil.getString(context, "lib_face_not_available"));
            return;
        }
        closePage();
        final FacialTermsDialog dialog = FacialTermsDialog.newInstance(context, contractUrl);
        dialog.setListener(new FacialTermsCallback() {
            @Override
            public void onPositive(View view) {
                page = null;
                callback.onFail(CODE_NO_FACE_CAPTURE, ResourceUtil.getString(context, "lib_face_not_available"));
            }

            @Override
            public void onNegative(View view) {
                page = null;
                callback.onUserCancel();
            }
        });
        page = dialog;
        dialog.show(((Activity) context).getFragmentManager(), "facial_contract");
    }

    /** Closes the contract page if it is still open. */
    public void closePage() {
        FacialTermsDialog open = page;
        page = null;
        if (open != null && open.isAdded()) {
            open.dismissAllowingStateLoss();
        }
    }
}
