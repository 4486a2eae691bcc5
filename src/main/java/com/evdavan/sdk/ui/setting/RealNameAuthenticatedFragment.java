/*
 * Shows the real name and ID number already verified for the logged-in account. onInitData reads
 * the launch source from the arguments and the account's identification. onInitView then inflates
 * the layout, injects the views and fills them, or shows a failure toast when no identification is
 * available. Each time the view is built, an openRealNameView event is tracked with the region
 * type and the source.
 */
package com.evdavan.sdk.ui.setting;

import android.view.View;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

/**
 * 
 * 功能描述： 实名认证后的提示界面
 *
 */
public class RealNameAuthenticatedFragment extends BaseFragment {
	@ViewMapping(str_ID = "lib_real_name_confirmed_text_view")
	private TextView realNameText;
	@ViewMapping(str_ID = "lib_ID_number_confirmed_text_view")
	private TextView idNumberText;
	
	private Account account;
	private boolean oversea;
	private String source;
	private UserIdentification identification; 

	@Override
	public void onInitData() {
		super.onInitData();
		// Missing arguments and a missing key both fall back to SOURCE_DEFAULT.
		source = getArguments()!= null ? getArguments().getString("source", CommonParams.SOURCE_DEFAULT) : CommonParams.SOURCE_DEFAULT;
		account = mCorePlatform.getAccount(mContext);
		// With no account, oversea stays false and identification stays null, which leads to the
		// failure toast.
		if (account != null) {
			oversea = account.isOversea();
			identification = getIdentification();
		}
	}

	@Override
	public void onInitTitle(boolean arg0) {
		super.onInitTitle(true);
		mTitleLayout.setTitle(getResString("lib_real_name"));
		mTitleLayout.setCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeFragment();
			}
		});
	}

	@Override
	public View onInitView(View localview) {
		View realNameAuthenticatedView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_realname_authenticated"), null);
		ViewInjector.inject(this, realNameAuthenticatedView);
		showAuthenticatedInfo();
		return realNameAuthenticatedView;
	}
	
	private UserIdentification getIdentification() {
		// Returns the account's identification as it is, null included.
		return account.getIdentification() != null ? account.getIdentification() : null;
	}
	
	private void closeFragment() {
        finishActivity();
    }
	
	private void showAuthenticatedInfo() {
		HashMap<String,String> params = CommonParams.createParams();
		// The event type is chosen from the account's oversea flag, so it reads domestic when no
		// account was found.
		params.put("type", oversea ? CommonParams.TYPE_OVERSEA : CommonParams.TYPE_DOMESTIC);
		params.put("source", source);
		EventTracker.getInstance().trackEvent(mContext, 1, "openRealNameView", params);
		// The text views are filled only when an identification exists; otherwise they keep the
		// layout's contents and a toast explains the failure.
		if(identification != null) {
			realNameText.setText(getResString("lib_real_name_authenticate_real_name")+"："+identification.getRealName());
			idNumberText.setText(getResString("lib_real_name_authenticate_card_id")+"："+identification.getIdNumber());
		} else {
			ToastUtil2.show(mContext, getResString("lib_real_name_get_info_failed"));
		}
	}

}
