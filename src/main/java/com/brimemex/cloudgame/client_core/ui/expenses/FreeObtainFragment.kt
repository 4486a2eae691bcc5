/*
 * Shows a paged, pull-to-refresh list of earned billing records and swaps it for an empty or
 * network-error panel based on the paging refresh state. initViews must run before startObserve,
 * because both observers use the adapter it creates. One coroutine feeds pager pages into the
 * adapter. A second watches the adapter's load states to drive the refresh spinner and choose
 * which view is visible.
 */
package com.brimemex.cloudgame.client_core.ui.expenses

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.brimemex.cloudgame.client_core.R2
import com.brimemex.cloudgame.client_core.adapter.ExpensesObtainAdapter
import com.brimemex.cloudgame.client_core.adapter.PagingLoadStateAdapter
import com.brimemex.cloudgame.client_core.adapter.SpaceItemDecoration
import com.brimemex.cloudgame.client_core.databinding.FragmentExpensesRecordPagingBinding
import com.brimemex.cloudgame.common.base.BaseViewBindingVMFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FreeObtainFragment : BaseViewBindingVMFragment<EarnBillingViewModel, FragmentExpensesRecordPagingBinding>() {

    /**
     * Lateinit, so any access before initViews throws.
     */
    private lateinit var expensesObtainAdapter: ExpensesObtainAdapter

    override fun provideLayoutResId() = R2.layout.fragment_expenses_record_paging

    override fun initViews(savedInstanceState: Bundle?) {
        expensesObtainAdapter = ExpensesObtainAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(16))
        // The footer reflects append loads only, and its callback re-runs a failed page load
        // through retry.
        binding.recyclerView.adapter = expensesObtainAdapter.withLoadStateFooter(
            PagingLoadStateAdapter {
                expensesObtainAdapter.retry()
            }
        )

        binding.swipeRefresh.setColorSchemeResources(R2.color.cg_expenses_refresh_color)
        binding.swipeRefresh.setOnRefreshListener {
            // This only restarts paging from the first page; the load-state observer below turns
            // the spinner off again.
            expensesObtainAdapter.refresh()
        }
    }

    override fun onLazyLoad() {
        //nothing to do.
    }

    override fun startObserve() {
        // Tying both collectors to the view lifecycle cancels them when the view is destroyed, so
        // binding is never touched afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            // submitData suspends while it collects, so collectLatest cancels the old submission
            // when a new PagingData arrives.
            viewModel.getEarnBillingPager(requireContext(), 0).collectLatest { its ->
                expensesObtainAdapter.submitData(its)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            expensesObtainAdapter.loadStateFlow.collectLatest { its ->
                when (val refresh = its.refresh) {
                    is LoadState.Loading -> {
                        binding.swipeRefresh.isRefreshing = true
                    }

                    is LoadState.NotLoading -> {
                        binding.swipeRefresh.isRefreshing = false
                        // A finished refresh with zero items means the query returned nothing, so
                        // the empty panel replaces the list.
                        if (expensesObtainAdapter.itemCount == 0) {
                            binding.dataEmptyLayout.showEmptyState()
                            binding.dataEmptyLayout.show()
                            binding.recyclerView.visibility = View.GONE
                        } else {
                            binding.dataEmptyLayout.hide()
                            binding.recyclerView.visibility = View.VISIBLE
                        }
                    }

                    is LoadState.Error -> {
                        binding.swipeRefresh.isRefreshing = false
                        // This exception shows the empty state; every other refresh error shows
                        // the network-error panel.
                        if (refresh.error is BillingRequestFailException) {
                            binding.dataEmptyLayout.showEmptyState()
                        } else {
                            binding.dataEmptyLayout.showNetworkError()
                        }
                        binding.dataEmptyLayout.show()
                        binding.recyclerView.visibility = View.GONE
                    }
                }
            }
        }
    }
}
