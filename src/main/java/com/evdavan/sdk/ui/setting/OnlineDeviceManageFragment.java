/*
 * Shows the devices the current account is logged in on and lets the user force one of them
 * offline. onInitData reads the account and a starting device list from the arguments. onInitView
 * binds that list and then asks the server for a fresh one that replaces it. A row can be forced
 * offline from the row's own control or, in portrait, from the offline button acting on the
 * selected row; both paths go through offlineDevice, which asks the server to unbind the device
 * and then marks it offline in the adapter.
 */
package com.evdavan.sdk.ui.setting;

import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.ApiRequest;
import com.evdavan.sdk.api.LoginHelper;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述： 已登录可展示的设备列表
 *
 */
public class OnlineDeviceManageFragment extends BaseFragment {
	
	@ViewMapping(str_ID = "lib_login_device_manage_list_view")
	private ListView deviceListView;
	
	@ViewMapping(str_ID = "lib_login_device_account_textview")
	private TextView accountTextView;
	
	@ViewMapping(str_ID = "lib_login_device_offline")
	private Button offlineButton;
	
	/**
	 * Created in setupDeviceList, so onConfigurationChanged only works once the view has been
	 * built.
	 */
	private LoginDeviceAdapter adapter;
	/**
	 * Starts as the list passed in the arguments and is replaced by the server list in
	 * loadDevices. The offline button indexes into it with the adapter's selected position, so it
	 * must stay the same list the adapter shows.
	 */
	private List<OnlineDevice> devices;
	private Account account;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes the orientation to the adapter on every configuration change, so row layout
		// follows portrait or landscape.
		adapter.setDisplayMode(mOrientation);
	}

	@Override
    public void onInitData() {
        super.onInitData();
        account = mCorePlatform.getAccount(mContext);
        if(getArguments() != null) {
        	// Stays null when there are no arguments, yet setupDeviceList reads its size, so
        	// callers pass the list under this key.
        	devices = getArguments().getParcelableArrayList("onLineDevice");
        }
    }

	@Override
    public void onInitTitle(boolean enableDevInfo) {
        super.onInitTitle(true);
		mTitleLayout.setTitle(getResString("SettingFragment_Login_Device_Manage"));
		mTitleLayout.setCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closeFragment();
			}
		});
    }	
	
	@Override
	public View onInitView(View localview) {
		View contentView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_login_device_manage"), null);
		ViewInjector.inject(this, contentView);
		setupDeviceList();
		loadDevices(account);
		return contentView;
	}

	private void setupDeviceList() {
		// The button is made visible here only in portrait; otherwise it keeps whatever visibility
		// the layout gives it.
		if(mOrientation == Configuration.ORIENTATION_PORTRAIT){
			offlineButton.setVisibility(View.VISIBLE);
		}
		
		accountTextView.setText(getResString("lib_device_online_1") + devices.size() + getResString("lib_device_online_2"));
		adapter = new LoginDeviceAdapter(mContext,devices);
		deviceListView.setAdapter(adapter);
		adapter.setDisplayMode(mOrientation);
		adapter.setSelectListener(new LoginDeviceAdapter.OnDeviceSelectListener() {
			@Override
			public void onDeviceSelected(int selectedIndex) {
				// The button is enabled only while a row is selected, so the click handler below
				// normally sees a valid index.
				offlineButton.setEnabled(selectedIndex != AdapterView.INVALID_POSITION);
			}
		});
		adapter.setOfflineListener(new LoginDeviceAdapter.OnForceOfflineListener() {
			@Override
			public void onForceOffline(OnlineDevice device) {
				offlineDevice(device);
			}
		});
		offlineButton.setOnClickListener(new View.OnClickListener() {
	    	@Override
			public void onClick(View v) {
	    		int selectedIndex = adapter.getSelectedPosition();
                // The index is checked again in case nothing is selected when the click arrives.
                if (selectedIndex != AdapterView.INVALID_POSITION) {
					offlineDevice(devices.get(selectedIndex));
                }
    		}
    	});		
	}

	private void loadDevices(final Account account) {
		// Builds one request from two parts: the provider given to setSuccessListener makes the
		// network call through ApiClient, and the callback given to setErrorListener handles the
		// response. LoginHelper is then started with the request.
		ApiRequest apiRequest = new ApiRequest.Builder().setErrorListener(new LoginHelper.DefaultCallback() {
			@Override
			public void onSuccess(ApiResponse result) {
				super.onSuccess(result);
				// Unchecked cast: the response data is taken to be a device list. The same list is
				// handed to the adapter, so selected positions keep indexing devices.
				devices = (ArrayList<OnlineDevice>)result.getData();
				// Refreshes the count label with the server's count, replacing the one shown from
				// the arguments.
				accountTextView.setText(getResString("lib_device_online_1") + devices.size() + getResString("lib_device_online_2"));
				adapter.setDevices(devices);
			}
		}).setSuccessListener(new LoginHelper.ResultProvider() {
			@Override
			public ApiResponse fetchResult() {
				ApiClient client = new ApiClient(mContext);
				return client.queryOnlineDevices(account);
			}
		}).build();
		LoginHelper.getInstance().start(mContext, apiRequest);
	}

    private void offlineDevice(final OnlineDevice device) {
    	// The click event is tracked before the request starts, whether or not the unbind
    	// succeeds.
    	EventTracker.getInstance().trackEvent(mContext, "clickDeleteDeviceButton", CommonParams2.paramsForContext(mContext));
		ApiRequest apiRequest = new ApiRequest.Builder().setUrl(ResourceUtil.getString(mContext, "lib_device_offlining_device")).setErrorListener(new LoginHelper.DefaultCallback() {
			@Override
            public void onSuccess(ApiResponse result) {
                super.onSuccess(result);
				ToastUtil2.show(mContext, ResourceUtil.getString(mContext, "lib_device_offline_device_success"));
                // Only a successful response updates the row; this code leaves the list unchanged
                // on failure.
                adapter.markDeviceOffline(device);
            }
        }).setSuccessListener(new LoginHelper.ResultProvider() {
            @Override
            public ApiResponse fetchResult() {
			    ApiClient	client = new ApiClient(mContext);
                // Unbinds by device id for the account read in onInitData.
                return client.unbindGame(account, device.getDeviceId());
            }
        }).build();
		LoginHelper.getInstance().start(mContext, apiRequest);
	}

    private void closeFragment() {
		finishActivity();
    }

}
