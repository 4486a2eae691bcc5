// Stand-in for androidx.paging:paging-runtime 3 (Pager, PagingConfig, PagingData, cachedIn,
// PagingSource, PagingState, LoadState, CombinedLoadStates, PagingDataAdapter, LoadStateAdapter),
// which no registry here serves. Only what the app calls. The adapter loads the first page when
// data is submitted and the next page when a row near the end is bound; refresh() starts from a
// new source, retry() repeats the failed load. No placeholders, no diffing, no prepend.
package androidx.paging

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class PagingConfig(
    val pageSize: Int,
    val prefetchDistance: Int = pageSize,
    val enablePlaceholders: Boolean = true,
    val initialLoadSize: Int = pageSize * 3,
)

sealed class LoadState(val endOfPaginationReached: Boolean) {
    class NotLoading(endOfPaginationReached: Boolean) : LoadState(endOfPaginationReached)
    object Loading : LoadState(false)
    class Error(val error: Throwable) : LoadState(false)
}

class CombinedLoadStates(val refresh: LoadState, val prepend: LoadState, val append: LoadState)

class PagingState<Key : Any, Value : Any>(
    val pages: List<PagingSource.LoadResult.Page<Key, Value>>,
    val anchorPosition: Int?,
    val config: PagingConfig,
)

abstract class PagingSource<Key : Any, Value : Any> {

    sealed class LoadParams<Key : Any>(val loadSize: Int, val placeholdersEnabled: Boolean) {
        abstract val key: Key?

        class Refresh<Key : Any>(override val key: Key?, loadSize: Int, placeholdersEnabled: Boolean) :
            LoadParams<Key>(loadSize, placeholdersEnabled)

        class Append<Key : Any>(override val key: Key, loadSize: Int, placeholdersEnabled: Boolean) :
            LoadParams<Key>(loadSize, placeholdersEnabled)
    }

    sealed class LoadResult<Key : Any, Value : Any> {
        data class Page<Key : Any, Value : Any>(val data: List<Value>, val prevKey: Key?, val nextKey: Key?) :
            LoadResult<Key, Value>()

        data class Error<Key : Any, Value : Any>(val throwable: Throwable) : LoadResult<Key, Value>()
    }

    abstract suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value>

    abstract fun getRefreshKey(state: PagingState<Key, Value>): Key?
}

/** One generation of paged data: how to make its source, from which key, with which config. */
class PagingData<T : Any> internal constructor(
    internal val config: PagingConfig,
    internal val initialKey: Any?,
    internal val sourceFactory: () -> PagingSource<Any, T>,
)

class Pager<Key : Any, Value : Any>(
    val config: PagingConfig,
    val initialKey: Key? = null,
    val pagingSourceFactory: () -> PagingSource<Key, Value>,
) {
    /**
     * Emits a single PagingData. The library's Pager emits a new one each time the current source
     * is invalidated; here, refreshing is done inside the adapter.
     */
    @Suppress("UNCHECKED_CAST")
    val flow: Flow<PagingData<Value>> =
        flowOf(PagingData(config, initialKey, pagingSourceFactory as () -> PagingSource<Any, Value>))
}

/** The stand-in's data holds no loaded pages, so there is nothing to cache. */
fun <T : Any> Flow<PagingData<T>>.cachedIn(scope: CoroutineScope): Flow<PagingData<T>> = this

/**
 * The diff callback is never used: a refresh removes every row and inserts the new page, where the
 * library diffs the old and new lists.
 */
abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    @Suppress("unused") private val diffCallback: DiffUtil.ItemCallback<T>,
) : RecyclerView.Adapter<VH>() {

    private val scope = MainScope()
    private val items = mutableListOf<T>()
    private var data: PagingData<T>? = null
    private var source: PagingSource<Any, T>? = null
    private var nextKey: Any? = null
    private var loading: Job? = null
    private var lastFailed: (() -> Unit)? = null
    private val states = MutableStateFlow(
        CombinedLoadStates(LoadState.NotLoading(false), LoadState.NotLoading(false), LoadState.NotLoading(false))
    )

    val loadStateFlow: StateFlow<CombinedLoadStates> = states

    suspend fun submitData(pagingData: PagingData<T>) {
        data = pagingData
        loadFirst()
    }

    fun submitData(lifecycle: Lifecycle, pagingData: PagingData<T>) {
        data = pagingData
        // The lifecycle is ignored, and the load runs in the adapter's MainScope; the library
        // collects the data within that lifecycle.
        scope.launch { loadFirst() }
    }

    fun refresh() {
        if (data != null) scope.launch { loadFirst() }
    }

    fun retry() {
        lastFailed?.let { it() }
    }

    protected fun getItem(position: Int): T? {
        val item = items.getOrNull(position)
        val prefetch = data?.config?.prefetchDistance ?: 0
        if (position >= items.size - 1 - prefetch) loadNext()
        return item
    }

    override fun getItemCount(): Int = items.size

    fun withLoadStateFooter(footer: LoadStateAdapter<*>): ConcatAdapter {
        scope.launch { states.collect { footer.loadState = it.append } }
        return ConcatAdapter(this, footer)
    }

    private suspend fun loadFirst() {
        val current = data ?: return
        loading?.cancel()
        val newSource = current.sourceFactory()
        source = newSource
        states.value = CombinedLoadStates(LoadState.Loading, states.value.prepend, LoadState.NotLoading(false))
        // Always starts from the key submitted with the data. getRefreshKey is never called,
        // whereas the library uses it to choose the key for later generations.
        val result = newSource.load(
            PagingSource.LoadParams.Refresh(current.initialKey, current.config.initialLoadSize, current.config.enablePlaceholders)
        )
        if (source !== newSource) return
        when (result) {
            is PagingSource.LoadResult.Page -> {
                val removed = items.size
                items.clear()
                notifyItemRangeRemoved(0, removed)
                items.addAll(result.data)
                notifyItemRangeInserted(0, result.data.size)
                nextKey = result.nextKey
                lastFailed = null
                // Prepend is reported as end reached whatever prevKey is; the library reports this
                // only when prevKey is null.
                states.value = CombinedLoadStates(
                    LoadState.NotLoading(false), LoadState.NotLoading(true), LoadState.NotLoading(result.nextKey == null)
                )
            }
            is PagingSource.LoadResult.Error -> {
                lastFailed = { scope.launch { loadFirst() } }
                states.value = CombinedLoadStates(LoadState.Error(result.throwable), states.value.prepend, states.value.append)
            }
        }
    }

    private fun loadNext() {
        val key = nextKey ?: return
        val current = data ?: return
        val currentSource = source ?: return
        if (loading?.isActive == true || states.value.refresh is LoadState.Loading) return
        loading = scope.launch(Dispatchers.Main.immediate) {
            states.value = CombinedLoadStates(states.value.refresh, states.value.prepend, LoadState.Loading)
            val result = currentSource.load(
                PagingSource.LoadParams.Append(key, current.config.pageSize, current.config.enablePlaceholders)
            )
            if (source !== currentSource) return@launch
            when (result) {
                is PagingSource.LoadResult.Page -> {
                    val start = items.size
                    items.addAll(result.data)
                    notifyItemRangeInserted(start, result.data.size)
                    nextKey = result.nextKey
                    lastFailed = null
                    states.value = CombinedLoadStates(states.value.refresh, states.value.prepend, LoadState.NotLoading(result.nextKey == null))
                }
                is PagingSource.LoadResult.Error -> {
                    lastFailed = { loadNext() }
                    states.value = CombinedLoadStates(states.value.refresh, states.value.prepend, LoadState.Error(result.throwable))
                }
            }
        }
    }
}

abstract class LoadStateAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    var loadState: LoadState = LoadState.NotLoading(false)
        set(value) {
            val shown = displayLoadStateAsItem(field)
            val show = displayLoadStateAsItem(value)
            field = value
            when {
                shown && !show -> notifyItemRemoved(0)
                !shown && show -> notifyItemInserted(0)
                shown && show -> notifyItemChanged(0)
            }
        }

    override fun getItemCount(): Int = if (displayLoadStateAsItem(loadState)) 1 else 0

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = onCreateViewHolder(parent, loadState)

    final override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, loadState)

    abstract fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): VH

    abstract fun onBindViewHolder(holder: VH, loadState: LoadState)

    open fun displayLoadStateAsItem(loadState: LoadState): Boolean =
        loadState is LoadState.Loading || loadState is LoadState.Error
}
