/*
 * Feeds a paged RecyclerView from MessageViewModel's pager and drives the pull-to-refresh spinner
 * and the empty or error layout from the adapter's load states. initViews creates the adapter
 * before initData starts the two collectors, because both of them read it. A refresh from the
 * swipe layout, or a retry from the footer, re-runs the paging source. The load-state collector
 * then turns the outcome into the visible state.
 */
package com.brimemex.cloudgame.client_core.ui

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.brimemex.cloudgame.client_core.adapter.MessageAdapter
import com.brimemex.cloudgame.client_core.adapter.PagingLoadStateAdapter
import com.brimemex.cloudgame.client_core.adapter.SpaceItemDecoration
import com.brimemex.cloudgame.client_core.databinding.CgActivityMessageBinding
import com.brimemex.cloudgame.client_core.ui.expenses.BillingRequestFailException
import com.brimemex.cloudgame.common.base.BaseKtActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The messages screen: time gifted to the user, page by page, each with its receive button.
 * Pull to refresh; an empty list or a failure code shows the empty state, a failed call the
 * network error.
 */
class MessageActivity : BaseKtActivity() {

    private lateinit var binding: CgActivityMessageBinding
    private lateinit var viewModel: MessageViewModel
    private lateinit var adapter: MessageAdapter

    override fun inflateBinding() {
        binding = CgActivityMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initViews() {
        // The provider is scoped to this activity, so the view model and its pager outlive a
        // configuration change.
        viewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
        binding.ivBack.setOnClickListener { finish() }
        adapter = MessageAdapter(this)
        binding.rvMessage.layoutManager = LinearLayoutManager(this)
        binding.rvMessage.addItemDecoration(SpaceItemDecoration(12))
        // The footer shows the state of appended pages. Its retry re-runs only the failed page
        // load.
        binding.rvMessage.adapter = adapter.withLoadStateFooter(PagingLoadStateAdapter { adapter.retry() })
        // The spinner is not cleared here; the load-state collector below switches it off when the
        // refresh stops loading.
        binding.swipeRefresh.setOnRefreshListener { adapter.refresh() }
    }

    override fun initData() {
        lifecycleScope.launch {
            // collectLatest drops the submission of an older PagingData when a newer one arrives.
            viewModel.getGiveDurationPager(this@MessageActivity).collectLatest { adapter.submitData(it) }
        }
        lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest { states ->
                val refresh = states.refresh
                // This follows every refresh state, so the spinner also shows during the first
                // load and not only after a pull.
                binding.swipeRefresh.isRefreshing = refresh is LoadState.Loading
                when {
                    refresh is LoadState.Error -> {
                        // ApiPagingSource raises this exception when the server answers with a
                        // failure code, and the screen shows the empty state for it. Any other
                        // error, such as a thrown IOException from the call, shows the network
                        // error.
                        if (refresh.error is BillingRequestFailException) {
                            binding.dataEmptyLayout.showEmptyState()
                        } else {
                            binding.dataEmptyLayout.showNetworkError()
                        }
                        binding.dataEmptyLayout.show()
                        binding.rvMessage.visibility = View.GONE
                    }
                    // This branch must come before the plain NotLoading case, or an empty list
                    // would show an empty RecyclerView. A Loading state matches no branch, so the
                    // layout keeps its previous state.
                    refresh is LoadState.NotLoading && adapter.itemCount == 0 -> {
                        binding.dataEmptyLayout.showEmptyState()
                        binding.dataEmptyLayout.show()
                        binding.rvMessage.visibility = View.GONE
                    }
                    refresh is LoadState.NotLoading -> {
                        binding.dataEmptyLayout.hide()
                        binding.rvMessage.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
