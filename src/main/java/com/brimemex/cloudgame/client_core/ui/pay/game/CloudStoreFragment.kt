/*
 * Shows the cloud store tab: a horizontal product list, the monthly card status with remaining
 * time, and a pay button that opens the payment-type dialog for the selected product. Products and
 * user info are loaded through the view model on setup and each time the tab is shown again. The
 * product stream rebuilds the adapter, while user info is posted to AppState and the card header
 * renders from AppState's live data. After a payment, a reload whose pay value still equals the
 * stored one schedules one delayed retry.
 */
package com.brimemex.cloudgame.client_core.ui.pay.game

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brimemex.cloudgame.client_core.AppState
import com.brimemex.cloudgame.client_core.ColorRes
import com.brimemex.cloudgame.client_core.LayoutIds
import com.brimemex.cloudgame.client_core.StringRes
import com.brimemex.cloudgame.client_core.StyleRes
import com.brimemex.cloudgame.client_core.adapter.CloudStoreAdapter
import com.brimemex.cloudgame.client_core.adapter.SpaceItemDecoration
import com.brimemex.cloudgame.client_core.bean.event.PaySuccessEvent
import com.brimemex.cloudgame.client_core.databinding.FragmentCloudStoreBinding
import com.brimemex.cloudgame.client_core.ui.DescDialog
import com.brimemex.cloudgame.client_core.ui.pay.CloudPayTypeFragment
import com.brimemex.cloudgame.client_core.ui.pay.CloudPayViewModel
import com.brimemex.cloudgame.common.base.BaseViewBindingVMFragment
import com.brimemex.cloudgame.common.util.ClickGuard
import com.brimemex.cloudgame.common.util.TimeFormatter

