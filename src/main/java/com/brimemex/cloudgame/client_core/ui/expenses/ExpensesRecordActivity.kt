/*
 * Shows a three-page expense record screen in which a ViewPager2 hosts the free-obtain,
 * consumption and recharge-obtain fragments, and a TabLayoutMediator binds three tab titles to
 * those pages. initViews looks up three drawable names at runtime. Only when all of them resolve
 * does it hide the tab indicator and text, showing instead the drawable for the selected page in
 * ivTabBg and swapping it on each page change. The back button finishes the activity.
 */
package com.brimemex.cloudgame.client_core.ui.expenses

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.brimemex.cloudgame.client_core.R2
import com.brimemex.cloudgame.client_core.databinding.ActivityExpensesRecordBinding
import com.brimemex.cloudgame.common.base.BaseKtActivity

class ExpensesRecordActivity : BaseKtActivity() {
    private lateinit var binding: ActivityExpensesRecordBinding

    override fun getLayoutId() = R2.layout.activity_expenses_record
    override fun inflateBinding() {
        binding = ActivityExpensesRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initData() {
    }

    override fun initViews() {
        binding.ivBack.setOnClickListener(::onBackClick)
        val tabs = arrayOf(
            "免费时长获取",
            "游戏时长消耗",
            "付费时长获取"
        )
        // 取 drawable 图标名称
        val iconNames = listOf(
            "cg_expenses_tab_1",
            "cg_expenses_tab_2",
            "cg_expenses_tab_3"
        )

        // getIdentifier returns 0 for a missing resource, so 0 becomes null, and a thrown lookup
        // also becomes null. The list keeps three entries in tab order.
        val tabIconIds: List<Int?> = iconNames.map { name ->
            runCatching { resources.getIdentifier(name, "drawable", packageName) }
                .getOrNull()
                ?.takeIf { it != 0 }
        }

        // 是否全部图标都存在
        val hasAllIcons = tabIconIds.all { it != null }
        binding.viewPager.apply {
            adapter = ExpensesRecordAdapter(this@ExpensesRecordActivity)
            // Keeps up to two pages on each side alive, so with three pages every fragment stays
            // created.
            offscreenPageLimit = 2
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            bindTabTitle(tabs, tab, position)
        }.attach()
        if (hasAllIcons) {
            // 隐藏系统指示器，使用自定义背景 ImageView 显示指示器
            binding.tabLayout.setSelectedTabIndicator(null)
            binding.tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT)
            // 隐藏系统文字颜色
            binding.tabLayout.setTabTextColors(Color.TRANSPARENT, Color.TRANSPARENT)
            // TabLayout 自身背景透明，交给 ImageView 显示
            binding.tlTabLayout.background = ColorDrawable(Color.TRANSPARENT)
            // 初始指示器
            binding.ivTabBg.visibility = View.VISIBLE
            // The !! holds because hasAllIcons proved each entry non-null. Index 0 matches the
            // pager's starting page.
            binding.ivTabBg.setImageResource(tabIconIds[0]!!)
            // 监听页面变化更新指示器
            binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // position runs 0 to 2 from the adapter's count, matching the three icon
                    // entries.
                    binding.ivTabBg.setImageResource(tabIconIds[position]!!)
                }
            })
        }
    }

    private fun bindTabTitle(
        tabs: Array<String>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        tab.text = tabs[position]
    }

    class ExpensesRecordAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {

        // 管理的 Fragment 数量
        override fun getItemCount(): Int {
            // Must equal the sizes of tabs and iconNames, since positions index into both.
            return 3
        }

        // 根据 position 创建对应的 Fragment
        override fun createFragment(position: Int): Fragment {
            // Any position other than 0 or 1 falls to RechargeObtainFragment.
            return when (position) {
                0 ->
                    FreeObtainFragment()

                1 ->
                    ConsumeBillingFragment()

                else ->
                    RechargeObtainFragment()
            }
        }
    }

    // 点击返回时调用
    private fun onBackClick(view: View) {
        finish()
    }
}
