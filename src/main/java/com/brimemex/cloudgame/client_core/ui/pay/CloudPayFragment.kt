/*
 * Shows a full-screen purchase dialog whose tabs switch between two child pages placed in
 * container_view. initData asks the view model for products, and the products observer splits them
 * into the two pages, then shows the page chosen by the "entry_mode" and "tab" arguments. A
 * PaySuccessEvent reloads user info. The first user-info result may queue one delayed reload
 * through the handler, and every result is published to AppState. onDestroyView cancels any queued
 * reload.
 */
package com.brimemex.cloudgame.client_core.ui.pay

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brimemex.cloudgame.client_core.AppState
import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.bean.ProductInfo
import com.brimemex.cloudgame.client_core.bean.event.PaySuccessEvent
import com.brimemex.cloudgame.client_core.databinding.FragmentPayCloudBinding
import com.brimemex.cloudgame.common.base.BaseViewBindingVMDialogFragment
import com.brimemex.cloudgame.common.util.Logger2

class CloudPayFragment :
        BaseViewBindingVMDialogFragment<CloudPayViewModel, FragmentPayCloudBinding>() {
    /**
     * Stays null until products arrive, so tab clicks before then change nothing. Holds exactly
     * two pages, at indices 0 and 1.
     */
    private var fragmentItems: List<Fragment>? = null

    override fun getLogTag(): String = TAG
    private val TAG = "CloudPayFragment"

    /**
     * Set to false when the delayed reload fires, so the user-info observer queues at most one
     * follow-up reload.
     */
    var firshRequest = true

    // 拉取用户价格信息
    private val WHAT_REFRESH_USER_INFO = 1001
    private val SECOND_REQUEST_TIME = 5000L
    /**
     * Uses the main looper, so the delayed reload runs on the UI thread.
     */
    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == WHAT_REFRESH_USER_INFO) {
                firshRequest = false
                mViewModel.loadUserInfo(context)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pay_cloud
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 支付页面
        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }

        var titles = arrayOf(
                "畅玩月卡", "购买时长"
        )

        var selectedIndex = 0
        // If arguments are null, the comparison is false. If "entry_mode" is missing, getInt
        // returns 0. Either way the full two-tab layout is used.
        if (arguments?.getInt("entry_mode") == 1) {
            titles = arrayOf(titles[1])
            selectedIndex = 0
        } else {
            val tab = arguments?.getInt("tab")
            if (tab == 1) {
                selectedIndex = 1
            }
        }
        titles.forEach {
            binding.tabLayout.addTab(
                    binding.tabLayout.newTab().setText(it)
            )
        }
        // The listener is not attached yet, so this selection does not swap pages. initPage shows
        // the first page once products load.
        binding.tabLayout.getTabAt(selectedIndex)?.select()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // In entry mode only one tab exists, at position 0, but it must show the page at
                // index 1.
                val inAuth = arguments?.getInt("entry_mode") == 1
                if (inAuth) {
                    replaceFragment(1)
                } else {
                    replaceFragment(tab.position)

                }
            }
        })
    }

    override fun showNetworkError() {
        super.showNetworkError()
        binding.dataEmptyLayout.showNetworkError()
        binding.dataEmptyLayout.show()
    }

    override fun showEmptyData() {
        super.showEmptyData()
        binding.dataEmptyLayout.showEmptyState()
        binding.dataEmptyLayout.show()
    }

    override fun startObserve() {
        LiveEventBus.get(PaySuccessEvent::class.java)
                .observe(this) {
                    mViewModel.loadUserInfo(context)
                }

        // Each emission rebuilds both pages from scratch and hides the empty or error layout.
        mViewModel.products.observe(this) {
            binding.dataEmptyLayout.hide()
            fragmentItems = handleList(it)
            initPage()
        }

        mViewModel.userInfo.observe(this) {
            if (firshRequest) {
                val info = AppState.getInstance().userInfo
                if (info != null) {
                    // If the freshly loaded payment values still match the stored ones, the
                    // purchase may not be reflected yet. So one reload is retried after
                    // SECOND_REQUEST_TIME.
                    if (info.equalsPayValue(it)) {
                        // 轮询
                        handler.sendEmptyMessageDelayed(WHAT_REFRESH_USER_INFO, SECOND_REQUEST_TIME)
                    }
                }
            }
            // Published on every emission, whether or not a retry was queued.
            AppState.getInstance().postUserInfo(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CloudGame_Full_DialogFragment_Dimen_Style)
    }

    override fun initData() {
        mViewModel.loadProducts(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending retry so loadUserInfo is not called after the view is gone.
        handler.removeMessages(WHAT_REFRESH_USER_INFO)
    }

    /**
     * position must be 0 or 1, or indexing throws. Nothing happens while fragmentItems is null.
     */
    private fun replaceFragment(position: Int) {
        fragmentItems?.let {
            val manager = childFragmentManager
            val transaction = manager.beginTransaction()
            transaction.replace(R.id.container_view, it[position])
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Products with a productType other than 1 or 2 are dropped. The result always has
     * PayMonthlyCardFragment at index 0 and PayDurationFragment at index 1.
     */
    private fun handleList(list: List<ProductInfo>): List<Fragment> {
        val monthCardList = ArrayList<ProductInfo>()
        val timeCardList = ArrayList<ProductInfo>()
        list.forEach {
            if (it.productType == 1) {
                monthCardList.add(it)
            } else if (it.productType == 2) {
                timeCardList.add(it)
            }
        }
        val fragmentOne = PayMonthlyCardFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList("DATA", timeCardList)
        fragmentOne.arguments = bundle

        val fragmentTwo = PayDurationFragment()
        val bundleTwo = Bundle()
        bundleTwo.putParcelableArrayList("DATA", monthCardList)
        fragmentTwo.arguments = bundleTwo

        return listOf(fragmentOne, fragmentTwo)
    }

    private fun initPage() {
        val inAuth = arguments?.getInt("entry_mode") == 1
        // Missing arguments or a missing key both give 0. Any value other than 0 or 1 only logs a
        // warning and leaves the container empty.
        val tab = arguments?.getInt("tab") ?: 0
        fragmentItems?.let {
            if (!inAuth) {
                when (tab) {
                    0 -> replaceFragment(0)
                    1 -> replaceFragment(1)
                    else -> Logger2.logWarn(getLogTag(), "invalid tab")
                }
            } else {
                replaceFragment(1)
            }
        }
    }
}
