package com.brimemex.cloudgame.client_core.widget

import androidx.fragment.app.DialogFragment

/**
 * Answer of the mobile-data warning: accepted (positive button) or declined (negative button).
 */
interface MobileDataCallback {

    fun onMobileDataAccepted(fragment: DialogFragment)

    fun onMobileDataDeclined(fragment: DialogFragment)
}
