/*
 * Shows the game name from its arguments, with confirm and cancel buttons. Confirm runs
 * ConfirmTask, which sends the stored QR value together with the current account. When that
 * succeeds the user sees a toast, a local broadcast announces the PC login and the host activity
 * closes. Cancel closes the activity without a request.
 */
package com.evdavan.sdk.ui.scanCode;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseRequestCallback;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

/**
 * Confirms on this device the login of a PC that showed the scanned QR code. Opened by
 * ScanCodeActivity with "scan_code_gamename", "scan_code_qrvalue" and "scan_code_pcappid".
 */
public class PcLoginConfirmFragment extends BaseFragment {

    @ViewMapping(str_ID = "lib_scan_game_name")
    private TextView gameNameText;
    @ViewMapping(str_ID = "lib_scan_confirm")
    private View confirmButton;
    @ViewMapping(str_ID = "lib_scan_cancel")
    private View cancelButton;

    private String gameName;
    private String qrValue;

    @Override
    public void onInitData() {
        // Without arguments both values stay null: the page still shows, and a confirm sends a
        // null QR value.
        if (getArguments() != null) {
            gameName = getArguments().getString("scan_code_gamename");
            qrValue = getArguments().getString("scan_code_qrvalue");
        }
    }

    @Override
    public View onInitView(View rootView) {
        rootView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_pc_login_confirm"), null);
        // Fills the @ViewMapping fields from this layout; onInitViewData uses them, so the binding
        // has to happen here first.
        ViewInjector.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onInitViewData() {
        super.onInitViewData();
        gameNameText.setText(gameName);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts its own task with its own loading message.
                new ConfirmTask(mContext, qrValue).execute();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    /** Sends the confirmation for the QR value with the current account. */
    private class ConfirmTask extends BaseRequestCallback {

        private final String qrValue;

        ConfirmTask(Context context, String qrValue) {
            // The loading text is looked up through the fragment's resources; the QR value is
            // captured when the task is made.
            super(context, getResString("lib_loading_wait_msg"));
            this.qrValue = qrValue;
        }

        @Override
        public Object doInBackground(Object[] params) {
            Context context = mContextRef.get();
            // The request is signed with the account CorePlatform holds at the moment it runs.
            return new ApiClient(context).confirmQrLogin(CorePlatform.getInstance().getAccount(context), qrValue);
        }

        @Override
        public void onSuccess3(ApiResponse<?> response) {
            Context context = mContextRef.get();
            // The toast and broadcast need a context and are skipped without one, but the activity
            // is closed in either case.
            if (context != null) {
                ToastUtil2.show(context, getResString("lib_scan_login_confirmed"));
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("evdavan.intent.action.PCLOIGN_SUCCESS"));
            }
            finishActivity();
        }
    }
}
