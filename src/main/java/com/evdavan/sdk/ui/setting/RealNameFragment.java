/*
 * Shows the real name and ID number of an already verified account. onInitData reads the source
 * argument and the account's oversea flag and identification; onInitView inflates the layout and
 * calls showRealNameInfo, which logs an open event and fills the two text views or shows a failure
 * toast when no identification exists.
 */
package com.evdavan.sdk.ui.setting;

import android.view.View;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.common.StatParams;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.ToastUtil;
import com.evdavan.sdk.util.ViewMappingUtil;

import java.util.HashMap;

/**
 * 显示已经实名认证的用户的认证信息
 */

public class RealNameFragment extends BaseFragment {

    @ViewMapping(str_ID = "lib_real_name_confirmed_text_view")
    private TextView realNameText;
    @ViewMapping(str_ID = "lib_ID_number_confirmed_text_view"
    )
    private TextView idNumberText;

    private String source;
    private boolean oversea;

    private Account account;
    private UserIdentification identification;

    @Override
    protected void onInitData() {
        super.onInitData();
        // Without arguments or a source key, the default source from StatParams is used.
        source = (getArguments() != null) ? getArguments().getString("source", StatParams.DEFAULT_SOURCE) : StatParams.DEFAULT_SOURCE;
        account = mCorePlatform.getAccount(mContext);
        // With no account, identification stays null and the view shows the failure toast.
        if (account != null) {
            oversea = account.isOversea();
            identification = loadIdentification();
        }
    }

    @Override
    protected void onInitTitle(boolean showCloseSign) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_real_name"));
        mTitleLayout.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
    }

    @Override
    protected View onInitView(View view) {
        View mView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_realname_authenticated"), null);
        ViewMappingUtil.inject(this, mView);
        showRealNameInfo();
        return mView;
    }

    private void showRealNameInfo() {
        // track open
        HashMap<String, String> trackParams = StatParams.newParams();
        // The event is logged on every view creation, before the identification is checked, so it
        // is sent even when the info cannot be shown.
        trackParams.put("type", this.oversea ? StatParams.TYPE_OVERSEA : StatParams.TYPE_MAINLAND);
        trackParams.put("source", this.source);
        EventTracker.getInstance().trackTypedEvent(this.mContext, 1, "openRealNameView", trackParams);

        if (identification != null) {
            // Each line joins a resource label, a full-width colon and the value.
            realNameText.setText(getResString("lib_real_name_authenticate_real_name")
                + "：" + identification.getRealName());
            idNumberText.setText(getResString("lib_real_name_authenticate_card_id")
                + "：" + identification.getIdNumber());
        } else {
            ToastUtil.show(mContext, getResString("lib_real_name_get_info_failed"));
        }
    }

    /**
     * Returns the account's identification, or null when it has none; only called after onInitData
     * has checked that the account is not null.
     */
    private UserIdentification loadIdentification() {
        if (account.getIdentification() != null) {
            return account.getIdentification();
        } else {
            return null;
        }
    }
}
