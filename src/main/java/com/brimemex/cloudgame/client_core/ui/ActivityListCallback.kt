/*
 * Handles the outcome of an activity-list request for HomeActivity, hiding its loading indicator
 * either way and logging under the activity's tag.
 */
package com.brimemex.cloudgame.client_core.ui

import com.brimemex.cloudgame.common.util.Logger2
import com.wellevia.activity.ActivitySDK

class ActivityListCallback(private val activity: HomeActivity) : ActivitySDK.OnShowActivityListByTypeListener {
    override fun onFail(code: Int, msg: String) {
        activity.hideLoading()
        Logger2.logWarn(HomeActivity.getTag(activity), "showActivityListWithExtend onFail: code = $code msg = $msg")
    }

    override fun onSuccess() {
        // Only success records the list as shown; a failure leaves that flag as it was.
        HomeActivity.setActivityListShown(activity, true)
        activity.hideLoading()
        Logger2.logInfo(HomeActivity.getTag(activity), "showActivityListWithExtend onSuccess: ")
    }
}
