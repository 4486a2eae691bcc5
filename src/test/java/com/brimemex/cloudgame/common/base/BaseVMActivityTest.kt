package com.brimemex.cloudgame.common.base

import com.brimemex.cloudgame.common.http.RequestState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The base screen's state rule: a failed request runs the failure hook, never the success hook,
 * and a Failure skips onStateChanged.
 */
@RunWith(RobolectricTestRunner::class)
class BaseVMActivityTest {

    class ProbeActivity : BaseVMActivity<BaseViewModel>() {
        val hooks = mutableListOf<String>()
        override fun onStateSuccess() { hooks.add("success") }
        override fun onStateFailure() { hooks.add("failure") }
        override fun onStateChanged() { hooks.add("changed") }
    }

    @Test
    fun failedStateRunsFailureHook() {
        val activity = Robolectric.buildActivity(ProbeActivity::class.java).setup().get()
        activity.viewModel.stateLiveData.value = RequestState.Failed()
        activity.viewModel.stateLiveData.value = RequestState.Failure()
        assertEquals(listOf("failure", "changed", "failure"), activity.hooks)
    }
}
