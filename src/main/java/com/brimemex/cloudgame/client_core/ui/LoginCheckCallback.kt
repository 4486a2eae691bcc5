/*
 * Responds to user-state changes by checking connectivity, then routes HomeActivity either to its
 * network-available path or to the no-network dialog.
 */
package com.brimemex.cloudgame.client_core.ui

import com.brimemex.cloudgame.client_core.biz.UserStateHelper
import com.brimemex.cloudgame.common.util.NetworkUtils

class LoginCheckCallback(private val activity: HomeActivity) : UserStateHelper.StateListener {
    override fun onStateChanged() {
        if (NetworkUtils.isNetworkAvailable(HomeActivity.getContext(activity))) {
            HomeActivity.onNetworkAvailable(activity)
        } else {
            HomeActivity.showNoNetworkDialog(activity)
        }
    }
}
