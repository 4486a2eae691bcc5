/*
 * Shows an account-management screen as a vertical list of entries, each pairing an icon, a label
 * and a click action. The activity fills the base activity's hooks: it inflates the view binding,
 * closes itself on a logout event, and wires the list. The entries are built once when the views
 * are set up, so whether the feedback entry appears is fixed at that point. Each click action
 * either calls into an SDK, starts another activity or shows a dialog.
 */
package com.brimemex.cloudgame.client_core.ui

import android.app.Activity
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.adapter.AccountManageAdapter
import com.brimemex.cloudgame.client_core.adapter.SpaceItemDecoration
import com.brimemex.cloudgame.client_core.bean.AccountManageItem
import com.brimemex.cloudgame.client_core.bean.event.LogoutEvent
import com.brimemex.cloudgame.client_core.databinding.ActivityAccountManageBinding
import com.brimemex.cloudgame.client_core.ui.expenses.ExpensesRecordActivity
import com.brimemex.cloudgame.common.base.BaseKtActivity
import com.brimemex.cloudgame.common.util.ChannelUtils
import com.brimemex.onefunction.open.OneFunctionSDK
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI
import com.wellevia.activity.ActivitySDK
import com.wellevia.activity.IActivity

class AccountManageActivity:BaseKtActivity() {

    /**
     * Assigned only in inflateBinding; setupViews reads it, so inflateBinding must run first or
     * the lateinit access throws.
     */
    private lateinit var mBinding: ActivityAccountManageBinding

    override fun inflateBinding() {
        mBinding = ActivityAccountManageBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_manage
    }

    override fun observeEvents() {
        // Observed with this activity as lifecycle owner, so the subscription ends with the
        // activity; any LogoutEvent closes the screen rather than leaving account entries open
        // after logout.
        LiveEventBus.get(LogoutEvent::class.java).observe(this) {
            finish()
        }
    }

    override fun setupViews() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        mBinding.rvAccountManage.addItemDecoration(SpaceItemDecoration(12))
        mBinding.rvAccountManage.layoutManager = LinearLayoutManager(getActivityContext())
        // The adapter receives a list built once here; the list is not rebuilt later, so a changed
        // resource flag takes effect only when the screen is set up again.
        mBinding.rvAccountManage.adapter = AccountManageAdapter(getAccountManageItems())
    }

    /**
     * Entries appear in insertion order: security, expenses record, optional feedback, agreement,
     * description, giving four or five items.
     */
    private fun getAccountManageItems(): List<AccountManageItem> {
        return mutableListOf<AccountManageItem>().also { list ->
            list.add(
                AccountManageItem(R.drawable.cg_ic_account_security,
                    getString(R.string.cg_account_security)) {
                    OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced().openUserCenter()
                })
            list.add(
                AccountManageItem(R.drawable.cg_ic_expenses_record,
                    getString(R.string.cg_expenses_record)) {
                    val intent = Intent(getActivityContext(),ExpensesRecordActivity::class.java)
                    getActivityContext().startActivity(intent)
                }
            )
            // The feedback entry is only shown when enabled by the resource flag
            if (resources.getBoolean(R.bool.cg_show_feedback)) {
                list.add(AccountManageItem(R.drawable.cg_ic_feedback,
                    getString(R.string.cg_feedback)) {
                    val iActivity: IActivity = ActivitySDK.getInstance()
                    // The cast requires getActivityContext to be an Activity; the URL comes from
                    // the cg_feedback_url meta-data, and the fixed default is used when that
                    // lookup returns null.
                    iActivity.showWebViewWithUrl(getActivityContext() as Activity,
                        ChannelUtils.getMetaString(getActivityContext(), "cg_feedback_url") ?: "https://games.example/m/sdk_kf3/index.html")
                })
            }
            list.add(
                AccountManageItem(R.drawable.cg_ic_agreement,
                getString(R.string.cg_about_agreement)) {
                // Same Activity cast as the feedback entry; the compliance page is opened by the
                // SDK in a web view.
                OneFunctionSDK.extensionAPI().openComplianceOnWebView(getActivityContext() as Activity)
            })
            list.add(
                AccountManageItem(R.drawable.cg_ic_description,
                getString(R.string.cg_about_description)) {
                // Needs an AppCompatActivity for its support fragment manager; title and content
                // come from string resources.
                DescDialog.showDialog(
                    (getActivityContext() as AppCompatActivity).supportFragmentManager,
                    getActivityContext().getString(R.string.cg_desc_settings_title),
                    getActivityContext().getString(R.string.cg_desc_settings_content),
                )
            })
        }
    }
}
