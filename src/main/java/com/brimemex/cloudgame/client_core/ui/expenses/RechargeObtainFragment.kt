/*
 * Shows earned billing records as a paged list with pull-to-refresh and a footer that retries
 * failed page loads. Two coroutines run on the view lifecycle: one passes pages from the view
 * model to the adapter, and the other turns the adapter's refresh state into the spinner and the
 * empty or error layout. The adapter is created in initViews, so initViews must run before
 * startObserve.
 */
package com.brimemex.cloudgame.client_core.ui.expenses

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.adapter.ExpensesObtainAdapter
import com.brimemex.cloudgame.client_core.adapter.PagingLoadStateAdapter
import com.brimemex.cloudgame.client_core.adapter.SpaceItemDecoration
import com.brimemex.cloudgame.client_core.databinding.FragmentExpensesRecordPagingBinding
import com.brimemex.cloudgame.common.base.BaseViewBindingVMFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class RechargeObtainFragment :
    BaseViewBindingVMFragment<EarnBillingViewModel, FragmentExpensesRecordPagingBinding>() {

    /**
     * Set in initViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var expensesObtainAdapter: ExpensesObtainAdapter

    override fun provideLayoutResId(): Int = R.layout.fragment_expenses_record_paging

    override fun initViews(savedInstanceState: Bundle?) {
        expensesObtainAdapter = ExpensesObtainAdapter()
        binding.run {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.addItemDecoration(SpaceItemDecoration(16))
            // The footer shows append load states only, and its retry button re-requests the
            // failed page.
            recyclerView.adapter =
                expensesObtainAdapter.withLoadStateFooter(PagingLoadStateAdapter { expensesObtainAdapter.retry() })
            swipeRefresh.setColorSchemeResources(R.color.cg_expenses_refresh_color)
            // A pull reloads from the first page, which moves loadState.refresh back to Loading.
            swipeRefresh.setOnRefreshListener { refreshList() }
        }
    }

    override fun startObserve() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an unfinished submitData when newer PagingData arrives. The view
            // lifecycle scope stops collection when the view is destroyed.
            viewModel.getEarnBillingPager(requireContext(), 1).collectLatest {
                expensesObtainAdapter.submitData(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Only the refresh state drives this UI, because append failures are shown by the
            // footer.
            expensesObtainAdapter.loadStateFlow.collectLatest { loadState ->
                when (val refreshState = loadState.refresh) {
                    is LoadState.Loading -> {
                        binding.swipeRefresh.isRefreshing = true
                    }
                    is LoadState.NotLoading -> {
                        binding.swipeRefresh.isRefreshing = false
                        // The item count here excludes the footer, so zero means no records were
                        // loaded.
                        if (expensesObtainAdapter.itemCount != 0) {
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
                        // A failed billing request shows the empty state; other errors show the error state
                        if (refreshState.error !is BillingRequestFailException) {
                            binding.dataEmptyLayout.showNetworkError()
                        } else {
                            binding.dataEmptyLayout.showEmptyState()
                        }
                        binding.dataEmptyLayout.show()
                        binding.recyclerView.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun refreshList() {
        expensesObtainAdapter.refresh()
    }

    override fun initData() {}

}
