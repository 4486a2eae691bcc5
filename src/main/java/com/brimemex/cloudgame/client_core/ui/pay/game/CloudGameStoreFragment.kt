/*
 * Hosts a full-screen dialog with a game store tab and a cloud store tab, switching between their
 * child fragments by hiding and showing them in one container. setupViews builds the tab strip and
 * marks a default tab before the listener exists. initData creates the children and makes the
 * first real switch through showTab. selectedPosition is the shared state that lets a repeated
 * switch to the same tab be skipped.
 */
package com.brimemex.cloudgame.client_core.ui.pay.game

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.brimemex.cloudgame.client_core.IdRes
import com.brimemex.cloudgame.client_core.LayoutIds
import com.brimemex.cloudgame.client_core.StringRes
import com.brimemex.cloudgame.client_core.StyleRes
import com.brimemex.cloudgame.client_core.databinding.FragmentCloudGameStoreBinding
import com.brimemex.cloudgame.client_core.ui.pay.CloudPayViewModel
import com.brimemex.cloudgame.common.base.BaseViewBindingVMDialogFragment
import com.brimemex.cloudgame.common.util.Logger

class CloudGameStoreFragment : BaseViewBindingVMDialogFragment<CloudPayViewModel, FragmentCloudGameStoreBinding>() {
    private val tag = "CloudGameStoreFragment"
    /**
     * -1 means nothing is shown yet, so the first showTab call always passes the same-position
     * check.
     */
    private var selectedPosition = -1
    private var fragments: List<Fragment>? = null

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_cloud_game_store
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }
        // Bundle.getInt gives 0 for a missing key, so the elvis default applies only when there
        // are no arguments at all.
        val entryMode = arguments?.getInt("entry_mode") ?: 0
        val tab = arguments?.getInt("tab") ?: 0
        val tabNames = arrayOf(
            getString(StringRes.cg_tab_game_store),
            getString(StringRes.cg_tab_cloud_store)
        )
        val defaultTab =
            if (entryMode == 1 || tab == 1)
                1 else 0
        for (int in tabNames) {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(int))
        }
        // This runs before the listener is attached, so it only highlights the tab; content is
        // shown later by selectInitialTab.
        binding.tabLayout.getTabAt(defaultTab)?.select()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showTab(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    private fun showTab(position: Int) {
        // Fragments stay null until initData runs, so tab clicks before then are ignored.
        val tempFragments = fragments ?: return
        if (position < 0 || position >= tempFragments.size) return
        if (selectedPosition == position) return
        val fragmentTransaction = childFragmentManager.beginTransaction()
        for (index in tempFragments.indices) {
            val fragment = tempFragments[index]
            // The first switch adds every child to the container; later switches find them added
            // and only toggle visibility, so each child keeps its view between tabs.
            if (!fragment.isAdded) {
                fragmentTransaction.add(IdRes.container_view, fragment)
            }
            if (index == position) {
                fragmentTransaction.show(fragment)
            } else {
                fragmentTransaction.hide(fragment)
            }
        }
        // Allowing state loss avoids an exception if a switch happens after the host has saved its
        // state.
        fragmentTransaction.commitAllowingStateLoss()
        selectedPosition = position
    }

    override fun initData() {
        fragments = createTabFragments()
        selectInitialTab()
    }

    override fun onReleaseResources() {
    }

    private fun createTabFragments(): List<Fragment> {
        // With no arguments this forwards tab 1 to the cloud store child; otherwise tab and
        // entry_mode are copied through as given.
        val tab = arguments?.getInt("tab") ?: 1
        val entryMode = arguments?.getInt("entry_mode") ?: 0
        val cloudStoreFragment = CloudStoreFragment().apply {
            val args = Bundle()
            args.putInt("tab", tab)
            args.putInt("entry_mode", entryMode)
            this.arguments = args
        }
        return listOf(
            GameStoreFragment(),
            cloudStoreFragment
        )
    }

    private fun selectInitialTab() {
        val tab = arguments?.getInt("tab") ?: 0
        val entryMode = arguments?.getInt("entry_mode") ?: 0
        val tempFragments = fragments ?: return
        if (tempFragments.isEmpty()) return
        // Either a tab argument of 1 or entry mode 1 opens the cloud store; anything else falls
        // back to 0.
        val defaultIndex = when (tab) {
            0 -> if (entryMode == 1 && tempFragments.size > 1) 1 else 0
            1 -> if (tempFragments.size > 1) 1 else 0
            else -> {
                // Example: tab 2 with entry mode 1 and two fragments yields 1; tab 2 with any
                // other mode is logged and yields 0.
                if (entryMode == 1) {
                    if (tempFragments.size > 1) 1 else 0
                } else {
                    Logger.i(logTag, "invalid tab")
                    0
                }
            }
        }
        // showTab is called directly because select() on a tab that is already selected fires only
        // onTabReselected, which does nothing; when select() does change tabs, the listener's
        // showTab call returns early.
        showTab(defaultIndex)
        binding.tabLayout.getTabAt(defaultIndex)?.select()
    }

    override fun getLogTag(): String {
        return tag
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because it must be in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, StyleRes.CloudGame_Full_DialogFragment_Dimen_Style)
    }
}
