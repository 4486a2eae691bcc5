/*
 * Shows the in-game store products from CloudPayViewModel in a horizontal list and sends the
 * selected product to the OneSDK purchase API. initData installs an empty adapter and asks the
 * view model to load products. startObserve then swaps in a fresh adapter on each non-empty
 * update, or shows an empty hint. Loading, error and empty states all hide the content group and
 * reuse one dataEmptyLayout. Products reload when the fragment is shown again and after a
 * successful payment.
 */
package com.brimemex.cloudgame.client_core.ui.pay.game

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brimemex.cloudgame.client_core.ColorRes
import com.brimemex.cloudgame.client_core.LayoutIds
import com.brimemex.cloudgame.client_core.StringRes
import com.brimemex.cloudgame.client_core.adapter.GameStoreAdapter
import com.brimemex.cloudgame.client_core.adapter.SpaceItemDecoration
import com.brimemex.cloudgame.client_core.bean.GameProductInfo
import com.brimemex.cloudgame.client_core.databinding.FragmentGameStoreBinding
import com.brimemex.cloudgame.client_core.ui.pay.CloudPayViewModel
import com.brimemex.cloudgame.common.base.BaseViewBindingVMFragment
import com.brimemex.cloudgame.common.util.ClickGuard
import com.brimemex.cloudgame.common.util.Logger
import com.brimemex.cloudgame.common.util.ToastUtil
import com.brimemex.cloudgame.common.widget.PromptDialog
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo
import kotlin.random.Random

/**
 * 游戏内商城fragment
 * */
class GameStoreFragment : BaseViewBindingVMFragment<CloudPayViewModel, FragmentGameStoreBinding>() {

    /**
     * Set in initData and replaced on each non-empty product update. The pay button reads the
     * selected item from whichever instance is current.
     */
    private lateinit var gameStoreAdapter: GameStoreAdapter
    private val logTag = "GameStoreFragment"

    override fun getLogTag(): String = logTag

    override fun getLayoutId() = LayoutIds.fragment_game_store

    override fun initView(savedInstanceState: Bundle?) {
        binding.dataEmptyLayout.setEmptyTextColorRes(ColorRes.cg_game_store_empty_text_color)
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(12, 0))
        binding.btnPay.setOnClickListener { onPayButtonClick(it) }
    }

    override fun initData() {
        // An empty adapter lets the list and the pay button work before the first product load
        // returns.
        gameStoreAdapter = GameStoreAdapter(listOf())
        // Tapping an item the adapter treats as disabled opens a prompt with that product's
        // message.
        gameStoreAdapter.onDisabledItemClick = { showProductDialog(it) }
        binding.recyclerView.adapter = gameStoreAdapter
        refreshBalance()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This only fires for show and hide transactions, so products are reloaded each time the
        // fragment becomes visible again.
        if (!hidden) {
            refreshBalance()
        }
    }

    override fun showLoading() {
        super.showLoading()
        // Loading uses the same placeholder view as the empty and error cases, with the content
        // hidden.
        setContentVisible(false)
        binding.dataEmptyLayout.apply {
            showEmptyState()
            show()
        }
    }

    override fun showError() {
        super.showError()
        setContentVisible(false)
        binding.dataEmptyLayout.apply {
            showNetworkError()
            show()
        }
    }

    override fun startObserve() {
        // A null list and an empty list are handled the same way. The hint is shown and the
        // current adapter is left in place.
        viewModel.gameProducts.observe(this) { products ->
            if (products.isNullOrEmpty()) {
                setContentVisible(false)
                binding.dataEmptyLayout.apply {
                    showEmptyMessage(getString(StringRes.cg_game_store_empty_hint))
                    show()
                }
                return@observe
            }
            setContentVisible(true)
            binding.dataEmptyLayout.hide()
            // A new adapter is built rather than the old one being updated, so any selection held
            // by the previous adapter is dropped.
            gameStoreAdapter = GameStoreAdapter(products)
            // The click handler belongs to the adapter instance, so it must be attached again to
            // each new one.
            gameStoreAdapter.onDisabledItemClick = { showProductDialog(it) }
            binding.recyclerView.adapter = gameStoreAdapter
        }
    }

    private fun setContentVisible(isVisible: Boolean) {
        binding.contentGroup.visibility = if (isVisible) View.VISIBLE else View.GONE
    }


    private fun refreshBalance() {
        // If the fragment has no context, for example when detached, nothing is loaded.
        context?.let {
            viewModel.loadGameProducts(it)
        }
    }

    private fun showProductDialog(productInfo: GameProductInfo) {
        context?.let {
            PromptDialog.Builder(it)
                .setTitle(getString(StringRes.cg_dialog_prompt_title))
                .setContent(productInfo.displayMessage ?: getString(StringRes.cg_game_store_empty_hint))
                .setPositiveButton(getString(android.R.string.ok), null)
                .create()
                .show()
        }
    }

    private fun onPayButtonClick(view: View) {
        // Rapid repeat taps are ignored, and nothing happens when no item is selected.
        if (ClickGuard.isFastClick()) return
        val product = gameStoreAdapter.getSelectedItem() ?: return
        purchaseProduct(product)
    }

    @Suppress("MagicNumber")
    private fun generateOrderId(): String {
        val chars = "0123456789ABCDEF"
        val sb = StringBuilder(27)
        for (i in 0 until 27) {
            sb.append(chars[Random.nextInt(chars.length)])
        }
        return "CLOUD$sb"
    }

    fun purchaseProduct(gameProductInfo: GameProductInfo) {
        // Each purchase is for a count of 1. Server name, role name and ext are sent as empty
        // strings.
        OneSDKPurchaseInfo().apply {
            orderId = generateOrderId()
            productId = gameProductInfo.productId
            productName = gameProductInfo.productName
            productPrice = gameProductInfo.amount
            productCount = 1
            gameServerId = gameProductInfo.serverId
            gameServerName = ""
            roleId = gameProductInfo.roleId
            roleName = ""
            ext = ""
        }.also {
            OneSDKManagerAPI.INSTANCE.getOneSDKAPI().purchase(it, object : IOneSDKAPICallback.IPayCallback {
                override fun onPaySucceed(orderId: String?) {
                    // Reloading after a successful payment makes the list reflect the purchase.
                    refreshBalance()
                }

                override fun onPayFailed(orderId: String?, msg: String?) {
                    // Failed and unknown outcomes both show the SDK's message as a toast. A
                    // cancellation is only logged.
                    ToastUtil.showShortToast(context, msg)
                }

                override fun onPayUnkown(orderId: String?, msg: String?) {
                    ToastUtil.showShortToast(context, msg)
                }

                override fun onPayCancelled(orderId: String?) {
                    Logger.d(logTag, "onPayCancelled")
                }
            })

        }
    }
}
