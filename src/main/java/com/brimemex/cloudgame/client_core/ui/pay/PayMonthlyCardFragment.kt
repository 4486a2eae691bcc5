/*
 * Lists the monthly cards passed in the arguments in a horizontal list and mirrors the user's card
 * state from AppState's user info. The pay button opens CloudPayTypeFragment for the card the
 * adapter has selected. The help icon opens a dialog built from AppState's init config. The
 * adapter is created in initData, and the pay click reads it.
 */
package com.brimemex.cloudgame.client_core.ui.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.brimemex.cloudgame.client_core.AppState
import com.brimemex.cloudgame.client_core.StringRes
import com.brimemex.cloudgame.client_core.StyleRes
import com.brimemex.cloudgame.client_core.adapter.PayMonthlyCardAdapter
import com.brimemex.cloudgame.client_core.adapter.SpaceItemDecoration
import com.brimemex.cloudgame.client_core.bean.ProductInfo
import com.brimemex.cloudgame.client_core.databinding.FragmentPayMonthlyCardBinding
import com.brimemex.cloudgame.client_core.ui.DescDialog
import com.brimemex.cloudgame.common.base.BaseKtFragment
import com.brimemex.cloudgame.common.util.ClickGuard

/**
 * The monthly-card tab of the pay dialog: the cards handed in under "DATA", the card state of the
 * user, and the pay button that opens the pay-type dialog for the selected card.
 */
class PayMonthlyCardFragment : BaseKtFragment() {
    private lateinit var binding: FragmentPayMonthlyCardBinding
    private lateinit var adapter: PayMonthlyCardAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPayMonthlyCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The cards scroll sideways. The decoration adds 12 of spacing between them and 0 in the
        // other direction.
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(12, 0))
        binding.btnPay.setOnClickListener {
            // Rapid repeated taps are ignored, so that two pay-type dialogs are not stacked.
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // With no card selected, the tap does nothing.
            adapter.getSelectedProduct()?.let {
                val fragment = CloudPayTypeFragment()
                // The selected ProductInfo is handed to the pay-type dialog under the key
                // "product".
                fragment.arguments = Bundle().apply { putParcelable("product", it) }
                // The style must be set before show, because the dialog window is built when the
                // dialog is shown.
                fragment.setStyle(DialogFragment.STYLE_NO_TITLE, StyleRes.CloudGame_Full_DialogFragment_Dimen_Style)
                // The dialog is shown through the manager that holds this tab, not this fragment's
                // child manager.
                fragment.show(parentFragmentManager, "cloud_pay_type")
            }
        }
        binding.ivCardHelp.setOnClickListener {
            // Until the init config has been loaded, the help icon does nothing.
            AppState.getInstance().initConfig?.let {
                DescDialog.showRemainTimeHelpDialog(childFragmentManager, requireContext(), it)
            }
        }
    }

    override fun initData() {
        // Missing "DATA" arguments give an empty card list rather than a crash.
        adapter = PayMonthlyCardAdapter(
            arguments?.getParcelableArrayList<ProductInfo>("DATA") ?: arrayListOf()
        )
        binding.recyclerView.adapter = adapter
        // The observer is tied to the view's lifecycle, so updates stop when the view is
        // destroyed. A null user info leaves the previous display unchanged.
        AppState.getInstance().userInfoLiveData.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // Any nonzero vip value counts as activated. For example, vip 0 selects the
            // not-activated title and hides the remaining days, while vip 1 selects the activated
            // title and shows the days.
            val activated = it.vip != 0
            binding.ivCardTitle.isSelected = activated
            binding.tvCardTitle.text = getString(
                if (activated) StringRes.cg_tips_pay_monthly_card_activated
                else StringRes.cg_tips_pay_monthly_card_not_activated
            )
            binding.tvCardRemainDays.visibility = if (activated) View.VISIBLE else View.GONE
            // The remaining days are written even when hidden, so the text is current if the card
            // becomes activated.
            binding.tvCardRemainDays.text = it.remainedVipDuration.toString()
        }
    }
}
