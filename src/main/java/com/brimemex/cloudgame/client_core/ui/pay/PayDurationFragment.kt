/*
 * Shows the purchasable duration products in a horizontal list together with the user's remaining
 * duration, and opens the pay-type dialog for the chosen product. onCreateView inflates the
 * binding that initView and initData then use. initData builds the adapter from the "DATA"
 * argument list and observes AppState's user info. initView wires the list layout and the two
 * click listeners. The pay button hands the adapter's selected product to CloudPayTypeFragment
 * under the key "product".
 */
package com.brimemex.cloudgame.client_core.ui.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.brimemex.cloudgame.client_core.AppState
import com.brimemex.cloudgame.client_core.LayoutIds
import com.brimemex.cloudgame.client_core.StyleRes
import com.brimemex.cloudgame.client_core.adapter.ChargeDurationAdapter
import com.brimemex.cloudgame.client_core.adapter.SpaceItemDecoration
import com.brimemex.cloudgame.client_core.bean.InitConfig
import com.brimemex.cloudgame.client_core.bean.ProductInfo
import com.brimemex.cloudgame.client_core.databinding.FragmentPayDurationBinding
import com.brimemex.cloudgame.client_core.ui.DescDialog
import com.brimemex.cloudgame.common.base.BaseKtFragment
import com.brimemex.cloudgame.common.util.ClickGuard
import com.brimemex.cloudgame.common.util.TimeFormatter

class PayDurationFragment : BaseKtFragment() {
    /**
     * Assigned in onCreateView; initView and initData read it, so both must run after that.
     */
    private lateinit var binding: FragmentPayDurationBinding
    /**
     * Assigned in initData and read by the pay button listener.
     */
    private lateinit var adapter: ChargeDurationAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPayDurationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData() {
        // Requires a "DATA" parcelable list in arguments; when it is absent the cast of null
        // throws.
        adapter = ChargeDurationAdapter(
            arguments?.getParcelableArrayList<ProductInfo>("DATA") as ArrayList<ProductInfo>
        )
        binding.recyclerView.adapter = adapter
        // Updates the remaining-duration text whenever AppState's user info changes while this
        // fragment is active; a null value leaves the text unchanged.
        AppState.getInstance().userInfoLiveData.observe(this) {
            if (it != null) {
                binding.tvRemainAllDuration.text =
                    TimeFormatter.DateFormatter.formatDuration(it.remainedDuration)
            }
        }
    }

    override fun getLayoutId() = LayoutIds.fragment_pay_duration

    override fun initView(savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.addItemDecoration(
            SpaceItemDecoration(12, 0)
        )

        binding.btnPay.setOnClickListener {
            // Drops taps that ClickGuard reports as too quick.
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            val fragment = CloudPayTypeFragment()
            // With no selected product nothing is shown, and the new fragment is discarded.
            adapter.selectedProduct?.let {
                val args = Bundle()
                args.putParcelable("product", it)
                fragment.arguments = args
                fragment.setStyle(
                    DialogFragment.STYLE_NO_TITLE,
                    StyleRes.CloudGame_Full_DialogFragment_Dimen_Style
                )
                // Uses parentFragmentManager, so the dialog is attached beside this fragment
                // rather than inside it.
                fragment.show(parentFragmentManager, "cloud_pay_type")
            }
        }
        binding.ivCardHelp.setOnClickListener {
            val initConfig: InitConfig? =
                AppState.getInstance().initConfig
            // Without an init config the help tap does nothing, since the dialog content comes
            // from it.
            if (initConfig != null) {
                DescDialog.showRemainTimeHelpDialog(
                    childFragmentManager,
                    requireContext(),
                    initConfig
                )
            }
        }
    }
}
