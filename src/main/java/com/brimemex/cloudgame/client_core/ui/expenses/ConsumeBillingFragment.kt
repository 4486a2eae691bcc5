/*
 * Shows a paged list of consume billing records with pull-to-refresh, a retry footer and a
 * placeholder for empty or failed loads. initViews builds the adapter and attaches it to the
 * RecyclerView and the refresh control. startObserve then starts two coroutines: one feeds paging
 * data from the view model into the adapter, and the other turns the adapter's refresh load state
 * into the spinner, the list and the placeholder. The adapter field is lateinit, so initViews must
 * run before startObserve.
 */
package com.brimemex.cloudgame.client_core.ui.expenses

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.adapter.ExpensesConsumeAdapter
import com.brimemex.cloudgame.client_core.adapter.PagingLoadStateAdapter
import com.brimemex.cloudgame.client_core.adapter.SpaceItemDecoration
import com.brimemex.cloudgame.client_core.databinding.FragmentExpensesRecordPagingBinding
import com.brimemex.cloudgame.common.base.BaseViewBindingVMFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ConsumeBillingFragment : BaseViewBindingVMFragment<ConsumeBillingViewModel, FragmentExpensesRecordPagingBinding>() {
    /**
     * Assigned only in initViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var expensesConsumeAdapter: ExpensesConsumeAdapter

    override fun provideLayoutResId() = R.layout.fragment_expenses_record_paging

    override fun initViews(savedInstanceState: Bundle?) {
        expensesConsumeAdapter = ExpensesConsumeAdapter()
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@ConsumeBillingFragment.context)
            addItemDecoration(
                SpaceItemDecoration(16)
            )
            // The footer's retry callback calls retry on the paging adapter, which repeats the
            // last failed load.
            adapter = expensesConsumeAdapter.withLoadStateFooter(
                PagingLoadStateAdapter {
                    expensesConsumeAdapter.retry()
                }
            )
        }
        binding.swipeRefresh.setColorSchemeResources(R.color.cg_expenses_refresh_color)
        binding.swipeRefresh.setOnRefreshListener {
            // Only starts a reload; the spinner is switched on and off by the load-state collector
            // in startObserve.
            expensesConsumeAdapter.refresh()
        }
    }

    override fun initData() {
    }

    override fun startObserve() {
        // Tied to the view lifecycle, so collection stops when the view is destroyed;
        // collectLatest drops work on an older PagingData once a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getConsumeBillingPager(requireContext()).collectLatest {
                expensesConsumeAdapter.submitData(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Only the refresh state is handled here; append progress and errors appear in the
            // footer.
            expensesConsumeAdapter.loadStateFlow.collectLatest { combinedLoadStates ->
                when (combinedLoadStates.refresh) {
                    is LoadState.Loading -> {
                        binding.swipeRefresh.isRefreshing = true
                    }

                    is LoadState.NotLoading -> {
                        binding.swipeRefresh.isRefreshing = false
                        // For example, a first page with zero rows gives itemCount 0, so the list
                        // is hidden and the empty state is shown.
                        if (expensesConsumeAdapter.itemCount != 0) {
                            binding.dataEmptyLayout.hide()
                            binding.recyclerView.visibility = View.VISIBLE
                        } else {
                            binding.dataEmptyLayout.showEmptyState()
                            binding.dataEmptyLayout.show()
                            binding.recyclerView.visibility = View.GONE
                        }
                    }

                    is LoadState.Error -> {
                        binding.swipeRefresh.isRefreshing = false
                        // A failed billing request shows the empty state, any other error the error state
                        if ((combinedLoadStates.refresh as LoadState.Error).error !is BillingRequestFailException){
                            binding.dataEmptyLayout.showNetworkError()
                        }else{
                            binding.dataEmptyLayout.showEmptyState()
                        }
                        binding.dataEmptyLayout.show()
                        binding.recyclerView.visibility = View.GONE
                    }
                }
            }
        }
    }
}