class CloudStoreFragment : BaseViewBindingVMFragment<CloudPayViewModel, FragmentCloudStoreBinding>() {
    private lateinit var adapter: CloudStoreAdapter
    /**
     * The delayed reload clears this, so once a retry has run no further retries are scheduled.
     */
    private var refreshEnabled = true
    private val refreshMessageWhat = 1001
    private val refreshDelayMillis = 5000L
    /**
     * Bound to the main looper so the delayed reload reaches the view model on the UI thread.
     */
    private val refreshHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == refreshMessageWhat) {
                refreshEnabled = false
                viewModel.loadUserInfo(context)
            }
        }
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_cloud_store
    }

    override fun setupAdapter() {
        adapter = CloudStoreAdapter(emptyList())
        binding.recyclerView.adapter = adapter
        refreshData()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.dataEmptyLayout.setEmptyTextColorRes(ColorRes.cg_game_store_empty_text_color)
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(12, 0))

        binding.btnPay.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            CloudPayTypeFragment().apply {
                val product = adapter.getSelectedItem()
                // With no selected product the dialog is built but never shown, so the tap does
                // nothing.
                if (product != null) {
                    this.arguments = Bundle().apply { putParcelable("product", product) }
                    this.setStyle(
                        DialogFragment.STYLE_NO_TITLE,
                        StyleRes.CloudGame_Full_DialogFragment_Dimen_Style
                    )
                    // This fragment is added through the store dialog's child manager, so
                    // parentFragmentManager is that manager and the store dialog owns the pay
                    // dialog.
                    this.show(this@CloudStoreFragment.parentFragmentManager, "cloud_pay_type")
                }
            }
        }
        binding.ivCardHelp.setOnClickListener {
            // The help dialog needs the init config; without it the tap is ignored.
            val initConfig = AppState.getInstance().initConfig ?: return@setOnClickListener
            DescDialog.showRemainTimeHelpDialog(
                this.childFragmentManager,
                this.requireContext(),
                initConfig
            )
        }
    }

    override fun onLoadingStart() {
        super.onLoadingStart()
        setContentVisible(false)
        binding.dataEmptyLayout.switchToLoading()
        binding.dataEmptyLayout.show()
    }

    override fun onLoadFailed() {
        super.onLoadFailed()
        setContentVisible(false)
        binding.dataEmptyLayout.showEmptyState()
        binding.dataEmptyLayout.show()
    }

    override fun observeData() {
        // A successful payment reloads user info, which then feeds the pay-value check below.
        LiveEventBus.get(PaySuccessEvent::class.java).observe(this) {
            viewModel.loadUserInfo(context)
        }
        viewModel.products.observe(this) type@{
            // In card entry mode only productType 1 is listed; the comparator then moves
            // productType 2 to the front.
            val showProducts = (it ?: emptyList()).filter { product ->
                if (isCardEntryMode()) product.productType == 1 else true
            }.sortedWith(ProductTypeComparator())
            if (showProducts.isEmpty()) {
                this.setContentVisible(false)
                binding.dataEmptyLayout.showEmptyState()
                binding.dataEmptyLayout.show()
                // An empty adapter replaces the old one so products from an earlier emission do
                // not stay on screen.
                this.adapter = CloudStoreAdapter(emptyList())
                this.binding.recyclerView.adapter = this.adapter
                return@type
            }
            this.setContentVisible(true)
            binding.dataEmptyLayout.hide()
            // A new adapter per emission drops whatever the previous adapter held, including its
            // selected item.
            this.adapter = CloudStoreAdapter(showProducts)
            this.binding.recyclerView.adapter = this.adapter
        }
        viewModel.userInfo.observe(this) { userInfo ->
            // Pay value not updated yet: request user info once more after a delay
            if (refreshEnabled) {
                // This must run before postUserInfo below, which replaces the stored value being
                // compared; with no stored user info the result is null and nothing is scheduled.
                val equalsPayValue = AppState.getInstance().userInfo?.equalsPayValue(userInfo)
                if (equalsPayValue == true) {
                    refreshHandler.sendEmptyMessageDelayed(
                        refreshMessageWhat,
                        refreshDelayMillis
                    )
                }
            }
            AppState.getInstance().postUserInfo(userInfo)
        }
        AppState.getInstance().userInfoLiveData.observe(this) {
            if (it != null) {
                // Any nonzero vip counts as an active card, showing remaining days and hiding the
                // help icon; 0 does the reverse.
                if (it.vip != 0) {
                    binding.ivCardTitle.isSelected = true
                    binding.tvCardTitle.text = getString(StringRes.cg_tips_pay_monthly_card_activated)
                    binding.tvCardRemainDays.visibility = View.VISIBLE
                    binding.ivCardHelp.visibility = View.GONE
                    val remainedVipDuration = String.format("%d天", it.remainedVipDuration)
                    binding.tvCardRemainDays.text = highlightDigits(remainedVipDuration)
                } else {
                    binding.ivCardTitle.isSelected = false
                    binding.tvCardTitle.text = getString(StringRes.cg_tips_pay_monthly_card_not_activated)
                    binding.tvCardRemainDays.visibility = View.GONE
                    binding.ivCardHelp.visibility = View.VISIBLE
                }
                // Total remaining duration is updated in both cases.
                binding.tvRemainAllDuration.text = highlightDigits(
                    TimeFormatter.formatDuration(it.remainedDuration)
                )
            }
        }
    }

    private fun refreshData() {
        context?.let {
            viewModel.loadProducts(it)
            viewModel.loadUserInfo(it)
        }
    }

    private fun setContentVisible(isVisible: Boolean) {
        binding.contentGroup.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun highlightDigits(text: String): SpannableString {
        val spannableString = SpannableString(text)
        val color = ContextCompat.getColor(requireContext(), ColorRes.cg_pay_cloud_store_top_info_highlight_text_color)
        var spanIndex = 0
        // forEach gives no index, so spanIndex tracks the position; each digit gets its own
        // one-character span, e.g. "30" plus a suffix gets spans [0,1) and [1,2).
        text.forEach { digit ->
            val nextSpanIndex = spanIndex + 1
            if (digit.isDigit()) {
                spannableString.setSpan(ForegroundColorSpan(color), spanIndex, nextSpanIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            spanIndex = nextSpanIndex
        }
        return spannableString
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a pending retry so it cannot call the view model after the view is gone.
        refreshHandler.removeMessages(refreshMessageWhat)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The store dialog switches tabs by hide and show, so returning to this tab lands here and
        // reloads products and user info.
        if (!hidden) {
            refreshData()
        }
    }

    private fun isCardEntryMode(): Boolean {
        // CloudGameStoreFragment sets entry_mode when it creates this tab.
        val entryMode = arguments?.getInt("entry_mode") ?: 0
        return entryMode == 1
    }
}
